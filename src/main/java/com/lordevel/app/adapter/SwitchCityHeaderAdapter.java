/*
 * Binds visited cities into fixed-size text cells. The constructor works out cell width and height
 * once, and bindItem applies them to each cell's text view along with its name.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.util.DensityUtils;
import com.lordevel.app.util.ScreenUtil;
import com.lordevel.app.model.City;

import java.util.List;

/**
 * Visited-city cells, four to a row, sized in pixels when the adapter is built.
 */
public class SwitchCityHeaderAdapter extends BaseAdapter<City> {

    private int columns = 4;

    private int itemWidth;

    private int itemHeight;

    public SwitchCityHeaderAdapter(Context context, List<City> items, int layoutId) {
        super(context, items, layoutId);
        // Width is the screen width less 64dp, split over the columns with integer division. On a
        // 1080 px screen where dp2px multiplies by 3 that is (1080 - 192) / 4 = 222 px, and the
        // 35dp height becomes 105 px.
        itemWidth = (ScreenUtil.getDisplayMetrics(context).widthPixels - DensityUtils.dp2px(context, 64.0F)) / columns;
        itemHeight = DensityUtils.dp2px(context, 35.0F);
    }

    @Override
    public void bindItem(ViewHolder holder, City item, int position) {
        holder.setText(R.id.sc_header_item, item.name);
        TextView textView = (TextView) holder.findView(R.id.sc_header_item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        params.topMargin = DensityUtils.dp2px(context, 8.0F);
        textView.setLayoutParams(params);
    }
}
