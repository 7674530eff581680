/*
 * A path that does not start with http is decoded from the file at half size, while a remote or
 * null path shows a placeholder. The audio card's bar maximum is the duration in whole seconds, at
 * least 1, so a 2500 ms clip gives 2.
 */
package com.ixleria.xrichtext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;

/**
 * Part of the stand-in for com.ixleria.xrichtext: the item views both rich-text widgets show.
 */
final class RichViews {

    private RichViews() {
    }

    static ImageView image(Context context, String path) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_START);
        if (path != null && !path.startsWith("http")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        } else {
            image.setImageResource(R.drawable.rt_image_placeholder);
        }
        image.setTag(path);
        return image;
    }

    /** An audio card: play button (iv_audio_play), preparing spinner (fl_audio_preparing), progress in seconds (pb_audio). */
    static LinearLayout audio(Context context, AudioEntity entity) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setBackgroundResource(R.drawable.rt_card_bg);
        ImageView play = new ImageView(context);
        play.setId(R.id.iv_audio_play);
        play.setBackgroundResource(R.drawable.audio_play);
        FrameLayout preparing = new FrameLayout(context);
        preparing.setId(R.id.fl_audio_preparing);
        preparing.setVisibility(View.GONE);
        preparing.addView(new ProgressBar(context));
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setId(R.id.pb_audio);
        progress.setMax((int) Math.max(1, entity.getDuration() / 1000));
        TextView seconds = new TextView(context);
        seconds.setText(entity.getDuration() / 1000 + "\"");
        card.addView(play);
        card.addView(preparing);
        card.addView(progress, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        card.addView(seconds);
        card.setTag(entity);
        return card;
    }
}
