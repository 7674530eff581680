/*
 * Holds one download's row: a nullable database id, the task id used as the lookup key, the total
 * and completed sizes, the url, the target folder and file name, and an int status.
 * DownloadManager compares that status against TaskStatus constants. DownloadManager and
 * DaoManager read and write the row through plain getters and setters. The Builder makes a fresh
 * entity for a url, leaving the id null, both sizes zero and the status 0 until the download sets
 * them.
 */
package com.ixleria.android.im.download;

import java.io.Serializable;

/**
 * A study file download and its progress. taskId is the decimal hashCode of the url, the key every lookup uses.
 */
public class TaskEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is stored. DaoManager.update fills it in from the stored row with the
     * same taskId.
     */
    private Long id;
    private String taskId;
    private long totalSize;
    private long completedSize;
    private String url;
    private String filePath;
    private String fileName;
    /**
     * Compared against TaskStatus constants, for example in DownloadManager.isFinishTask.
     */
    private int taskStatus;

    public TaskEntity() {
    }

    public TaskEntity(Long id, String taskId, long totalSize, long completedSize, String url, String filePath, String fileName, int taskStatus) {
        this.id = id;
        this.taskId = taskId;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.taskStatus = taskStatus;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompletedSize() {
        return this.completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getTaskStatus() {
        return this.taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * Builds a new task for a url. build() derives taskId from the url's hashCode.
     */
    public static class Builder {
        private String url;
        private String fileName;
        private String filePath;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public TaskEntity build() {
            TaskEntity entity = new TaskEntity();
            entity.setUrl(url);
            // The same url always gives the same taskId, so building twice for one url maps onto
            // the same entry in DownloadManager. For example, "a".hashCode() is 97, giving a
            // taskId of "97". A negative hash gives an id that starts with "-", and a null url
            // leaves taskId null.
            entity.setTaskId(url == null ? null : String.valueOf(url.hashCode()));
            entity.setFileName(fileName);
            entity.setFilePath(filePath);
            return entity;
        }
    }

}
