/*
 * Shows a suspended course, with its dropout start and end times, and lets the user resume it
 * after confirming a dialog. onCreate reads the five extras, builds the views, then creates
 * CourseRecoveryPresenter and attaches this activity as its view. Confirming the dialog shows
 * loading and calls recoverCourse. The presenter's type 0 event comes back through handleMessage.
 * That handler hides loading, posts two RxBus messages and closes the screen.
 */
package com.ixleria.android.home.course.unavailable.recovery;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.RxBus;

import java.util.HashMap;
import java.util.Map;

public class RecoveryActivity extends BaseActivity implements BaseView {

    private TextView courseNameView;

    private String title;

    private TextView recoveryButton;

    private long productId;

    private String orderNo;

    private RecoveryBasePresenter presenter;

    private TextView timeView;
    private String dropoutStartTime;
    private String dropoutEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All extras come from getExtras(), which must be non-null. A missing "product_id" reads
        // as 0L, and missing strings read as null.
        productId = getIntent().getExtras().getLong("product_id");
        orderNo = getIntent().getExtras().getString("orderNo");
        title = getIntent().getExtras().getString("title");
        dropoutStartTime = getIntent().getExtras().getString("dropoutStartTime");
        dropoutEndTime = getIntent().getExtras().getString("dropoutEndTime");
        initViews();

        // The presenter is attached only after initViews, so getView() in its callbacks returns
        // this activity. onDestroy undoes the attachment.
        presenter = new CourseRecoveryPresenter();
        presenter.attachView(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_recovery;
    }

    private void initViews() {
        getCommonPperation().setTitle("已休学课程");
        courseNameView = (TextView) findViewById(R.id.txt_course_name);
        courseNameView.setText(title);

        // The view is cast to Button but stored as a TextView, which is enough for setting a click
        // listener.
        recoveryButton = (Button) findViewById(R.id.btn_recovery);
        recoveryButton.setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.txt_time);
        // The start and end times fill the format string's first and second arguments, in that
        // order.
        timeView.setText(String.format(getString(R.string.xiuxue_time), dropoutStartTime, dropoutEndTime));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recovery:
                // The prompt dialog gets the message, the confirm text with its listener, and the
                // cancel text. Only the confirm action starts the request.
                DialogManger.showPromptDialog(this,
                        getResources().getString(R.string.recovery_course_content),
                        getResources().getString(R.string.recovery_course_confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Loading is shown before the request. It is hidden in
                                // handleMessage on success, or by the presenter's error callback
                                // on failure.
                                showLoading();
                                presenter.recoverCourse(orderNo, productId);
                            }
                        },
                        getResources().getString(R.string.recovery_course_cancel));
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent) {
        // Only type 0, the success event from CourseRecoveryPresenter, is handled; other types are
        // ignored.
        switch (messageEvent.type) {
            case 0:
                hideLoading();

                Message message = new Message();
                // The first message carries only what = 1001 and no payload.
                message.what = 1001;
                RxBus.getInstance().post(message);

                Message message1 = new Message();
                // The second message, what = 1032, carries a map with "productId" (a boxed Long)
                // and "orderNo", so subscribers can tell which course was resumed.
                Map<String, Object> datas = new HashMap<>();
                datas.put("productId", productId);
                datas.put("orderNo", orderNo);
                message1.obj = datas;
                message1.what = 1032;
                RxBus.getInstance().post(message1);

                // The activity closes only after both messages are posted.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity detaches from the presenter before dropping the reference. The null check
        // makes a repeated call harmless.
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
    }
}
