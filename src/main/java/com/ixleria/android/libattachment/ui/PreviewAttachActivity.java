package com.ixleria.android.libattachment.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a downloaded attachment: its title, size and local path (extras "title", "fileSize",
 * "path"). No document renderer is bundled, so the file itself is named, not drawn.
 */
public class PreviewAttachActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        TextView size = new TextView(this);
        size.setText(getIntent().getStringExtra("fileSize"));
        TextView path = new TextView(this);
        path.setText(getIntent().getStringExtra("path"));
        layout.addView(title);
        layout.addView(size);
        layout.addView(path);
        setContentView(layout);
        setTitle(getIntent().getStringExtra("title"));
    }
}
