package com.ixleria.android.player;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.model.entry.VideoProcess;

/**
 * Queues a watched-progress record for upload: it is stored marked not yet uploaded.
 */
public class VideoProcessUploader {

    public void upload(VideoProcess process) {
        process.setIsUpload(false);
        BaseApplication.getDaoSession().getVideoProcessDao().insert(process);
    }
}
