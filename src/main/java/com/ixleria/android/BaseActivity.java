package com.ixleria.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.statusbar.ImmersionBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The base of the app's screens: lays out {@link #getContentViewLayoutID()}, offers the common
 * operations, a loading indicator, and ends the screen's subscriptions with it.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImmersionBar mImmersionBar;
    /** The layout's toolbar (id toolbar), when it has one. */
    protected Toolbar mToolbar;

    public Toolbar getToolbar() {
        return mToolbar;
    }

    private CommonOperation commonOperation;
    private CompositeDisposable disposables;
    private ProgressDialog loadingDialog;

    protected abstract int getContentViewLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getContentViewLayoutID();
        if (layoutId != 0) {
            setContentView(layoutId);
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
        }
        if (isImmersionBar()) {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.statusBarDarkFont(isBlackFont()).init();
        }
    }

    /** Whether the screen draws under a tinted status bar. */
    protected boolean isImmersionBar() {
        return false;
    }

    /** Whether the status bar text is dark, for light screens. */
    protected boolean isBlackFont() {
        return false;
    }

    public CommonOperation getCommonPperation() {
        if (commonOperation == null) {
            commonOperation = new CommonOperation(this);
        }
        return commonOperation;
    }

    public Context getContext() {
        return this;
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(true);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void addSubscrebe(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }
}
