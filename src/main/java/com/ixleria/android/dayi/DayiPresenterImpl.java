package com.ixleria.android.dayi;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.kaoyan.request.KaoYanCourseRequest;
import com.ixleria.android.dayi.model.MessageStateResponse;
import com.ixleria.android.dayi.model.ProblemListResponse;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Every request sends sid from UserUtils and passes its parameter map through getRequestMap before
 * the API call. getView() can be null by the time a response lands, so every callback that touches
 * the view returns early in that case.
 */
public class DayiPresenterImpl extends DayiPresenter {

    @Override
    public void loadMessageState(String productId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", UserUtils.getSid());
        paramMap.put("productIds", productId );
        Observable<MessageStateResponse> observable = MainApiProvider.getMainApi().getUnreadNum(NetworkManager.getInstance(IxleriaApp.getInstance()).
                getRequestMap(paramMap));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new RequestCallback2<MessageStateResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(MessageStateResponse obj) {
                handleResponse(obj);
            }

            public void handleResponse(MessageStateResponse obj) {
                if (getView() == null)
                    return;
                getView().hideLoading();
                // A response without a product count list sends no event. Only the loading
                // indicator is hidden.
                if (obj == null || obj.getObj() == null || obj.getObj().getProductNumList() == null)
                    return;
                MessageEvent2 messageEvent2 = MessageEvent2.obtain();
                messageEvent2.what = 50003;
                messageEvent2.data = obj.getObj();
                getView().handleMessage(messageEvent2);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() == null)
                    return;
                getView().hideLoading();
                getView().toast(exception.getErrorMessage());

                // The error event carries no data, so the view learns only that the request
                // failed.
                MessageEvent2 messageEvent2 = MessageEvent2.obtain();
                messageEvent2.what = 50004;
                getView().handleMessage(messageEvent2);
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void loadProblemList(String orderNo, long productId, int page) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", UserUtils.getSid());
        paramMap.put("orderNo", orderNo);
        paramMap.put("page", page + "");
        paramMap.put("productId", productId + "");
        paramMap.put("pageSize", "20");

        Observable<ProblemListResponse> observable = MainApiProvider.getMainApi().getQuestionList(NetworkManager.getInstance(IxleriaApp.getInstance()).
                     getRequestMap(paramMap));

        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new RequestCallback2<ProblemListResponse>() {
            @Override
            public void onRequestPre() {
                if (getView() == null)
                    return;
            }

            @Override
            public void requestSuccess(ProblemListResponse obj) {
                handleResponse(obj);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() == null)
                    return;
                getView().hideLoading();
                getView().toast(exception.getErrorMessage());

                MessageEvent2 messageEvent2 = MessageEvent2.obtain();
                // Failure is reported as 50002, with no data and after the toast.
                messageEvent2.what = 50002;
                getView().handleMessage(messageEvent2);
            }

            @Override
            public void onRequestComplete() {

            }

            public void handleResponse(ProblemListResponse obj) {
                if (getView() == null)
                    return;
                getView().hideLoading();

                // A null obj or question list ends here after hiding loading. The view gets no
                // 50001 and keeps what it already shows.
                if (obj == null || obj.getObj() == null || obj.getObj().getQuestionList() == null) {
                    return;
                }
                MessageEvent2 messageEvent2 = MessageEvent2.obtain();
                messageEvent2.what = 50001;
                // The whole response goes out as data. loadMessageState, by contrast, sends only
                // its obj.
                messageEvent2.data = obj;
                getView().handleMessage(messageEvent2);
            }
        });

    }

    @Override
    public void markQuestionRead(long questionId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", UserUtils.getSid());
        paramMap.put("questionId", questionId + "");

        Observable<BaseResponseMode> requestModeFlowable = MainApiProvider.getMainApi().markQuestionRead(questionId, NetworkManager.getInstance(IxleriaApp.getInstance()).
                getRequestMap(paramMap));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(requestModeFlowable, new RequestCallback2<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(BaseResponseMode obj) {
                handleResponse(obj);
            }

            public void handleResponse(BaseResponseMode obj) {
                if (getView() == null)
                    return;
            }


            @Override
            public void onRequestError(IxleriaException exception) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void loadCourses(final int seasonId, final int productLine) {

        // The subscription goes through addSubscrebe so the presenter holds its disposable. The
        // load callback can still fire after that disposable is disposed.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<KaoYanCourseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<KaoYanCourseResponse> emitter) throws Exception {

                KaoYanCourseRequest request = new KaoYanCourseRequest(30001,
                        UserUtils.getUserId(), seasonId, productLine);
                request.load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object o) {
                        emitResponse((KaoYanCourseResponse) o);
                    }

                    public void emitResponse(KaoYanCourseResponse response) {
                        // Only emit while the subscriber is still attached. Nothing is pushed
                        // after dispose.
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onNext(response);
                        }

                    }

                    @Override
                    public void onLoadFail(final IxleriaException exception) {

                        // Failures do not pass through the Observable, so they skip observeOn.
                        // This hop to the main thread is what lets the view be touched here.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null)
                                    return;
                                getView().hideLoading();
                                getView().toast(exception.getErrorMessage());
                            }
                        });
                    }
                }, false);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true).map(new Function<KaoYanCourseResponse, List<KaoYanCourse>>() {
            @Override
            public List<KaoYanCourse> apply(KaoYanCourseResponse response) throws Exception {
                return filterCourses(response);
            }

            // keeps only courses with status 1 that offer the Q&A service
            public List<KaoYanCourse> filterCourses(KaoYanCourseResponse response) {
                List<KaoYanCourse> filteredCourses = new ArrayList<KaoYanCourse>();
                // A null response, obj or course list yields an empty list. That empty list still
                // flows on, so the view is told there are no courses.
                if (response == null || response.getObj() == null || response.getObj().getCourses() == null)
                    return filteredCourses;
                // The server's order is kept. For example, five courses of which two have status 1
                // and the service give a two-item list.
                Iterator iterator = response.getObj().getCourses().iterator();
                while (iterator.hasNext()) {
                    KaoYanCourse kaoYanCourse = (KaoYanCourse) iterator.next();
                    if (kaoYanCourse.getCourseStatus() == 1 && kaoYanCourse.isHasDaYiService()) {
                        filteredCourses.add(kaoYanCourse);
                    }
                }

                return filteredCourses;
            }
        }).subscribe(new Consumer<List<KaoYanCourse>>() {
            @Override
            public void accept(List<KaoYanCourse> courses) throws Exception {
                showCourses(courses);
            }

            public void showCourses(List<KaoYanCourse> courses) {
                if (getView() == null)
                    return;
                getView().hideLoading();

                // Unlike the other results here, this event is bound to the view when obtained and
                // delivered with send() rather than handleMessage.
                MessageEvent2 messageEvent2 = MessageEvent2.obtain( getView() );
                messageEvent2.what = 50001;
                messageEvent2.data = courses;
                messageEvent2.send();
            }
        }));

    }

    @Override
    public void submitProblem(final String beginTime, final String content, final long courseId, final int courseType,
                              final ArrayList<String> imgList, final Long nodeId, final String orderNo, final Long productId,
                              final String videoLength, final String videoName) {
        Observable.create(new ObservableOnSubscribe<List<MultipartBody.Part>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MultipartBody.Part>> emitter) throws Exception {
                List<MultipartBody.Part> multipartList = new ArrayList<>();
                if (imgList != null) {
                    for (String imagePath : imgList) {
                        // A path that fails to compress is skipped, so the upload can carry fewer
                        // files than imgList. If none survive, the submit still happens.
                        File tempFile = FileUtils.compressImage(imagePath);
                        if (tempFile == null)
                            continue;

                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), tempFile);
                        // Every image uses the same field name "file", so the server receives them
                        // as repeated parts.
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", tempFile.getName(), requestFile);
                        multipartList.add(body);
                    }
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onNext(multipartList);
                    }
                } else {
                    // With no image list, an empty list is still emitted so the text-only submit
                    // runs.
                    emitter.onNext(multipartList);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                handleDisposable(disposable);
            }

            public void handleDisposable(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<List<MultipartBody.Part>>() {
            @Override
            public void accept(List<MultipartBody.Part> multipartBodys) throws Exception {
                submit(multipartBodys);
            }

            public void submit(List<MultipartBody.Part> multipartList) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("sid", UserUtils.getSid());
                paramMap.put("content", content);
                paramMap.put("orderNo", orderNo);
                // String.valueOf on a null productId gives the text "null", not an absent field.
                paramMap.put("productId", String.valueOf(productId));

                // Course, video and beginTime fields travel together and only when nodeId is set.
                // A question asked from a video node sends all six.
                if (nodeId != null) {
                    paramMap.put("courseId", courseId + "");
                    paramMap.put("courseType", courseType + "");
                    paramMap.put("nodeId", String.valueOf(nodeId));
                    paramMap.put("videoLength", videoLength);
                    paramMap.put("videoName", videoName);
                    paramMap.put("beginTime", beginTime);
                }
                // Text fields pass through getRequestMap and are appended as form-data parts after
                // the image parts.
                Iterator mapIterator = NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(paramMap)
                        .entrySet().iterator();
                while (mapIterator.hasNext()) {
                    Map.Entry<String, String> paramEntry = (Map.Entry<String, String>) mapIterator.next();
                    MultipartBody.Part partEntry = MultipartBody.Part.createFormData(paramEntry.getKey(), paramEntry.getValue());
                    multipartList.add(partEntry);
                }


                // The branch depends on imgList being null, not on how many files compressed. An
                // empty but non-null list still takes the multipart call.
                Observable<BaseResponseMode> observable = imgList == null ? MainApiProvider.getMainApi().saveQuestion( paramMap) :
                        MainApiProvider.getMainApi().saveQuestionWithImages(multipartList);

                NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new RequestCallback2<BaseResponseMode>() {
                    @Override
                    public void onRequestPre() {
                        if (getView() == null)
                            return;
                        getView().showLoading();
                    }

                    @Override
                    public void requestSuccess(BaseResponseMode obj) {
                        handleResponse(obj);
                    }

                    public void handleResponse(BaseResponseMode obj) {
                        if (getView() == null)
                            return;
                        getView().hideLoading();

                        MessageEvent2 messageEvent2 = MessageEvent2.obtain();
                        // The success event 50001 carries no data.
                        messageEvent2.what = 50001;
                        getView().handleMessage(messageEvent2);
                    }


                    @Override
                    public void onRequestError(IxleriaException exception) {
                        if (getView() == null)
                            return;
                        getView().hideLoading();
                        getView().toast(exception.getMessage());
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });

            }
        });
    }

    @Override
    public void submitReply(final String content, final ArrayList<String> imgList, final String questionId) {
        Observable.create(new ObservableOnSubscribe<List<MultipartBody.Part>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MultipartBody.Part>> emitter) throws Exception {
                List<MultipartBody.Part> multipartList = new ArrayList<>();
                if (imgList != null) {
                    for (String imagePath : imgList) {
                        File tempFile = FileUtils.compressImage(imagePath);
                        if (tempFile == null)
                            continue;

                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), tempFile);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", tempFile.getName(), requestFile);
                        multipartList.add(body);
                    }
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onNext(multipartList);
                    }
                } else {
                    emitter.onNext(multipartList);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                handleDisposable(disposable);
            }

            public void handleDisposable(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<List<MultipartBody.Part>>() {
            @Override
            public void accept(List<MultipartBody.Part> multipartBodys) throws Exception {
                submit(multipartBodys);
            }

            public void submit(List<MultipartBody.Part> multipartList) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("sid", UserUtils.getSid());
                paramMap.put("content", content);
                paramMap.put("questionId", questionId);
                // Here the map itself is replaced by getRequestMap's result before it is turned
                // into parts.
                paramMap = NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(paramMap);
                Iterator mapIterator = paramMap.entrySet().iterator();
                while (mapIterator.hasNext()) {
                    Map.Entry<String, String> paramEntry = (Map.Entry<String, String>) mapIterator.next();
                    MultipartBody.Part partEntry = MultipartBody.Part.createFormData(paramEntry.getKey(), paramEntry.getValue());
                    multipartList.add(partEntry);
                }

                Observable<BaseResponseMode> observable = MainApiProvider.getMainApi().askAgainQuestion(multipartList);
                NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new RequestCallback2<BaseResponseMode>() {
                    @Override
                    public void onRequestPre() {
                        if (getView() == null)
                            return;
                        getView().showLoading();
                    }

                    @Override
                    public void requestSuccess(BaseResponseMode obj) {
                        handleResponse(obj);
                    }

                    public void handleResponse(BaseResponseMode obj) {
                        if (getView() == null)
                            return;
                        // Loading is hidden before the 50001 success event, which carries no data.
                        getView().hideLoading();

                        MessageEvent2 messageEvent2 = MessageEvent2.obtain();
                        messageEvent2.what = 50001;
                        getView().handleMessage(messageEvent2);

                    }


                    @Override
                    public void onRequestError(IxleriaException exception) {
                        if (getView() == null)
                            return;
                        getView().hideLoading();
                        getView().toast(exception.getMessage());
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });

            }
        });
    }
}
