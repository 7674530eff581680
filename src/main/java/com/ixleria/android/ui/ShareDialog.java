/*
 * Builds and shows a bottom-anchored share sheet that sends one URL, image and text to a chosen
 * social target or copies the URL to the clipboard. The static showShareDialog method does all the
 * work: it inflates the layout, creates the dialog through the private constructor, sizes and
 * places its window, and wires one click listener per target plus cancel. Each share listener
 * builds a content object for its target, hands it to a matching sender along with the app id or
 * key and the calling activity, and calls share. Every path except a missing Weixin install
 * dismisses the dialog first.
 */
package com.ixleria.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.snslib.share.QQShareType;
import com.dramevel.snslib.share.WeiXinShareType;
import com.dramevel.snslib.share.QQShareContent;
import com.dramevel.snslib.share.QQShareSender;
import com.dramevel.snslib.share.ShareContent;
import com.dramevel.snslib.share.ShareSender;
import com.dramevel.snslib.share.WeiboShareSender;
import com.dramevel.snslib.share.WeiXinShareContent;
import com.dramevel.snslib.share.WeixinShareSender;
import com.dramevel.snslib.util.ShareType;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.AppInstallUtils;
import com.ixleria.android.utils.ToastUtils;
import com.ixleria.android.utils.NetworkUtils;

public class ShareDialog extends Dialog {
    private Dialog dialog;
    private static final String TAG = "ShareDialog";

    /**
     * Sets the content view, allows dismissal by touching outside, and gives the window a
     * transparent background with centred gravity; showShareDialog later moves it to the bottom.
     */
    private ShareDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        setCanceledOnTouchOutside(true);
        lp.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
    }

    private View dialogView;
    private RelativeLayout ll_up;
    private LinearLayout popListView;

    /**
     * The three strings are captured by the listeners below, so the values given at call time are
     * the ones shared, whichever target is tapped.
     */
    public static void showShareDialog(final Activity mActivity, final String shareUrl, final String shareImage, final String shareContent) {
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.layout_share_dialog, null);

        final ShareDialog dialog = new ShareDialog(mActivity, -1, ViewGroup.LayoutParams.WRAP_CONTENT, view, R.style.loading_dialog);
        Window win = dialog.getWindow();
        // Sets the same inflated view again, this time with explicit layout params, so its width
        // matches the parent and its height wraps its content.
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        win.setWindowAnimations(R.style.dialog_style);
        // Makes the window as wide as the screen width reported by NetworkUtils, while its height
        // follows the content.
        win.setLayout(NetworkUtils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Bottom gravity replaces the centred gravity set in the constructor, so the sheet sits at
        // the foot of the screen.
        win.setGravity(Gravity.BOTTOM);
        LinearLayout ll_wx_friend = (LinearLayout) view.findViewById(R.id.ll_wx_friend);
        LinearLayout ll_wx = (LinearLayout) view.findViewById(R.id.ll_wx);
        LinearLayout ll_wb = (LinearLayout) view.findViewById(R.id.ll_wb);
        LinearLayout ll_qzone = (LinearLayout) view.findViewById(R.id.ll_qzone);
        LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
        LinearLayout ll_link = (LinearLayout) view.findViewById(R.id.ll_link);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        dialog.setCanceledOnTouchOutside(true);

        ll_wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When Weixin is missing, only a toast appears and the dialog stays open, so the
                // user can still pick another target.
                if (!AppInstallUtils.isWeixinInstalled(dialog.getContext())) {
                    IxleriaApp.toast("尚未安装微信");
                } else {
                    dialog.dismiss();
                    // Any exception from building or sending is caught and ignored; the dialog is
                    // already gone, so the user sees no message.
                    try {
                        // This target sets both title and text from shareContent, while the WEIXIN
                        // target below sets only the title.
                        ShareContent content = new WeiXinShareContent(WeiXinShareType.WEIXIN_FRIENDS, ShareType.SHARE_WEB_PAGE);
                        content.setTargetUrl(shareUrl);
                        content.setImageUrl(shareImage);
                        content.setTitle(shareContent);
                        content.setText(shareContent);
                        content.setIconUrl("http://static.cdn.example/project/mobile/1.x/i/favicon.png");
                        ShareSender weixinSender = new WeixinShareSender();
                        weixinSender.setAppId("YOUR_WEIXIN_APP_ID");
                        weixinSender.setActivity(mActivity);
                        weixinSender.share(content);
                    } catch (Exception e) {
                    }
                }
            }
        });

        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!AppInstallUtils.isWeixinInstalled(dialog.getContext())) {
                    IxleriaApp.toast("尚未安装微信");
                } else {
                    dialog.dismiss();
                    try {
                        ShareContent content = new WeiXinShareContent(WeiXinShareType.WEIXIN, ShareType.SHARE_WEB_PAGE);
                        content.setTargetUrl(shareUrl);
                        content.setImageUrl(shareImage);
                        content.setTitle(shareContent);
                        content.setIconUrl("http://static.cdn.example/project/mobile/1.x/i/favicon.png");
                        ShareSender weixinSender = new WeixinShareSender();
                        weixinSender.setAppId("YOUR_WEIXIN_APP_ID");
                        weixinSender.setActivity(mActivity);
                        weixinSender.share(content);

                    } catch (Exception e) {
                    }
                }
            }
        });

        // Unlike the Weixin targets, Weibo and both QQ targets skip any install check and dismiss
        // at once.
        ll_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                try {
                    // Weibo takes a plain ShareContent with the launcher icon bitmap and a web URL
                    // set through setWebUrl instead of setTargetUrl, plus text but no title.
                    ShareContent content = new ShareContent(ShareType.SHARE_WEB_PAGE);
                    content.setImage(BitmapFactory.decodeResource(mActivity.getResources(), com.dramevel.koo_main.R.mipmap.ic_launcher));
                    content.setImageUrl(shareImage);
                    content.setText(shareContent);
                    content.setWebUrl(shareUrl);
                    ShareSender weiboSender = new WeiboShareSender();
                    weiboSender.setAppKey("YOUR_WEIBO_APP_KEY");
                    weiboSender.setActivity(mActivity);
                    weiboSender.share(content);
                } catch (Exception e) {
                }
            }
        });

        ll_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                try {
                    // The QQ_ZONE target sets both title and text, while the QQ target below sets
                    // only the title.
                    ShareContent content = new QQShareContent(QQShareType.QQ_ZONE, ShareType.SHARE_WEB_PAGE);
                    content.setTargetUrl(shareUrl);
                    content.setImageUrl(shareImage);
                    content.setTitle(shareContent);
                    content.setText(shareContent);
                    content.setIconUrl("http://static.cdn.example/project/mobile/1.x/i/favicon.png");
                    ShareSender weiboSender = new QQShareSender();
                    weiboSender.setAppId("YOUR_QQ_APP_ID");
                    weiboSender.setActivity(mActivity);
                    weiboSender.share(content);
                } catch (Exception e) {
                }
            }
        });

        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                try {
                    ShareContent content = new QQShareContent(QQShareType.QQ, ShareType.SHARE_WEB_PAGE);
                    content.setTargetUrl(shareUrl);
                    content.setImageUrl(shareImage);
                    content.setTitle(shareContent);
                    content.setIconUrl("http://static.cdn.example/project/mobile/1.x/i/favicon.png");
                    ShareSender weiboSender = new QQShareSender();
                    weiboSender.setAppId("YOUR_QQ_APP_ID");
                    weiboSender.setActivity(mActivity);
                    weiboSender.share(content);
                } catch (Exception e) {
                }
            }
        });

        ll_link.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                try {
                    // The clipboard service can come back null; the check then skips both the copy
                    // and the success toast.
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The URL is copied as plain text under a fixed label.
                    ClipData clipData = ClipData.newPlainText("Label", shareUrl);
                    if (cmb != null) {
                        cmb.setPrimaryClip(clipData);
                        ToastUtils.showToast("链接复制成功，快去分享吧");
                    }
                } catch (Exception e) {
                }
            }
        });

        // Cancel only dismisses, and sends nothing.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }
}
