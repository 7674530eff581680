/*
 * Shows a course name taken from the "title" extra and a sign button that opens the signURL extra
 * in one of two ways, chosen by whether the "object" extra is an IxleriaModel. IxleriaModel
 * objects open the URL with request code 1001, and anything else opens the in-app web page with
 * 101. onActivityResult handles each code, posts an android.os.Message on the RxUtils bus and
 * closes the screen. On the web-page path this happens only when the result confirms signing, and
 * the message carries the list position.
 */
package com.ixleria.android.home.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.RxUtils;

public class SignProtocolActivity extends BaseActivity {

    private TextView courseNameView;
    private String signUrl = "";
    private int position;

    private Object extraObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read once when the screen is created; position is sent back only on the
        // web-page path, and the object only chooses which path the button takes.
        signUrl = getIntent().getExtras().getString("signURL");
        position = getIntent().getExtras().getInt("position");
        extraObject = getIntent().getExtras().getSerializable("object");
        initView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sign_protocol;
    }

    private void initView() {
        getCommonPperation().setTitle(getString(R.string.tab_course_title));
        courseNameView = (TextView) findViewById(R.id.txt_course_name);
        courseNameView.setText(getIntent().getExtras().getString("title"));
        findViewById(R.id.btn_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // IxleriaModel courses open the URL with request code 1001, and everything else
                // uses the in-app web page with 101. onActivityResult branches on exactly these
                // two codes.
                if (extraObject instanceof IxleriaModel) {
                    NetworkUtils.openUrlForResult(SignProtocolActivity.this, signUrl, 1001);
                }else {
                    getCommonPperation().openWebPageForResult(signUrl,
                            getString(R.string.sign_protocol), true, 101);
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web-page path counts as signed only when the returned data carries isSign true;
        // otherwise nothing is posted and the screen stays open.
        if (requestCode == 101) {
            if (data != null && data.getBooleanExtra("isSign", false)) {
                Message message = new Message();
                message.what = 1005;
                message.arg1 = position;
                RxUtils.RxBus.getInstance().post(message);
                finish();
            }
        } else if (requestCode == 1001) {
            // The URL path posts without checking resultCode or data, so any return from it posts
            // message 1001, with no position, and closes this screen.
            Message message = new Message();
            message.what = 1001;
            RxUtils.RxBus.getInstance().post(message);
            finish();
        }
    }
}
