/*
 * Shows the list of services for a purchased product and opens the matching screen when one is
 * tapped. onCreate reads the product and order identifiers from the launching intent, shows the
 * loading state and asks the inherited presenter for the courses. The reply arrives in
 * handleMessage, which hides loading and replaces both the shared services list and the adapter
 * data. onItemClick then reads that same list by position, so services must match what the adapter
 * shows. The fetch is repeated in onRestart, so the list is refreshed on return from any launched
 * screen.
 */
package com.ixleria.android.course.pureservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseListActivity;
import com.ixleria.android.dayi.MyProblemLsitActivity;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.fudaofuwu.TutorServiceHomeActivity;
import com.ixleria.android.im.session.SessionHelper;
import com.ixleria.android.libattachment.ui.AttachMainActivity;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.WeChatMiniProgramDialog;
import com.ixleria.android.utils.AppInstallUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.Pages.CoachServiceActivity;
import com.ixleria.android.weex.Pages.StopLearnActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class GeneralPureServiceActivity extends PureServiceActivity {
	/**
	 * Kept from the launching intent and reused, with its values rewritten, as the extras for the
	 * elective course list.
	 */
	private Bundle extras;
	protected long productId;
	private SharkModel sharkModel;

	protected long userProductId;
	private String validityTime;
	protected String orderNo = "";
	private int seasonId;
	private WeChatMiniProgramDialog wechatDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		productId = getIntent().getExtras().getLong("product_id");
		orderNo = getIntent().getExtras().getString("orderNo");
		seasonId = getIntent().getExtras().getInt("seasonId");
		userProductId = getIntent().getExtras().getLong("user_product_id");
		// Falls back to "0" when the launching intent carries no validity time.
		validityTime = getIntent().getExtras().getString("validity_time","0");
		sharkModel = (SharkModel) extras.getSerializable("sharkModel");
		// The WeChat account path and the mini program path share this one dialog instance, so the
		// isAdded checks stop it from being shown twice.
		wechatDialog=new WeChatMiniProgramDialog();
		showLoading();
		// The presenter was created and attached in the parent onCreate, which has already run
		// through the super call above.
		presenter.getCourses(20001,
				UserUtils.getUserId(), userProductId, productId, orderNo, true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		presenter.getCourses(20001,
				UserUtils.getUserId(), userProductId, productId, orderNo, true);
	}

	@Override
	public void onItemClick(View view, int position) {
		// Negative positions are ignored.
		if (position >= 0) {
			CourseServiceModel data = services.get(position);
			// Unsupported items only toast; otherwise the action type picks between a web page, a
			// native screen and a business screen.
			if (!data.isSupport()) {
				IxleriaApp.toast(R.string.not_support);
			} else if (data.getActionType() == 2) {// H5
				Bundle bundle = new Bundle();
				bundle.putString("intent_key_url", data.getWapUrl());
				bundle.putString("intent_key_title", data.getName());
				Intent intent = new Intent(getContext(), WebViewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (data.getActionType() == 1) {// 原生
				// The type checks here are separate ifs, not one chain, so a QQ group or elective
				// item also passes through the later checks, which match none of those types.
				if (data.getType() == 3) {// QQ群
					if (data.getAttachments() == null) {
						IxleriaApp.toast(R.string.qq_group_error);
						return;
					} else {
						AppInstallUtils.joinQQGroup(data.getAttachments().getAndroidKey(), getContext());
					}
				}

				if (data.getType() == 8) {// 纯服务班选修课
					// Writes the current field values back into the original intent extras before
					// forwarding them, so the elective list gets the identifiers this screen was
					// opened with.
					extras.putLong("product_id", productId);
					extras.putLong("user_product_id", userProductId);
					extras.putString("orderNo", orderNo);
					extras.putInt("seasonId", seasonId);
					extras.putString("validity_time", validityTime);
					extras.putSerializable("sharkModel", sharkModel);
					Intent intent = new Intent(this, XuanXiuCourseListActivity.class);
					intent.putExtras(extras);
					this.startActivity(intent);
				}

				if (data.getType() == 13) {// 资料下载
					Bundle bundle = new Bundle();
					bundle.putString("orderNo", orderNo);
					bundle.putLong("product_id", productId);
					bundle.putLong("user_product_id", userProductId);
					getCommonPperation().openActivity(AttachMainActivity.class, bundle);
				} else if (data.getType() == 18) {// 辅导服务
					// Tutoring and question screens both need the network; when it is down they
					// toast instead of opening.
					if (!NetworkUtils.isNetworkAvailable()) {
						IxleriaApp.toast(R.string.net_error);
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("orderNo", orderNo);
					bundle.putLong("product_id", productId);
					Intent intent = new Intent(this, TutorServiceHomeActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (data.getType() == 17) {
					launchMiniProgram(data);

				}else if(data.getType() == 16){
					showWeChatDialog(data);
				} else if (data.getType() == 12) {// 答疑
					if (!NetworkUtils.isNetworkAvailable()) {
						IxleriaApp.toast(R.string.net_error);
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("orderNo", orderNo);
					bundle.putLong("product_id", productId);
					Intent intent = new Intent(this, MyProblemLsitActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (data.getType() == 20) {
					// Opens a team chat session using the group id carried by the item.
					SessionHelper.startTeamSession(this, data.getTid());
				}
			} else if (data.getActionType() == 3) {// 业务跳转
				if (data.getType() == 4) {// 修学
					Intent intent = new Intent(getContext(), StopLearnActivity.class);
					intent.putExtra("k_url", data.getWapUrl());
					intent.putExtra("k_product_id", productId);
					intent.putExtra("k_order_no", orderNo);
					startActivity(intent);
				} else if (data.getType() == 1) {// 辅导服务
					Intent intent = new Intent(getContext(), CoachServiceActivity.class);
					intent.putExtra("k_url", data.getWapUrl());
					intent.putExtra("k_season_id", seasonId);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Shows the WeChat account number, QR code and remark in the shared dialog, and returns
	 * without showing anything if the item has no attachments.
	 */
	private void showWeChatDialog(CourseServiceModel data) {
		if (data.getAttachments() == null) {
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putString("WE_CHAT_NUMBER",data.getAttachments().getNumber());
		bundle.putString("QR_CODE_URL",data.getAttachments().getQrCodeImg());
		bundle.putString("DESCRIPTION",data.getAttachments().getRemark());
		// The bundle is already built but is dropped when the dialog is already added, so a second
		// tap while it is open does nothing.
		if (wechatDialog.isAdded()) {
			return;
		}
		wechatDialog.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		wechatDialog.show(fragmentManager,"WE_CHAT_MINI_PROGRAM");
		// Passes the same dialog, manager and tag to the GrowingIO agent after showing it.
		VdsAgent.showDialogFragment((DialogFragment) wechatDialog, fragmentManager, "WE_CHAT_MINI_PROGRAM");
	}

	/**
	 * Opens a WeChat mini program for the item after checking the network and that WeChat is
	 * installed; either failure ends with a toast.
	 */
	private void launchMiniProgram(CourseServiceModel data) {
		if (!NetworkUtils.isNetworkAvailable()) {
			IxleriaApp.toast(R.string.net_error);
			return;
		}

		IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");

		if (!api.isWXAppInstalled()) {
			Toast toast = Toast.makeText(getContext(), R.string.pay_wx_install, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			return;
		}

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		String userName = data.getAttachments().getNumber();
		if (TextUtils.isEmpty(userName)) {
			// no mini program id, show the QR code dialog instead
			Bundle bundle=new Bundle();
			bundle.putString("MINI_PROGRAM_NAME", data.getAttachments().getCustomName());
			bundle.putString("QR_CODE_URL",data.getAttachments().getQrCodeImg());
			bundle.putString("DESCRIPTION",data.getAttachments().getRemark());
			// Same guard as in showWeChatDialog: an already added dialog is left as it is.
			if (wechatDialog.isAdded()) {
				return;
			}
			wechatDialog.setArguments(bundle);
			FragmentManager fragmentManager = getSupportFragmentManager();
			wechatDialog.show(fragmentManager,"WE_CHAT_MINI_PROGRAM");
			VdsAgent.showDialogFragment((DialogFragment) wechatDialog, fragmentManager, "WE_CHAT_MINI_PROGRAM");
		} else {
			req.userName = userName;
			req.path = data.getAttachments().getLink();
			// A missing link becomes an empty string, so the request never carries a null path.
			if (req.path == null) {
				req.path = "";
			}
			// Always targets the release build of the mini program.
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
			api.sendReq(req);
		}
	}

	@Override
	public void onItemLongClick(View view, int position) {

	}

	@Override
	public void handleMessage(MessageEvent2 message) {
		// Only code 10002 is handled; every other code is ignored.
		switch (message.code) {
		case 10002:
			hideLoading();
			GeneralCourseResponse response = (GeneralCourseResponse) message.data;
			// A null response or body still hides loading but leaves the previous services on
			// screen.
			if (response != null && response.getObj() != null) {
				// Replacing the reference keeps onItemClick indexing the same list the adapter now
				// holds.
				services = response.getObj().getServices();
				adapter.setData(services);
			}
			break;
		}
	}
}
