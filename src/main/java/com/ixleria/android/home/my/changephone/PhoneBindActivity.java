/*
 * Shows whether the cached user has a bound phone and offers a button that opens
 * ChangePhoneActivity to bind or change it. The icon, button text and two hints are chosen once in
 * onCreate from UserSession. On click, the user's stored country code and key go into the intent
 * extras, and then this screen closes.
 */
package com.ixleria.android.home.my.changephone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.InputValidator;
import com.ixleria.android.utils.UserSession;

public class PhoneBindActivity extends BaseActivity {

    private Button bindButton;
    private TextView hintOneText;
    private TextView hintTwoText;
    private ImageView phoneIcon;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_phone_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        updateBindState();
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.my_info_bind_phone));
        bindButton = (Button) findViewById(R.id.btn_next);
        hintOneText = (TextView) findViewById(R.id.tv_hint1);
        hintTwoText = (TextView) findViewById(R.id.tv_hint2);
        phoneIcon = (ImageView) findViewById(R.id.iv_phone);
        bindButton.setOnClickListener(this);
    }

    /**
     * With no cached user, nothing is updated and the button is not made visible here.
     */
    private void updateBindState() {
        User user = UserSession.loadUser();
        if (user != null) {
            String boundPhone = user.getBinding_mobile();
            if (TextUtils.isEmpty(boundPhone)) {
                phoneIcon.setImageResource(R.drawable.icon_phone_unbind);
                bindButton.setText(getString(R.string.my_safe_go_bind));
                hintOneText.setText(getString(R.string.my_safe_change_phone_hint1));
                hintTwoText.setText(getString(R.string.my_safe_change_phone_hint3));
            } else {
                phoneIcon.setImageResource(R.drawable.icon_phone_bind);
                bindButton.setText(getString(R.string.my_safe_change_phone));
                // Same display rule as ChangePhoneActivity.showBoundPhone: the number is masked,
                // and "86" is used when the stored country code is empty or "0".
                hintOneText.setText(getString(R.string.my_safe_change_phone_hint0,
                        (!TextUtils.isEmpty(user.getCountryCode()) && !"0".equals(user.getCountryCode()))
                                ? user.getCountryCode() : "86",
                        InputValidator.maskPhoneNumber(boundPhone)));
                hintTwoText.setText(getString(R.string.my_safe_change_phone_hint2));
            }
            bindButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_next:
                User user = UserSession.loadUser();
                Bundle bundle = new Bundle();
                if (user != null) {
                    // Extras are added only when both code and key are present and neither is "0",
                    // the same filter as ChangePhoneActivity.parseCountryFromIntent. Otherwise an
                    // empty bundle is sent and the next screen starts with no country.
                    if (!TextUtils.isEmpty(user.getCountryCode()) && !TextUtils.isEmpty(user.getCountryKey())
                            && !"0".equals(user.getCountryCode()) && !"0".equals(user.getCountryKey())) {
                        // These keys must match those read by
                        // ChangePhoneActivity.parseCountryFromIntent.
                        bundle.putString("country_code", user.getCountryCode());
                        bundle.putString("country_key", user.getCountryKey());
                    }
                }
                getCommonPperation().openActivity(ChangePhoneActivity.class, bundle);
                // Because this screen finishes here, leaving ChangePhoneActivity does not return
                // to it.
                finish();
                break;
        }
    }
}
