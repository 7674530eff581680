/*
 * Lists the downloaded live calendar entries. loadData shows the loading state, then on a
 * computation thread matches every download task against the cached live calendar. On the main
 * thread it hides the loading state and sends the matches to the view as a message event. Failures
 * hide loading and toast the error text. Each view access first checks that a view is still
 * attached.
 */
package com.ixleria.android.download.downloaded.live.calendar;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.live.model.LiveCalendarResponse;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.live_calendar.LiveCalendarCache;
import com.download.DownloadManager2;
import com.download.DownloadTask2;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class DownloadedLiveCalendarPresenter extends DownloadedLiveBasePresenter {

    @Override
    public void loadData() {
        if (getView() != null)
            getView().showLoading();
        final DownloadManager2 downloadManager = DownloadManager2.getInstance(IxleriaApp.getInstance());
        Observable.create(new ObservableOnSubscribe<List<LiveCalendarResponse.ObjBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LiveCalendarResponse.ObjBean>> emitter) {
                List<DownloadTask2> tasks = downloadManager.getAllTasks();
                LiveCalendarCache calendarCache = new LiveCalendarCache();
                LiveCalendarResponse caches = calendarCache.loadCache();
                List<LiveCalendarResponse.ObjBean> user_product_ids = new ArrayList<>();
                // An empty list is still emitted when there are no tasks or when the cache is
                // missing or empty, so the view still gets an event.
                if (tasks != null && tasks.size() > 0)
                    if (caches != null && caches.getObj() != null && caches.getObj().size() > 0) {
                        List<LiveCalendarResponse.ObjBean> objBeanList = caches.getObj();
                        for (DownloadTask2 task : tasks) {
                            for (LiveCalendarResponse.ObjBean objBean : objBeanList) {
                                // An entry matches only when both its id and its live group id
                                // equal the task's, and it is added once for each task that
                                // matches it.
                                if (task.getLiveId() == objBean.getId() && task.getLiveGroupId() == objBean.getLiveGroupId()) {
                                    user_product_ids.add(objBean);
                                }
                            }
                        }
                    }
                emitter.onNext(user_product_ids);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                // The disposable is handed to the base presenter's addSubscrebe as soon as the
                // subscription starts, before any item arrives.
                addSubscrebe(disposable);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<LiveCalendarResponse.ObjBean>>() {
            @Override
            public void accept(List<LiveCalendarResponse.ObjBean> list) throws Exception {
                if (getView() != null) {
                    getView().hideLoading();
                    // The list travels in event.data under type 10050 and is addressed to the
                    // current view.
                    MessageEvent2 event = MessageEvent2.obtain(getView());
                    event.type = 10050;
                    event.data = list;
                    event.send();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(throwable.toString());
                }
            }
        });
    }
}
