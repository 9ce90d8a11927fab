package com.lordevel.app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordevel.app.model.ImageInfo;

/**
 * <p>Loads images with Glide: into an ImageView, or as a Bitmap into a target.</p>
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** Loads info.url into info.imageView. */
    public void displayImage(ImageInfo info) {
        Glide.with(info.context).load(info.url).into(info.imageView);
    }

    /** Loads info.url as a Bitmap and hands it to target. */
    public void loadBitmap(ImageInfo info, SimpleTarget<Bitmap> target) {
        Glide.with(info.context).load(info.url).asBitmap().into(target);
    }
}
