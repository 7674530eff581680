package com.ixleria.android.dayi;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * Narrower contract for screens that only need the message state of products.
 */
public abstract class MessageStatePresenter extends BasePresenter<BaseView>{
    public abstract void loadMessageState(String productId);
}
