/*
 * Shows a titled screen with one WeekLiveFragment in its container. The fragment is made from the
 * intent's extras on a first start and found again in the container after recreation. When
 * onActivityCreate is called, the fragment loads page 1 of its lives.
 */
package com.ixleria.android.zhitongche.home;

import android.os.Bundle;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.callback.ActivityCreateCallback;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.zhitongche.weektask.WeekLiveFragment;

/**
 * A direct-train (ZhiTongChe) product's home: its lives ({@link WeekLiveFragment}, handed the
 * product_id, user_product_id and orderNo extras), loaded once the list exists.
 */
public class ZTCHomeActivity extends BaseActivity implements ActivityCreateCallback {

    private WeekLiveFragment fragment;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_general_course_node;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getIntent().getStringExtra("title"));
        // After recreation the fragment manager has already restored the fragment, so adding a new
        // one would put two in the container.
        if (savedInstanceState == null) {
            fragment = WeekLiveFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            fragment = (WeekLiveFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onActivityCreate() {
        fragment.loadLives(1);
    }
}
