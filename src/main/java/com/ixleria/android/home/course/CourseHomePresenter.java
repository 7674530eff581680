/*
 * Loads the course home screen's data and sends each result to the view as a MessageEvent2 whose
 * what code says which request it answers. The course list and the recently live data come from
 * callback loaders wrapped in Observables: the loader runs on the io scheduler and the result is
 * handled on the Android main thread. The other methods each send one request through
 * NetworkManager.requestByRxJava and post their own event code when a usable response arrives. The
 * static refreshCount links loadCoursesFiltered to loadLastLearning, so that a manual refresh
 * skips one last-learning request. The stored overdue ids and the share-tip flag in UserUtils keep
 * tip text from being shown again on later loads.
 */
package com.ixleria.android.home.course;

import android.text.TextUtils;
import android.util.Log;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.IxleriaApi;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.home.course.data.CourseListLoader;
import com.ixleria.android.home.course.data.RecentlyLiveLoader;
import com.ixleria.android.home.course.presenter.CourseListPresenter;
import com.ixleria.android.model.IsEvaluationApp;
import com.ixleria.android.model.IsWatchShareCourse;
import com.ixleria.android.model.LastLearningResponse;
import com.ixleria.android.model.RecentlyLiveResponse;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.TopHideModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Observable subscriptions are handed to the inherited addSubscrebe. View output goes through
 * MessageEvent2.obtain(getView()) with a numeric what code: 10001, 10025, 10042, 10043, 19000,
 * 10045 to 10049, or 19999.
 */
public class CourseHomePresenter extends CourseListPresenter {

    //手动刷新后跳过一次最近学习的请求
    public static int refreshCount = 0;

    @Override
    public void loadCoursesFiltered(final boolean isRefresh, final boolean isManual) {

        // The count is set, not incremented. Two manual refreshes before a list arrives still skip
        // only one last-learning request.
        if (isRefresh && isManual) refreshCount = 1;

        // Observable.create wraps the callback-based CourseListLoader. The loader is started from
        // subscribe(), which subscribeOn places on the io scheduler.
        Observable.create(new io.reactivex.ObservableOnSubscribe<List<Object>>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<List<Object>> emitter) throws Exception {

                // A new loader is built on each call with the current user id, and both flags are
                // passed through to it.
                new CourseListLoader<List<Object>>(UserUtils.getUserId()).load(new LoadCallback<List<Object>>() {
                    @Override
                    public void onLoadSuccess(List<Object> o) {
                        emitList(o);
                    }

                    void emitList(List<Object> list) {
                        // Emitting stops once the subscription is disposed. The shown code never
                        // calls onComplete or onError, so the stream stays open until it is
                        // disposed.
                        if (emitter == null || emitter.isDisposed()) return;
                        emitter.onNext(list);
                    }

                    @Override
                    public void onLoadFail(IxleriaException error) {
                        // A failure does not go through the emitter. It is scheduled straight onto
                        // the main thread, so the stream is not ended and the subscribe consumer
                        // needs no error handler.
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // getView() can return null, and this branch checks for that
                                // before hiding loading and showing the error message.
                                if (getView() != null) {
                                    getView().hideLoading();
                                    getView().showError(error.getErrorMessage());
                                }
                            }
                        });
                    }
                }, isRefresh, isManual);

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), true)
                .doOnSubscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The value is cast to Disposable before addSubscrebe, so a value of any other type
                        // would throw ClassCastException here.
                        addDisposable((Disposable) o);
                    }

                    void addDisposable(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showLoadedCourses((List<Object>) o);
                    }

                    void showLoadedCourses(List<Object> courses) {
                        // Event 10001 carries the raw list in obj and the overdue-tip text in
                        // extra. The tip is an empty string when there is nothing new to report.
                        MessageEvent2 event = MessageEvent2.obtain(getView());
                        event.what = 10001;
                        event.obj = courses;
                        // buildOverdueCourseTips also rewrites the stored overdue ids. Sending the
                        // same list a second time gives an empty tip, because none of its ids is
                        // new any more.
                        event.extra = buildOverdueCourseTips(courses);
                        event.send();
                        // Loading is hidden after the event has been sent, and before the decision
                        // whether to load the last-learning node.
                        getView().hideLoading();
                        // The 1 set by a manual refresh is used up here, so exactly one list
                        // result skips loadLastLearning(). If that load fails, nothing is emitted
                        // and the count stays at 1 until the next successful list.
                        if (refreshCount > 0) {
                            refreshCount--;
                        } else {
                            loadLastLearning();
                        }
                    }
                });
    }


    @Override
    public void checkWatchShareCourse() {
        //分享赠课结果
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the sid goes into the map. getRequestMap turns it into the final request
        // parameters.
        params.put("sid", UserUtils.getSid());
        Observable<IsWatchShareCourse> call = IxleriaApi.getService().isWatchShareCourse(NetworkManager
                .getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(call, new RequestCallback2<IsWatchShareCourse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(IsWatchShareCourse watchShareCourse) {
                // The response is passed on whole. The check inside decides whether an event is
                // sent at all.
                showShareCourse(watchShareCourse);
            }

            void showShareCourse(IsWatchShareCourse watchShareCourse) {
                // Event 10025 is sent only when the response has an obj. The tip text built from
                // it travels in extra.
                if (watchShareCourse != null && watchShareCourse.getObj() != null) {
                    MessageEvent2 event = MessageEvent2.obtain(getView());
                    event.obj = watchShareCourse;
                    event.extra = buildShareCourseTips(watchShareCourse);
                    event.what = 10025;
                    event.send();
                }
            }

            @Override
            public void onRequestError(IxleriaException error) {
                // Errors here are only logged; the view is not notified.
                Log.d("", error.getErrorMessage());
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Returns the tip text at most once: when status is true and the stored show flag is set, the
     * text is added and the flag is cleared. Later calls return an empty string until something
     * else sets the flag again. A null response or a null obj also gives an empty string.
     */
    public String buildShareCourseTips(IsWatchShareCourse watchShareCourse) {
        StringBuilder tips = new StringBuilder();
        if (watchShareCourse != null && watchShareCourse.getObj() != null) {
            if (watchShareCourse.getObj().isStatus() && UserUtils.isShowShareCourseTips()) {
                tips.append("<br>您朋友的赠课在这里");
                UserUtils.setShowShareCourseTips(false);
            }
        }
        return tips.toString();
    }

    /**
     * Collects the userProductId of every SharkModel in the list whose course status equals 4, as
     * a comma-separated string with a trailing comma. For example, ids 11 and 12 give "11,12,".
     * Items that are not SharkModel are ignored, and a null list counts as zero matches.
     */
    public String buildOverdueCourseTips(List<Object> courses) {
        int count = 0;
        StringBuilder ids = new StringBuilder();
        if (courses != null) {
            for (Object obj : courses) {
                if (obj instanceof SharkModel) {
                    SharkModel course = (SharkModel) obj;
                    if (course.getCourseStatus() == 4) {
                        count++;
                        ids.append(course.getUserProductId());
                        ids.append(",");
                    }
                }
            }
        }
        StringBuilder tips = new StringBuilder();
        // With no matching courses, nothing is stored, so the ids saved earlier stay as they were.
        if (count > 0) {
            // When nothing is stored yet, the generic resource text is returned and the current
            // ids are saved, whatever their count.
            if (TextUtils.isEmpty(UserUtils.getOverdueCourseIds())) {
                tips.append(IxleriaApp.getBaseApplication().getString(R.string.overdue_course_tips));
                UserUtils.setOverdueCourseIds(ids.toString());
            } else {
                // split(",") drops trailing empty strings, so "11,12,13," becomes ["11", "12",
                // "13"].
                String[] nowOverdueCourseIds = ids.toString().split(",");
                // For example, with stored "11,12," and current "11,12,13,", only 13 is new, so
                // overdueCount is 1.
                int overdueCount = countExpiredCourses(nowOverdueCourseIds);
                if (overdueCount > 0) {
                    // The count is wrapped in an HTML font tag with a colour attribute, and the
                    // text goes to the view as a String in event.extra.
                    tips.append("您近期有<font color='#FF7600'>" + overdueCount + "</font>个课程已过期");
                    // The stored ids are replaced, not merged. A course that drops out of the
                    // overdue set is forgotten, and if it comes back later it counts as new again.
                    UserUtils.setOverdueCourseIds(ids.toString());
                }
            }
        }
        return tips.toString();
    }

    /**
     * Only called after the stored ids have been checked to be non-empty. Counts the current ids
     * that are missing from the stored list.
     */
    private int countExpiredCourses(String[] nowOverdueCourseIds) {
        String[] courseIds = UserUtils.getOverdueCourseIds().split(",");
        // contains() compares whole strings, so "1" does not match "11". A current id that appears
        // twice is counted twice if it is missing.
        List<String> courseIdList = Arrays.asList(courseIds);
        int count = 0;
        for (int i = 0; i < nowOverdueCourseIds.length; i++) {
            if (!courseIdList.contains(nowOverdueCourseIds[i])) count++;
        }
        return count;
    }

    /**
     * Requests isEvaluationApp and posts event 10042 when the response has an obj. Errors are only
     * logged.
     */
    @Override
    public void checkEvaluationPop() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", UserUtils.getSid());
        Observable<IsEvaluationApp> call = IxleriaApi.getService().checkEvaluationPop(NetworkManager.getInstance
                (IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(call, new RequestCallback2<IsEvaluationApp>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(IsEvaluationApp evaluationApp) {
                showEvaluation(evaluationApp);
            }

            void showEvaluation(IsEvaluationApp evaluationApp) {
                // Unlike the share-course event, no extra text is attached. The whole response
                // goes in obj.
                if (evaluationApp != null && evaluationApp.getObj() != null) {
                    MessageEvent2 event = MessageEvent2.obtain(getView());
                    event.obj = evaluationApp;
                    event.what = 10042;
                    event.send();
                }
            }

            @Override
            public void onRequestError(IxleriaException error) {
                Log.d("ykl", error.getErrorMessage());
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void chooseEvaluation(int reviewType) {

        // A mutable map is filled and then turned into request parameters by getRequestMap. Only
        // these two keys are added here.
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        // The choice is sent under the "reviewType" key. Any non-null response is posted as event
        // 10043, and errors are ignored.
        params.put("reviewType", reviewType + "");
        Observable<BaseResponseMode> call = IxleriaApi.getService().chooseEvaluation(NetworkManager
                .getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(call, new RequestCallback2<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(BaseResponseMode responseMode) {

                // Failed requests reach onRequestError, which is empty, so the view gets no event
                // and no error message.
                showRemoveResult(responseMode);
            }

            void showRemoveResult(BaseResponseMode responseMode) {
                if (responseMode != null) {
                    MessageEvent2 event = MessageEvent2.obtain(getView());
                    event.obj = responseMode;
                    event.what = 10043;
                    event.send();
                }
            }

            @Override
            public void onRequestError(IxleriaException error) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Loads recently live data. The flags are passed to RecentlyLiveLoader,
     * and a non-null response is posted as event 19000. Unlike loadCoursesFiltered, it leaves
     * refreshCount alone.
     */
    @Override
    public void loadRecentlyLive(final boolean isRefresh, final boolean isManual) {

        // Uses the same wrap-and-deliver pattern as loadCoursesFiltered: loader on io, result on
        // the main thread, disposable registered with addSubscrebe.
        Observable.create(new io.reactivex.ObservableOnSubscribe<RecentlyLiveResponse>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<RecentlyLiveResponse> emitter) throws Exception {

                // Unlike CourseListLoader, this loader is built without a user id. Only the
                // refresh flags are passed to load().
                new RecentlyLiveLoader().load(new LoadCallback<RecentlyLiveResponse>() {
                    @Override
                    public void onLoadSuccess(RecentlyLiveResponse responseV2) {

                        emitResponse(responseV2);

                    }

                    void emitResponse(RecentlyLiveResponse response) {

                        // Returns once the subscription has been disposed. As with the course
                        // list, onComplete is never called.
                        if (emitter == null || emitter.isDisposed()) return;
                        emitter.onNext(response);
                    }


                    @Override
                    public void onLoadFail(IxleriaException error) {
                        // A failure hides loading and shows the error message on the main thread,
                        // through a new worker, without ending the stream.
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().hideLoading();
                                    getView().showError(error.getErrorMessage());
                                }
                            }
                        });
                    }

                }, isRefresh, isManual);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), true)
                .doOnSubscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        addDisposable((Disposable) o);
                    }

                    void addDisposable(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The value is cast to RecentlyLiveResponse before it is handled.
                        showRecentlyLive((RecentlyLiveResponse) o);
                    }

                    // The success path sends event 19000 but does not call hideLoading.
                    void showRecentlyLive(RecentlyLiveResponse response) {
                        if (response != null) {
                            MessageEvent2 event = MessageEvent2.obtain(getView());
                            event.obj = response;
                            event.what = 19000;
                            event.send();
                        }
                    }
                });

    }

    /**
     * status is sent as the "status" parameter, and success posts 10045. On error the message is
     * toasted and loading is hidden; the success path does not call hideLoading here.
     */
    @Override
    public void topCourseByOrder(long productId, String orderNo, int status) {
        // Only sid and status go into the map. productId and orderNo are passed as separate
        // arguments to getTopCourses.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", UserUtils.getSid());
        params.put("status", String.valueOf(status));
        Observable<TopHideModel> call = MainApiProvider.getMainApi().getTopCourses(productId, orderNo, NetworkManager
                .getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        // Success and failure arrive through RequestCallback2. onRequestPre and onRequestComplete
        // do nothing here.
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(call, new RequestCallback2<TopHideModel>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(TopHideModel model) {
                showHideResult(model);
            }

            void showHideResult(TopHideModel model) {
                if (model != null) {
                    MessageEvent2 event = MessageEvent2.obtain(getView());
                    event.obj = model;
                    event.what = 10045;
                    event.send();
                }
            }


            @Override
            public void onRequestError(IxleriaException error) {
                Log.d("ykl", error.getErrorMessage());
                IxleriaApp.toast(error.getErrorMessage());
                // getView() is checked for null before loading is hidden, after the error has been
                // logged and toasted.
                if (getView() != null) getView().hideLoading();
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Same as topCourseByOrder, except that it calls getHideCourses and posts 10046.
     */
    @Override
    public void hideCourseByOrder(long productId, String orderNo, int status) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", UserUtils.getSid());
        params.put("status", String.valueOf(status));
        // Same parameter layout as topCourseByOrder: sid and status in the map, productId and
        // orderNo as call arguments.
        Observable<TopHideModel> call = MainApiProvider.getMainApi().getHideCourses(productId, orderNo, NetworkManager
                .getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(call, new RequestCallback2<TopHideModel>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(TopHideModel model) {
                // A null model sends nothing, so the view gets no event for that response.
                showHideResult(model);
            }

            void showHideResult(TopHideModel model) {
                if (model != null) {
                    MessageEvent2 event = MessageEvent2.obtain(getView());
                    event.obj = model;
                    event.what = 10046;
                    event.send();
                }
            }


            @Override
            public void onRequestError(IxleriaException error) {
                Log.d("ykl", error.getErrorMessage());
                IxleriaApp.toast(error.getErrorMessage());
                if (getView() != null) getView().hideLoading();
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * status is sent as "status", and success posts 10047. Error handling matches
     * topCourseByOrder.
     */
    @Override
    public void topCourse(long seasonId, int productLine, int status) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", UserUtils.getSid());
        params.put("status", String.valueOf(status));

        // seasonId and productLine are passed as call arguments. The map holds only sid and
        // status.
        Observable<TopHideModel> call = MainApiProvider.getMainApi().getTopCatalog(seasonId, productLine, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(call, new RequestCallback2<TopHideModel>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(TopHideModel model) {
                // Event 10047 is sent only for a non-null model.
                showHideResult(model);
            }

            void showHideResult(TopHideModel model) {
                if (model != null) {
                    MessageEvent2 event = MessageEvent2.obtain(getView());
                    event.obj = model;
                    event.what = 10047;
                    event.send();
                }
            }

            @Override
            public void onRequestError(IxleriaException error) {
                Log.d("ykl", error.getErrorMessage());
                IxleriaApp.toast(error.getErrorMessage());
                if (getView() != null) getView().hideLoading();
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * status is sent as "status", and success posts 10048. Error handling matches topCourseByOrder.
     */
    @Override
    public void hideCourse(long seasonId, int productLine, int status) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", UserUtils.getSid());
        params.put("status", String.valueOf(status));

        // Same layout as topCourse, but it calls getHideCatalog.
        Observable<TopHideModel> call = MainApiProvider.getMainApi().getHideCatalog(seasonId, productLine, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(call, new RequestCallback2<TopHideModel>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(TopHideModel model) {

                // Event 10048 is sent only for a non-null model.
                showHideResult(model);
            }

            void showHideResult(TopHideModel model) {
                if (model != null) {
                    MessageEvent2 event = MessageEvent2.obtain(getView());
                    event.obj = model;
                    event.what = 10048;
                    event.send();
                }
            }


            @Override
            public void onRequestError(IxleriaException error) {
                Log.d("ykl", error.getErrorMessage());
                IxleriaApp.toast(error.getErrorMessage());
                // Loading is hidden on error only; the success path leaves it to the view.
                if (getView() != null) getView().hideLoading();
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }


    @Override
    public void loadLastLearning() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", UserUtils.getSid());

        // Called by showLoadedCourses after each list result when refreshCount is 0. Calling it
        // directly neither reads nor changes refreshCount.
        Observable<LastLearningResponse> call = MainApiProvider.getMainApi().getLastLearningNode(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(call, new RequestCallback2<LastLearningResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(LastLearningResponse model) {
                showLastLearning(model);
            }

            void showLastLearning(LastLearningResponse model) {
                // Event 10049 is sent only when the obj has a userProductId greater than 0. A null
                // response, a null obj, or an id of 0 or below sends no event at all.
                if (model != null && model.getObj() != null && model.getObj().getUserProductId() > 0) {
                    MessageEvent2 event = MessageEvent2.obtain(getView());
                    event.what = 10049;
                    event.obj = model;
                    event.send();
                }

            }


            @Override
            public void onRequestError(IxleriaException error) {
                // A failure, unlike an empty or zero-id result, still sends an event: 19999 with a
                // null obj, so the view hears about the error.
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.what = 19999;
                event.obj = null;
                event.send();
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

}
