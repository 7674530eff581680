/*
 * Final step of password recovery. It takes the phone, country and verification code passed in by
 * the launching intent, collects a new password twice, and asks a RetrievePresenterImpl to reset
 * it. The confirm button is enabled only while both fields hold text, and every edit clears the
 * error line. A throttled confirm click checks for empty and mismatched entries before calling
 * resetPassword. The presenter then reports through onResetSuccess, which closes the screen with
 * result 10013, or through showRequestError, which puts known error codes on the error line.
 */
package com.ixleria.android.ucenter.retrieve;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding2.view.RxView;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.view.ErrorTextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.ixleria.lib.net.IxleriaException;

public class NewPasswordActivity extends BaseActivity implements RetrieveView {
    private EditText passwordEdit, confirmPasswordEdit;
    private Button confirmButton;
    private ErrorTextView pwdError;
    /**
     * Read from the first field on each confirm click.
     */
    private String newPassword;
    private String phone;
    /**
     * Null when the intent carried no country, and passed as is to resetPassword.
     */
    private Country country;
    private String code;
    RetrievePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        // Extras are read before the click binding, so phone, code and country are set by the time
        // confirm can be tapped.
        readIntentExtras();
        initViews();
        if (presenter == null) {
            presenter = new RetrievePresenterImpl();
            presenter.attachView(this);
        }
        bindConfirmClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.detachView();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_password;
    }

    @Override
    public void sendCodeSuccess() {

    }

    @Override
    public void showRequestError(IxleriaException e) {
        // Known codes show a message on the password error line instead of going to the global
        // handler. 9768 uses the server's own message, 9764 reuses the phone-empty string, and
        // 9772 shows nothing at all. Any other code goes to BaseApplication.dealWithException.
        switch (e.getErrorCode()) {
            case 9709://提示验证码输入错误
                showError("验证码输入错误");
                break;

            case 9768:
                showError(e.getErrorMessage());
                break;
            case 9772:
                break;
            case 9764:
                showError(getString(R.string.login_phone_empty));
                break;
            default:
                BaseApplication.dealWithException(e);
                break;

        }
    }

    @Override
    public void onResetSuccess() {
        toast(getString(R.string.retrieve_success));
        // Result code 10013 tells the caller the reset succeeded, and the activity then closes.
        setResult(10013);
        finish();
    }

    @Override
    public void onVerifySuccess() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        BaseApplication.toast(msg);
    }

    private void initViews() {
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password_two);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        pwdError = (ErrorTextView) findViewById(R.id.pwd_error);
        // Both watchers apply the same rule from their own side: the button is enabled only when
        // the edited field and the other field are both non-empty. For example, typing "a" while
        // the confirm field is empty leaves the button disabled.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdError.setErrorText("");
                if (s.length() > 0 && confirmPasswordEdit.getText().toString().length() > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the first watcher, but reads the password field as the other side.
                pwdError.setErrorText("");
                if (s.length() > 0 && passwordEdit.getText().toString().length() > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void bindConfirmClick() {
        // Looks the button up again by id. throttleFirst lets one click through per second, and
        // the Disposable goes to addSubscrebe before any click is delivered.
        RxView.clicks(findViewById(R.id.btn_confirm))
                .throttleFirst(1, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        newPassword = passwordEdit.getText().toString();
                        String confirmPassword = confirmPasswordEdit.getText().toString();
                        // Emptiness is checked first, then an exact string comparison. So "abc"
                        // and "abc " count as a mismatch, show the twice-error message and send no
                        // request.
                        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
                            pwdError.setErrorText(getString(R.string.login_password_empty));
                        } else {
                            if (!newPassword.equals(confirmPassword)) {
                                pwdError.setErrorText(getString(R.string.retrieve_pwd_twice_error));
                                return;
                            }
                            presenter.resetPassword(phone, code, newPassword, country);
                        }
                    }
                });
    }

    private void readIntentExtras() {
        // A missing extra leaves its field null, and that null is passed to resetPassword
        // unchanged.
        phone = getIntent().getStringExtra("phone");
        country = (Country) getIntent().getSerializableExtra("country");
        code = getIntent().getStringExtra("code");
    }

    private void showError(String msg) {
        pwdError.setErrorText(msg);
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent2) {

    }
}
