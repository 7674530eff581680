/*
 * Goes through the picked photos in order, builds a File from each path and passes it with the
 * isOriginal flag to the callback; a file that does not exist on disk is skipped without any
 * report.
 */
package com.ixleria.android.im.uikit.business.session.helper;

import android.app.Activity;

import com.ixleria.android.im.uikit.common.media.picker.model.PhotoInfo;

import java.io.File;
import java.util.List;

/**
 * Hands the pictures chosen in the picker over for sending, one file each.
 */
public class SendImageHelper {

    public interface Callback {
        void sendImage(File file, boolean isOriginal);
    }

    public static void sendImageAfterSelfImagePicker(Activity activity, List<PhotoInfo> photos, boolean isOriginal, Callback callback) {
        for (PhotoInfo photo : photos) {
            File file = new File(photo.getAbsolutePath());
            if (file.exists()) {
                callback.sendImage(file, isOriginal);
            }
        }
    }
}
