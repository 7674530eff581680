/*
 * Decodes the file at the path extra into one full-size bitmap, shows it in a plain ImageView and
 * uses the title extra as the window title.
 */
package com.ixleria.android.libattachment.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows a downloaded picture attachment from its local path (extras "title", "path").
 */
public class PreviewImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and the view then
        // stays empty.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        setContentView(image);
        setTitle(getIntent().getStringExtra("title"));
    }
}
