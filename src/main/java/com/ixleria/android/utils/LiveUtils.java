package com.ixleria.android.utils;

import android.app.Activity;
import android.content.Context;

import com.download.DownloadTask2;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.live.model.LiveParamRequestParamsHelper;
import com.ixleria.android.model.LiveEvaluate;
import com.ixleria.android.model.StudyRecord_Live;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

/**
 * Enters the live room: a live (1011) or replay (1012) with the room parameters the server gave,
 * or a downloaded lesson from its local copy. The study record travels with the room, which
 * reports progress back with it.
 */
public class LiveUtils {

    public static void openLiveRoom(Activity activity, StudyRecord_Live record, LiveParam liveParam, int liveId, int type, int lType, boolean allowMobileData) {
        LiveParam.ObjBean obj = liveParam.getObj();
        record.liveType = type;
        record.sep = obj.getSep();
        if (record.getLiveId() == 0) {
            record.setLiveId(liveId);
        }
        new LiveParamRequestParamsHelper().updateSep(UserUtils.getUserId(), liveId, obj.getSep());
        RoomParams roomParams = new RoomParams();
        roomParams.classId = obj.getClassId();
        roomParams.customer = obj.getCustomer();
        roomParams.p = obj.getP();
        roomParams.sep = obj.getSep();
        // the player reads playMode 2 as a local copy and any other as online play
        roomParams.playMode = 1;
        roomParams.isOnlyWifiPlay = !allowMobileData && !UserUtils.isMobileNetworkPlayAllowed();
        if (lType == 2) {
            roomParams.clientType = 2;
        }
        roomParams.proObj = record;
        LiveEvaluate evaluate = new LiveEvaluate();
        evaluate.liveId = record.getLiveId();
        evaluate.groupId = record.liveGroupId;
        evaluate.productId = record.productId;
        roomParams.evaluteObj = evaluate;
        roomParams.isSupportEvaluate = true;
        if (type == 1011) {
            RoomUtils.startLiveClass(activity, roomParams);
        } else {
            RoomUtils.startPlayBackClass(activity, roomParams);
        }
    }

    public static void playDownloadedLive(Context context, StudyRecord_Live record, DownloadTask2 task, int lType) {
        record.liveType = 1012;
        RoomParams roomParams = new RoomParams();
        roomParams.classId = NetworkUtils.parseClassId(task.getClassId());
        // the customer a local copy plays under, as the week lives' local play gives it
        roomParams.customer = "xdf";
        roomParams.sep = new LiveParamRequestParamsHelper().getSep(UserUtils.getUserId(), record.getLiveId());
        roomParams.playMode = 2;
        roomParams.loaclPlayPath = task.getLocalPath();
        roomParams.isOnlyWifiPlay = !UserUtils.isMobileNetworkPlayAllowed();
        if (lType == 2) {
            roomParams.clientType = 2;
        }
        roomParams.proObj = record;
        RoomUtils.startPlayBackClass((Activity) context, roomParams);
    }

    /** 1 not started, 2 live now, 3 ended with a replay, 4 ended; times as "yyyy-MM-dd HH:mm". */
    public static int getLiveStatus(String startTime, String endTime, boolean supportReplay) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA);
        long now = System.currentTimeMillis();
        try {
            if (now < format.parse(startTime).getTime()) {
                return 1;
            }
            if (now < format.parse(endTime).getTime()) {
                return 2;
            }
        } catch (java.text.ParseException e) {
            return 4;
        }
        return supportReplay ? 3 : 4;
    }

    /** getLiveStatus for times in milliseconds. */
    public static int getLiveState(long startTime, long endTime, boolean supportReplay) {
        long now = System.currentTimeMillis();
        return now < startTime ? 1 : now < endTime ? 2 : supportReplay ? 3 : 4;
    }

    /** The live state of a live node's attachment, as getLiveStatus gives it. */
    public static int getLiveState(com.ixleria.android.model.Attachment attachment) {
        return getLiveStatus(attachment.getStartTime(), attachment.getEndTime(), attachment.isSupportReplay());
    }

    /** The live download task of a live node. */
    public static DownloadTask2 createDownloadTask(com.ixleria.android.model.entry.GeneralNode node) {
        DownloadTask2 task = new DownloadTask2(node.getAttachments().getId(), String.valueOf(node.getAttachments().getConsumerType()),
                0, node.getUserProductId(), 0, 0, 1016, node.getName());
        task.setLearningSubjectId(node.getLearningSubjectId());
        return task;
    }

    /** The live download task of a study-abroad week-task live node. */
    public static DownloadTask2 toDownloadTask(com.ixleria.android.model.entry.CGBJNode node) {
        DownloadTask2 task = new DownloadTask2((int) node.getLiveId(), String.valueOf(node.getConsumerType()),
                0, node.getUserProductId(), 0, 0, 1016, node.getName());
        task.setLearningSubjectId(node.getLearningSubjectId());
        return task;
    }

    public static void startDownload(DownloadTask2 task) {
        com.download.DownloadManager2.getInstance(com.ixleria.android.BaseApplication.getBaseApplication()).startTask(task);
    }

    public static void pauseDownload(DownloadTask2 task) {
        com.download.DownloadManager2.getInstance(com.ixleria.android.BaseApplication.getBaseApplication()).pauseTask(task);
    }

    /** Reports to the server which order a live was entered or saved under. */
    public static void saveLiveOrderInfo(long liveId, String orderNo, long productId) {
        new com.ixleria.android.course.live.LiveCoursePresenter2().reportLiveOrder(liveId, orderNo, productId);
    }

    /** The study record of a live node; its live type is 1011 while it is on, else 1012 (replay). */
    public static StudyRecord_Live createStudyRecord(com.ixleria.android.model.entry.GeneralNode node) {
        StudyRecord_Live record = new StudyRecord_Live();
        record.setUserId(UserUtils.getUserId());
        record.setUserProductId(node.getUserProductId());
        record.setLiveId(node.getAttachments().getId());
        record.learningSubjectId = node.getLearningSubjectId();
        record.courseId = node.getCourseId();
        record.nodeId = node.getNodeId();
        record.productId = node.getProductId();
        record.videoName = node.getName();
        record.liveType = getLiveState(node.getAttachments()) == 2 ? 1011 : 1012;
        record.startTime = node.getAttachments().getStartTime();
        record.endTime = node.getAttachments().getEndTime();
        return record;
    }

    /** Enters the live while it is on, else its replay (by the record's times); the volumes are the device's current and maximum. */
    public static void startLive(Activity activity, StudyRecord_Live record, LiveParam liveParam, int liveId, int currentVolume, int maxVolume, boolean allowMobileData) {
        openLiveRoom(activity, record, liveParam, liveId, getLiveStatus(record.startTime, record.endTime, true) == 2 ? 1011 : 1012, 0, allowMobileData);
    }
}
