/*
 * Shows a course title taken from the launching intent and offers two ways to get help. One button
 * opens the online consultation screen. The other opens the phone dialer with a URI read from a
 * string resource. Both buttons are routed through this activity's onClick.
 */
package com.ixleria.android.home.course.unavailable;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.home.my.onlinconsult.OnlineConsultActivity;
import com.ixleria.android.oldclass.R;

public class FrozenActivity extends BaseActivity {

    private TextView courseNameView;

    private String courseTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() returns null when the intent carries no extras, so this activity must be
        // started with a bundle holding "title" or it crashes here.
        courseTitle = getIntent().getExtras().getString("title");
        initViews();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_frozen;
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.tab_course_title));
        courseNameView = (TextView) findViewById(R.id.txt_course_name);
        courseNameView.setText(courseTitle);
        // Passing this as the listener sends both buttons to onClick below, which tells them apart
        // by view id.
        findViewById(R.id.btn_nline_consulting).setOnClickListener(this);
        findViewById(R.id.btn_customer_service_hotline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nline_consulting:
                getCommonPperation().openActivity(OnlineConsultActivity.class);
                break;
            case R.id.btn_customer_service_hotline:
                // Catching Exception also covers ActivityNotFoundException from startActivity, so
                // a device that cannot dial just ignores the tap instead of crashing.
                try{
                    // 启动电话
                    Intent i =new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.kefu_uri_schema)));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }catch(Exception e){
                    // no dialer available; ignore
                }
                break;
        }
    }
}
