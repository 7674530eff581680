/*
 * Calls the download callback for a live the store has and for one it lacks, and checks the room
 * parameters built from the server's answer.
 */
package com.ixleria.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gkdownload.DownRoomParams;
import com.ixleria.android.course.live.LiveCourseTest;
import com.ixleria.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download kit's callback gets the room parameters of a live to download from the server. */
@RunWith(RobolectricTestRunner.class)
public class GetLiveParamTest {

    @Test
    public void downloadParamsComeFromServer() throws Exception {
        Store store = LiveCourseTest.login();
        // Live 501 with status 3 and consumer type 1 is the live whose parameters are requested.
        store.table("lives").add(LiveCourseTest.row("id", 501, "groupId", 51, "name", "回放", "status", 3, "consumerType", 1));

        DownRoomParams params = new GetLiveParam().getParamByDownId("C501", 501, "2");
        assertEquals("C501", params.courseId);
        assertEquals("2", params.nodeType);
        assertEquals("ixleria", params.customer);
        // p must contain the live id 501 and the user id 7, each between pipes.
        assertTrue(params.p.contains("|501|7|"));

        // For an unknown live the callback still returns parameters, but p stays null.
        DownRoomParams unknown = new GetLiveParam().getParamByDownId("C502", 502, "2");
        assertNull(unknown.p);
    }
}
