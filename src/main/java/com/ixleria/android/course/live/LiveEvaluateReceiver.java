/*
 * Receives three broadcast actions from the live player and turns each into app-side work. An
 * evaluation broadcast is forwarded on RxBus as message 10040. A progress report either saves and
 * uploads the progress (liveType 1012) or forwards an UpLoadLiveingProcess as message 10039
 * (liveType 1011). A quit-classroom broadcast records a "live_end" stats event. Callers pair
 * register, which also stores the priority, with unregister on the same context.
 */
package com.ixleria.android.course.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.dramevel.koo_main.report.ReportConfig;
import com.ixleria.android.course.live.model.LiveParamRequestParamsHelper;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LiveEvaluate;
import com.ixleria.android.model.StudyRecordDataSource_Live;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.player.VideoProcessUploader;
import com.ixleria.android.player.model.UpLoadLiveingProcess;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.RxUtils;
import com.ixleria.stats.StatsTracker;

import java.util.Map;

public class LiveEvaluateReceiver  extends BroadcastReceiver {

    /**
     * Set only by register and used only in the log line of onReceive.
     */
    int priority;
    public LiveEvaluateReceiver() {
    }

    public void register(Context context, int priority) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixleria.android.receiver.livevaluate");
        intentFilter.addAction(ReportConfig.liveReportReceiver);
        intentFilter.addAction(ReportConfig.liveQuiteClassRoomReceiver);
        // The priority goes on the filter itself; the field only keeps a copy for logging.
        intentFilter.setPriority(priority);
        this.priority = priority;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from
            // this app.
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 only senders holding the app's signature permission get through.
            context.registerReceiver(this, intentFilter, context.getPackageName() + ".permission.PLAYER_BROADCAST", null);
        }
    }

    public void unregister(Context context) {
        // Android throws IllegalArgumentException if this receiver is not currently registered on
        // the context.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.log("Live-action:" + action+ priority);
        if(action.equals("com.ixleria.android.receiver.livevaluate")){
            Bundle bundle = intent.getExtras();
            // The LiveEvaluate in the "obj" extra is forwarded as is on RxBus with what = 10040.
            LiveEvaluate evaluate = (LiveEvaluate)bundle.getSerializable("obj");
            Message msg = Message.obtain();
            msg.obj = evaluate;
            msg.what = 10040;
            RxUtils.RxBus.getInstance().post(msg);
        }else if(action.equals(ReportConfig.liveReportReceiver)){
            // Any exception in this branch is logged under tag "live--" and the report is dropped.
            // That covers missing extras, a failed cast or a non-numeric user id.
            try {
                Bundle bundle = intent.getExtras();
                StudyRecord_Live study = (StudyRecord_Live)intent.getExtras().getSerializable("proObj");
                if(study.liveType == 1012){
                    // time defaults to 0 when the extra is missing and is cut to an int when
                    // passed to VideoProcess.
                    long time = intent.getLongExtra("time", 0);
                    int percent = intent.getExtras().getInt("percent");
                    study.setProcess(percent + "");
                    // The record, with the broadcast percent as its progress string, is saved
                    // before the upload. This is the store that the course list's attachProgress
                    // reads.
                    new StudyRecordDataSource_Live().insert(study);

                    // The completion flag is 1 once percent reaches 100: percent 100 gives 1,
                    // percent 99 gives 0.
                    VideoProcess data = new VideoProcess(study.getUserId(),study.getUserProductId(),study.courseId,study.nodeId,-1,false,(int)time, percent >= 100 ? 1 : 0,study.videoName,percent + "");

                    data.setLiveId(study.getLiveId());
                    data.setVideoType(CourseNodeTypeEnum.LIVE.value);

                    //没有sep时用请求参数拼装
                    if(StringUtil.isEmpty(study.sep)){
                        // The key uses the current user's id from UserUtils and the stored request
                        // parameters for this live.
                        String sep = buildRecordKey(new LiveParamRequestParamsHelper().getRequestParamsData(UserUtils.getUserId(), study.getLiveId()));
                        data.setSep(sep);
                    }else {
                        data.setSep(study.sep);
                    }
                    data.setStartTime(study.startTime);
                    data.setEndTime(study.endTime);
                    new VideoProcessUploader().upload(data);

                    Message msg = Message.obtain();
                    // Posted with no obj right after upload is called. The message does not wait
                    // for the upload to finish.
                    msg.what = 10038;
                    RxUtils.RxBus.getInstance().post(msg);

                }else if(study.liveType == 1011){
                    long begints = bundle.getLong("begints");
                    long endts = bundle.getLong("endts");
                    int ts = bundle.getInt("ts");

                    UpLoadLiveingProcess process = new UpLoadLiveingProcess();
                    process.setBegints(begints);
                    process.setEndts(endts);
                    process.setTs(ts);
                    process.setLiveid(study.getLiveId());
                    // Throws NumberFormatException for a non-numeric user id, which the
                    // surrounding catch swallows.
                    process.setUserid(Long.valueOf(study.getUserId()));
                    // Unlike the 1012 branch, the sep is passed through even when it is empty. A
                    // liveType other than 1011 or 1012 does nothing.
                    process.setSep(study.sep);
                    Message msg = Message.obtain();
                    msg.obj = process;
                    msg.what = 10039;
                    RxUtils.RxBus.getInstance().post(msg);
                }

            } catch (Exception e) {
                Log.i("live--",e.toString());
            }
        }else if(action.equals(ReportConfig.liveQuiteClassRoomReceiver)){
            StatsTracker.onEvent("live_end");
        }
    }

    /**
     * Joins name_value pairs with "|" in a fixed order. courseId, learningSubjectId, nodeId and
     * liveGroupId appear only when non-empty; the other five always appear, and a missing value is
     * written as "null". For example, orderNo A1, productId 5, productLine 2, seasonId 3 and
     * liveId 9 give "orderNo_A1|productId_5|productLine_2|seasonId_3|sharkLiveId_9". A null map
     * gives "".
     */
    private String buildRecordKey(Map<String,String> params){
        if(params == null)return "";
        String orderNo = params.get("orderNo");
        String productId = params.get("productId");
        String productLine = params.get("productLine");
        String seasonId = params.get("seasonId");
        String subjectId = params.get("learningSubjectId");
        String liveId = params.get("liveId");
        String liveGroupId = params.get("liveGroupId");
        String nodeId = params.get("nodeId");
        String courseId = params.get("courseId");

        StringBuffer buffer = new StringBuffer();
        buffer.append("orderNo").append("_").append(orderNo);
        buffer.append("|").append("productId").append("_").append((productId));
        buffer.append("|").append("productLine").append("_").append((productLine));
        buffer.append("|").append("seasonId").append("_").append((seasonId));
        if(!StringUtil.isEmpty(courseId)){
            buffer.append("|").append("courseId").append("_").append((courseId));
        }
        if(!StringUtil.isEmpty(subjectId)){
            buffer.append("|").append("learningSubjectId").append("_").append((subjectId));
        }
        if(!StringUtil.isEmpty(nodeId)){
            buffer.append("|").append("nodeId").append("_").append((nodeId));
        }
        // The liveId value is written under the name sharkLiveId. It always comes after the
        // optional node part and before liveGroupId.
        buffer.append("|").append("sharkLiveId").append("_").append((liveId));
        if(!StringUtil.isEmpty(liveGroupId)){
            buffer.append("|").append("liveGroupId").append("_").append((liveGroupId));
        }
        return buffer.toString();
    }
}
