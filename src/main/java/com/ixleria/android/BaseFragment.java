/*
 * Fragments share a lazily made CommonOperation bound to the fragment, so screens they start
 * report results back to the fragment. They also get a reused loading dialog that is dismissed
 * with the view.
 */
package com.ixleria.android;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * The base of the app's fragments: the common operations and a loading indicator.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    private CommonOperation commonOperation;
    private ProgressDialog loadingDialog;

    public CommonOperation getCommonPperation() {
        if (commonOperation == null) {
            // Built on the fragment, not its activity, so started screens return their results to
            // this fragment.
            commonOperation = new CommonOperation(this);
        }
        return commonOperation;
    }

    public void toast(String msg) {
        // getActivity is null while detached; the toast is then dropped silently.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading() {
        // Without an activity there is no window to show a dialog in, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        // Made once and reused by later calls; the user can cancel it with back.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the view goes, so it is not left showing over a fragment
        // with no view.
        hideLoading();
        super.onDestroyView();
    }
}
