package com.lordevel.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.adapter.holder.ItemHolder;

import java.util.HashMap;
import java.util.List;

/**
 * <p>Cells of the search tab's filter panel, one text per cell. The cell at selectedMap.get(true)
 * is drawn as chosen (-1: none). Taps are left to the GridView's OnItemClickListener.</p>
 */
public class FilterGridAdapter extends LayoutListAdapter<String> {

    private final HashMap<Boolean, Integer> selectedMap;

    public FilterGridAdapter(Context context, HashMap<Boolean, Integer> selectedMap, List<String> items) {
        super(context, items, R.layout.filter_grid_item);
        this.selectedMap = selectedMap;
    }

    @Override
    protected void bindView(ItemHolder holder, int position, String s) {
        TextView textView = (TextView) holder.getView(R.id.filter_grid_item_tv);
        textView.setText(s);
        // The activated state picks the chosen background and text colour of the cell (GridView
        // resets the selected state of its cells to its own selection).
        textView.setActivated(selectedMap.get(true) == position);
    }
}
