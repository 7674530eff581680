/*
 * Shows a survey invitation built from a SurveyModel. Callers set the model on Builder and call
 * build; when the dialog is shown, onCreate sets the layout, sizes the window and runs initView.
 * The OK button opens the model's survey URL in WebViewActivity. The close icon reports, through a
 * new presenter, that the survey was dismissed, passing the product id, order number and survey
 * id.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.CourseTrailerPresenter;
import com.ixleria.android.course.CourseTrailerPresenterImpl;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.webview.WebViewActivity;

public class SurveyDialog extends Dialog {


    private Button btnOK;
    private ImageView imgClose;
    private CourseTrailerPresenter questionnairePresenter;
    private Builder builder;
    private TextView txtTitle;
    private TextView txtPrice;
    private TextView txtDetail;

    /**
     * Keeps the builder so initView can read its model once the content view exists.
     */
    public SurveyDialog(Builder builder, @NonNull Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_layout);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is the screen width less 100 pixels, so a 1080-pixel-wide screen gives a
        // 980-pixel dialog.
        lp.width = NetworkUtils.getScreenWidth(getContext()) - 100;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        if (builder != null) {
            // Without a model or its obj, no views are looked up, no text is filled and neither
            // button gets a listener.
            if (builder.surveyModel != null && builder.surveyModel.getObj() != null) {
                btnOK = (Button) findViewById(R.id.btn_ok);
                imgClose = (ImageView) findViewById(R.id.img_close);
                txtTitle = (TextView) findViewById(R.id.txt_title);
                txtPrice = (TextView) findViewById(R.id.txt_price);
                txtDetail = (TextView) findViewById(R.id.txt_sub_detail);

                txtTitle.setText(builder.surveyModel.getObj().getTitle());
                txtPrice.setText(builder.surveyModel.getObj().getAmount());
                txtDetail.setText(builder.surveyModel.getObj().getDetail());

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        dismiss();
                        // These keys and values are passed as extras to WebViewActivity: the
                        // survey URL, a fixed title and a flag to show the toolbar.
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_key_url", builder.surveyModel.getObj().getSurvey_url());
                        bundle.putString("intent_key_title", "调查问卷");
                        bundle.putBoolean("intent_key_is_show_toolbar", true);
                        // The activity is started from the application context, not an activity,
                        // so Android requires FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(BaseApplication.getBaseApplication(), WebViewActivity.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.getBaseApplication().startActivity(intent);
                    }
                });

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        dismiss();
                        if (builder != null) {
                            if (builder.surveyModel != null && builder.surveyModel.getObj() != null) {
                                // report that the survey was closed without being filled in
                                questionnairePresenter = new CourseTrailerPresenterImpl();
                                questionnairePresenter.attachView(null);
                                questionnairePresenter.closeQuestionnaire(builder.surveyModel.getObj().getProductId(),
                                        builder.surveyModel.getObj().getOrderNo(), builder.surveyModel.getObj().getSurveyId());
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Holds the one SurveyModel the dialog reads; setsurveyModel returns the builder so calls can
     * be chained before build.
     */
    public static class Builder {

        public SurveyModel surveyModel;

        public Builder setsurveyModel(SurveyModel surveyModel) {
            this.surveyModel = surveyModel;
            return this;
        }


        public SurveyDialog build(Context context) {
            return new SurveyDialog(this, context);
        }
    }


}
