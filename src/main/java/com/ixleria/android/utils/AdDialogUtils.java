/*
 * Builds the server's pop-up advert as a dialog made in code: a vertical layout with the advert
 * picture above a close button, with no layout file. The dialog, the activity and the link are
 * captured by both click listeners, so each tap can close the same dialog.
 */
package com.ixleria.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixleria.android.model.AdAdvertModel;

/**
 * The server's pop-up advert: its picture in a dialog; tapping the picture opens the advert's link,
 * the button closes the dialog.
 */
public class AdDialogUtils {

    public static void show(final Activity activity, AdAdvertModel advert) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);

        ImageView picture = new ImageView(activity);
        picture.setAdjustViewBounds(true);
        content.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The link is read once here, so a tap uses the value the advert had when the dialog was
        // built.
        final String link = advert.getObj().getLinkUrl();
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the link opens; an empty or null link only closes it.
                dialog.dismiss();
                if (!TextUtils.isEmpty(link)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            }
        });
        // With no image address nothing is loaded, and the picture stays blank above the button.
        if (!TextUtils.isEmpty(advert.getObj().getImgUrl())) {
            Glide.with(activity).load(advert.getObj().getImgUrl()).into(picture);
        }

        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(close);

        dialog.setContentView(content);
        dialog.show();
    }
}
