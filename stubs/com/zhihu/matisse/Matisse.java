package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.List;

/**
 * Stand-in for the Matisse image picker (com.zhihu.matisse, not served): {@link #from} starts a
 * selection, whose forResult opens {@link MatisseActivity}; the picked files' paths come back in the
 * result Intent, read with {@link #obtainPathResult}.
 */
public final class Matisse {

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(java.util.Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /** The paths of the picked files, or null when the Intent carries none. */
    public static List<String> obtainPathResult(Intent data) {
        return data == null ? null : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }


    static Intent pickerIntent(Activity activity, java.util.Set<MimeType> mimeTypes, int maxSelectable) {
        Intent intent = new Intent(activity, MatisseActivity.class);
        java.util.ArrayList<String> extensions = new java.util.ArrayList<>();
        for (MimeType type : mimeTypes) {
            extensions.addAll(type.extensions());
        }
        intent.putStringArrayListExtra(MatisseActivity.EXTRA_EXTENSIONS, extensions);
        intent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
        return intent;
    }
}
