/*
 * Weex page that takes a URL and a season id from its intent and renders the URL with the season
 * id passed as K_SEASON_ID.
 */
package com.ixleria.android.weex.Pages;

import android.os.Bundle;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.weex.WeexBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 学习服务的辅导服务
 */
public class CoachServiceActivity extends WeexBaseActivity {

    private String mUrl;
    private int mSeasonId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.course_service_fudaofuwu));
        mUrl = getIntent().getStringExtra("k_url");
        // This is 0 when k_season_id is absent.
        mSeasonId = getIntent().getIntExtra("k_season_id", 0);
        // Called after both fields are set because loadUrl reads them, both here and again on
        // reload.
        loadUrl();
    }

    @Override
    public void loadUrl() {
        super.loadUrl();
        Map<String, Object> options = new HashMap<>();//各种参数
        options.put("K_SEASON_ID", mSeasonId);
        loadWeexUrlWithParams(mUrl, options);
    }
}
