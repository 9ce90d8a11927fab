/*
 * Binds Product rows in one of three layouts chosen by the mode field. Mode 0 shows the rate with
 * the applicant count, mode 1 shows a success-rate rating bar with the rate below it, and mode 2
 * shows the applicant count in the rate slot. setMode only stores the value, so rows already on
 * screen change only when they are bound again.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.image.ImageLoader;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Product;

import java.util.List;

public class ProductListAdapter extends BaseAdapter<Product> {

    private int mode;

    public ProductListAdapter(Context context, List<Product> items, int mode) {
        super(context, items, R.layout.product_list_item_layout);
        this.mode = mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void bindItem(ViewHolder holder, final Product item, int position) {
        TextView idView = (TextView) holder.findView(R.id.product_list_item_id);
        ImageView iconView = (ImageView) holder.findView(R.id.product_list_item_icon);
        TextView nameView = (TextView) holder.findView(R.id.product_list_item_name);
        TextView rateView = (TextView) holder.findView(R.id.product_list_item_rate);
        TextView applyNumView = (TextView) holder.findView(R.id.product_list_item_applyNum);
        TextView msgView = (TextView) holder.findView(R.id.product_list_item_msg);
        TextView typeView = (TextView) holder.findView(R.id.product_list_item_rate_type);
        TextView applyNumTitleView = (TextView) holder.findView(R.id.product_list_item_applyNum_title);
        RatingBar rb = (RatingBar) holder.findView(R.id.product_list_item_rb);
        LinearLayout rbLayout = (LinearLayout) holder.findView(R.id.product_list_item_rb_layout);
        idView.setVisibility(View.VISIBLE);
        // The rank shown is position + 1, so the first row reads 1.
        idView.setText(String.valueOf((position + 1)));
        String url = StringUtils.getFullUrl(item.iconUrl);
        ImageInfo info = new ImageInfo(url, iconView, context);
        ImageLoader.getInstance().displayImage(info);
        // Each branch sets the visibility of both the rating layout and the rate view, because
        // recycled rows may come from a different mode. A mode other than 0, 1 or 2 sets neither
        // and keeps whatever the view already had.
        if (mode == 0) {
            rbLayout.setVisibility(View.GONE);
            rateView.setVisibility(View.VISIBLE);
            applyNumTitleView.setText("申请人数");
            applyNumView.setText(item.applyNum+"人");
            typeView.setText(item.rateType);
            rateView.setText(item.rate);
        } else if (mode == 1) {
            rbLayout.setVisibility(View.VISIBLE);
            rateView.setVisibility(View.GONE);
            typeView.setText("成功率");
            try {
                // successRate is scaled down by 20, so 80 gives a rating of 4. Anything thrown in
                // this block, such as a parse failure, leaves the rating at 0 and is logged.
                float rate = Float.valueOf(item.successRate)/20;
                rb.setRating(rate);
            } catch (Exception e) {
                rb.setRating(0);
                Logger.log("Exception: " + e.toString());
            }
            applyNumTitleView.setText(item.rateType);
            applyNumView.setText(item.rate);
        } else if (mode == 2) {
            rbLayout.setVisibility(View.GONE);
            rateView.setVisibility(View.VISIBLE);
            typeView.setText("申请人数");
            rateView.setText(item.applyNum + "人");
            applyNumTitleView.setText(item.rateType);
            applyNumView.setText(item.rate);
        }
        nameView.setText(item.pName);
        msgView.setText(item.message);
    }
}
