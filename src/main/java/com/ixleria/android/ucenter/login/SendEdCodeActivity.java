/*
 * Screen where the user types a code sent to their phone, used either for code login or for
 * password retrieval depending on the "isRetrieve" extra. onCreate reads the extras, binds views,
 * then either starts the resend countdown or shows the resend controls at once if sending already
 * failed, and finally attaches the matching presenter. A completed code, a resend or an SMS/voice
 * switch goes to that presenter. Its replies come back through the LoginView and RetrieveView
 * methods here, which restart the countdown, show errors or finish with a result code. The
 * countdown timer and vcodeType are shared by the click handlers and these callbacks.
 */
package com.ixleria.android.ucenter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.ucenter.retrieve.NewPasswordActivity;
import com.ixleria.android.ucenter.retrieve.RetrievePresenterImpl;
import com.ixleria.android.ucenter.retrieve.RetrieveView;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.ErrorTextView;
import com.ixleria.android.view.SeparatedEditText;

import net.ixleria.lib.net.IxleriaException;

public class SendEdCodeActivity extends BaseActivity implements LoginView,RetrieveView {
    private SeparatedEditText codeEt;
    private LinearLayout countDownLayout, voiceLayout;
    private TextView countDownTv, sendCodeAgainTv, mSendCodeStyleTipTv/*提示输入验证码*/, tabNormalText,changeSendCodeTypeTv;
    private ErrorTextView errorText;
    /**
     * sourceParam comes from the "fParam" extra and is forwarded unchanged to loginByVerifyCode.
     */
    private String mPhone, sourceParam;
    /**
     * Starts at 60, may be replaced by the "seconds" extra. A 9772 reply also overwrites it and
     * restarts the countdown from it.
     */
    private int mCountDownTime=60;//s
    /**
     * Chooses the presenter in onCreate; every later cast of mPresenter relies on this flag still
     * matching that choice.
     */
    private boolean isRetrieve = false;
    private int vcodeType = 1;//1、短信；2、语音
    /**
     * Set from the "sendCodeError" extra; when true the countdown is never started and the resend
     * controls show right away.
     */
    private boolean isSendCodeError;
    private Country mChooseCountry;
    private CountDownTimer mCountDownTimer = null;//验证码倒计时
    /**
     * Typed as BasePresenter, so each call casts it to RetrievePresenterImpl or
     * DefaultLoginPresenter according to isRetrieve.
     */
    private BasePresenter mPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_send_ed_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent must run before initView and initData, because both read the extras it
        // stores. initView must run before initData, since countDown ticks into countDownTv. The
        // presenter is only needed on user action, so it is attached last.
        super.onCreate(savedInstanceState);
        setTitle("");
        initIntent();
        initView();
        initData();
        if (isRetrieve){
            mPresenter = new RetrievePresenterImpl();
        }else {
            mPresenter = new DefaultLoginPresenter();
        }
        mPresenter.attachView(this);

    }
    /**
     * With a prior send error it shows the send-limit message and the resend controls. Otherwise
     * the tip names the number with "+" and the country code, or "+86" when no country is set;
     * voice mode uses a number-free text. The countdown then starts.
     */
    private void initData(){
        if(isSendCodeError){
            errorText.setErrorText(getString(R.string.msg_six_times));
            showResendAble(true);
            mSendCodeStyleTipTv.setText(""); ;
        }else {
            if (null != mChooseCountry) {
                if (vcodeType == 1) {
                    mSendCodeStyleTipTv.setText(getString(R.string.semd_code_by_num, "+"+mChooseCountry.getCountryCode(), mPhone));
                } else {
                    mSendCodeStyleTipTv.setText(getString(R.string.semd_code_by_mobile));
                }
            } else {
                if (vcodeType == 1) {
                    mSendCodeStyleTipTv.setText(getString(R.string.semd_code_by_num, "+86", mPhone));
                } else {
                    mSendCodeStyleTipTv.setText(getString(R.string.semd_code_by_mobile));
                }
            }
            countDown();
        }
    }

    private void initView(){
        mSendCodeStyleTipTv = findViewById(R.id.send_code_style_tip);
        tabNormalText=findViewById(R.id.tv_tab_normal);
        changeSendCodeTypeTv= findViewById(R.id.changeSendCodeTypeTv);
        countDownTv = findViewById(R.id.tv_seconds);
        voiceLayout=findViewById(R.id.ll_switch_voice_code);
        errorText = findViewById(R.id.tv_phone_error);

        countDownLayout = (LinearLayout) findViewById(R.id.ll_get_code_seconds);
        sendCodeAgainTv = (TextView) findViewById(R.id.tv_get_code_again);
        codeEt = (SeparatedEditText) findViewById(R.id.edit_underline);
        codeEt.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence text) {
            }

            @Override
            public void textCompleted(CharSequence text) {
                // A full code triggers the request straight away. Retrieval verifies the code and
                // continues in onVerifySuccess; login goes through loginByVerifyCode and ends in
                // loginSuccess or sendCodeFailure.
                if (isRetrieve){
                    ((RetrievePresenterImpl)mPresenter).verifyCode(mPhone,text.toString(),mChooseCountry);
                }else {
                    ((DefaultLoginPresenter)mPresenter).loginByVerifyCode(mPhone, text.toString(),
                            mChooseCountry,sourceParam);

                    LogUtils.log(mChooseCountry + "--" + mPhone + "--" + sourceParam);
                }
            }
        });
        // The resend, tab, voice-switch and close views all share onClick below.
        sendCodeAgainTv.setOnClickListener(this);

        findViewById(R.id.tv_tab_normal).setOnClickListener(this);
        findViewById(R.id.ll_switch_voice_code).setOnClickListener(this);
        findViewById(R.id.fl_close).setOnClickListener(this);
    }

    /**
     * Numbers with no country or code "86" use the saved per-flow type, and any saved value other
     * than 1 or 2 (for example 0) is reset to 1 and saved. Other countries are forced to 1.
     * "seconds" defaults to 60 when absent.
     */
    private void initIntent(){
        sourceParam=getIntent().getStringExtra("fParam");
        isRetrieve = getIntent().getBooleanExtra("isRetrieve",false);

        mChooseCountry = (Country) getIntent().getSerializableExtra("mChooseCountry");
        mPhone=getIntent().getStringExtra("phone");
        mCountDownTime=getIntent().getIntExtra("seconds",60);
        isSendCodeError=getIntent().getBooleanExtra("sendCodeError",false);
        if(mChooseCountry==null||mChooseCountry.getCountryCode().equals("86")) {
            vcodeType= UserUtils.getCodeType(isRetrieve);
            if(vcodeType!=1&&vcodeType!=2){
                vcodeType=1;
                UserUtils.saveCodeType(1,isRetrieve);
            }
        }else{
            // 海外号码只支持短信
            vcodeType=1;
        }
    }

    /**
     * 创建倒计时
     * @param time 秒数
     */
    private CountDownTimer createCountDownTimer(long time){
        // Converts seconds to milliseconds with a one-second interval, so 60 gives a 60000 ms
        // timer. When it ends, the resend controls are shown.
        return new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onFinish() {
                // 倒计时结束
                showResendAble(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows "59".
                String seconds = (int) (millisUntilFinished / 1000) + "";
                countDownTv.setText(getString(R.string.count_down, seconds));// 更新计时

            }
        };
    }
    /**
     * 开始计时
     */
    private void countDown() {
        // Reuses an existing timer, so a second call restarts the same duration instead of
        // creating a new one.
        if (mCountDownTimer == null) {
            mCountDownTimer = createCountDownTimer(mCountDownTime);
        }
        mCountDownTimer.start();
    }
    /**
     * Always refreshes the tip for the current country and vcodeType. true shows the resend link
     * and hides the countdown. false hides the resend link and the SMS/voice switch and shows the
     * countdown.
     */
    private void showResendAble(boolean b){
        if (null != mChooseCountry) {
            if (vcodeType == 1) {
                mSendCodeStyleTipTv.setText(getString(R.string.semd_code_by_num, "+"+mChooseCountry.getCountryCode(), mPhone));
            } else {
                mSendCodeStyleTipTv.setText(getString(R.string.semd_code_by_mobile));
            }
        } else {
            if (vcodeType == 1) {
                mSendCodeStyleTipTv.setText(getString(R.string.semd_code_by_num, "+86", mPhone));
            } else {
                mSendCodeStyleTipTv.setText(getString(R.string.semd_code_by_mobile));
            }
        }
        if (b){
            sendCodeAgainTv.setVisibility(View.VISIBLE);
            if (vcodeType==1){
            sendCodeAgainTv.setText("重新获取短信验证码");
            }else {
                sendCodeAgainTv.setText("重新获取语音验证码");
            }
            countDownLayout.setVisibility(View.GONE);
            // The SMS/voice switch appears only for no country or code "86", matching initIntent,
            // which forces SMS for any other country.
            if(mChooseCountry!=null&&!mChooseCountry.getCountryCode().equals("86")){
                //海外账号，隐藏语音和短信的验证码切换
                voiceLayout.setVisibility(View.GONE);
            }else{
                voiceLayout.setVisibility(View.VISIBLE);
                // The switch label names the other method, the one a tap will switch to.
                if (vcodeType==2){
                    changeSendCodeTypeTv.setText("短信验证码");
                }else {
                    changeSendCodeTypeTv.setText("语音验证码");
                }

            }
        }else{
            voiceLayout.setVisibility(View.GONE);
            sendCodeAgainTv.setVisibility(View.GONE);
            countDownLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    @Instrumented
    public void onClick(View v) {
    VdsAgent.onClick(this, v);
    // Any earlier error text is cleared before each click is handled.
    clearError();
        switch (v.getId()) {
            case R.id.tv_get_code_again:// 重新获取
                if (isRetrieve){
                    ((RetrievePresenterImpl)mPresenter).sendVerifyCode(mPhone, mChooseCountry,
                            vcodeType);
                }else {
                    ((DefaultLoginPresenter)mPresenter).sendVerifyCode(mPhone, mChooseCountry,
                            vcodeType);
                }
                break;
            case R.id.tv_tab_normal:
                setResult(10018);
                finish();
                break;
            case R.id.fl_close :
                finish();
                break;
            case R.id.ll_switch_voice_code:
                // Checked before flipping vcodeType, so no connection leaves both the type and its
                // saved value unchanged.
                if (!NetworkUtils.isNetworkAvailable()) {
                    showError(getString(R.string.net_error));
                    return;
                }
                // Flips between 1 and 2 and saves the new type for this flow, then immediately
                // requests a code of that type.
                if (vcodeType==1){
                    vcodeType=2;
                    changeSendCodeTypeTv.setText("短信验证码");
                    UserUtils.saveCodeType(2,isRetrieve);
                } else {
                    vcodeType=1;
                    changeSendCodeTypeTv.setText("语音验证码");
                    UserUtils.saveCodeType(1,isRetrieve);
                }
                if (isRetrieve){
                    ((RetrievePresenterImpl)mPresenter).sendVerifyCode(mPhone, mChooseCountry,
                            vcodeType);
                }else {
                    ((DefaultLoginPresenter)mPresenter).sendVerifyCode(mPhone, mChooseCountry,
                            vcodeType);
                }
                break;
        }
    }
    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Maps known server codes to resource strings. Any other code shows obj as the message, so obj
     * must be a String or null for this cast.
     */
    @Override
    public void handleMessage(MessageEvent2 event) {
        switch (event.what) {
            case 9724:
                showError(getString(R.string.error_code_timeout));
                break;
            case 9709:
                showError(getString(R.string.error_code));
                break;
            case 9802:
                showError(getString(R.string.error_sign));
                break;
            case -1:
                showError(getString(R.string.error_system_error_1));
                break;
            case 9764:
                showError(getString(R.string.error_phone_illegal));
                break;
            case 9702:
                showError(getString(R.string.error_user_not_exists));
                break;
            case 9706:
                showError(getString(R.string.error_password));
                break;
            case 9717:
                showError(getString(R.string.error_phone_no_exists));
                break;
            case 9739:
                showError(getString(R.string.error_illegal_character));
                break;
            case 9775:
                showError(getString(R.string.nick_name_error));
                break;
            default:
                showError((String) event.obj);
                break;
        }
    }

    /**
     * Retrieval errors share the login error handling.
     */
    @Override
    public void showRequestError(IxleriaException exception) {
        sendCodeFailure(exception);
    }

    @Override
    public void onResetSuccess() {
        sendCodeSuccess();
    }

    /**
     * Passes the code still in the input field on to NewPasswordActivity.
     */
    @Override
    public void onVerifySuccess() {
        openNewPassword(codeEt.getText().toString());
    }

    /**
     * Cancels any running timer and starts a fresh 60 second one. The direct onTick(60000) call
     * shows "60" before the first scheduled tick arrives.
     */
    @Override
    public void sendCodeSuccess() {
        showResendAble(false);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownTimer = createCountDownTimer(60);
        mCountDownTimer.onTick(60*1000);
        mCountDownTimer.start();
    }

    @Override
    public void sendCodeFailure(IxleriaException exception) {
        // Cases 9709 and 9724 clear the input so the user can type again; the send-limit cases and
        // 9764 show the resend controls and blank the tip.
        switch (exception.getErrorCode()) {
            case 9709:// 验证码错误
                codeEt.setText("");
                showError("验证码输入错误");
                NetworkUtils.onInputError(this);
                break;
            case 9724:// 验证码过期
                codeEt.setText("");
                showError(getString(R.string.error_code_timeout));
                break;
            case 9772://重发需要等待倒计时
                showResendAble(false);
                try{
                // On a message such as "45" the wait becomes 45 seconds. If it does not parse, the
                // previous mCountDownTime is kept and used for the new timer.
                mCountDownTime=Integer.parseInt(exception.getErrorMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
                mCountDownTimer = createCountDownTimer(mCountDownTime);
                // Shows the full wait at once, for example "45", instead of waiting one second for
                // the first tick.
                mCountDownTimer.onTick(mCountDownTime*1000);
                mCountDownTimer.start();
                break;
            case 9773://短信不能超过6条
                showResendAble(true);
                errorText.setErrorText(getString(R.string.msg_six_times));
                mSendCodeStyleTipTv.setText(""); ;
                break;
            case 9774://语音超过三条
                showResendAble(true);
                errorText.setErrorText(getString(R.string.msg_voice_three_times));
                mSendCodeStyleTipTv.setText(""); ;
                break;
            case 9764:// 手机号格式不正确
                showResendAble(true);
                showError(getString(R.string.error_phone_illegal));
                mSendCodeStyleTipTv.setText(""); ;
                break;
            default:
                showResendAble(true);
                // Built without a view and passed straight to handleMessage, so the code-to-text
                // mapping runs in place.
                MessageEvent2 messageEventCode = MessageEvent2.obtain();
                messageEventCode.what = exception.getErrorCode();
                messageEventCode.obj = exception.getErrorMessage();
                handleMessage(messageEventCode);
                break;
        }
    }

    @Override
    public void loginSuccess() {
        // Result code 10017 tells the caller that login finished.
        setResult(10017);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer prevents onTick and onFinish from touching views after destroy.
        // detachView makes later presenter callbacks see no view and skip their work.
        NetworkUtils.cancelInputErrorVibration(this);
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mPresenter != null){
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * Started for request code 10019, which onActivityResult checks.
     */
    private void openNewPassword(String code){
        Intent intent = new Intent(SendEdCodeActivity.this, NewPasswordActivity.class);
        intent.putExtra("phone", mPhone);
        intent.putExtra("country", mChooseCountry);
        intent.putExtra("code", code);
        startActivityForResult(intent,10019);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 10013 result from NewPasswordActivity is passed up, and then this screen closes
        // too.
        if (requestCode==10019&&resultCode==10013){
            setResult(10013);
            finish();
        }
    }
    /**
     * Both helpers do nothing when errorText has not been bound yet.
     */
    private void clearError(){
        if (errorText!=null){
            errorText.setErrorText("");
        }
    }
    private void showError(String errorStr){
        if (errorText!=null){
            errorText.setErrorText(errorStr);
        }
    }
}
