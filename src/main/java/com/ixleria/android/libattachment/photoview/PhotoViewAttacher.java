package com.ixleria.android.libattachment.photoview;

import android.widget.ImageView;

/**
 * Zoom and tap handling of {@link PhotoView}, with its listener types (OnPhotoTapListener, ...):
 * Chris Banes' PhotoViewAttacher under the name the app uses.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
