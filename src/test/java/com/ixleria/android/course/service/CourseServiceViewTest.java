/*
 * Checks CourseServiceView's tap routing. Two services are parsed with Gson into a
 * GeneralCourseResponse, and the view is given product, order, season and product-line values and
 * attached to a bare Activity. Clicks on its GridView cells are then matched to the started
 * intents: the first service (type 10) must open KouYuCourseActivity with product id 7, and the
 * second (type 13) AttachKaoYanJuHeMainActivity with season 2019.
 */
package com.ixleria.android.course.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.google.gson.Gson;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.kouyu.course.KouYuCourseActivity;
import com.ixleria.android.libattachment.ui.AttachKaoYanJuHeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseServiceViewTest {

    @Test
    public void tapOpensTheServiceScreen() {
        GeneralCourseResponse response = new Gson().fromJson("{\"code\":0,\"obj\":{\"services\":["
                + "{\"name\":\"口语\",\"type\":10,\"actionType\":1,\"isSupport\":true},"
                + "{\"name\":\"资料\",\"type\":13,\"actionType\":1,\"isSupport\":true}]}}", GeneralCourseResponse.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseServiceView view = new CourseServiceView(host, response.getObj().getServices());
        view.setProductId(7);
        view.setOrderNo("N1");
        view.setSeasonId(2019);
        view.setProductLine(3);
        host.setContentView(view);
        // Idling runs the pending layout pass, so the grid's cells exist when getChildAt is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) view.getChildAt(0);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent kouyu = shadowOf(host).getNextStartedActivity();
        assertEquals(KouYuCourseActivity.class.getName(), kouyu.getComponent().getClassName());
        assertEquals(7, kouyu.getLongExtra("product_id", 0));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent attach = shadowOf(host).getNextStartedActivity();
        assertEquals(AttachKaoYanJuHeMainActivity.class.getName(), attach.getComponent().getClassName());
        assertEquals(2019, attach.getIntExtra("seasonId", 0));
    }
}
