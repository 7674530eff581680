package com.ixleria.android.course.kaoyan.ui;

/**
 * A 2020 KaoYan product's season hub: as for 2019, with line source 20006, whose courses open in
 * the 2020 node screen.
 */
public class KaoYan2020JuHeActivity extends KaoYan2019JuHeActivity {

    @Override
    public int getCourseType() {
        return 20006;
    }
}
