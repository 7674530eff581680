/*
 * Shows a read-only screen with the shared course tab title and the course title from the "title"
 * extra; unlike the consulting screen, it registers no click handlers.
 */
package com.ixleria.android.home.course.unavailable;

import android.os.Bundle;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

public class OverdueActivity extends BaseActivity {

    private TextView courseNameView;

    private String courseTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Like the other course screens, this needs an intent with extras, or getExtras() is null
        // and this line throws.
        courseTitle = getIntent().getExtras().getString("title");
        initViews();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_overdue;
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.tab_course_title));
        courseNameView = (TextView) findViewById(R.id.txt_course_name);
        courseNameView.setText(courseTitle);
    }
}
