/*
 * Queries the media store for every external image and returns the id, file path and size columns,
 * newest first by date added; the caller owns the cursor and must close it, and it may be null.
 */
package com.ixleria.android.im.uikit.common.media.dao;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * The device's pictures, newest first.
 */
public class MediaDAO {

    public static Cursor getAllMediaPhotos(Activity activity) {
        return activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.SIZE},
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
    }
}
