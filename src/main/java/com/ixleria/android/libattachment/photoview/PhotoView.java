package com.ixleria.android.libattachment.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's zoomable image view: Chris Banes' PhotoView under the name the app uses.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
