/*
 * Backs the week-task screen. requestWeekTaskData fetches the week over the network. fillStates
 * walks both the flat node list and every subject's nodes, setting downLoadState from the matching
 * download record, and the view then gets the filled response. refushCourseState reruns the same
 * marking on data already held. getLivePlayParam posts a live's parameters together with the
 * current and maximum music volume.
 */
package com.ixleria.android.chuguobj.weektask.presenter;

import android.content.Context;
import android.media.AudioManager;

import com.download.DownloadTask2;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.api.ServiceFactory;
import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.chuguobj.weektask.download.WeekCGBJDownloadPresenterImpl;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the server for a week's tasks, marks each video and live node with its download state
 * (-1 when not downloaded) and hands them to the view; fetches a live's play parameters and
 * tells the view 10041 (obj: LiveParam, data: liveId, obj2: "volume_maxVolume", extra: the node).
 */
public class CGBJWeekTaskPresenterImpl extends AbsCGBJWeekPresenter {

    @Override
    public void requestWeekTaskData(long productId, String orderNo, int week, long userProductId, long courseId) {
        // sid, userProductId and courseId travel in the request map, while productId, orderNo and
        // week are handed to the API call as separate arguments.
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("userProductId", String.valueOf(userProductId));
        map.put("courseId", String.valueOf(courseId));
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        addSubscrebe(manager.requestByRxJava(MainApiProvider.getMainApi().getChuGuoWeekTask(productId, orderNo, week, manager.getRequestMap(map)),
                new RequestCallback2<CGBJWeekTaskResponse>() {
                    @Override
                    public void onRequestPre() {
                        if (getView() != null) getView().showLoading();
                    }

                    @Override
                    public void requestSuccess(CGBJWeekTaskResponse response) {
                        // States are filled before the view gets the data, so rows are drawn with
                        // their download state when first shown.
                        fillStates(response);
                        // The view can be gone by the time the request answers, so each callback
                        // checks it first.
                        if (getView() != null) getView().getWeekDataSuccess(response);
                    }

                    @Override
                    public void onRequestError(IxleriaException exception) {
                        if (getView() != null) getView().toast(exception.getErrorMessage());
                    }

                    @Override
                    public void onRequestComplete() {
                        if (getView() != null) getView().hideLoading();
                    }
                }));
    }

    @Override
    public void refushCourseState(long productId, String orderNo, int week, long userProductId, long courseId, CGBJWeekTaskResponse data) {
        // With no view nothing is done, not even the marking.
        if (data == null || data.getObj() == null || getView() == null) {
            return;
        }
        fillStates(data);
        getView().getWeekDataSuccess(data);
    }

    private void fillStates(CGBJWeekTaskResponse data) {
        if (data == null || data.getObj() == null) {
            return;
        }
        // A week can carry nodes both in a flat children list and under subjects; both are marked,
        // so whichever list the screen shows has its states.
        if (data.getObj().getChildren() != null) {
            fillStates(data.getObj().getChildren());
        }
        if (data.getObj().getSubjectList() != null) {
            for (CGBJModule module : data.getObj().getSubjectList()) {
                if (module.getChildren() != null) {
                    fillStates(module.getChildren());
                }
            }
        }
    }

    private void fillStates(List<CGBJNode> nodes) {
        Context context = BaseApplication.getBaseApplication();
        for (CGBJNode node : nodes) {
            // Reset first, so a node whose download record is gone goes back to -1; node types
            // other than video and live stay -1.
            node.downLoadState = -1;
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                // The lookup uses the same toInfo description that the download presenter starts
                // downloads with.
                IxleriaDownLoadInfo info = DownloadManager2.getInstance(context).find(WeekCGBJDownloadPresenterImpl.toInfo(node));
                if (info != null) node.downLoadState = info.getDownloadState();
            } else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                // Lives are looked up in a separate manager, com.download.DownloadManager2, not
                // the one used for videos.
                DownloadTask2 task = com.download.DownloadManager2.getInstance(context).getTask(LiveUtils.toDownloadTask(node));
                if (task != null) node.downLoadState = task.getState();
            }
        }
    }

    @Override
    public void getLivePlayParam(int consumerType, final long liveId, int playId, int lType, final CGBJNode node, long learningSubjectId,
                                 long productId, long productLine, long courseId, long seasonId, String orderNo) {
        // Without a view no request is made and no loading is shown.
        if (getView() == null) {
            return;
        }
        // Loading is shown here and hidden in success or error, since onRequestComplete does
        // nothing.
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("consumerType", String.valueOf(consumerType));
        map.put("liveId", String.valueOf(liveId));
        map.put("learningSubjectId", String.valueOf(learningSubjectId));
        map.put("orderNo", orderNo);
        map.put("productId", String.valueOf(productId));
        map.put("productLine", String.valueOf(productLine));
        map.put("seasonId", String.valueOf(seasonId));
        map.put("userType", "1");
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        addSubscrebe(manager.requestByRxJava(ServiceFactory.getLiveApiService().getLiveParam(manager.getRequestMap(map)), new RequestCallback2<LiveParam>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(LiveParam liveParam) {
                // If the view is gone when the answer arrives, no event is sent.
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                AudioManager audio = (AudioManager) BaseApplication.getBaseApplication().getSystemService(Context.AUDIO_SERVICE);
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.what = 10041;
                event.obj = liveParam;
                event.data = liveId;
                // Packs the music stream's volume and maximum as current_max; with volume 7 of 15
                // it is the string 7_15.
                event.obj2 = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "_" + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                event.extra = node;
                event.send();
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getErrorMessage());
                }
            }
        }));
    }
}
