/*
 * Runs the password-recovery screen: the user enters a phone number and optionally picks a
 * country, the presenter is asked to send a verification code, and the code-entry screen
 * (SendEdCodeActivity) is opened. initView finds the views, prefills phone and country from
 * UserUtils, then calls bindListeners, which subscribes Rx streams for the clear icon and a
 * throttled send button. mChooseCountry is shared state: it comes from stored values or from
 * CountryActivity's result. It decides button enabling and the vcodeType in sendCode, and it is
 * passed on to the code screen. When that screen returns result 10013 for request 10016, this
 * screen finishes with 10013 too.
 */
package com.ixleria.android.ucenter.retrieve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.global.CountryActivity;
import com.ixleria.android.ucenter.login.SendEdCodeActivity;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.utils.InputValidator;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.ErrorTextView;

import java.util.concurrent.TimeUnit;

import net.ixleria.lib.net.IxleriaException;

public class RetrieveActivity extends BaseActivity implements RetrieveView {
    private EditText etPhone;
    private Button btnGetCode;
    private RetrievePresenter mPresenter;
    private ImageView mIvClearPhone;
    private ErrorTextView tvPhoneError;
    private TextView tvCountryCode;
    /**
     * Null means no country chosen; null and country code "86" are treated the same by the length
     * rule and by the vcodeType choice.
     */
    private Country mChooseCountry;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_retrieve2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        initView();
        // The presenter's methods do nothing while getView() is null, so attachView must follow
        // construction before any send is triggered.
        mPresenter = new RetrievePresenterImpl();
        mPresenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_country_quick:
                // Request code 10010 is matched in onActivityResult together with result code
                // 10011 to read the picked country.
                getCommonPperation().openActivityForResult(CountryActivity.class, 10010);
                break;
            case R.id.iv_clear_phone:
                etPhone.setText("");
                break;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        mIvClearPhone = (ImageView) findViewById(R.id.iv_clear_phone);
        mIvClearPhone.setOnClickListener(this);

        tvPhoneError = (ErrorTextView) findViewById(R.id.tv_phone_error);
        tvCountryCode = (TextView) findViewById(R.id.tv_country_quick);
        btnGetCode = (Button) findViewById(R.id.btn_getCode);

        findViewById(R.id.ll_country_quick).setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling rule: empty text disables the button, and 11 or more characters enable
                // it. Shorter text is disabled only when no country is chosen or the code is "86".
                // For example, "1234567" with code "44" enables it, but the same text with "86"
                // disables it.
                if (s.length() > 0) {
                    if (s.length() < 11) {
                        if (mChooseCountry == null || "86".equals(mChooseCountry.getCountryCode()))
                            btnGetCode.setEnabled(false);
                        else {
                            btnGetCode.setEnabled(true);
                        }
                    } else {
                        btnGetCode.setEnabled(true);
                    }
                } else {
                    btnGetCode.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The watcher is already attached, so setText fires it, while mChooseCountry is still null
        // because the country is restored below. The unconditional enable on the next lines then
        // overrides the watcher, e.g. a stored "12345" ends up enabled.
        String phone = UserUtils.getPhone();

        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            btnGetCode.setEnabled(true);
            try {
                // Puts the cursor after the prefilled number; any exception is printed and
                // ignored.
                etPhone.setSelection(phone.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String countryCode = UserUtils.getCountryCode();
        String countryKey = UserUtils.getCountryKey();
        // Both code and key must be stored; if either is empty, mChooseCountry stays null and the
        // default (no-country) rules apply.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryKey)) {
            Country country = new Country();
            country.setCountryCode(countryCode);
            country.setCountryKey(countryKey);
            mChooseCountry = country;
            tvCountryCode.setText(getString(R.string.login_country_code, mChooseCountry.getCountryCode()));
        }


        // Subscribed after prefilling; RxBinding's textChanges emits the current text on
        // subscribe, so the clear icon starts out matching the prefilled number.
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10016 is the request code used for every SendEdCodeActivity launch, and 10013 signals a
        // completed reset, which is passed up by finishing this screen too.
        if (requestCode == 10016 && resultCode == 10013) {
            onResetSuccess();
        } else {
            if (data != null) {
                // A new country only replaces the old one when one is present in the extras; the
                // button's enabled state is not recomputed until the text changes again.
                if (requestCode == 10010 && resultCode == 10011) {
                    if (data.getExtras() != null) {
                        Country picked = (Country) data.getExtras().getSerializable("key_country");
                        if (picked != null) {
                            mChooseCountry = picked;
                            tvCountryCode.setText(getString(R.string.login_country_code, mChooseCountry.getCountryCode()));
                        }
                    }

                }
            }
        }
    }

    /**
     * 绑定监听事件
     * 1、etPhone 内容变化时更新清除手机号的按钮
     * 2、如果输入手机号有效，则点击获取验证码按钮之后，提交数据到服务端获取验证码
     */
    private void bindListeners() {
        // Hides the clear icon for empty text and shows it otherwise; the disposable is handed to
        // addSubscrebe.
        RxTextView.textChanges(etPhone)
                .doOnSubscribe(disposable -> addSubscrebe(disposable))
                .subscribe(charSequence -> mIvClearPhone.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE));

        // throttleFirst lets only the first click of each one-second window through: clicks at 0
        // ms, 400 ms and 1200 ms send twice. The phone text is read at click time.
        RxView.clicks(btnGetCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .doOnSubscribe(disposable -> addSubscrebe(disposable))
                .subscribe(o -> sendCode(etPhone.getText().toString()));
    }


    /**
     * 点击获取验证码
     */
    private void sendCode(String phone) {
        // Clears the previous error before validating, so a successful send leaves no stale
        // message.
        tvPhoneError.setErrorText("");
        // An empty number shows an error. InputValidator runs only when no country is chosen; with
        // any country chosen the number goes to the presenter unchecked.
        if (TextUtils.isEmpty(phone)) {
            tvPhoneError.setErrorText(getString(R.string.login_phone_empty));
        } else if (mChooseCountry == null && !InputValidator.isValidMobile(phone)) {
            tvPhoneError.setErrorText(getString(R.string.login_phone_error));
        } else {
            // Non-86 countries always send vcodeType 1. Code 86 or no country use
            // UserUtils.getCodeType(true).
            if (mChooseCountry != null && !mChooseCountry.getCountryCode().equals("86")) {
                mPresenter.sendVerifyCode(phone, mChooseCountry, 1);
            } else {
                mPresenter.sendVerifyCode(phone, mChooseCountry, UserUtils.getCodeType(true));
            }

        }
    }


    @Override
    public void sendCodeSuccess() {
        // Reads the phone from the field when the response arrives, not when the button was
        // clicked.
        Intent intent = new Intent(this, SendEdCodeActivity.class);
        intent.putExtra("phone", etPhone.getText().toString());
        intent.putExtra("mChooseCountry", mChooseCountry);
        intent.putExtra("isRetrieve", true);
        startActivityForResult(intent, 10016);
    }

    @Override
    public void showRequestError(IxleriaException e) {
        // Maps server codes: 9717 and 9764 show inline errors, 9774 does nothing, 9773 and 9772
        // still open the code screen, and all others go to BaseApplication.dealWithException.
        switch (e.getErrorCode()) {
            case 9717:
                showErrorText(getString(R.string.error_phone_no_exists));
                break;
            case 9773:
                Intent intent = new Intent(this, SendEdCodeActivity.class);
                intent.putExtra("phone", etPhone.getText().toString());
                intent.putExtra("mChooseCountry", mChooseCountry);
                // The code screen is opened anyway, with sendCodeError set to tell it the send
                // failed.
                intent.putExtra("sendCodeError", true);
                intent.putExtra("isRetrieve", true);
                startActivityForResult(intent, 10016);

                break;
            case 9764:
                showErrorText(getString(R.string.login_phone_error));
                break;
            case 9774:

                break;
            case 9772:
                Intent code9772 = new Intent(this, SendEdCodeActivity.class);
                code9772.putExtra("phone", etPhone.getText().toString());
                code9772.putExtra("mChooseCountry", mChooseCountry);
                code9772.putExtra("isRetrieve", true);
                try {
                    // The presenter puts the countdown into the error message, e.g. "60" becomes a
                    // seconds extra of 60; a non-numeric message leaves the extra out but still
                    // opens the screen.
                    code9772.putExtra("seconds", Integer.parseInt(e.getErrorMessage()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                startActivityForResult(code9772, 10016);

                break;
            default:
                BaseApplication.dealWithException(e);
                break;
        }
    }

    @Override
    public void onResetSuccess() {
        // Result 10013 is the same value this screen reacts to from SendEdCodeActivity, so its
        // caller can handle it the same way.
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
    public void toast(String content) {
        getCommonPperation().showToast(content);
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent) {

    }

    public void showErrorText(String errorText) {
        tvPhoneError.setErrorText(errorText);
    }
}
