/*
 * Keeps the course player's watch positions in the greenDAO VideoProcess table, reached through
 * BaseApplication's shared session. saveProgress and upload write rows flagged not uploaded, and
 * getLastPosition resumes from a node's newest row. The list methods filter or group the current
 * user's rows, newest first. markUploaded sets the flag on whatever rows the caller passes back.
 */
package com.ixleria.android.player;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.greendao.VideoProcessDao;
import java.util.List;
import com.ixleria.android.model.LearningRecordProduct;
import com.ixleria.android.utils.UserUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queues a watched-progress record for upload: it is stored marked not yet uploaded.
 */
public class VideoProcessUploader {

    public void upload(VideoProcess process) {
        process.setIsUpload(false);
        // This is a plain insert, so unlike saveProgress it adds a row beside any earlier one for
        // the same node; find then returns whichever row has the latest time first.
        BaseApplication.getDaoSession().getVideoProcessDao().insert(process);
    }

    private static List<VideoProcess> find(String userId, long userProductId, long courseId, long nodeId) {
        // Matches on all four keys; ordering by time descending puts the most recent row at index
        // 0 when several rows exist.
        return BaseApplication.getDaoSession().getVideoProcessDao().queryBuilder()
                .where(VideoProcessDao.Properties.UserId.eq(userId),
                        VideoProcessDao.Properties.UserProductId.eq(userProductId),
                        VideoProcessDao.Properties.CourseId.eq(courseId),
                        VideoProcessDao.Properties.NodeId.eq(nodeId))
                .orderDesc(VideoProcessDao.Properties.Time).list();
    }

    /** The position reached last time, 0 when the video was never played. */
    public int getLastPosition(String userId, long userProductId, long courseId, long nodeId) {
        List<VideoProcess> rows = find(userId, userProductId, courseId, nodeId);
        return rows.isEmpty() ? 0 : rows.get(0).getCurrentPosition();
    }

    /** Stores the position reached (one row per user, product, course and node). */
    public void saveProgress(String userId, long userProductId, long courseId, long nodeId, String videoName,
                             int position, int duration) {
        List<VideoProcess> rows = find(userId, userProductId, courseId, nodeId);
        // Reusing the newest matching row lets insertOrReplace overwrite it by its key instead of
        // adding a row; a fresh object has no id and is inserted as a new row.
        VideoProcess p = rows.isEmpty() ? new VideoProcess() : rows.get(0);
        p.setUserId(userId);
        p.setUserProductId(userProductId);
        p.setCourseId(courseId);
        p.setNodeId(nodeId);
        p.setVideoName(videoName);
        p.setCurrentPosition(position);
        // The video counts as finished when 6000 or less remains before its end: with duration
        // 300000, position 295000 leaves 5000, so 1, while position 290000 leaves 10000, so 0. A
        // duration of 0 or less never counts as finished.
        p.setIsFinished(duration > 0 && duration - position <= 6000 ? 1 : 0);
        // Each save clears the flag, so the new position counts as unsent again.
        p.setIsUpload(false);
        p.setTime(System.currentTimeMillis());
        BaseApplication.getDaoSession().getVideoProcessDao().insertOrReplace(p);
    }

    /** The current user's records, newest first. */
    private static List<VideoProcess> records() {
        return BaseApplication.getDaoSession().getVideoProcessDao().queryBuilder()
                .where(VideoProcessDao.Properties.UserId.eq(UserUtils.getUserId()))
                .orderDesc(VideoProcessDao.Properties.Time).list();
    }

    /** One entry per product the current user has records of, newest first, with its unsent count. */
    public List<LearningRecordProduct> getRecordProducts() {
        // The LinkedHashMap keeps the order of first appearance, and records() is newest first, so
        // each product's entry takes the course and time of its latest row.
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
                // Every row of the product is counted here, including the row that created its
                // entry.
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
        // The changed flags are written in one transaction, and rows are matched by their keys, so
        // they must be rows loaded from this table.
        BaseApplication.getDaoSession().getVideoProcessDao().updateInTx(processes);
    }
}
