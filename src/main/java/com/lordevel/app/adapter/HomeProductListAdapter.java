/*
 * Binds a Product's icon, name and message into home-list rows. The icon URL goes through
 * StringUtils.getFullUrl and is handed to the shared ImageLoader with the base class's context.
 */
package com.lordevel.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.image.ImageLoader;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Product;

public class HomeProductListAdapter extends BaseAdapter<Product> {

    /**
     * The only constructor passes the base a null context, a null list and layout id 0.
     */
    protected HomeProductListAdapter() {
        super(null, null, 0);
    }

    @Override
    public void bindItem(ViewHolder holder, final Product item, int position) {
        ImageView iconView = (ImageView) holder.findView(R.id.home_product_list_item_icon);
        TextView nameView = (TextView) holder.findView(R.id.home_product_list_item_name);
        TextView msgView = (TextView) holder.findView(R.id.home_product_list_item_msg);
        String url = StringUtils.getFullUrl(item.iconUrl);
        ImageInfo info = new ImageInfo(url, iconView, context);
        ImageLoader.getInstance().displayImage(info);
        nameView.setText(item.pName);
        msgView.setText(item.message);
    }
}
