package com.lordevel.app.model;

import android.content.Context;
import android.widget.ImageView;

/**
 * <p>an image to load: its url, the view it goes in and the context that loads it</p>
 */
public class ImageInfo {
    public Context context;
    public String url;
    public ImageView imageView;

    public ImageInfo() {
    }

    public ImageInfo(String url, ImageView imageView, Context context) {
        this.url = url;
        this.imageView = imageView;
        this.context = context;
    }
}
