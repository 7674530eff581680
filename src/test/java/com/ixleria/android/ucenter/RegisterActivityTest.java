/*
 * Registers a phone number through the register screen against the shared StandInServer, reading
 * the verification code straight from the server's codes map. The test first presses register with
 * the code field empty and expects the empty-code error. It then types the real code, waits for
 * the screen to finish, and checks the result code, the server's new user and the locally saved
 * session.
 */
package com.ixleria.android.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.register.RegisterActivity;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registering a number with the code the server sent logs the new user in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerWithSentCode() throws Exception {
        Store store = StandInServer.startShared().getStore();
        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("fParam", "s")).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText("13800000004");
        register.findViewById(R.id.tv_get_code).performClick();
        // Polls the server's codes map until the sent code appears, for at most about 5 s.
        for (int i = 0; i < 500 && store.codes.get("13800000004") == null; i++) {
            Thread.sleep(10);
        }
        // Pressing register before any code is typed must show the empty-code error and go no
        // further.
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.login_code_empty),
                ((TextView) register.findViewById(R.id.tv_code_error)).getText().toString());

        ((EditText) register.findViewById(R.id.et_code)).setText(store.codes.get("13800000004"));
        register.findViewById(R.id.btn_register).performClick();
        // Unlike the code wait, this loop idles the main looper, so the register response can
        // reach the activity and finish it.
        for (int i = 0; i < 500 && !register.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(10007, shadowOf(register).getResultCode());
        assertNotNull(store.usersByPhone.get("13800000004"));
        // The sid of the locally saved user must map, on the server, to the registered phone.
        assertEquals("13800000004", store.user(UserSession.loadUser().getSid()).phone);
    }
}
