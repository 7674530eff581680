/*
 * Subscribes to RxBus for Message events and opens the course-agreement screen with a sign URL,
 * list position, course model and title. It clicks sign and delivers a signed result back to the
 * screen. The subscription is made before the result arrives so the posted message lands in the
 * list, and it is disposed right after so later posts do not reach it.
 */
package com.ixleria.android.home.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.ixleria.android.model.SharkModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/** C3: signing the course agreement opens the agreement page and, once signed, reopens the course. */
@RunWith(RobolectricTestRunner.class)
public class SignProtocolActivityTest {

    @Test
    public void signedAgreementPostsTheCourseRowAndCloses() {
        final List<Message> posted = new ArrayList<>();
        // Every message posted while the test runs is collected here.
        Disposable subscription = RxBus.getInstance().toObservable(Message.class).subscribe(new Consumer<Message>() {
            @Override
            public void accept(Message message) {
                posted.add(message);
            }
        });
        // Position 3 is expected back as arg1 of the posted message.
        Intent intent = new Intent()
                .putExtra("signURL", "http://127.0.0.1/sign?course=5")
                .putExtra("position", 3)
                .putExtra("object", new SharkModel())
                .putExtra("title", "考研英语");
        SignProtocolActivity activity = Robolectric.buildActivity(SignProtocolActivity.class, intent).setup().get();
        assertEquals("考研英语", ((TextView) activity.findViewById(R.id.txt_course_name)).getText().toString());

        activity.findViewById(R.id.btn_sign).performClick();
        // The sign button starts the web page screen and forwards the signURL extra under
        // intent_key_url.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixleria.android.webview.WebViewActivity", page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/sign?course=5", page.getStringExtra("intent_key_url"));

        // RESULT_OK with isSign true makes the screen post exactly one message and finish.
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("isSign", true));
        subscription.dispose();

        assertTrue(activity.isFinishing());
        assertEquals(1, posted.size());
        assertEquals(1005, posted.get(0).what);
        assertEquals(3, posted.get(0).arg1);
    }
}
