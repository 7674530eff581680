/*
 * A vertical layout inside the scroll view holds the text fields and media boxes, and each media
 * box is tagged with its Media record. updateUploadState, isUploading, the path lists and
 * buildEditData all find media by walking those children and reading the tags. Media boxes are
 * matched by local path, so two items inserted from one path both take the same upload result.
 * lastFocusEdit is the field last focused or added: inserts go right after it, and an empty field
 * follows each insert. clearAllLayout leaves no field, so getLastFocusEdit appends one. The change
 * listener fires on text edits, inserts, deletes and upload results. buildEditData uses the
 * uploaded url when one is known and the local path otherwise, and it fills no file field.
 */
package com.ixleria.xrichtext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the maker's rich-text library com.ixleria.xrichtext (not served):
 * an editor made of text fields with images and audio clips between them. Media inserted from the
 * device are shown at once and marked uploading until {@link #updateUploadState} gives their
 * uploaded url (or a failure, which offers a retry); {@link #buildEditData} returns the content in
 * order, media with their uploaded url.
 */
public class RichTextEditor extends ScrollView {

    public interface OnContentChangeListener {
        void onContentChanged();
    }

    public interface OnRtImageActionListener {
        void onRtImageDelete(String imagePath);

        void onRtImageClick(String imagePath);

        void onRtImgUploadClick(String imagePath);
    }

    public interface OnRtAudioActionListener {
        void onRtAudioClick(AudioEntity audioEntity, View view);

        void onRtAudioDelete(String audioPath);

        void onRtAudioUploadClick(AudioEntity audioEntity);
    }

    /** One piece of content: text, or an image, or an audio clip, or a file. */
    public static class EditData {
        public String text;
        public ImgEntity image;
        public AudioEntity audio;
        public FileEntity file;
    }

    private static final int STATE_UPLOADING = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_FAILED = 3;

    /** A media item: the local path it was inserted with, its uploaded url and upload state. */
    private static class Media {
        String local;
        String remote;
        int state;
        ImgEntity image;
        AudioEntity audio;
        TextView status;
    }

    private final LinearLayout allLayout;
    private EditText lastFocusEdit;
    private OnContentChangeListener contentChangeListener;
    private OnRtImageActionListener imageActionListener;
    private OnRtAudioActionListener audioActionListener;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changed();
        }
    };

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addEditTextAtIndex(0, "");
    }

    public void setOnContentChangeListener(OnContentChangeListener listener) {
        contentChangeListener = listener;
    }

    public void setOnRtImageActionListener(OnRtImageActionListener listener) {
        imageActionListener = listener;
    }

    public void setOnRtAudioActionListener(OnRtAudioActionListener listener) {
        audioActionListener = listener;
    }

    private void changed() {
        if (contentChangeListener != null) {
            contentChangeListener.onContentChanged();
        }
    }

    public void clearAllLayout() {
        allLayout.removeAllViews();
        lastFocusEdit = null;
    }

    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public EditText getLastFocusEdit() {
        if (lastFocusEdit == null) {
            addEditTextAtIndex(getLastIndex(), "");
        }
        return lastFocusEdit;
    }

    public void addEditTextAtIndex(int index, CharSequence text) {
        final EditText edit = new EditText(getContext());
        edit.setText(text);
        edit.setBackground(null);
        edit.addTextChangedListener(watcher);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusEdit = edit;
                }
            }
        });
        lastFocusEdit = edit;
        allLayout.addView(edit, index);
    }

    /** Adds an image that is already uploaded (its url is final). */
    public void addImageViewAtIndex(int index, ImgEntity entity) {
        Media media = new Media();
        media.local = entity.getUrl();
        media.remote = entity.getUrl();
        media.state = STATE_DONE;
        media.image = entity;
        allLayout.addView(mediaView(media, RichViews.image(getContext(), entity.getUrl())), index);
    }

    /** Adds an audio clip that is already uploaded. */
    public void addAudioViewAtIndex(int index, AudioEntity entity) {
        Media media = new Media();
        media.local = entity.getUrl();
        media.remote = entity.getUrl();
        media.state = STATE_DONE;
        media.audio = entity;
        allLayout.addView(mediaView(media, RichViews.audio(getContext(), entity)), index);
    }

    /** Inserts a local image after the focused text field, marked uploading. */
    public void insertImage(String imagePath) {
        Media media = new Media();
        media.local = imagePath;
        media.state = STATE_UPLOADING;
        BitmapSize size = BitmapSize.of(imagePath);
        media.image = new ImgEntity(imagePath, size.width, size.height);
        insertMedia(media, RichViews.image(getContext(), imagePath));
    }

    /** Inserts a recorded clip after the focused text field, marked uploading. */
    public void insertAudio(AudioEntity entity) {
        Media media = new Media();
        media.local = entity.getUrl();
        media.state = STATE_UPLOADING;
        media.audio = entity;
        insertMedia(media, RichViews.audio(getContext(), entity));
    }

    private void insertMedia(Media media, View content) {
        int index = lastFocusEdit == null ? getLastIndex() : allLayout.indexOfChild(lastFocusEdit) + 1;
        allLayout.addView(mediaView(media, content), index);
        addEditTextAtIndex(index + 1, "");
        changed();
    }

    private View mediaView(final Media media, final View content) {
        final LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setTag(media);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(content);
        box.addView(frame);
        media.status = new TextView(getContext());
        box.addView(media.status);
        TextView delete = new TextView(getContext());
        delete.setText(R.string.rt_delete);
        box.addView(delete);
        showState(media);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (media.image != null && imageActionListener != null) {
                    imageActionListener.onRtImageClick(media.local);
                } else if (media.audio != null && audioActionListener != null) {
                    audioActionListener.onRtAudioClick(media.audio, content);
                }
            }
        });
        media.status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (media.state != STATE_FAILED) {
                    return;
                }
                media.state = STATE_UPLOADING;
                showState(media);
                if (media.image != null && imageActionListener != null) {
                    imageActionListener.onRtImgUploadClick(media.local);
                } else if (media.audio != null && audioActionListener != null) {
                    audioActionListener.onRtAudioUploadClick(media.audio);
                }
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                allLayout.removeView(box);
                if (media.image != null && imageActionListener != null) {
                    imageActionListener.onRtImageDelete(media.local);
                } else if (media.audio != null && audioActionListener != null) {
                    audioActionListener.onRtAudioDelete(media.local);
                }
                changed();
            }
        });
        return box;
    }

    private void showState(Media media) {
        media.status.setText(media.state == STATE_UPLOADING ? R.string.rt_uploading
                : media.state == STATE_FAILED ? R.string.rt_upload_retry : R.string.rt_uploaded);
    }

    /** The upload of the media inserted from localPath ended: its url on success, else retry offered. */
    public void updateUploadState(String localPath, String remoteUrl, boolean success) {
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            Object tag = allLayout.getChildAt(i).getTag();
            if (tag instanceof Media && ((Media) tag).local.equals(localPath)) {
                Media media = (Media) tag;
                media.state = success ? STATE_DONE : STATE_FAILED;
                media.remote = success ? remoteUrl : null;
                showState(media);
            }
        }
        changed();
    }

    public boolean isUploading() {
        for (Media media : medias()) {
            if (media.state == STATE_UPLOADING) {
                return true;
            }
        }
        return false;
    }

    public List<String> getImagePaths() {
        List<String> paths = new ArrayList<>();
        for (Media media : medias()) {
            if (media.image != null) {
                paths.add(media.local);
            }
        }
        return paths;
    }

    public List<String> getAudioPaths() {
        List<String> paths = new ArrayList<>();
        for (Media media : medias()) {
            if (media.audio != null) {
                paths.add(media.local);
            }
        }
        return paths;
    }

    private List<Media> medias() {
        List<Media> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            Object tag = allLayout.getChildAt(i).getTag();
            if (tag instanceof Media) {
                list.add((Media) tag);
            }
        }
        return list;
    }

    /** The content in order; empty text fields are left out, media carry their uploaded url. */
    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (text.isEmpty()) {
                    continue;
                }
                data.text = text;
            } else if (child.getTag() instanceof Media) {
                Media media = (Media) child.getTag();
                String url = media.remote != null ? media.remote : media.local;
                if (media.image != null) {
                    data.image = new ImgEntity(url, media.image.getWidth(), media.image.getHeight());
                } else {
                    AudioEntity audio = new AudioEntity(url, media.audio.getDuration());
                    audio.setExt(media.audio.getExt());
                    data.audio = audio;
                }
            } else {
                continue;
            }
            list.add(data);
        }
        return list;
    }

    /** An image file's pixel size, read without decoding it. */
    private static final class BitmapSize {
        int width;
        int height;

        static BitmapSize of(String path) {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(path, options);
            BitmapSize size = new BitmapSize();
            size.width = Math.max(0, options.outWidth);
            size.height = Math.max(0, options.outHeight);
            return size;
        }
    }
}
