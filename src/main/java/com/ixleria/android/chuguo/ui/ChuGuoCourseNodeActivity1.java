package com.ixleria.android.chuguo.ui;

import android.os.Bundle;

import com.ixleria.android.course.GeneralCourseNodeActivity;
import com.ixleria.android.model.entry.ChuGuoModule;

/**
 * A study-abroad (ChuGuo) module's node tree: the general node tree of the module (extra
 * currentModule) under its user product, product and order number: the course whose learning
 * subject is the module's id.
 */
public class ChuGuoCourseNodeActivity1 extends GeneralCourseNodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ChuGuoModule module = (ChuGuoModule) getIntent().getSerializableExtra("currentModule");
        if (module != null) {
            getIntent().putExtra("user_product_id", module.getUserProductId());
            getIntent().putExtra("product_id", module.productId);
            getIntent().putExtra("orderNo", module.orderNo);
            getIntent().putExtra("course_id", module.getCourseId());
            getIntent().putExtra("currentLearningSubjectId", module.getModuleId());
            getIntent().putExtra("intent_key_course_name", module.getName());
        }
        super.onCreate(savedInstanceState);
    }
}
