/*
 * Presenter contract for sending a recorded audio file and its text for word or sentence scoring.
 */
package com.ixleria.android.kouyu.presenter;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

public abstract class ScoreRequester extends BasePresenter<BaseView> {

    public abstract void sendWord(String path, String text);

    public abstract void sendSentence(String path, String text);
}
