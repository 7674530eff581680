package com.ixleria.android.course.kaoyan.ui;

import android.os.Bundle;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.webview.WebViewActivity;

/**
 * A 2019 KaoYan product's season hub ({@link KaoYanJuHeActivity}, line source 20002): the title
 * in the toolbar, the season's course list, and the choose-subject web page, whose result
 * (code 100) reloads the courses.
 */
public class KaoYan2019JuHeActivity extends KaoYanJuHeActivity {

    @Override
    public int getCourseType() {
        return 20002;
    }

    @Override
    public void loadExtras(Bundle extras) {
        titleText.setText(title);
        courseFragment = new KaoYan2019JuHeCourseFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_kao_yan_course, courseFragment).commit();
    }

    @Override
    public void showChooseSubject(String hrefWeb) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", hrefWeb);
        bundle.putString("intent_key_title", title);
        getCommonPperation().openActivityForResult(WebViewActivity.class, 100, bundle);
    }
}
