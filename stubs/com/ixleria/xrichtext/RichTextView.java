/*
 * Adds views to a vertical column inside the scroll view at the given index, and reports taps on
 * images, audio cards and file cards. imagePaths and filePaths collect urls in the order of the
 * add calls, not in the order of position, and the getters return these live lists. clearAllLayout
 * empties both lists along with the views. Each file card is tagged with its url, which is how
 * setFileDownloaded finds it and marks it selected.
 */
package com.ixleria.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the maker's rich-text library com.ixleria.xrichtext (not served):
 * shows rich text as a column of paragraphs, images, audio cards and file cards, and reports
 * taps on the media.
 */
public class RichTextView extends ScrollView {

    public interface OnRtFileClickListener {
        void onRtFileClick(FileEntity fileEntity, View view);
    }

    public interface OnRtImageClickListener {
        void onRtImageClick(String imagePath);
    }

    public interface OnRtAudioClickListener {
        void onRtAudioClick(AudioEntity audioEntity, View view);
    }

    private final LinearLayout allLayout;
    private final List<String> imagePaths = new ArrayList<>();
    private final List<String> filePaths = new ArrayList<>();
    private OnRtFileClickListener fileClickListener;
    private OnRtImageClickListener imageClickListener;
    private OnRtAudioClickListener audioClickListener;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRtFileClickListener(OnRtFileClickListener listener) {
        fileClickListener = listener;
    }

    public void setOnRtImageClickListener(OnRtImageClickListener listener) {
        imageClickListener = listener;
    }

    public void setOnRtAudioClickListener(OnRtAudioClickListener listener) {
        audioClickListener = listener;
    }

    public void clearAllLayout() {
        allLayout.removeAllViews();
        imagePaths.clear();
        filePaths.clear();
    }

    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public void addTextViewAtIndex(int index, CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        allLayout.addView(textView, index);
    }

    public void addImageViewAtIndex(int index, final String imagePath) {
        imagePaths.add(imagePath);
        View image = RichViews.image(getContext(), imagePath);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onRtImageClick(imagePath);
                }
            }
        });
        allLayout.addView(image, index);
    }

    public void addAudioViewAtIndex(int index, final AudioEntity audioEntity) {
        final View card = RichViews.audio(getContext(), audioEntity);
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioClickListener != null) {
                    audioClickListener.onRtAudioClick(audioEntity, card);
                }
            }
        });
        allLayout.addView(card, index);
    }

    public void addFileViewAtIndex(int index, final FileEntity fileEntity, boolean downloaded) {
        filePaths.add(fileEntity.getUrl());
        final TextView card = new TextView(getContext());
        card.setBackgroundResource(R.drawable.rt_card_bg);
        card.setTag(fileEntity.getUrl());
        card.setText(fileEntity.getName());
        card.setSelected(downloaded);
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileClickListener != null) {
                    fileClickListener.onRtFileClick(fileEntity, card);
                }
            }
        });
        allLayout.addView(card, index);
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    /** Marks the file card of that url as downloaded. */
    public void setFileDownloaded(String url) {
        View card = allLayout.findViewWithTag(url);
        if (card != null) {
            card.setSelected(true);
        }
    }
}
