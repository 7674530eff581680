package com.ixleria.android.view.roundimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's rounded-corner image view: the makeramen RoundedImageView under the name the app uses.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
