package com.ixleria.android.player;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.VideoProcessDao;
import com.ixleria.android.model.LearningRecordProduct;
import com.ixleria.android.utils.UserUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.ixleria.android.model.entry.VideoProcess;

/**
 * Queues a watched-progress record for upload: it is stored marked not yet uploaded.
 */
public class VideoProcessUploader {

    public void upload(VideoProcess process) {
        process.setIsUpload(false);
        BaseApplication.getDaoSession().getVideoProcessDao().insert(process);
    }

    /** The current user's records, newest first. */
    private static List<VideoProcess> records() {
        return BaseApplication.getDaoSession().getVideoProcessDao().queryBuilder()
                .where(VideoProcessDao.Properties.UserId.eq(UserUtils.getUserId()))
                .orderDesc(VideoProcessDao.Properties.Time).list();
    }

    /** One entry per product the current user has records of, newest first, with its unsent count. */
    public List<LearningRecordProduct> getRecordProducts() {
        Map<Long, LearningRecordProduct> products = new LinkedHashMap<>();
        for (VideoProcess process : records()) {
            LearningRecordProduct product = products.get(process.getUserProductId());
            if (product == null) {
                product = new LearningRecordProduct();
                product.productId = process.getUserProductId();
                product.courseId = process.getCourseId();
                product.time = process.getTime();
                products.put(product.productId, product);
            }
            if (!process.getIsUpload()) {
                product.noUploadCount++;
            }
        }
        return new ArrayList<>(products.values());
    }

    /** The current user's records of one product, newest first. */
    public List<VideoProcess> getVideoProcesses(long productId) {
        List<VideoProcess> videos = new ArrayList<>();
        for (VideoProcess process : records()) {
            if (process.getUserProductId() == productId) {
                videos.add(process);
            }
        }
        return videos;
    }

    /** The current user's records not yet uploaded. */
    public List<VideoProcess> getUnuploaded() {
        List<VideoProcess> unuploaded = new ArrayList<>();
        for (VideoProcess process : records()) {
            if (!process.getIsUpload()) {
                unuploaded.add(process);
            }
        }
        return unuploaded;
    }

    /** Marks the records uploaded. */
    public void markUploaded(List<VideoProcess> processes) {
        for (VideoProcess process : processes) {
            process.setIsUpload(true);
        }
        BaseApplication.getDaoSession().getVideoProcessDao().updateInTx(processes);
    }
}
