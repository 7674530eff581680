/*
 * Shows a screen built from the activity_cgbj_coursetable layout, with an immersive bar and
 * non-black status text. On create it sets a fixed title through getCommonPperation and a white
 * back icon on mToolbar.
 */
package com.ixleria.android.chuguobj.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * 课程表
 **/

public class CGBJCourseTableActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getCommonPperation().setTitle("听力");
        mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cgbj_coursetable;
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }
}
