/*
 * Shows a general course's node tree: the title comes from the intent_key_course_name extra, and a
 * GeneralCourseNodeFragment placed in R.id.container receives all intent extras as its arguments.
 * The download menu item hands off to that fragment's onDownLoadClick.
 */
package com.ixleria.android.course;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * The screen of a general course's node tree, titled with the course's name; its extras are the
 * tree's arguments. Its menu's download item opens the course's batch download.
 */
public class GeneralCourseNodeActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_general_course_node;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getIntent().getStringExtra("intent_key_course_name"));
        // After a recreation the fragment manager restores the fragment it already had; adding
        // again would stack a second tree.
        if (savedInstanceState == null) {
            GeneralCourseNodeFragment fragment = new GeneralCourseNodeFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_download_edit) {
            ((GeneralBaseCourseNodeFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onDownLoadClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
