/*
 * Lists the cities of one letter group, showing each name with a divider below every row except
 * the last.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.View;

import com.lordevel.R;
import com.lordevel.app.model.City;

import java.util.List;

public class SwitchCityItemAdapter extends BaseAdapter<City> {

    public SwitchCityItemAdapter(Context context, List<City> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, final City item, int position) {
        holder.setText(R.id.sci_recycler_item,item.name);
        View v = holder.findView(R.id.divider);
        // Both branches are needed: a recycled row that was once last would otherwise keep its
        // hidden divider.
        if (position == getItemCount()-1)
            v.setVisibility(View.GONE);
        else
            v.setVisibility(View.VISIBLE);
    }
}
