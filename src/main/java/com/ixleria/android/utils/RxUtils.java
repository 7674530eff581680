package com.ixleria.android.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * Rx helpers under the names some callers use: the app's one bus and background work.
 */
public class RxUtils {

    /** Work done in the background whose result is handed back on the main thread. */
    public interface AsyncCallback<T> {
        T doInBackground();

        void onResult(T result);
    }

    /** The app's one bus, {@link com.ixleria.android.utils.RxBus}. */
    public static class RxBus {
        public static com.ixleria.android.utils.RxBus getInstance() {
            return com.ixleria.android.utils.RxBus.getInstance();
        }
    }

    public static class AsyncExecutor extends com.ixleria.android.utils.AsyncExecutor {

        public static <T> void execute(final AsyncCallback<T> callback) {
            Observable.fromCallable(new Callable<T>() {
                @Override
                public T call() {
                    return callback.doInBackground();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<T>() {
                        @Override
                        public void accept(T result) {
                            callback.onResult(result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            callback.onResult(null);
                        }
                    });
        }
    }
}
