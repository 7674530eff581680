package com.ixleria.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.oldclass.R;

/**
 * 对话框管理类
 */
public class DialogManger {

    /**显示信息
     *
     * */
    public static void showPromptDialog(Context context, String msg) {
        // Falls back to the dialog_confirm string for the button, then to centered text in the
        // overload below.
        showPromptDialog(context, msg, context.getString(R.string.dialog_confirm));
    }

    /**显示信息
     * @param msg
     * @param okbtnDesc     确定按钮的描述
     *
     * */
    public static void showPromptDialog(Context context, String msg, String okbtnDesc) {
        showPromptDialog(context, msg, Gravity.CENTER, okbtnDesc);
    }

    /**显示信息,可自定义确定按钮描述
     * @param msg
     * @param  gravity    信息所在的位置
     * @param  okbtnDesc     确定按钮的描述
     * */
    public static void showPromptDialog(Context context, String msg, int gravity, String okbtnDesc) {
        // Overloads that set only a positive button use mode 2. Those that also set a negative
        // text use mode 0.
        new NormalDialog.Builder().setMode(NormalDialog.POSITIVE).setMessage(msg).setMessageGravity(gravity)
                .setPositiveText(okbtnDesc)
                .build(context).show();
    }

    /**显示信息
     * @param  msg     信息  htmlText
     * @param  okbtnDesc     确定按钮的描述
     * */
    public static void showPromptHtmlDialog(Context context, String msg, String okbtnDesc) {
        // The message is passed as HTML and left-aligned, unlike the plain-text prompts, which are
        // centered.
        new NormalDialog.Builder().setMode(NormalDialog.POSITIVE)
                .setHtmlMessage(msg)
                .setMessageGravity(Gravity.LEFT)
                .setPositiveText(okbtnDesc)
                .build(context).show();
    }

//显示信息,
//
//    这里可以自定义确定取消按钮
//
//            context    上下文
//    msg        信息
//    okbtnDesc     确定按钮的描述
//    cancelText    取消按钮的描述
//    okClickListener    确定按钮跳转
    public static void showPromptDialog(Context context, String msg, String okbtnDesc,
                                        View.OnClickListener okClickListener, String cancelText) {
        // Only the positive listener is set here. Use the overload below to react to the cancel
        // button.
        new NormalDialog.Builder().setMode(NormalDialog.NEGATIVE_POSITIVE).setMessage(msg)
                .setMessageGravity(Gravity.CENTER)
                .setPositiveText(okbtnDesc)
                .setNegativeText(cancelText)
                .setPositiveClickListener(okClickListener)
                .build(context).show();
    }
/*
	 * 可自定义取消按钮和取消按钮取消事件
	 * @param context 上下文
	 * @param msg 信息
	 * @param okbtnDesc 确定按钮的描述
	 * @param cancelText 取消按钮的描述
	 * @param okClickListener 确定按钮跳转
	 * @param cancelClickListener 取消按钮跳转
	 */

    public static void showPromptDialog(Context context, String msg, String okbtnDesc,
                                        View.OnClickListener okClickListener, String cancelText,
                                        View.OnClickListener cancelClickListener) {
        new NormalDialog.Builder().setMode(NormalDialog.NEGATIVE_POSITIVE).setMessage(msg)
                .setMessageGravity(Gravity.CENTER)
                .setPositiveText(okbtnDesc)
                .setNegativeText(cancelText)
                .setPositiveClickListener(okClickListener)
                .setNegativeClickListener(cancelClickListener)
                .build(context).show();

    }
/*
	 * 周内学习数据的dialog，可以自定义倒数显示的字体颜色。
	 * @param context 上下文
	 * @param msg 信息
	 * @param subMessage 倒数信息
	 * @param color 颜色章节
	 * @param okbtnDesc 确定按钮的描述
	 * @param cancelText 取消按钮的描述
	 * @param okClickListener 确定按钮跳转
	 */
    public static void showWeekEditPromptDialog(Context context, String msg, String subMessage,
                                                int color, String okbtnDesc,
                                                View.OnClickListener okClickListener, String cancelText) {
        // The sub message is drawn with the given color value. Only the positive
        // button gets a listener.
        new NormalDialog.Builder().setMode(NormalDialog.NEGATIVE_POSITIVE).setMessage(msg)
                .setMessageGravity(Gravity.CENTER)
                .setPositiveText(okbtnDesc)
                .setSubMessage(subMessage)
                .setSubMessageColor(color)
                .setNegativeText(cancelText)
                .setPositiveClickListener(okClickListener)
                .build(context).show();

    }


    public static void showSurveyDialog(Context context, SurveyModel model) {
        SurveyDialog dialog = new SurveyDialog.Builder().setsurveyModel(model).build(context);
        dialog.show();
        // The dialog is reported to the GrowingIO agent only after show(). The KaoYan dialogs make
        // the same call inside their own show().
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * 一行+分割线+一行 的弹窗
     * @param context
     * @param clickListener 确定点击事件
     */
    public static void showTwoLineDialog(Context context, String line, String subline, View.OnClickListener clickListener) {

        //第一行
        new TwoLineDialog.Builder()
                .setMessage(line)
                .setSubMessage(subline)
                .setPositiveClickListener(clickListener)
                .build(context)
                .show();
    }


    /**
     * 带可滚动标题的文字提示dialog
     * @param context
     * @param title  标题
     * @param msg  内容
     * @param okbtnDesc  确定按钮名字
     */
    public static void showScrollablePromptHtmlDialog(Context context, String title, String msg, String okbtnDesc) {
        // Same as showPromptHtmlDialog, plus a title, but built by ScrollableDialog instead of
        // NormalDialog.
        new ScrollableDialog.Builder().setMode(ScrollableDialog.POSITIVE)
                .setTitle(title)
                .setHtmlMessage(msg)
                .setMessageGravity(Gravity.LEFT)
                .setPositiveText(okbtnDesc)
                .build(context).show();
    }

    /**
     * 分享弹框
     * @param activity
     * @param title
     * @param url
     */
    public static void showShareDialog(Activity activity,String title, String content, String url) {
        // Sharing is delegated entirely to ShareDialog.
        ShareDialog.showShareDialog(activity, title,content, url);
    }

}
