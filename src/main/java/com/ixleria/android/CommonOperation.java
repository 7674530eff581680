/*
 * Wraps an activity or a fragment, fixed at construction. Each method finds the host activity
 * through getActivity. To start another screen it builds an explicit Intent to a class, copies any
 * extras, and calls the fragment's own start method when a fragment is held, so the result comes
 * back to the fragment rather than only to its activity.
 */
package com.ixleria.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ixleria.android.webview.WebViewActivity;

/**
 * What every screen does the same way: its title, toasts and opening other screens. From a
 * fragment, results come back to the fragment.
 */
public class CommonOperation {

    private final Activity activity;
    /**
     * Each constructor sets one host and leaves the other null; fragment takes precedence wherever
     * both are checked.
     */
    private final Fragment fragment;

    public CommonOperation(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public CommonOperation(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Activity getActivity() {
        // For a fragment this asks at call time, so a detached fragment yields null here.
        return fragment != null ? fragment.getActivity() : activity;
    }

    public void setTitle(String title) {
        getActivity().setTitle(title);
    }

    public void setTitleColor(int color) {
        getActivity().setTitleColor(color);
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        // Same as the bundle form with no extras.
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle simply starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting through the fragment keeps the fragment's own request handling in the loop.
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        // Same as the bundle form with no extras.
        openActivityForResult(cls, requestCode, null);
    }

    public void openActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // For a fragment, the result arrives in the fragment's onActivityResult with this request
        // code.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the app's web page screen (webview.WebViewActivity) on the url for a result; the
     * toolbar with the title shows when asked.
     */
    public void openWebPageForResult(String url, String title, boolean showToolbar, int requestCode) {
        // The four extras go under fixed key names, and the request code travels both as an extra
        // and as the start request code.
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", title);
        bundle.putBoolean("intent_key_is_show_toolbar", showToolbar);
        bundle.putInt("requestCode", requestCode);
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtras(bundle);
        // Routed like openActivityForResult, so a fragment caller gets the page's result itself.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
