/*
 * Keeps the view that a presenter reports to and collects the presenter's Rx subscriptions.
 * detachView clears the view and disposes every subscription added since the last detach.
 */
package com.ixleria.android.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the presenter's subscriptions, which end when the view detaches.
 */
public abstract class BasePresenter<V> {

    private V view;
    private CompositeDisposable disposables;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // The view is nulled first, so any code that calls getView during or after disposal gets
        // null.
        view = null;
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    public V getView() {
        return view;
    }

    /**
     * The container is created lazily. After detachView nulls it, the next call starts a fresh
     * container, so the presenter can be attached again and reused.
     */
    public void addSubscrebe(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
