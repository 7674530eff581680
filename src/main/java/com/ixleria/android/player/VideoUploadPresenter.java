package com.ixleria.android.player;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.IxleriaApi;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.player.model.UpLoadLiveingProcess;
import com.ixleria.android.utils.UserUtils;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sends the learning progress kept on the device to the server: the video records not yet
 * uploaded (then marked uploaded, and the view gets message 10022) and a live's watched span.
 */
public class VideoUploadPresenter extends BasePresenter<BaseView> {

    private final VideoProcessUploader uploader = new VideoProcessUploader();

    public void uploadVideoProcess() {
        final List<VideoProcess> processes = uploader.getUnuploaded();
        final Gson gson = new Gson();
        final Set<String> sent = new HashSet<>();
        for (VideoProcess p : processes) {
            sent.add(gson.toJson(p));
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        params.put("processes", gson.toJson(processes));
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        manager.requestByRxJava(IxleriaApi.getService().saveProcesses(manager.getRequestMap(params)),
                new RequestCallback2<BaseResponseMode>() {
                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(BaseResponseMode response) {
                        List<VideoProcess> unchanged = new ArrayList<>();
                        for (VideoProcess p : uploader.getUnuploaded()) {
                            if (sent.contains(gson.toJson(p))) {
                                unchanged.add(p);
                            }
                        }
                        uploader.markUploaded(unchanged);
                        MessageEvent2 event = MessageEvent2.obtain(getView());
                        event.what = 10022;
                        event.send();
                    }

                    @Override
                    public void onRequestError(IxleriaException exception) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().toast(exception.getErrorMessage());
                        }
                    }

                    @Override
                    public void onRequestComplete() {
                    }
                });
    }

    public void uploadLiveingProcess(UpLoadLiveingProcess process) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        params.put("process", new Gson().toJson(process));
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        manager.requestByRxJava(IxleriaApi.getService().liveUserPro(manager.getRequestMap(params)),
                new RequestCallback2<BaseResponseMode>() {
                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(BaseResponseMode response) {
                    }

                    @Override
                    public void onRequestError(IxleriaException exception) {
                    }

                    @Override
                    public void onRequestComplete() {
                    }
                });
    }
}
