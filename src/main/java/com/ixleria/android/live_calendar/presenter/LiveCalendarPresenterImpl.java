/*
 * Loads the live calendar in two stages. It reads LiveCalendarCache on an io thread and, on the
 * main thread, shows any cached response at once, then requests fresh data from the network. A
 * network success shows the response, hides loading and overwrites the cache. The loading
 * indicator shows while the cache is read, and again for the network call only when no cached data
 * was shown. Each callback checks getView first, so results arriving while no view is attached are
 * dropped.
 */
package com.ixleria.android.live_calendar.presenter;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.LiveApiProvider;
import com.ixleria.android.course.live.model.LiveCalendarResponse;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.live_calendar.LiveCalendarCache;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LiveCalendarPresenterImpl extends LiveCalendarPresenter {
    /**
     * Fetched once per presenter instance and reused by every network load.
     */
    LiveApiProvider.LiveApi calendarApi = LiveApiProvider.getLiveApi();

    @Override
    public void load() {
        if (getView() == null) {
            return;
        }

        getView().showLoading();

        // Emits one value and never completes. Under RxJava 2, a null from loadCache is turned
        // into an error, so a missing cache reaches the error consumer rather than the null branch
        // below.
        Observable.create(new ObservableOnSubscribe<LiveCalendarResponse>() {
            @Override
            public void subscribe(ObservableEmitter<LiveCalendarResponse> e) throws Exception {
                LiveCalendarCache cache = new LiveCalendarCache();
                e.onNext(cache.loadCache());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Hands the subscription to addSubscrebe from BasePresenter.
                        addDisposable((Disposable) o);
                    }

                    protected void addDisposable(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                handleResponse((LiveCalendarResponse) o);
            }

            protected void handleResponse(LiveCalendarResponse response) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Cached data is shown first, then refreshed from the network without showing
                // loading again.
                if (response != null) {
                    getView().showCalendar(response);
                    loadFromNetwork(false);
                } else {
                    loadFromNetwork(true);
                }
            }
        }, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            // Any failure, including a failed cache read, falls back to a network load with the
            // loading indicator shown.
            protected void handleError(Throwable throwable) {
                loadFromNetwork(true);
            }
        });

    }

    private void loadFromNetwork(boolean showLoading) {
        if (getView() == null) {
            return;
        }
        if (showLoading) {
            getView().showLoading();
        }
        HashMap<String, String> map = new HashMap<>();
        // The only request parameter added here is the user's sid. NetworkManager's getRequestMap
        // then builds the final map.
        map.put("sid", UserUtils.getSid());
        Observable<LiveCalendarResponse> request = calendarApi.getLiveCalendar(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback2() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object o) {
                handleResponse((LiveCalendarResponse) o);

            }

            protected void handleResponse(LiveCalendarResponse response) {
                if (getView() == null) {
                    return;
                }
                // The response is shown before loading is hidden, then saved, so the next load can
                // show it straight from the cache.
                getView().showCalendar(response);
                getView().hideLoading();
                LiveCalendarCache cache = new LiveCalendarCache();
                cache.saveCache(response);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                // On error, the loading indicator is hidden and handling is delegated. The cache
                // is not touched, so the previously saved response stays available.
                if (getView() != null) {
                    getView().hideLoading();
                    BaseApplication.dealWithException(exception);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });

    }
}
