package com.ixleria.android.course.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.ixleria.android.model.LiveEvaluate;
import com.ixleria.android.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The player's evaluation broadcast, under the action the player sends, reaches the bus as 10040. */
@RunWith(RobolectricTestRunner.class)
public class LiveEvaluateReceiverTest {

    @Test
    public void playerEvaluateBroadcastPostsMessage() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Message> got = new ArrayList<>();
        RxBus.getInstance().toObservable(Message.class).subscribe(got::add);
        new LiveEvaluateReceiver().register(app, 400);
        LiveEvaluate evaluate = new LiveEvaluate();
        evaluate.liveId = 301;
        app.sendBroadcast(new Intent("com.ixleria.android.receiver.livevaluate").putExtra("obj", evaluate)
                .setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(10040, got.get(0).what);
        assertEquals(301, ((LiveEvaluate) got.get(0).obj).liveId);
    }
}
