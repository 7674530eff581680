/*
 * Every method has an empty body and ignores its arguments, so no reported event is recorded,
 * unlike the GrowingIO SDK's own agent, which records them as analytics events.
 */
package com.growingio.android.sdk.autoburry;

/**
 * Stand-in for the GrowingIO analytics agent (not served). The app's code reports clicks,
 * dialogs, pages and web loads here after doing them itself; analytics are not rebuilt, so each
 * report is taken and dropped.
 */
public final class VdsAgent {

    private VdsAgent() {
    }

    public static void onClick(Object listener, Object view) {
    }

    public static void handleClickResult(Boolean handled) {
    }

    public static void onItemClick(Object listener, Object parent, Object view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, Object button, boolean checked) {
    }

    public static void onRatingChanged(Object listener, Object ratingBar, float rating, boolean fromUser) {
    }

    public static void onOptionsItemSelected(Object activity, Object item) {
    }

    public static void onNewIntent(Object activity, Object intent) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
    }

    public static void onFragmentTransactionReplace(Object transaction, int containerId, Object fragment, Object result) {
    }

    public static void showDialog(Object dialog) {
    }

    public static void showDialogFragment(Object dialogFragment, Object manager, String tag) {
    }

    public static void showToast(Object toast) {
    }

    public static void showAsDropDown(Object popup, Object anchor) {
    }

    public static void showAsDropDown(Object popup, Object anchor, int xoff, int yoff) {
    }

    public static void showAtLocation(Object popup, Object parent, int gravity, int x, int y) {
    }

    public static void loadUrl(Object webView, String url) {
    }

    public static void setWebChromeClient(Object webView, Object client) {
    }

    public static void onProgressChangedStart(Object webView, int progress) {
    }

    public static void onProgressChangedEnd(Object webView, int progress) {
    }
}
