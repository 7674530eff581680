package com.ixleria.android.home.my.learningrecord;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * Loads the learning records kept on the device: the products that have some, and the videos of
 * one product.
 */
public abstract class LearningRecordPresenter extends BasePresenter<BaseView> {

    abstract void loadProducts();

    public abstract void loadVideos(long productId);
}
