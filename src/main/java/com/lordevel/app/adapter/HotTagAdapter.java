/*
 * Lays out hot search tags in a list-style adapter. Each HotBean's name is shown in the tag text
 * view, and tapping it passes that name to the OnHotTagClickListener given at construction.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.adapter.holder.ItemHolder;
import com.lordevel.app.model.HotBean;

import java.util.List;

public class HotTagAdapter extends LayoutListAdapter<HotBean> {

    private OnHotTagClickListener listener;

    public HotTagAdapter(Context context,OnHotTagClickListener listener, List<HotBean> tagBeans) {
        super(context, tagBeans, R.layout.search_hot_loan_tag_layout);
        this.listener = listener;
    }

    @Override
    protected void bindView(ItemHolder holder, int position, final HotBean item) {
        TextView textView = (TextView) holder.getView(R.id.search_hot_loan_tag_tv);
        textView.setText(item.name);
        // Each bind replaces the old click handler with a new one, so a recycled view always
        // reports the name of the item it now shows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHotTagClick(item.name);
            }
        });
    }

    public interface OnHotTagClickListener{
        public void onHotTagClick(String msg);
    }
}
