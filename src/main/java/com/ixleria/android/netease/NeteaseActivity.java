/*
 * Screen that runs a network diagnosis and lets the user share its result. onCreate shows loading
 * and asks GetNetWorkDomainImpl for domains. Its 10017 event reaches handleMessage, which starts
 * LDNetDiagnoService with that list. The service reports back through the listener methods, which
 * append to or replace the text in mTvInfo and scroll to the end. The send button shares the log
 * as a screenshot on tap or as plain text on long press, and text is also the fallback when the
 * screenshot fails. Back presses go through showQuitDialog, and onDestroy stops the service.
 */
package com.ixleria.android.netease;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.model.User;
import com.ixleria.android.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.ixleria.android.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.DeviceUtils;
import com.ixleria.android.utils.UserSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 网络诊断界面
 */
public class NeteaseActivity extends BaseActivity implements BaseView, LDNetDiagnoListener {

    /**
     * 展示网络诊断结果
     */
    private TextView mTvInfo;

    /**
     * 网络诊断过程中动态展示结果
     */
    private String mShowInfo;

    /**
     * 发送
     */
    private Button mBtnSend;

    /**
     * 界面上的scrollview
     */
    private ScrollView mSvInfo;

    /**
     * 是否正在截屏
     */
    private boolean mIsGeneratingScreenshot;

    /**
     * 真正的诊断网络的service
     */
    private LDNetDiagnoService mNetDiagnoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before getDomain, because a fast 10017 event or error would use
        // mTvInfo and the loading UI.
        initView();
        showLoading();
        // The activity is both the presenter's view and the later diagnosis listener, so every
        // result comes back to this instance.
        getDomain();
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.ixleria.android.oldclass.R.layout.activity_netease;
    }

    private void initView() {
        getCommonPperation().setTitle("网络诊断");
        mTvInfo = findViewById(com.ixleria.android.oldclass.R.id.tv_info);
        mSvInfo = findViewById(com.ixleria.android.oldclass.R.id.sv_info);
        mBtnSend = findViewById(com.ixleria.android.oldclass.R.id.btn_send_netease);
        initListener();
    }

    private void initListener() {
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A tap shares a screenshot of the log; sendWithImage itself falls back to text if
                // that fails.
                sendWithImage();
            }
        });

        mBtnSend.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                sendWithText();
                // Returning true consumes the long press, so the tap listener does not also fire
                // and start a screenshot.
                return true;
            }
        });
    }

    /**
     * 发送图片
     *
     * 在主线程截图,开启IO线程保存文件,回到主线程调起系统分享。
     */
    private void sendWithImage() {
        mBtnSend.setText(getString(com.ixleria.android.oldclass.R.string.setting_generating_screenshot));
        // The flag stops a second tap from starting a second capture while one is still running;
        // it is cleared on both the success and the error path.
        if (!mIsGeneratingScreenshot) {
            mIsGeneratingScreenshot = true;
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) {
                    int h = 0;
                    // The bitmap height is the sum of the scroll view's children, not the visible
                    // height, so the whole log is captured. For example, children of 300 and 500
                    // px on a 1080 px wide view give a 1080×800 ARGB_8888 bitmap, which is
                    // 3,456,000 bytes.
                    for (int i = 0; i < mSvInfo.getChildCount(); i++) {
                        h += mSvInfo.getChildAt(i).getHeight();
                        // Children are painted white first so the captured image has a solid
                        // background behind the text.
                        mSvInfo.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    // 创建对应大小的bitmap
                    Bitmap bitmap = Bitmap.createBitmap(mSvInfo.getWidth(), h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    mSvInfo.draw(canvas);
                    // Only onNext is emitted; the chain ends once the share intent is started or
                    // the error consumer runs.
                    emitter.onNext(bitmap);
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(new Function<Bitmap, String>() {
                        @Override
                        public String apply(Bitmap bitmap) throws IOException {
                            // The file name is fixed, so each capture overwrites the previous
                            // netease.png in the external cache dir.
                            String path = getExternalCacheDir().getAbsolutePath() + "/netease.png";
                            FileOutputStream out = new FileOutputStream(path);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                            out.flush();
                            out.close();
                            // Returns a gallery URI string, or the file path itself when the
                            // gallery insert throws.
                            return insertImageToSystem(NeteaseActivity.this, path);
                        }
                    })
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            // The disposable is handed to addSubscrebe, which BaseActivity
                            // provides.
                            addSubscrebe(disposable);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String imageUri) {
                            mIsGeneratingScreenshot = false;
                            mBtnSend.setText(getString(com.ixleria.android.oldclass.R.string.setting_send_netease));
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
                            shareIntent.setType("image/*");
                            startActivity(Intent.createChooser(shareIntent, null));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            mBtnSend.setText(getString(com.ixleria.android.oldclass.R.string.setting_send_netease));
                            mIsGeneratingScreenshot = false;
                            // Any failure in capture, file writing or sharing setup falls back to
                            // sharing the log as plain text.
                            sendWithText();
                        }
                    });
        }
    }

    /**
     * 插入系统图库，出现异常时返回原文件路径
     */
    private String insertImageToSystem(Context context, String imagePath) {
        String url = imagePath;
        try {
            // Any exception from the insert is only printed, and the method then returns the
            // original imagePath.
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, "netease.png", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 发送文字
     */
    private void sendWithText() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Shares whatever mTvInfo currently shows, which may be a partial log if the diagnosis is
        // still running.
        shareIntent.putExtra(Intent.EXTRA_TEXT, mTvInfo.getText());
        startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * 获取待诊断的域名
     */
    private void getDomain() {
        GetNetWorkDomainPresenter presenter = new GetNetWorkDomainImpl();
        presenter.attachView(this);
        // The result arrives later in handleMessage with what = 10017, or through toast when the
        // request fails.
        presenter.getDomains();
    }

    private void startNetDiagno(List<String> netWorkDomains) {
        String uid_name = "";
        User user = UserSession.loadUser();
        if (user != null) {
            // The user label is id and name joined by one space; for example id 42 and name test
            // give "42 test". Without a stored user it stays empty.
            uid_name = "" + user.getUser_id() + " " + user.getUser_name();
        }
        // Resetting to "" matters because OnNetDiagnoUpdated concatenates onto mShowInfo; a null
        // value would put the text "null" in front of the first log line.
        mShowInfo = "";
        try {
            //初始化网络诊断
            mNetDiagnoService = new LDNetDiagnoService(
                    IxleriaApp.getInstance(),
                    String.valueOf(DeviceUtils.getVersionCode()),
                    getString(com.dramevel.koo_main.R.string.app_name),
                    DeviceUtils.getAppVersionName(),
                    uid_name,
                    "",
                    "netdiag.example",
                    "",
                    "",
                    "",
                    "",
                    this,
                    netWorkDomains);
            //使用JNI C代码进行trace诊断
            mNetDiagnoService.setIfUseJNICTrace(true);
            //不使用JNI C代码进行连接诊断
            mNetDiagnoService.setIfUseJNICConn(false);
            //开始诊断
            mNetDiagnoService.execute();
        } catch (Exception e) {
            // Any exception from building or starting the service is only printed, so the screen
            // keeps an empty log and no diagnosis runs.
            e.printStackTrace();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the back control in the title bar is handled; other ids fall through without
        // action.
        switch (v.getId()) {
            case com.ixleria.android.oldclass.R.id.fl_back : {
                showQuitDialog();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    public void showQuitDialog() {
        // When isShowing() is true, the user must confirm before leaving; otherwise the activity
        // finishes at once.
        if (isShowing()) {
            new NormalDialog.Builder()
                    .setMessage(getString(com.ixleria.android.oldclass.R.string.setting_net_quit_hint))
                    .setPositiveText(getString(com.ixleria.android.oldclass.R.string.setting_net_quit_confirm))
                    .setNegativeText(getString(com.ixleria.android.oldclass.R.string.setting_net_quit_cancel))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            finish();
                        }
                    })
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // The cancel button only forwards the click to VdsAgent, so the
                            // activity stays open.
                            VdsAgent.onClick(this, v);
                        }
                    })
                    .build(this)
                    .show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null when no domains arrived or construction threw, so stopping is skipped
        // then; clearing it afterwards drops the reference to the service.
        if (mNetDiagnoService != null) {
            //停止诊断
            mNetDiagnoService.stopNetDialogsis();
            mNetDiagnoService = null;
        }
    }

    @Override
    public void OnNetDiagnoFinished(String log) {
        //接受到诊断完成日志回调
        mTvInfo.setText(log);
        // Loading is hidden here too, in addition to handleMessage; the final log replaces the
        // accumulated progress text instead of appending to it.
        hideLoading();
        refreshScrollView();
    }

    private void refreshScrollView() {
        // Posting delays the scroll until the view has laid out the new text; otherwise fullScroll
        // would use the old content height and stop short of the end.
        mSvInfo.post(new Runnable() {
            @Override
            public void run() {
                mSvInfo.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {
        //接受到诊断过程日志回调
        mShowInfo = mShowInfo + log;
        mTvInfo.setText(mShowInfo);
        refreshScrollView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        // BaseActivity may not have its common operation helper yet, in which case the message is
        // dropped.
        if (getCommonPperation() != null) {
            getCommonPperation().showToast(msg);
        }
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        switch (event.what) {
            case 10017 : {
                hideLoading();
                // The unchecked cast relies on GetNetWorkDomainImpl putting the non-empty domain
                // list into obj for this code.
                startNetDiagno((List<String>) event.obj);
                break;
            }
        }
    }
}
