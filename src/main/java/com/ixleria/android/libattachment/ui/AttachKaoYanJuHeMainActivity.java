package com.ixleria.android.libattachment.ui;

import android.os.Bundle;

import com.ixleria.android.utils.UserUtils;

import java.util.HashMap;

/**
 * A season's study materials (extras orderNo, seasonId, productLine, course_type): the list of
 * {@link AttachMainActivity}, asked for by season and product line.
 */
public class AttachKaoYanJuHeMainActivity extends AttachMainActivity {

    @Override
    protected void load(Bundle extras) {
        presenter.loadAttachments(extras.getInt("seasonId"), UserUtils.getUserId(), extras.getInt("productLine"),
                new HashMap<String, String>(), true);
    }
}
