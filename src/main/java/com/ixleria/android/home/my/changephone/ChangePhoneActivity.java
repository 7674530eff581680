/*
 * Lets the user bind a phone number, or replace the one stored on the cached User, by requesting a
 * verification code and submitting it with the new number. The activity checks the input and hands
 * both network calls to ChangePhonePresenterImpl, which reports back through the ChangePhoneView
 * methods startCountDown, toast and onBindSuccess. An optional Country travels with both requests
 * and relaxes the local mobile-number check; it comes from the launching intent or from the
 * country picker result. Text changes on the two fields decide which buttons are enabled, and the
 * presenter is detached in onDestroy so late callbacks do not touch this view.
 */
package com.ixleria.android.home.my.changephone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.AbsSendCodeActivity;
import com.ixleria.android.ucenter.global.CountryActivity;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.utils.InputValidator;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserSession;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ChangePhoneActivity extends AbsSendCodeActivity implements ChangePhoneView {

    /**
     * Created in onCreate after the views exist and cleared in onDestroy, so it is null after
     * destruction.
     */
    private ChangePhonePresenter presenter;
    private EditText phoneEdit;
    private TextView bindPhoneText;
    private EditText codeEdit;
    private TextView getCodeButton;
    private TextView countDownText;

    private TextView countryText;
    /**
     * Selected dialling country. When it is null, requestCode and submitBinding apply
     * InputValidator.isValidMobile, and no country fields are sent.
     */
    private Country country;
    /**
     * True when the cached user had no bound mobile at start-up. It only chooses between the bind
     * and change success messages, and it stays false if no user is cached.
     */
    private boolean isBindingNewPhone;
    private ImageView clearButton;
    private TextView rightMenuText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showCountry so that a country passed in the intent is displayed.
        parseCountryFromIntent();
        // Views are looked up here, so showBoundPhone and showCountry must come after this call.
        initViews();
        showBoundPhone();
        showCountry();
        presenter = new ChangePhonePresenterImpl();
        presenter.attachView(this);
    }

    private void parseCountryFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String code = bundle.getString("country_code");
            String key = bundle.getString("country_key");
            // A value of "0" counts as missing. For example, code "86" with key "0" leaves country
            // null.
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(key) && !"0".equals(code) && !"0".equals(key)) {
                Country country = new Country();
                country.setCountryCode(code);
                country.setCountryKey(key);
                this.country = country;
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_phone;
    }

    private void initViews() {
        User user = UserSession.loadUser();
        if (user != null) {
            isBindingNewPhone = TextUtils.isEmpty(user.getBinding_mobile());
            getCommonPperation().setTitle(getString(R.string.my_safe_change_page));
        }
        bindPhoneText = (TextView) findViewById(R.id.txt_bind_phone_num);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_code);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        countryText = (TextView) findViewById(R.id.tv_country);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        findViewById(R.id.ll_country).setOnClickListener(this);
        rightMenuText = (TextView) findViewById(R.id.btn_right_menu);
        rightMenuText.setOnClickListener(this);
        // Called last because the text-change subscriptions call updateButtonState at once:
        // RxBinding's textChanges emits the current text on subscribe, and that needs
        // rightMenuText and getCodeButton to be found already.
        bindListeners();
    }

    private void bindListeners() {
        // Taps on the get-code button are throttled. Only the first tap in each one-second window
        // reaches requestCode; later taps in that window are dropped.
        com.jakewharton.rxbinding2.view.RxView.clicks(getCodeButton).
                throttleFirst(1, TimeUnit.SECONDS).
                doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        addSubscrebe((io.reactivex.disposables.Disposable) o);
                    }
                }).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        requestCode(phoneEdit.getText().toString());
                    }
                });

        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(phoneEdit).
                doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                }).
                subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        // The clear icon is hidden while the phone field is empty and shown once
                        // it holds at least one character.
                        clearButton.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                        updateButtonState();
                    }
                });

        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(codeEdit).
                doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                }).
                subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        updateButtonState();
                    }
                });
    }

    /**
     * Shows the bound number, masked by InputValidator.maskPhoneNumber, with its country code. The
     * code falls back to "86" when the stored one is empty or "0". With no cached user, the label
     * keeps its layout text.
     */
    private void showBoundPhone() {
        User user = UserSession.loadUser();
        if (user != null) {
            String boundPhone = user.getBinding_mobile();
            if (TextUtils.isEmpty(boundPhone)) {
                // When there is no bound number, a fixed literal message is shown instead.
                bindPhoneText.setText("暂未绑定手机号");
            } else {
                bindPhoneText.setText(getString(R.string.my_safe_change_phone_hint0,
                        (!TextUtils.isEmpty(user.getCountryCode()) && !"0".equals(user.getCountryCode()))
                                ? user.getCountryCode() : "86",
                        InputValidator.maskPhoneNumber(boundPhone)));
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_clear:
                phoneEdit.setText("");
                break;
            case R.id.ll_country:
                // Request code 10010 must match the check in onActivityResult.
                getCommonPperation().openActivityForResult(CountryActivity.class, 10010);
                break;
            case R.id.btn_right_menu:
                submitBinding(phoneEdit.getText().toString(), codeEdit.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 10010, result code 10011 and non-null data is handled;
        // any other result leaves country unchanged.
        if (null != data && requestCode == 10010 && resultCode == 10011) {
            //获取国家上下文
            if (null != data.getExtras()) {
                Country picked = (Country) data.getExtras().getSerializable("key_country");
                if (picked != null) {
                    // A missing key_country keeps the previous country, and showCountry still runs
                    // to show it again.
                    country = picked;
                }
                showCountry();
            }
        }
    }

    private void showCountry() {
        // With no country, the label keeps its layout text.
        if (country != null) {
            countryText.setText(getString(R.string.login_country_code, country.getCountryCode()));
        }
    }

    @Override
    public void startCountDown() {
        startCountDownTimer(countDownText, getCodeButton);
    }

    @Override
    public void toast(String strInfo) {
        getCommonPperation().showToast(strInfo);
    }

    @Override
    public void onBindSuccess() {
        if (isBindingNewPhone) {
            toast(getString(R.string.my_safe_bind_phone_suc));
        } else {
            toast(getString(R.string.my_safe_change_phone_suc));
        }
        // The presenter has already saved the new number to UserSession before calling this, so
        // finishing ends the flow.
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void requestCode(String mobile) {
        // Empty input is reported before the format check, and nothing is sent unless both checks
        // pass.
        if (TextUtils.isEmpty(mobile)) {
            toast(getString(R.string.login_phone_empty));
            return;
        }
        // The local format check applies only when no country is set. With a country, any
        // non-empty text is sent as it is.
        if (country == null && !InputValidator.isValidMobile(mobile)) {
            toast(getString(R.string.login_phone_error));
            return;
        }
        presenter.sendCode(mobile, country);
    }

    private void submitBinding(String mobile, String verifyCode) {
        if (TextUtils.isEmpty(mobile)) {
            toast(getString(R.string.login_phone_empty));
            return;
        }

        if ((country == null) && !InputValidator.isValidMobile(mobile)) {
            toast(getString(R.string.login_phone_error));
            return;
        }

        // Checked before the empty check, so a code such as "12 34" gets the input-error toast. An
        // empty string has no space and falls through to the empty check.
        if (verifyCode.contains(" ")) {
            toast(getString(R.string.login_pwd_input_error));
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            toast(getString(R.string.login_code_empty));
            return;
        }
        // Last local check before the request; InputValidator.isValidAlphanumericCode decides
        // which characters are accepted.
        if (!InputValidator.isValidAlphanumericCode(verifyCode)) {
            toast(getString(R.string.login_code_error));
            return;
        }

        // The old number comes from the cached user. If no user is cached, submitting silently
        // does nothing.
        User user = UserSession.loadUser();
        if (user != null) presenter.changePhone(mobile, user.getBinding_mobile(), verifyCode, country);
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent) {

    }

    /**
     * Submit needs both fields non-empty, while get-code needs only the phone. For example, phone
     * "138" with an empty code enables get-code and disables submit.
     */
    private void updateButtonState() {
        if (phoneEdit.getText().toString().length() > 0 && codeEdit.getText().toString().length() > 0) {
            rightMenuText.setTextColor(ContextCompat.getColor(this, R.color.attach_c_2ec4b6));
            rightMenuText.setEnabled(true);
        } else {
            rightMenuText.setTextColor(ContextCompat.getColor(this, R.color.c_ffa4aab7));
            rightMenuText.setEnabled(false);
        }

        if (phoneEdit.getText().toString().length() > 0) {
            getCodeButton.setTextColor(ContextCompat.getColor(this, R.color.attach_c_2ec4b6));
            getCodeButton.setEnabled(true);
        } else {
            getCodeButton.setTextColor(ContextCompat.getColor(this, R.color.c_ccd5e8));
            getCodeButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter's getView() checks skip UI work for replies that arrive
        // after destruction. The null guard makes a repeated call harmless.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        int id = item.getItemId();
        // The toolbar home arrow hides the keyboard, finishes the activity and reports the click
        // as handled.
        if (id == android.R.id.home) {
            NetworkUtils.hideKeyboard(this);
            finish();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }
}
