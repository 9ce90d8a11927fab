/*
 * Feeds a ViewPager with banner images that repeat without end. getCount reports Integer.MAX_VALUE
 * for a non-empty list. instantiateItem maps each page position back onto the banner list,
 * inflates an ImageView, loads the banner logo into it through ImageLoader and adds it to the
 * container. destroyItem removes that view again.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordevel.R;
import com.lordevel.app.image.ImageLoader;
import com.lordevel.app.model.HomeHeadBean.BannerBean;
import com.lordevel.app.model.ImageInfo;

import java.util.List;

public class HomeVpAdapter extends PagerAdapter {

    private Context context;

    private OnPageClickListener listener;

    private List<BannerBean> banners;

    public HomeVpAdapter(List<BannerBean> banners, Context context) {
        this.banners = banners;
        this.context = context;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Endless paging: a non-empty list reports a huge count and positions wrap around
    @Override
    public int getCount() {
        return banners.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page after
        // notifyDataSetChanged, so new banner data shows on pages already created.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // size is non-zero here because getCount returns 0 for an empty list, and the pager then
        // asks for no pages. Example with 3 banners: position 7 gives 7 % 3 = 1, and the negative
        // branch turns -1 into 2.
        int size = banners.size();
        int tempPos = position % size;
        if (tempPos < 0) {
            tempPos += size;
        }
        BannerBean bean = banners.get(tempPos);
        final ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.vp_image_item, null);
        ImageInfo info = new ImageInfo();
        info.context = context;
        info.url = bean.logo;
        info.imageView = imageView;
        ImageLoader.getInstance().loadBitmap(info, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (null != imageView && resource != null) {
                    imageView.setImageBitmap(resource);
                    imageView.invalidate();
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // Reports the raw pager position, not the wrapped banner index, so the
                    // listener must take it modulo the banner count itself.
                    listener.onPageClick(view, position);
                }
            }
        });
        // A View can have only one parent, so any existing parent is detached before the view is
        // added to the container.
        ViewParent viewParent = imageView.getParent();
        if (viewParent != null) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    public interface OnPageClickListener {
        public void onPageClick(View view, int position);
    }
}
