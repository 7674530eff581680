/*
 * Walks the user centre screens against the shared StandInServer: registration, code login with
 * the IM account fetch, password retrieval, and phone change. Activities that start one another
 * for a result are each built separately by Robolectric, and the tests pass result codes back by
 * hand with receiveResult. Verification codes are read from the server's codes map, and waitFor
 * pumps the main looper until a value appears. Each test registers its own phone number through
 * register, so no two tests share a user.
 */
package com.ixleria.android.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.home.my.changephone.ChangePhoneActivity;
import com.ixleria.android.home.my.changephone.PhoneBindActivity;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.login.DefaultLoginPresenter;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ucenter.login.LoginView;
import com.ixleria.android.ucenter.login.SendEdCodeActivity;
import com.ixleria.android.ucenter.model.ImAccountAndTokenMode;
import com.ixleria.android.ucenter.register.RegisterPresenter;
import com.ixleria.android.ucenter.register.RegisterView;
import com.ixleria.android.ucenter.retrieve.NewPasswordActivity;
import com.ixleria.android.ucenter.retrieve.RetrieveActivity;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import net.ixleria.lib.net.IxleriaException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The user centre's jobs against the server stand-in: register and log in, retrieve the password, change the phone. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * Fetched before each test; every test reads codes and users from this store.
     */
    private Store store;

    @Before
    public void startServer() throws Exception {
        store = StandInServer.startShared().getStore();
    }

    @Test
    public void registeredUserLogsInByCodeAndGetsImAccount() throws Exception {
        register("13800000001");
        UserSession.logout();
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("");
        // With an empty phone field, the code-login button only shows the phone-empty error.
        login.findViewById(R.id.tv_code_login).performClick();
        assertEquals(login.getString(R.string.login_phone_empty), text(login, R.id.tv_phone_error));

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        login.findViewById(R.id.tv_code_login).performClick();
        final ShadowActivity shadowLogin = shadowOf(login);
        // The login screen starts SendEdCodeActivity for a result, and polling returns that
        // request once it has been made.
        ShadowActivity.IntentForResult codeScreen = waitFor(() -> shadowLogin.getNextStartedActivityForResult());
        Activity sendEd = Robolectric.buildActivity(SendEdCodeActivity.class, codeScreen.intent).setup().get();
        ((EditText) sendEd.findViewById(R.id.edit_underline)).setText(store.codes.get("13800000001"));
        waitFor(() -> sendEd.isFinishing() ? true : null);
        assertEquals(10017, shadowOf(sendEd).getResultCode());
        // Robolectric does not carry results between separately built activities, so
        // SendEdCodeActivity's result is handed to the login screen here.
        shadowLogin.receiveResult(codeScreen.intent, 10017, null);
        assertEquals(10003, shadowLogin.getResultCode());
        String sid = UserSession.loadUser().getSid();
        Store.User user = store.user(sid);
        assertEquals("13800000001", user.phone);

        // A one-slot array lets the anonymous view hand back the event; waitFor treats null as not
        // yet arrived.
        final MessageEvent2[] got = new MessageEvent2[1];
        DefaultLoginPresenter presenter = new DefaultLoginPresenter();
        presenter.attachView(new TestLoginView(login) {
            @Override
            public void handleMessage(MessageEvent2 event) {
                got[0] = event;
            }
        });
        // The what value passed in comes back as the event's what, as the next assert checks.
        presenter.loadImAccount(10055);
        waitFor(() -> got[0]);
        assertEquals(10055, got[0].what);
        // The account and token must match the ones the server keeps for this user.
        assertEquals(user.imAccount, ((ImAccountAndTokenMode) got[0].obj).getObj().getAccid());
        assertEquals(user.imToken, ((ImAccountAndTokenMode) got[0].obj).getObj().getImToken());
    }

    @Test
    public void changedPasswordIsTheOneThatWorksNext() throws Exception {
        register("13800000002");
        Activity retrieve = Robolectric.buildActivity(RetrieveActivity.class, new Intent()).setup().get();
        ((EditText) retrieve.findViewById(R.id.et_phone)).setText("13800000002");
        retrieve.findViewById(R.id.btn_getCode).performClick();
        final ShadowActivity shadowRetrieve = shadowOf(retrieve);
        ShadowActivity.IntentForResult codeScreen = waitFor(() -> shadowRetrieve.getNextStartedActivityForResult());

        Activity sendEd = Robolectric.buildActivity(SendEdCodeActivity.class, codeScreen.intent).setup().get();
        EditText codeField = sendEd.findViewById(R.id.edit_underline);
        String code = store.codes.get("13800000002");
        // Picks a code that is sure to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码输入错误".equals(text(sendEd, R.id.tv_phone_error)) ? true : null);
        // A wrong code clears the field, so the right code is then typed into an empty field.
        assertEquals("", codeField.getText().toString());
        codeField.setText(code);
        final ShadowActivity shadowSendEd = shadowOf(sendEd);
        ShadowActivity.IntentForResult newPasswordScreen = waitFor(() -> shadowSendEd.getNextStartedActivityForResult());

        Activity newPassword = Robolectric.buildActivity(NewPasswordActivity.class, newPasswordScreen.intent).setup().get();
        ((EditText) newPassword.findViewById(R.id.et_password)).setText("new-pass");
        ((EditText) newPassword.findViewById(R.id.et_password_two)).setText("new-pass");
        newPassword.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> newPassword.isFinishing() ? true : null);
        assertEquals(10013, shadowOf(newPassword).getResultCode());
        // The 10013 result is passed up the chain by hand, first to the code screen and then to
        // the retrieve screen, which finishes with it.
        shadowSendEd.receiveResult(newPasswordScreen.intent, 10013, null);
        shadowRetrieve.receiveResult(codeScreen.intent, 10013, null);
        assertEquals(10013, shadowRetrieve.getResultCode());

        UserSession.logout();
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // The login screen prefills the last registered number.
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) login.findViewById(R.id.et_password)).setText("old-pass");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.getString(R.string.error_password).equals(text(login, R.id.tv_phone_error)) ? true : null);
        ((EditText) login.findViewById(R.id.et_password)).setText("new-pass");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing() ? true : null);
        assertEquals(10003, shadowOf(login).getResultCode());
        assertEquals("13800000002", store.user(UserSession.loadUser().getSid()).phone);
    }

    @Test
    public void changedPhoneIsTheOneTheServerKeeps() throws Exception {
        register("13800000003");
        Activity bind = Robolectric.buildActivity(PhoneBindActivity.class, new Intent()).setup().get();
        // PhoneBindActivity's next button starts ChangePhoneActivity, and that started intent is
        // reused to build it.
        bind.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(bind).getNextStartedActivity();
        Activity change = Robolectric.buildActivity(ChangePhoneActivity.class, next).setup().get();
        assertTrue(text(change, R.id.txt_bind_phone_num).contains("+86"));

        ((EditText) change.findViewById(R.id.et_phone)).setText("13900000003");
        change.findViewById(R.id.tv_get_code).performClick();
        // Returns once the server holds a code for the new number; with the code field still
        // empty, the confirm button must toast the empty-code message.
        waitFor(() -> store.codes.get("13900000003"));
        change.findViewById(R.id.btn_right_menu).performClick();
        assertEquals(change.getString(R.string.login_code_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) change.findViewById(R.id.et_code)).setText(store.codes.get("13900000003"));
        change.findViewById(R.id.btn_right_menu).performClick();
        waitFor(() -> change.isFinishing() ? true : null);
        assertEquals(change.getString(R.string.my_safe_change_phone_suc), ShadowToast.getTextOfLatestToast());
        // The server now keys the user by the new number only, the saved local user carries that
        // number, and the used code has been removed from codes.
        assertNull(store.usersByPhone.get("13800000003"));
        assertNotNull(store.usersByPhone.get("13900000003"));
        assertEquals("13900000003", UserSession.loadUser().getBinding_mobile());
        assertFalse(store.codes.containsKey("13900000003"));
    }

    /** Registers the number through the register presenter, with the code the server sent; the user is then logged in. */
    public static Store.User register(final String phone) throws Exception {
        Store store = StandInServer.startShared().getStore();
        // done[0] is set when the view is told to start its countdown after the code is sent, and
        // done[1] on registration success; waitFor maps false to null.
        final boolean[] done = new boolean[2];
        // The activity is built but not set up; it serves only as the view's Context.
        final Context context = Robolectric.buildActivity(LoginActivity.class).get();
        RegisterPresenter presenter = new RegisterPresenter();
        presenter.attachView(new RegisterView() {
            public void startCountDown() { done[0] = true; }
            public void onRegisterSuccess() { done[1] = true; }
            public Context getContext() { return context; }
            public void toast(String msg) { }
            public void showLoading() { }
            public void hideLoading() { }
            public void handleMessage(MessageEvent2 event) { }
        });
        presenter.sendCode(phone, null);
        waitFor(() -> done[0] ? true : null);
        // Registers with the code the server stored for this phone, which was present once
        // startCountDown had fired.
        presenter.register(phone, store.codes.get(phone), null, "s");
        waitFor(() -> done[1] ? true : null);
        // Registration also logs the user in, so the locally saved sid must name a user on the
        // server.
        assertNotNull(store.user(UserSession.loadUser().getSid()));
        return store.usersByPhone.get(phone);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the value is there (server calls run on Rx io threads). */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        // Makes at most 500 checks 10 ms apart, about 5 s, and throws AssertionError if the value
        // stays null.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Base class for login views in these tests: it keeps the context for getContext, the other
     * methods declared here do nothing, and each anonymous subclass supplies handleMessage.
     */
    private abstract static class TestLoginView implements LoginView {
        private final Context context;

        TestLoginView(Context context) { this.context = context; }
        public void loginSuccess() { }
        public void sendCodeFailure(IxleriaException exception) { }
        public void sendCodeSuccess() { }
        public Context getContext() { return context; }
        public void toast(String msg) { }
        public void showLoading() { }
        public void hideLoading() { }
    }
}
