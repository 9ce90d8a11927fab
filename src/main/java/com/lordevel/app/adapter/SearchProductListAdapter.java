/*
 * Fills search-result rows from ProductBean data. The picture path is loaded through ImageLoader
 * as a full URL, and title, slogan, interest and ed go straight into text views. The rate label
 * depends on interestUnit.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.image.ImageLoader;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.ProductBean;

import java.util.List;

public class SearchProductListAdapter extends BaseAdapter<ProductBean> {

    public SearchProductListAdapter(Context context, List<ProductBean> items) {
        super(context, items, R.layout.search_product_list_item_layout);
    }

    @Override
    public void bindItem(ViewHolder holder, final ProductBean item, int position) {
        ImageView iconView = (ImageView) holder.findView(R.id.search_product_list_item_icon);
        TextView nameView = (TextView) holder.findView(R.id.search_product_list_item_name);
        TextView rateView = (TextView) holder.findView(R.id.search_product_list_item_rate);
        TextView msgView = (TextView) holder.findView(R.id.search_product_list_item_msg);
        TextView edView = (TextView) holder.findView(R.id.search_product_list_item_ed);
        TextView applyNumView = (TextView) holder.findView(R.id.search_product_list_item_apply_num);
        TextView rateTypeView = (TextView) holder.findView(R.id.search_product_list_item_rate_txt);
        String imgUrl = StringUtils.getFullUrl(item.picPath);
        ImageInfo info = new ImageInfo(imgUrl, iconView, context);
        ImageLoader.getInstance().displayImage(info);

        edView.setText(item.ed);
        nameView.setText(item.title);
        rateView.setText(item.interest);
        msgView.setText(item.slogan);
        // The count is joined to a fixed suffix meaning people applied, so 12 shows as 12 followed
        // by that suffix.
        applyNumView.setText(item.applyCount + "人申请");
        // Only the exact string 0 selects the daily-rate label. TextUtils.equals also accepts
        // null, which like any other value selects the monthly-rate label.
        if (TextUtils.equals("0", item.interestUnit)) {
            rateTypeView.setText("参考日利率");
        } else {
            rateTypeView.setText("参考月利率");
        }
    }
}
