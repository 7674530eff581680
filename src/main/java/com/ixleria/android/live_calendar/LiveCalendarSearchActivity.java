/*
 * Screen that only supplies the activity_live_calendar_search layout to BaseActivity.
 */
package com.ixleria.android.live_calendar;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

public class LiveCalendarSearchActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_live_calendar_search;
    }
}
