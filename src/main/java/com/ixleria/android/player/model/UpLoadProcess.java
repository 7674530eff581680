package com.ixleria.android.player.model;

import java.util.List;

/**
 * The study progress sent to /ixleria/uploadCache as JSON: the course and the watched videos.
 */
public class UpLoadProcess {

    private long courseId;
    private List<ProcessData> data;

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setData(List<ProcessData> data) {
        this.data = data;
    }

    /** One watched video. */
    public static class ProcessData {
        private long productId;
        private long nodeId;
        private long videoId;
        private int isRecommend;

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public void setNodeId(long nodeId) {
            this.nodeId = nodeId;
        }

        public void setVideoId(long videoId) {
            this.videoId = videoId;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }
    }
}
