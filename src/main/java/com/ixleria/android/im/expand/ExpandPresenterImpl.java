/*
 * Builds form-field maps for homework and file requests, sends them through
 * NetworkManager.requestByRxJava, and reports outcomes to the view as MessageEvent2 messages whose
 * what code names the result. Each method follows the same path: a map holding sid, accid, tid and
 * call-specific fields goes through getRequestMap, is handed to an ImApiProvider endpoint, and the
 * callbacks check getView() before touching the view. Image uploads add a background step that
 * prepares the multipart part before the request is built, while audio uploads build the part on
 * the calling thread. The class keeps no fields of its own between calls.
 */
package com.ixleria.android.im.expand;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.ImApiProvider;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.homework.model.HomeworkDetailResponse;
import com.ixleria.android.im.expand.homework.model.UploadModel;
import com.ixleria.android.im.expand.studymaterial.model.DownLoadCountResponse;
import com.ixleria.android.im.utils.SHA256Util;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.xrichtext.AudioEntity;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ExpandPresenterImpl extends AbsExpandPresenter {

    /**
     * Reports a download of fileId to the server; every callback is empty, so the result and any
     * error are ignored and the view is never told.
     */
    @Override
    public void updateDownLoadCount(String accid, String fileId, String tid) {
        Map<String, String> maps = new HashMap<>();
        maps.put("sid", UserUtils.getSid());
        maps.put("accid", accid);
        maps.put("tid", tid);
        maps.put("fileId", fileId);
        Observable<DownLoadCountResponse> downLoadCountResponsee = ImApiProvider.getImApi().getFileDownloadCount(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(maps));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(downLoadCountResponsee, new RequestCallback2<DownLoadCountResponse>() {
            @Override
            public void requestSuccess(DownLoadCountResponse downLoadCountResponse) {

            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException e) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Submits homework text; homeworkId is sent as its decimal string, so 42 becomes "42". The
     * loading indicator shown in onRequestPre is hidden on both success and error, but only
     * success sends a message; a failed submit just stops the loading indicator.
     */
    @Override
    public void submitHomework(String accid, String tid, String content, int homeworkId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("sid", UserUtils.getSid());
        maps.put("accid", accid);
        maps.put("content", content);
        maps.put("homeworkId", String.valueOf(homeworkId));
        maps.put("tid", tid);
        Map<String, String> params = NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(maps);
        Observable<BaseResponseMode> submitRequest = ImApiProvider.getImApi().submitHomework(params);
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(submitRequest, new RequestCallback2<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode responseMode) {
                if (getView() != null) {
                    getView().hideLoading();
                    MessageEvent2 messageEvent = MessageEvent2.obtain();
                    // homework submitted
                    messageEvent.what = 50001;
                    getView().handleMessage(messageEvent);

                }
            }

            @Override
            public void onRequestPre() {
                if (getView() != null) {
                    getView().showLoading();
                }

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Uploads one image in two stages: the part is prepared on an io thread, then the upload
     * request is issued from the main-thread consumer. The view receives 60012 with obj set to
     * filePath and extra set to the server URL on success, or 60013 with obj set to filePath on
     * either kind of failure, so it can match each result to its image.
     */
    @Override
    public void uploadHomeworkImg(final String accid, final String tid, final String filePath) {

        Observable.create(new ObservableOnSubscribe<MultipartBody.Part>() {
            @Override
            public void subscribe(ObservableEmitter<MultipartBody.Part> emitter) throws Exception {
                File f;
                // GIF files are sent unchanged; any other path goes through
                // FileUtils.compressImage, which may yield a different file from filePath.
                if (filePath.endsWith(".gif")) {
                    f = new File(filePath);
                } else {
                    f = FileUtils.compressImage(filePath);
                }
                // A null file means nothing is emitted, so no upload starts and the view gets
                // neither a success nor a failure message.
                if (f != null) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("image", f.getName(), requestFile);
                    // Emitting is skipped once the subscriber has been disposed.
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onNext(part);
                    }
                }
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The subscription is handed to addSubscrebe as soon as it starts, before any file
                // work runs.
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<MultipartBody.Part>() {
            @Override
            public void accept(MultipartBody.Part part) throws Exception {
                Map<String, String> maps = new HashMap<>();
                maps.put("sid", UserUtils.getSid());
                // fileName and shaCode are taken from the file at filePath, not from f, so for a
                // compressed image they describe the source file rather than the uploaded bytes;
                // the hash is computed here on the main thread.
                maps.put("fileName", new File(filePath).getName());
                maps.put("shaCode", SHA256Util.getShaCode(new File(filePath)));
                maps.put("accid", accid);
                maps.put("tid", tid);
                Map<String, String> params = NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(maps);
                // Image uploads go through the upload API rather than the IM API, with the part
                // under form field "image".
                Observable<UploadModel> uploadModele = ImApiProvider.getUploadApi().uploadHomeworkPicture(params, part);
                NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(uploadModele, new RequestCallback2<UploadModel>() {
                    @Override
                    public void requestSuccess(UploadModel uploadModel) {
                        if (getView() != null) {
                            MessageEvent2 messageEvent = MessageEvent2.obtain();
                            messageEvent.obj = filePath;
                            // extra carries the URL the server returns for the stored image.
                            messageEvent.extra = uploadModel.getObj().getUrl();
                            // image uploaded
                            messageEvent.what = 60012;
                            getView().handleMessage(messageEvent);
                        }
                    }

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() != null) {
                            MessageEvent2 messageEvent = MessageEvent2.obtain();
                            messageEvent.obj = filePath;
                            // image upload failed
                            messageEvent.what = 60013;
                            getView().handleMessage(messageEvent);
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
            }
        }, new Consumer<Throwable>() {
            // Exceptions thrown while preparing the part, for example from compression or file
            // access, arrive here and are reported with the same 60013 code as a failed request.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getView() != null) {
                    MessageEvent2 messageEvent = MessageEvent2.obtain();
                    messageEvent.obj = filePath;
                    // image upload failed
                    messageEvent.what = 60013;
                    getView().handleMessage(messageEvent);
                }
            }
        });


    }

    /**
     * Uploads an audio attachment whose getUrl() is a local file path; all file work, including
     * the shaCode hash, runs on the calling thread. A path that does not exist returns without any
     * request or message.
     */
    @Override
    public void uploadHomeworkFile(final String accid, final String tid, final AudioEntity audio) {

        File file = new File(audio.getUrl());
        if (file.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part is sent under form field "file", unlike the "image" field of the image
            // upload.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            Map<String, String> maps = new HashMap<>();
            maps.put("sid", UserUtils.getSid());
            maps.put("fileName", new File(audio.getUrl()).getName());
            maps.put("shaCode", SHA256Util.getShaCode(new File(audio.getUrl())));
            maps.put("accid", accid);
            maps.put("tid", tid);
            Map<String, String> params = NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(maps);
            Observable<UploadModel> uploadModele = ImApiProvider.getUploadApi().uploadHomeworkFile(params, part);
            NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(uploadModele, new RequestCallback2<UploadModel>() {
                @Override
                public void requestSuccess(UploadModel uploadModel) {
                    if (getView() != null) {
                        MessageEvent2 messageEvent = MessageEvent2.obtain();
                        // obj is the local path and extra the server URL, the same message layout
                        // the image upload uses.
                        messageEvent.obj = audio.getUrl();
                        messageEvent.extra = uploadModel.getObj().getUrl();
                        // file uploaded
                        messageEvent.what = 60014;
                        getView().handleMessage(messageEvent);
                    }
                }

                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        MessageEvent2 messageEvent = MessageEvent2.obtain();
                        messageEvent.obj = audio.getUrl();
                        // file upload failed
                        messageEvent.what = 60015;
                        getView().handleMessage(messageEvent);
                    }
                }

                @Override
                public void onRequestComplete() {

                }
            });
        }


    }

    /**
     * Loads one homework's details, showing loading in onRequestPre and hiding it on success and
     * on error.
     */
    @Override
    public void getHomeworkDetail(String accid, String tid, int homeworkId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("sid", UserUtils.getSid());
        maps.put("accid", accid);
        maps.put("tid", tid);
        maps.put("homeworkId", String.valueOf(homeworkId));
        Observable<HomeworkDetailResponse> detailRequest = ImApiProvider.getImApi().getHomeworkDetail(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(maps));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(detailRequest, new RequestCallback2<HomeworkDetailResponse>() {
            @Override
            public void requestSuccess(HomeworkDetailResponse homeworkDetailResponse) {
                if (getView() != null) {
                    getView().hideLoading();
                    // Success sends 60016 only when the response, its obj and the team homework
                    // are all non-null; otherwise loading is hidden and the view gets no message,
                    // whereas the error path always sends 60017.
                    if (homeworkDetailResponse != null && homeworkDetailResponse.getObj() != null && homeworkDetailResponse.getObj().getTeamHomework() != null) {
                        MessageEvent2 messageEvent = MessageEvent2.obtain();
                        // homework detail loaded
                        messageEvent.what = 60016;
                        messageEvent.obj = homeworkDetailResponse.getObj().getTeamHomework();
                        getView().handleMessage(messageEvent);
                    }
                }
            }

            @Override
            public void onRequestPre() {
                if (getView() != null) {
                    getView().showLoading();
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    MessageEvent2 messageEvent = MessageEvent2.obtain();
                    // homework detail failed
                    messageEvent.what = 60017;
                    getView().handleMessage(messageEvent);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }


}
