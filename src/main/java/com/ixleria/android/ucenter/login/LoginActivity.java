/*
 * Checks the typed number or account and the password, then hands the request to a
 * DefaultLoginPresenter, which answers through the LoginView callbacks here. A code login first
 * sends a code and then opens SendEdCodeActivity; a successful result from that screen, or from
 * registration, ends this screen as logged in. Once a country is picked, every input counts as a
 * phone number. Server error codes are turned into text in one error view.
 */
package com.ixleria.android.ucenter.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.global.CountryActivity;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.ucenter.register.RegisterActivity;
import com.ixleria.android.ucenter.retrieve.RetrieveActivity;
import com.ixleria.android.utils.InputValidator;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.ErrorTextView;

import net.ixleria.lib.net.IxleriaException;

/**
 * The login screen: a phone number (or account name) with its password, or a code sent to the
 * phone; links to password retrieval, registration and the country picker. A login ends it with result 10003.
 * The optional extra "fParam" names where the user came from.
 */
public class LoginActivity extends BaseActivity implements LoginView {

    private EditText phoneEdit, passwordEdit;
    private TextView countryText;
    private ErrorTextView errorText;
    /**
     * Null until a country is picked; a non-null value sends the number through the mobile paths
     * even if it fails isValidMobile.
     */
    private Country country;
    /**
     * Passed on unchanged to registration and to the code screen.
     */
    private String fParam;
    private DefaultLoginPresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.login_title));
        fParam = getIntent().getStringExtra("fParam");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        countryText = (TextView) findViewById(R.id.tv_country);
        errorText = (ErrorTextView) findViewById(R.id.tv_phone_error);
        // Prefills the number that UserUtils keeps.
        phoneEdit.setText(UserUtils.getPhone());
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_code_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.ll_country).setOnClickListener(this);
        presenter = new DefaultLoginPresenter();
        // The presenter is attached before any click can reach it and is detached in onDestroy.
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        // Each click clears the previous error first, so only the newest message shows.
        errorText.setErrorText("");
        String phone = phoneEdit.getText().toString();
        switch (v.getId()) {
            case R.id.btn_login:
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    errorText.setErrorText(getString(R.string.login_phone_empty));
                } else if (TextUtils.isEmpty(password)) {
                    errorText.setErrorText(getString(R.string.login_password_empty));
                } else if (country != null || InputValidator.isValidMobile(phone)) {
                    presenter.loginByMobile(phone, password, country);
                } else {
                    presenter.loginByAccount(phone, password);
                }
                break;
            case R.id.tv_code_login:
                if (TextUtils.isEmpty(phone)) {
                    errorText.setErrorText(getString(R.string.login_phone_empty));
                } else if (country == null && !InputValidator.isValidMobile(phone)) {
                    errorText.setErrorText(getString(R.string.login_phone_error));
                } else {
                    // UserUtils.getCodeType(false) chooses the code kind; on success
                    // sendCodeSuccess opens the code screen, and on failure sendCodeFailure shows
                    // the error.
                    presenter.sendVerifyCode(phone, country, UserUtils.getCodeType(false));
                }
                break;
            case R.id.tv_forget_password:
                getCommonPperation().openActivityForResult(RetrieveActivity.class, 10012);
                break;
            case R.id.tv_register:
                Bundle bundle = new Bundle();
                bundle.putString("fParam", fParam);
                getCommonPperation().openActivityForResult(RegisterActivity.class, 10006, bundle);
                break;
            case R.id.ll_country:
                getCommonPperation().openActivityForResult(CountryActivity.class, 10010);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10017 from the code screen (request 10016) and 10007 from registration (request 10006)
        // both mean the user is logged in, so this screen closes as it does after a password
        // login.
        if ((requestCode == 10016 && resultCode == 10017) || (requestCode == 10006 && resultCode == 10007)) {
            loginSuccess();
        } else if (requestCode == 10012 && resultCode == 10013) {
            // The new password was set for the number retrieval saved.
            phoneEdit.setText(UserUtils.getPhone());
            passwordEdit.setText("");
        } else if (requestCode == 10010 && resultCode == 10011 && data != null) {
            // A null extra leaves the earlier country and its label untouched.
            country = (Country) data.getSerializableExtra("key_country");
            if (country != null) {
                countryText.setText(getString(R.string.login_country_code, country.getCountryCode()));
            }
        }
    }

    @Override
    public void loginSuccess() {
        setResult(10003);
        finish();
    }

    @Override
    public void sendCodeSuccess() {
        Intent intent = new Intent(this, SendEdCodeActivity.class);
        intent.putExtra("phone", phoneEdit.getText().toString());
        intent.putExtra("mChooseCountry", country);
        intent.putExtra("fParam", fParam);
        // Request 10016 ties this to the 10017 check in onActivityResult; the number is read from
        // the field at this moment, not from when the code was requested.
        startActivityForResult(intent, 10016);
    }

    @Override
    public void sendCodeFailure(IxleriaException exception) {
        MessageEvent2 event = MessageEvent2.obtain();
        // The exception is turned into a MessageEvent2 so a failed send uses the same code-to-text
        // mapping as handleMessage.
        event.what = exception.getErrorCode();
        event.obj = exception.getErrorMessage();
        handleMessage(event);
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        // Three codes have their own strings; any other code shows event.obj as text, which reads
        // "null" when obj is null.
        switch (event.what) {
            case 9702:
                errorText.setErrorText(getString(R.string.error_user_not_exists));
                break;
            case 9706:
                errorText.setErrorText(getString(R.string.error_password));
                break;
            case 9764:
                errorText.setErrorText(getString(R.string.error_phone_illegal));
                break;
            default:
                errorText.setErrorText(String.valueOf(event.obj));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // detachView runs after super.onDestroy, so presenter callbacks that arrive before this
        // line still reach the view.
        super.onDestroy();
        presenter.detachView();
    }
}
