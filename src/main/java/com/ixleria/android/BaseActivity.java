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
    /** The layout's title bar (id toolbar), null when it has none; its back icon closes the screen. */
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
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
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

    /** Whether the title bar is made taller by the status bar's height. */
    protected boolean isSetToolBarHeight() {
        return false;
    }

    /** Whether the status bar text is dark, for light screens. */
    protected boolean isBlackFont() {
        return false;
    }

    /** The status bar colour of screens that tint it themselves. */
    protected int getStatusBarBg() {
        return getResources().getColor(R.color.white);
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

    /** Whether the loading dialog is up. */
    public boolean isShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /** The saved login is no longer valid: says so, and on OK logs out and opens the login screen. */
    public void sidInvalidPrompt() {
        new com.ixleria.android.ui.NormalDialog.Builder()
                .setMode(com.ixleria.android.ui.NormalDialog.POSITIVE)
                .setMessage("登录已失效，请重新登录")
                .setPositiveText("重新登录")
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.ixleria.android.utils.UserSession.logout();
                        Bundle bundle = new Bundle();
                        bundle.putString("fParam", "o");
                        getCommonPperation().openActivityForResult(com.ixleria.android.ucenter.login.LoginActivity.class, 10002, bundle);
                    }
                })
                .build(this)
                .show();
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
