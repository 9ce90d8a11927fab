/*
 * Supplies grid cells for a list of TypeList entries, each showing an icon name and an icon loaded
 * through ImageLoader from the full icon URL. getView reuses a recycled cell when the grid passes
 * one. It keeps the cell's two child views in a GridItemHolder stored as the view's tag.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.image.ImageLoader;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.TypeList;

import java.util.List;

public class TypeGridAdapter extends android.widget.BaseAdapter {

    Context context;

    List<TypeList> types;

    public TypeGridAdapter(Context context, List<TypeList> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class GridItemHolder {
        TextView titleView;
        ImageView iconView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (null == itemView) {
            // Only a newly inflated cell gets a holder tag, so the tag read below is present
            // whether the view is new or recycled from this adapter.
            itemView = LayoutInflater.from(context).inflate(R.layout.grid_view_layout, null);
            GridItemHolder holder = new GridItemHolder();
            holder.titleView = itemView.findViewById(R.id.grid_view_txt);
            holder.iconView = itemView.findViewById(R.id.grid_view_img);
            itemView.setTag(holder);
        }
        GridItemHolder holder = (GridItemHolder) itemView.getTag();
        holder.titleView.setText(types.get(position).iconName);
        String url = StringUtils.getFullUrl(types.get(position).iconUrl);
        // The image load starts on every getView call, including for recycled cells.
        ImageInfo info = new ImageInfo(url, holder.iconView, context);
        ImageLoader.getInstance().displayImage(info);
        return itemView;
    }
}
