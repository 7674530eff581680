/*
 * Drives phone-number registration. The screen checks the phone number and the verification code
 * itself, then passes them, with the chosen country and the fParam extra, to a RegisterPresenter,
 * which reports back through the RegisterView methods. A tap on the get-code view is throttled to
 * one per second and leads to validateAndSendCode. A successful send makes the presenter call
 * startCountDown, which runs the inherited timer on the two code views. The country is null until
 * CountryActivity returns one. The presenter is attached in onCreate and detached and dropped in
 * onDestroy.
 */
package com.ixleria.android.ucenter.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.AbsSendCodeActivity;
import com.ixleria.android.ucenter.global.CountryActivity;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.utils.CacheUtils;
import com.ixleria.android.utils.InputValidator;
import com.ixleria.android.view.ErrorTextView;
import com.ixleria.android.webview.WebViewActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends AbsSendCodeActivity implements RegisterView {

    private EditText phoneEdit, codeEdit;
    private TextView countryView, getCodeView, countDownView;
    private ErrorTextView phoneError, codeError;
    private Button registerButton;
    private ImageView agreeIcon, clearPhoneIcon;

    /**
     * Starts false and is inverted on each tap of the agree icon or its label.
     */
    private boolean agreed;
    /**
     * Null until a country is picked. While it is null, the phone must pass
     * InputValidator.isValidMobile and no country parameters are sent.
     */
    private Country country;
    private RegisterBasePresenter presenter;
    /**
     * Passed unchanged to the register request, and it is "s" when the launching intent does not
     * carry this extra.
     */
    private String fParam = "s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fParam = getIntent().getExtras().getString("fParam", "s");
        initViews();

        // textChanges emits the current text as soon as it is subscribed in initViews, but that
        // handler only toggles the clear icon. The presenter is reached only on a user tap, so
        // creating it after initViews is enough.
        presenter = new RegisterPresenter();
        presenter.attachView(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.register_new));
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        getCodeView = (TextView) findViewById(R.id.tv_get_code);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        phoneError = (ErrorTextView) findViewById(R.id.tv_phone_error);
        codeError = (ErrorTextView) findViewById(R.id.tv_code_error);
        countryView = (TextView) findViewById(R.id.tv_country);
        registerButton = (Button) findViewById(R.id.btn_register);
        agreeIcon = (ImageView) findViewById(R.id.iv_agree_law);
        clearPhoneIcon = (ImageView) findViewById(R.id.iv_clear_phone);
        agreeIcon.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.tv_register_law).setOnClickListener(this);
        findViewById(R.id.tv_agree_my).setOnClickListener(this);
        findViewById(R.id.ll_country).setOnClickListener(this);
        bindRxListeners();

    }

    /**
     * Each subscription's Disposable is handed to addSubscrebe in doOnSubscribe, which happens
     * before any event is delivered.
     */
    private void bindRxListeners() {
        RxView.clicks(getCodeView)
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
                        String phone = phoneEdit.getText().toString();
                        validateAndSendCode(phone);

                    }
                });

        // The current text is emitted on subscribe as well as on every edit, so the clear icon's
        // visibility is right from the start.
        RxTextView.textChanges(phoneEdit)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        clearPhoneIcon.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.btn_register) {
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            validateAndRegister(phone, code);
        } else if (viewId == R.id.iv_agree_law || viewId == R.id.tv_agree_my) {
            // The icon and the button's enabled state are set from the flag's value before this
            // tap, and the flag is flipped afterwards.
            agreeIcon.setImageResource(agreed ? R.drawable.icon_agree : R.drawable.icon_disagree);
            registerButton.setEnabled(agreed);
            agreed = !agreed;
        } else if (viewId == R.id.tv_register_law) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_key_url", "http://m.userportal.example/user/agreement1");
            bundle.putString("intent_key_title", getString(R.string.register_law_title));
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            getCommonPperation().openActivity(WebViewActivity.class, bundle);
        } else if (viewId == R.id.iv_clear_phone) {
            phoneEdit.setText("");
        } else if (viewId == R.id.ll_country) {
            // Request code 10010 is matched in onActivityResult, where the picked country arrives
            // under key_country with result code 10011.
            getCommonPperation().openActivityForResult(CountryActivity.class, 10010);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent returns here. Any other result code or a missing country leaves the
        // current choice unchanged.
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case 10010:
                if (resultCode == 10011 && null != data.getExtras()) {
                    Country picked = (Country) data.getExtras().getSerializable("key_country");
                    if (picked != null) {
                        country = picked;
                        countryView.setText(getString(R.string.login_country_code, country.getCountryCode()));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void startCountDown() {
        // Called by the presenter only after a send that did not come back as an error.
        startCountDownTimer(countDownView, getCodeView);
    }

    @Override
    public void onRegisterSuccess() {
        CacheUtils.AnalyticsUtil.onEvent("register_success");
        // Result code 10007 tells the caller that registration succeeded, and the activity then
        // closes.
        setResult(10007);
        finish();
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent2) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Checks run in order and stop at the first failure: an empty phone first, then the mobile
     * format, which is checked only when no country is chosen. For example, "123" with no country
     * shows the format error, while "123" with a country picked goes straight to
     * presenter.sendCode.
     */
    private void validateAndSendCode(String phone) {
        clearErrors();
        if (TextUtils.isEmpty(phone)) {
            phoneError.setErrorText(getString(R.string.login_phone_empty));
        } else if (country == null && !InputValidator.isValidMobile(phone)) {
            phoneError.setErrorText(getString(R.string.login_phone_error));
        } else {
            clearErrors();
            presenter.sendCode(phone, country);
        }

    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    /**
     * Uses the same phone checks as validateAndSendCode, then checks the code. A space anywhere
     * wins over the other code errors, then emptiness is checked, then
     * InputValidator.isValidAlphanumericCode. So a code of " " reports the input error, not the
     * empty one.
     */
    private void validateAndRegister(String phone, String code) {
        clearErrors();
        if (TextUtils.isEmpty(phone)) {
            phoneError.setErrorText(getString(R.string.login_phone_empty));
        } else if (country == null && !InputValidator.isValidMobile(phone)) {
            phoneError.setErrorText(getString(R.string.login_phone_error));
        } else if (code.contains(" ")) {
            codeError.setErrorText(getString(R.string.login_pwd_input_error));
        } else if (TextUtils.isEmpty(code)) {
            codeError.setErrorText(getString(R.string.login_code_empty));
        } else if (!InputValidator.isValidAlphanumericCode(code)) {
            codeError.setErrorText(getString(R.string.login_code_error));
        } else {
            clearErrors();
            presenter.register(phone, code, country, fParam);
        }
    }

    /**
     * Both error views are reset before each validation, so only the message from the first
     * failing check is left showing.
     */
    private void clearErrors() {
        phoneError.setErrorText("");
        codeError.setErrorText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter's callbacks find a null view and skip all UI work once the
        // screen is gone.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
