package com.ixleria.android.course.kaoyan.ui;

/**
 * A 2020 KaoYan product's courses, listed as for 2019 (the season comes with the extras).
 */
public class KaoYan2020JuHeActivity extends KaoYan2019JuHeActivity {
}
