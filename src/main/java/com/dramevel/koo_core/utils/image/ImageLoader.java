package com.dramevel.koo_core.utils.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a drawable resource into an image view.
 */
public class ImageLoader {
    public static void load(Context context, int resId, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }
}
