/*
 * Shows a list of course service entries as a five-column grid of tiles and, on a tap, acts on the
 * tapped entry. The entry's action type, its type code and the context fields (product and order
 * ids, season, product line, live type and so on) decide between a web page, a native activity, a
 * QQ group join, a team chat session, or a WeChat dialog or mini program launch. The owner must
 * call the setters before any tap, because the fields are read only at click time. One
 * WeChatMiniProgramDialog instance serves both WeChat paths, and those paths need the context to
 * be a BaseActivity.
 */
package com.ixleria.android.course.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.koolearnlive.KLiveCourseActivity;
import com.ixleria.android.course.live.LiveCourseActivity;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseListActivity;
import com.ixleria.android.dayi.JuHeDaYiActivity;
import com.ixleria.android.dayi.MyProblemLsitActivity;
import com.ixleria.android.fudaofuwu.TutorServiceHomeActivity;
import com.ixleria.android.im.session.SessionHelper;
import com.ixleria.android.kouyu.course.KouYuCourseActivity;
import com.ixleria.android.libattachment.ui.AttachKaoYanJuHeMainActivity;
import com.ixleria.android.libattachment.ui.AttachMainActivity;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.WeChatMiniProgramDialog;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.AppInstallUtils;
import com.ixleria.android.utils.DateUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.Pages.CoachServiceActivity;
import com.ixleria.android.weex.Pages.StopLearnActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseServiceView extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Starts as an empty list; the list constructor replaces it with the caller's list. The
     * adapter receives this same reference, so a grid position in onItemClick indexes exactly the
     * entry the grid drew.
     */
    private List<CourseServiceModel> serviceModels = new ArrayList<>();
    private GridView gridView;
    /**
     * Kept for starting activities and, in the dialog paths, cast to BaseActivity to reach its
     * fragment manager.
     */
    private Context context;
    private CourseServiceAdapter adapter;
    private long userProductId;
    private long productId;
    /**
     * Defaults to an empty string so bundles carry "" rather than null when setOrderNo is never
     * called.
     */
    private String orderNo = "";
    private int seasonId;
    private String title;
    private int productLine;
    private int liveType;
    private String validityTime;
    private long accountId;
    private boolean is2018KaoYan;
    private int courseType;
    private SharkModel sharkModel;

    public void setIs2018KaoYan(boolean is2018KaoYan) {
        this.is2018KaoYan = is2018KaoYan;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setmValidityTime(String time) {
        this.validityTime = time;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public SharkModel getSharkModel() {
        return sharkModel;
    }

    public void setSharkModel(SharkModel sharkModel) {
        this.sharkModel = sharkModel;
    }

    /**
     * Layout-inflation constructor: the grid binds to the empty default list, and no method in
     * this class replaces that list afterwards.
     */
    public CourseServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initAdapter();
    }

    /**
     * The list is assigned before initView and initAdapter run, so the adapter is built over the
     * caller's entries.
     */
    public CourseServiceView(@NonNull Context context, List<CourseServiceModel> serviceModels) {
        super(context);
        this.context = context;
        this.serviceModels = serviceModels;
        initView();
        initAdapter();
    }

    /**
     * Also creates the shared dialog, so it exists before any click can reach openMiniProgram or
     * showWeChatNumberDialog. The column count of five matches the five-entry page size used by
     * ServiceViewPagerView.
     */
    private void initView() {
        gridView = new GridView(context);
        miniProgramDialog = new WeChatMiniProgramDialog();
        gridView.setOnItemClickListener(this);
        gridView.setNumColumns(5);
        gridView.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(gridView, params);
    }

    /**
     * Must run after initView, since it sets the adapter on the grid created there.
     */
    private void initAdapter() {
        adapter = new CourseServiceAdapter(this.context, serviceModels);
        gridView.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tracking hook runs before any check, so taps on unsupported entries are recorded
        // too.
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Valid only because serviceModels is the same list the adapter renders.
        CourseServiceModel serviceModel = serviceModels.get(position);
        // Unsupported entries stop here with a toast and never reach the type dispatch.
        if (!serviceModel.isSupport()) {
            BaseApplication.toast(R.string.not_support);
            return;
        }
        // Action type 2 opens the entry's wap URL in WebViewActivity, using the entry name as the
        // page title.
        if (serviceModel.getActionType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_key_url", serviceModel.getWapUrl());
            bundle.putString("intent_key_title", serviceModel.getName());
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (serviceModel.getActionType() == 1) {
            // Under action type 1 the entry's type code picks the target. Type 7 splits again on
            // the liveType set by the owner, and any liveType other than 1003, 1004 or 1009 does
            // nothing.
            if (serviceModel.getType() == 7) {
                if (liveType == 1003) {
                    // The 1003 branch passes product and order ids, while the 1004 branch passes
                    // season and product line instead. Both open LiveCourseActivity with
                    // sharkModel attached.
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_type", 1003);
                    bundle.putString("title", title);
                    bundle.putLong("product_id", productId);
                    bundle.putLong("user_product_id", userProductId);
                    bundle.putString("orderNo", orderNo);
                    bundle.putSerializable("sharkModel",sharkModel);

                    Intent liveIntent = new Intent(context, LiveCourseActivity.class);
                    liveIntent.putExtras(bundle);
                    context.startActivity(liveIntent);
                } else if (liveType == 1004) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_type", 1004);
                    bundle.putString("title", title);
                    bundle.putInt("seasonId", seasonId);
                    bundle.putInt("productLine", productLine);
                    bundle.putSerializable("sharkModel",sharkModel);
                    Intent liveIntent = new Intent(context, LiveCourseActivity.class);
                    liveIntent.putExtras(bundle);
                    context.startActivity(liveIntent);
                } else if (liveType == 1009) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_type", 1009);
                    bundle.putString("title", title);
                    bundle.putLong("account_id", accountId);

                    // This branch passes only the title and account id, with no product ids and no
                    // sharkModel.
                    Intent liveIntent = new Intent(context, KLiveCourseActivity.class);
                    liveIntent.putExtras(bundle);
                    context.startActivity(liveIntent);
                }
            } else if (serviceModel.getType() == 8) {
                // The member flag comes from the tapped entry, not from a field of this view.
                Bundle bundle = new Bundle();
                bundle.putLong("product_id", productId);
                bundle.putString("orderNo", orderNo);
                bundle.putInt("seasonId", seasonId);
                bundle.putInt("productLine", productLine);
                bundle.putString("validity_time", validityTime);
                bundle.putLong("user_product_id", userProductId);
                bundle.putBoolean("user_is_member", serviceModel.isMember());
                bundle.putSerializable("sharkModel",sharkModel);

                Intent intent = new Intent(context, XuanXiuCourseListActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (serviceModel.getType() == 11) {
                Bundle bundle = new Bundle();
                // Reuses LiveCourseActivity with a fixed course_type of 1010 and sends both the
                // season and product-line pair and the product and order ids.
                bundle.putInt("course_type", 1010);
                bundle.putString("title", title);
                bundle.putInt("seasonId", seasonId);
                bundle.putInt("productLine", productLine);
                bundle.putLong("user_product_id", userProductId);
                bundle.putLong("product_id", productId);
                bundle.putString("orderNo", orderNo);
                bundle.putSerializable("sharkModel",sharkModel);

                Intent liveIntent = new Intent(context, LiveCourseActivity.class);
                liveIntent.putExtras(bundle);
                context.startActivity(liveIntent);
            } else if (serviceModel.getType() == 3) {
                // Joining the QQ group needs the entry's attachments for the Android key; without
                // them only an error toast appears.
                if (serviceModel.getAttachments() == null) {
                    BaseApplication.toast(R.string.qq_group_error);
                } else {
                    AppInstallUtils.joinQQGroup(serviceModel.getAttachments().getAndroidKey(), context);
                }
            } else if (serviceModel.getType() == 10) {
                Bundle bundle = new Bundle();
                bundle.putLong("product_id", productId);
                bundle.putString("orderNo", orderNo);
                bundle.putLong("user_product_id", userProductId);
                Intent intent = new Intent(context, KouYuCourseActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                // remember the day the speaking course was opened, so the adapter hides its tip
                UserUtils.saveKouYuEnterDate(DateUtils.formatDate(System.currentTimeMillis()));
                // Runs after the date is saved, so the adapter's rebind already sees today's date.
                adapter.notifyDataSetChanged();
            } else if (serviceModel.getType()==13) {
                // Both seasonId and productLine must be non-zero to open
                // AttachKaoYanJuHeMainActivity. For example, seasonId 5 with productLine 0 falls
                // back to AttachMainActivity, keyed by order and product ids instead.
                if (seasonId != 0 && productLine != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putInt("seasonId", seasonId);
                    bundle.putInt("productLine", productLine);
                    bundle.putInt("course_type", courseType);

                    Intent intent = new Intent(context, AttachKaoYanJuHeMainActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putLong("product_id", productId);
                    bundle.putLong("user_product_id", userProductId);

                    Intent intent = new Intent(context, AttachMainActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            } else if (serviceModel.getType() == 16) {  // 显示微信公众号的dialog
                showWeChatNumberDialog(serviceModel);


            } else if (serviceModel.getType() == 17) {  // 开启微信小程序
                openMiniProgram(serviceModel);
            } else if (serviceModel.getType() == 18) {
                // Offline, only a network-error toast appears and no activity starts.
                if (!NetworkUtils.isNetworkAvailable()) {
                    IxleriaApp.toast(R.string.net_error);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putLong("product_id", productId);
                    Intent intent = new Intent(context, TutorServiceHomeActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }else if (serviceModel.getType() ==12) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    IxleriaApp.toast(R.string.net_error);
                } else {
                    // Same non-zero season and product-line rule as type 13, applied after the
                    // network check. The cast needs the attachment's productNumList to be
                    // Serializable at runtime, or it throws ClassCastException.
                    if (seasonId != 0 && productLine != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("seasonId", seasonId);
                        bundle.putInt("productLine", productLine);
                        bundle.putSerializable("productNumList", (Serializable) serviceModel.getAttachments().getProductNumList());
                        Intent intent = new Intent(context, JuHeDaYiActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", orderNo);
                        bundle.putLong("product_id", productId);
                        Intent intent = new Intent(context, MyProblemLsitActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            } else if (serviceModel.getType() == 20) {  // 讨论组
                // Opens a team chat session for the entry's tid.
                SessionHelper.startTeamSession(context, serviceModel.getTid());
            }


        } else if (serviceModel.getActionType() == 3) {
            // Action type 3: type 4 opens StopLearnActivity with the wap URL, product id and order
            // number under k_ keys.
            if (serviceModel.getType() == 4) {
                Intent intent = new Intent(context, StopLearnActivity.class);
                intent.putExtra("k_url", serviceModel.getWapUrl());
                intent.putExtra("k_product_id", productId);
                intent.putExtra("k_order_no", orderNo);
                context.startActivity(intent);
            } else if (serviceModel.getType() == 1) {
                // 2018考研不支持
                if (is2018KaoYan) {
                    BaseApplication.toast(R.string.not_support);
                } else {
                    // Gets only the wap URL and season id.
                    Intent intent = new Intent(context, CoachServiceActivity.class);
                    intent.putExtra("k_url", serviceModel.getWapUrl());
                    intent.putExtra("k_season_id", seasonId);
                    context.startActivity(intent);
                }
            }
        }
    }


    /**
     * A single instance is shared by both WeChat paths. It is initialised in initView, which both
     * constructors call.
     */
    private WeChatMiniProgramDialog miniProgramDialog;

    /**
     * Checks the network first, then whether WeChat is installed, then either shows the dialog
     * (entry has no number) or launches the mini program named by that number.
     */
    private void openMiniProgram(CourseServiceModel serviceModel) {
        if (!NetworkUtils.isNetworkAvailable()) {
            IxleriaApp.toast(R.string.net_error);
        } else {
            // A fresh WeChat API object is created on every call, not cached.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            if (!api.isWXAppInstalled()) {
                Toast toast = Toast.makeText(getContext(), R.string.pay_wx_install, Toast.LENGTH_SHORT);
                toast.show();
                // Reports the toast to the tracking SDK after it is shown.
                VdsAgent.showToast(toast);
            } else {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // An empty or null number selects the dialog with the mini program name, QR code
                // and remark instead of a launch.
                String id = serviceModel.getAttachments().getNumber();
                if (TextUtils.isEmpty(id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MINI_PROGRAM_NAME", serviceModel.getAttachments().getCustomName());
                    bundle.putString("QR_CODE_URL", serviceModel.getAttachments().getQrCodeImg());
                    bundle.putString("DESCRIPTION", serviceModel.getAttachments().getRemark());
                    // Because the instance is shared, a tap while the dialog is already added is
                    // ignored. The check comes before setArguments and show, which throw on a
                    // fragment that is already added.
                    if (miniProgramDialog.isAdded()) {
                        return;
                    }
                    miniProgramDialog.setArguments(bundle);
                    // Throws ClassCastException if this view's context is not a BaseActivity.
                    FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
                    miniProgramDialog.show(fragmentManager, "WE_CHAT_MINI_PROGRAM");
                    VdsAgent.showDialogFragment((DialogFragment) miniProgramDialog, fragmentManager, "WE_CHAT_MINI_PROGRAM");

                } else {
                    req.userName = id;
                    req.path = serviceModel.getAttachments().getLink();
                    // A missing link becomes an empty path, so the request always carries a
                    // string.
                    if (req.path == null) {
                        req.path = "";
                    }
                    req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
                    api.sendReq(req);
                }
            }
        }
    }


    /**
     * Shows the WeChat account number, QR code and remark in the shared dialog. An entry without
     * attachments shows nothing.
     */
    private void showWeChatNumberDialog(CourseServiceModel serviceModel) {
        if (serviceModel.getAttachments() == null) {
            return;
        }
        // Uses the key WE_CHAT_NUMBER where openMiniProgram uses MINI_PROGRAM_NAME; the QR code
        // and description keys are shared.
        Bundle bundle = new Bundle();
        bundle.putString("WE_CHAT_NUMBER", serviceModel.getAttachments().getNumber());
        bundle.putString("QR_CODE_URL", serviceModel.getAttachments().getQrCodeImg());
        bundle.putString("DESCRIPTION", serviceModel.getAttachments().getRemark());
        // Same already-added guard as in openMiniProgram, so a tap while either dialog is open
        // does nothing.
        if (miniProgramDialog.isAdded()) {
            return;
        }
        miniProgramDialog.setArguments(bundle);
        FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
        miniProgramDialog.show(fragmentManager, "WE_CHAT_MINI_PROGRAM");
        VdsAgent.showDialogFragment((DialogFragment) miniProgramDialog, fragmentManager, "WE_CHAT_MINI_PROGRAM");
    }
}
