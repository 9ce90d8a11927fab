/*
 * Shows a list of strings in a ListView-style adapter, putting each string into the dialog_rb view
 * of the dialog item layout.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.adapter.holder.ItemHolder;

import java.util.List;

public class DialogListAdapter extends LayoutListAdapter<String> {

    public DialogListAdapter(Context context, List<String> rates) {
        super(context, rates, R.layout.list_view_item_dialog_layout);
    }

    @Override
    protected void bindView(ItemHolder holder, int position, String s) {
        TextView textView = (TextView) holder.getView(R.id.dialog_rb);
        textView.setText(s);
    }
}
