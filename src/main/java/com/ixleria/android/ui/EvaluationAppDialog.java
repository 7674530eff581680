package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * 评价APP的dialog
 */
public class EvaluationAppDialog extends Dialog implements View.OnClickListener {

    private TextView btnAgree,btnRefuse,btnIgnore;
    private EvaluationAppDialogCallBackListener appDialogCallBackListener;
    /**
     * Static, so every instance shares this one reference, and each factory call replaces it.
     */
    private  static BaseActivity activity;

    private EvaluationAppDialog(@NonNull Context context, int themeResId,EvaluationAppDialogCallBackListener appDialogCallBackListener) {
        super(context, themeResId);
        this.appDialogCallBackListener = appDialogCallBackListener;
    }
    /**
     * This factory is the only way to build the dialog, since the constructor is private. The
     * passed activity is also the dialog's context.
     */
    public  static EvaluationAppDialog getEvaluationAppDialog(BaseActivity mActivity, int themeResId, EvaluationAppDialogCallBackListener appDialogCallBackListener){
        activity = mActivity;
        return new EvaluationAppDialog(activity,themeResId,appDialogCallBackListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluation_app);
        initView();

    }

    private void initView() {
        btnAgree = (TextView) findViewById(R.id.btn_agree_evaluation);
        btnIgnore = (TextView) findViewById(R.id.btn_ignore_evaluation);
        btnRefuse = (TextView) findViewById(R.id.btn_refuse_evaluation);

        btnAgree.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnIgnore.setOnClickListener(this);
        // Touching outside does nothing, but the back key still cancels, which closes the dialog
        // without calling any listener method.
        setCanceledOnTouchOutside(false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.btn_agree_evaluation:
                // The listener is called without a null check, so the factory must be given one.
                // Each callback runs before the shared dismiss below.
                appDialogCallBackListener.agreeEvaluation();
                break;
            case R.id.btn_refuse_evaluation:
                appDialogCallBackListener.refuseEvaluation();
                break;
            case R.id.btn_ignore_evaluation:
                appDialogCallBackListener.ignoreEvaluation();
                break;
            default:break;
        }
        // Runs for every click, including ids not matched above.
        dismiss();
    }

    public interface EvaluationAppDialogCallBackListener {
        void agreeEvaluation();

        void refuseEvaluation();

        void ignoreEvaluation();
    }

}
