/*
 * Shows the arguments' photo list as a four-column grid built in code, and reports taps to one
 * listener set from outside. onCreateView copies the list, the multi-select flag and the limit
 * into fields before the adapter reads them, so the arguments must be in place before the view is
 * made. A tap on a picture gives the listener the whole list and an index. A tap on a mark flips
 * that PhotoInfo's choose flag in place, so chosen state lives in the list itself and chosenCount
 * reads it from there.
 */
package com.ixleria.android.im.uikit.common.media.picker.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.im.uikit.common.media.picker.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the device's pictures (arguments "photo_list", "muti_select_mode",
 * "muti_select_size_limit"). A tap on a picture reports it; a tap on its mark chooses or unchooses
 * it, up to the limit.
 */
public class PickerImageFragment extends Fragment {

    public interface OnPhotoSelectClickListener {
        void onPhotoSelectClick(PhotoInfo photoInfo);

        void onPhotoSingleClick(List<PhotoInfo> photoList, int position);
    }

    private OnPhotoSelectClickListener listener;
    /**
     * Replaced in onCreateView by the arguments' list; the cells mark these same objects, so
     * chosenCount and the listener see each change.
     */
    private List<PhotoInfo> photos = new ArrayList<>();
    private boolean multi;
    /**
     * Most pictures that may be chosen at once; with 0, no mark tap can choose anything.
     */
    private int limit;

    public void setOnPhotoSelectClickListener(OnPhotoSelectClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        photos = (List<PhotoInfo>) args.getSerializable("photo_list");
        multi = args.getBoolean("muti_select_mode");
        limit = args.getInt("muti_select_size_limit");
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // convertView is not reused; each call builds its cell and loads its picture
                // afresh.
                FrameLayout cell = new FrameLayout(parent.getContext());
                final PhotoInfo info = photos.get(position);
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Entries without a file path show the drawable resource in imageId and, below,
                // never get a mark.
                if (info.getAbsolutePath() == null) {
                    image.setImageResource(info.getImageId());
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at one eighth of each side: a 4000×3000 photo becomes a 500×375
                    // bitmap, a sixty-fourth of the pixels.
                    options.inSampleSize = 8;
                    image.setImageBitmap(BitmapFactory.decodeFile(info.getAbsolutePath(), options));
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPhotoSingleClick(photos, position);
                        }
                    }
                });
                cell.addView(image, new FrameLayout.LayoutParams(200, 200));
                // Marks appear only in multi-select mode and only on file-backed pictures.
                if (multi && info.getAbsolutePath() != null) {
                    final TextView mark = new TextView(parent.getContext());
                    mark.setText(info.isChoose() ? "●" : "○");
                    mark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing is refused once chosenCount reaches the limit, but
                            // unchoosing always goes through: with limit 9 and 9 chosen, a tap on
                            // an unchosen mark does nothing, while a tap on a chosen one drops the
                            // count to 8.
                            if (!info.isChoose() && chosenCount() >= limit) {
                                return;
                            }
                            info.setChoose(!info.isChoose());
                            mark.setText(info.isChoose() ? "●" : "○");
                            if (listener != null) {
                                listener.onPhotoSelectClick(info);
                            }
                        }
                    });
                    cell.addView(mark, new FrameLayout.LayoutParams(60, 60, Gravity.TOP | Gravity.END));
                }
                return cell;
            }
        });
        return grid;
    }

    /**
     * Rescans the whole list on every mark tap, so flags already set when the list arrived count
     * toward the limit too.
     */
    private int chosenCount() {
        int n = 0;
        for (PhotoInfo p : photos) {
            if (p.isChoose()) {
                n++;
            }
        }
        return n;
    }
}
