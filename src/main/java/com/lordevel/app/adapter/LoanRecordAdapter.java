/*
 * Fills loan-record rows from Product data. The icon is loaded through ImageLoader from the full
 * URL. The name, apply time, loan range and term go into text views, the last two behind fixed
 * Chinese labels for applied amount and applied term.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.image.ImageLoader;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Product;

import java.util.List;

public class LoanRecordAdapter extends BaseAdapter<Product> {

    public LoanRecordAdapter(Context context, List<Product> items) {
        super(context, items, R.layout.loan_record_item_layout);
    }

    @Override
    public void bindItem(ViewHolder holder, final Product item, int position) {
        TextView timeView = (TextView) holder.findView(R.id.loan_record_item_time);
        ImageView iconView = (ImageView) holder.findView(R.id.loan_record_item_icon);
        TextView nameView = (TextView) holder.findView(R.id.loan_record_item_name);
        TextView amountView = (TextView) holder.findView(R.id.loan_record_item_amount);
        TextView limitView = (TextView) holder.findView(R.id.loan_record_item_limit);

        String url = StringUtils.getFullUrl(item.iconUrl);
        ImageInfo info = new ImageInfo(url, iconView, context);
        ImageLoader.getInstance().displayImage(info);
        nameView.setText(item.pName);
        timeView.setText(item.applyTime);
        // The labels are joined to the raw fields by string concatenation, so a null field shows
        // as the text null.
        amountView.setText("申请金额："+item.loanRange);
        limitView.setText("申请期限："+item.limit);

    }
}
