/*
 * Shows a chat group's profile screen and lets the user act on it. The group comes from the
 * launching intent, or else from the team provider's cache, or else from a remote fetch. Name,
 * member count and the mute switch are filled from the Team object. The pin switch is synced from
 * the matching recent-contact entry. The presenter's notice, file and homework summary arrives
 * later through handleMessage and is drawn by setTeamInfo. Clicks open other screens, change
 * muting through TeamService, toggle the recent-contact mark, or clear the chat history after a
 * dialog confirms it. onCreate must run parseIntentData and initViews before loadTeamInfo, because
 * loading uses teamId and writes to the views.
 */
package com.ixleria.android.im.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.homework.ui.ImAllHomeworkListFragment;
import com.ixleria.android.im.expand.notice.ui.ImTeamNoticeFragment;
import com.ixleria.android.im.expand.studymaterial.fragment.StudyMaterialFragment;
import com.ixleria.android.im.expand.teaminfo.iview.ITeamInfoView;
import com.ixleria.android.im.expand.teaminfo.model.TeamInfoResponse;
import com.ixleria.android.im.expand.teaminfo.presenter.AbsTeamInfoPresenter;
import com.ixleria.android.im.expand.teaminfo.presenter.TeamInfoPresenterImpl;
import com.ixleria.android.im.manager.IMMainManager;
import com.ixleria.android.im.session.search.SearchMessageActivity;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.api.model.SimpleCallback;
import com.ixleria.android.im.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.ixleria.android.im.uikit.business.session.helper.MessageListPanelHelper;
import com.ixleria.android.im.uikit.common.activity.UI;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.ui.SwitchButton;
import com.ixleria.android.utils.RecentContactTags;
import com.ixleria.android.utils.statusbar.ImmersionBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 群资料页面
 */
public class TeamInfoActivity extends UI implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ITeamInfoView {

    /**
     * Intent extra keys that start writes and parseIntentData reads back; both sides must use the
     * same key.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_TEAM = "EXTRA_TEAM";
    private static final String EXTRA_IS_TOP = "EXTRA_IS_TOP";
    private TextView mTvTeamMemberCount;
    private TextView mTvTeamName;

    private LinearLayout mLlTeamNumber;
    private LinearLayout mLlTeamFindMsgRecord;
    private LinearLayout mLlTeamDeleteMsgRecord;
    private LinearLayout mLlTeamHomeworkList;

    private ImmersionBar mImmersionBar;
    /**
     * Set from team.getCreator() each time updateTeamInfo receives a non-null team.
     */
    private String creator; // 群创建者
    /**
     * Starts as the intent's team and is replaced by whatever team updateTeamInfo is later given.
     */
    private Team team;
    private String teamId;
    private boolean isTop;

    // sub view id
    private SwitchButton mSwTeamNotDisturbBtn;

    /**
     * Checked means the recent-contact entry for teamId carries mark 1L. Only loadTeamInfo and the
     * requestMessages callback set it.
     */
    private SwitchButton mSwTeamToTopBtn;

    private LinearLayout mLayoutTeamNoticeMsg;

    private TextView mTxtNotifyContent;
    private LinearLayout mLayoutTeamStudyMaterialMsg;
    private TextView mTxtStudyMaterialCount;


    private LinearLayout mLayoutHaveFile, mLayoutNoFile;
    private LinearLayout mLayoutHaveHomework, mLayoutNoHomework;
    private TextView mTvHomeworkCount;
    private LinearLayout mLayoutTeamNoticeMsgNull;

    /**
     * Created and attached in onCreate, detached and set to null in onDestroy.
     */
    private AbsTeamInfoPresenter presenter;
    /**
     * Last summary delivered by handleMessage. These stay null until it arrives, so taps on the
     * file and homework rows do nothing before then.
     */
    TeamInfoResponse.TeamNotice teamNotice;
    TeamInfoResponse.TeamFile teamFile;
    TeamInfoResponse.TeamHomework teamHomework;

    /**
     * ***************************************** 启动 **********************************************
     */

    public static void start(Context context, String account, Team team, boolean isTop) {
        // The account argument is stored under EXTRA_ID and read back as teamId. The team is read
        // back with getSerializableExtra, so it must arrive as a Serializable extra.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ID, account);
        intent.putExtra(EXTRA_TEAM, team);
        intent.putExtra(EXTRA_IS_TOP, isTop);
        intent.setClass(context, TeamInfoActivity.class);
        context.startActivity(intent);
    }


    /**
     * ****************************** 生命周期 **********************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up its views.
        setContentView(R.layout.nim_activity_team_info);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar().init();
        // teamId, team and isTop must be read first, because loadTeamInfo and the presenter
        // request both depend on them.
        parseIntentData();
        initViews();
        loadTeamInfo();
        // The presenter is attached before the request is made. The reply comes back
        // asynchronously through handleMessage rather than as a return value.
        presenter = new TeamInfoPresenterImpl();
        presenter.attachView(this);
        presenter.requestTeamInfo(NimUIKit.getAccount(), teamId);
    }

    /**
     * **************************** 初始化 ****************************
     */

    private void initViews() {
        // Looks up every view this screen writes to and registers the activity as click listener
        // on the tappable rows and switches.
        findView(R.id.iv_back).setOnClickListener(this);
        mTvTeamMemberCount =  (TextView) findViewById(R.id.tv_team_member_count);
        mTvTeamName =  (TextView) findView(R.id.tv_team_info_team_name);

        mLlTeamNumber = (LinearLayout)  findView(R.id.layout_team_number_msg);
        mLlTeamNumber.setOnClickListener(this);

        mLlTeamFindMsgRecord = (LinearLayout)  findView(R.id.layout_find_msg_record);
        mLlTeamFindMsgRecord.setOnClickListener(this);

        mLlTeamDeleteMsgRecord = (LinearLayout)  findView(R.id.layout_delete_msg_record);
        mLlTeamDeleteMsgRecord.setOnClickListener(this);

        mLlTeamHomeworkList = (LinearLayout)  findView(R.id.layout_team_homework_msg);
        mLlTeamHomeworkList.setOnClickListener(this);

        mSwTeamNotDisturbBtn = (SwitchButton) findView(R.id.swbtn_team_not_disturb);
        mSwTeamToTopBtn = (SwitchButton) findView(R.id.swbtn_to_top);
        mSwTeamNotDisturbBtn.setOnClickListener(this);
        mSwTeamToTopBtn.setOnClickListener(this);
        // onCheckedChanged only reports to VdsAgent, so the code's own setChecked calls on this
        // switch start no further requests. Pin toggling is driven by the click instead.
        mSwTeamToTopBtn.setOnCheckedChangeListener(this);

        mLayoutTeamNoticeMsgNull = (LinearLayout)  findView(R.id.layout_team_notice_msg_null);
        mLayoutTeamNoticeMsg = (LinearLayout) findView(R.id.layout_team_notice_msg);
        mLayoutTeamNoticeMsg.setOnClickListener(this);
        mTxtNotifyContent = (TextView) findView(R.id.txt_notify_content);
        mLayoutTeamStudyMaterialMsg = (LinearLayout)  findView(R.id.layout_team_studymaterial_msg);
        mLayoutTeamStudyMaterialMsg.setOnClickListener(this);

        mTxtStudyMaterialCount = (TextView) findView(R.id.txt_studymaterial_count);

        //资料和作业
        mLayoutHaveFile = (LinearLayout) findView(R.id.ll_have_file);
        mLayoutNoFile = (LinearLayout) findView(R.id.ll_no_file);
        mLayoutHaveHomework = (LinearLayout) findView(R.id.ll_have_homework);
        mLayoutNoHomework = (LinearLayout) findView(R.id.ll_no_homework);
        mTvHomeworkCount = (TextView) findView(R.id.txt_homework_count);
    }

    //清除聊天记录确认对话框
   private void showClearMsgRecordDialog() {
       if (this == null) { return; }

       // The negative button carries the confirm-delete label and action, and the positive button
       // is cancel.
       new NormalDialog.Builder()
               .setMessage(getString(R.string.tips_delete_msg_record))
               .setNegativeText(getString(R.string.ensure_delete_msg_record))
               .setPositiveText(getString(R.string.cancel))
               .setPositiveTextColor(getResources().getColor(R.color.attach_c_afb4bc))
               .setPositiveClickListener(new View.OnClickListener(){
                   @Override
                   @Instrumented
                   public void onClick(View view) {
                       VdsAgent.onClick(this, view);
                   }
               })
               .setNegativeClickListener(new View.OnClickListener() {
                   @Override
                   @Instrumented
                   public void onClick(View view) {
                       // Dismissal is left to the dialog; this listener only records the click and
                       // then clears the history.
                       VdsAgent.onClick(this, view);
                       //清除缓存和消息记录
                       clearMsgRecord();
                   }
               })
               .build(this)
               .show();
   }

   /**
    * Deletes the stored team history in the SDK first, then notifies the message list helper so
    * any message list for this teamId empties as well.
    */
   private void clearMsgRecord() {
          NIMClient.getService(MsgService.class).clearChattingHistory(teamId, SessionTypeEnum.Team);
          MessageListPanelHelper.getInstance().notifyClearMessages(teamId);
    }

    private void parseIntentData() {
        // Null when the caller passed no team; loadTeamInfo then falls back to the team provider.
        team = (Team) getIntent().getSerializableExtra(EXTRA_TEAM);
        teamId = getIntent().getStringExtra(EXTRA_ID);
        isTop = getIntent().getBooleanExtra(EXTRA_IS_TOP, false);
    }


    /**
     * Resolves the team from three sources in order: the intent, the provider cache, then an
     * asynchronous fetch. With an intent team and isTop true, the switch is checked directly and
     * no query runs. With isTop false, a query delayed by 250 ms syncs the switch.
     */
    private void loadTeamInfo() {
        if (team != null) {
            updateTeamInfo(team);

            if (isTop) {
                // This only fires the analytics-only onCheckedChanged, so the mark is not
                // rewritten.
                mSwTeamToTopBtn.setChecked(true);
            } else {
                requestMessages(true, false);
            }
        } else {
            Team t = NimUIKit.getTeamProvider().getTeamById(teamId);
            if (t != null) {
                updateTeamInfo(t);
            } else {
                // The callback may arrive after this method returns. A failure or a null result
                // closes the screen through onGetTeamInfoFailed.
                NimUIKit.getTeamProvider().fetchTeamById(teamId, new SimpleCallback<Team>() {
                    @Override
                    public void onResult(boolean success, Team result, int code) {
                        if (success && result != null) {
                            updateTeamInfo(result);
                        } else {
                            onGetTeamInfoFailed();
                        }
                    }
                });
            }

            // Runs right after the cache lookup or fetch is started, without waiting for the fetch
            // result.
            requestMessages(true, false);
        }
    }

    private void updateTeamInfo(Team t) {
        team = t;

        // updateTeamInfo can receive a null team, and in that case the screen toasts and closes.
        if (team == null) {
            Toast toast = Toast.makeText(this, getString(R.string.team_not_exist), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            finish();
            return;
        }
        creator = team.getCreator();
        boolean isManager = creator.equals(NimUIKit.getAccount());

        mTvTeamName.setText(team.getName());
        // Maps the group's notify type onto the mute switch before the member count is shown.
        updateTeamNotifyText(team.getMessageNotifyType());
        // The member count is passed as a format argument into the string resource.
        mTvTeamMemberCount.setText(getString(R.string.im_tv_team_member_team_info,team.getMemberCount()));
    }

    private void onGetTeamInfoFailed() {
        // Same toast-and-finish outcome as the null-team path in updateTeamInfo.
        Toast toast = Toast.makeText(this, getString(R.string.team_not_exist), Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Each click is reported to VdsAgent before it is dispatched by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_team_studymaterial_msg:
                // Opens only when the presenter's summary reported at least one file.
                if (teamFile != null && teamFile.getFileCount() > 0) {
                    StudyMaterialFragment.goStudyMaterial(this, teamId);
                }
                break;

            case R.id.layout_team_homework_msg:

                if (teamHomework != null && teamHomework.getHomeworkCount() > 0) {
                    ImAllHomeworkListFragment.startImHomeworkFragment(this, teamId);
                }
                break;

            case R.id.layout_team_number_msg:
                // Configures the selector as a single-choice list of the team's members, with
                // search hidden and itemOnclickIsFinish false. It is launched with request code
                // 0x10.
                ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                option.title = "群成员";
                option.type = ContactSelectActivity.ContactSelectType.TEAM_MEMBER;
                option.multi = false;
                option.teamId = teamId;
                option.searchVisible = false;
                option.itemOnclickIsFinish = false;

                option.maxSelectNum = 1;

                NimUIKit.startContactSelector(TeamInfoActivity.this, option, 0x10);

                break;

                case R.id.swbtn_team_not_disturb: //免打扰
                     // Called on click, after the switch has changed, so its current checked state
                     // is taken as the requested mute state.
                     setTeamMsgIsDisturb();
                break;

                case R.id.swbtn_to_top:         //设置聊天置顶
                    // settingTop true flips the stored mark instead of just mirroring it, after
                    // the same 250 ms delay.
                    requestMessages(true, true);
                     break;

                case R.id.layout_find_msg_record:        //搜索聊天记录

                    SearchMessageActivity.start(TeamInfoActivity.this, teamId, SessionTypeEnum.Team);

                    break;

                case R.id.layout_delete_msg_record:        //删除聊天记录

                    showClearMsgRecordDialog();

                     break;

                case R.id.layout_team_notice_msg:
                    startImTeamNoticeFragment();
                    break;
            default:
                break;
        }
    }

    public void startImTeamNoticeFragment() {
        ImTeamNoticeFragment.startImTeamNoticeFragment(this, teamId);
    }

    /**
     * 查询最近会话，同步或切换置顶状态
     */
    private void requestMessages(boolean delay, final boolean settingTop) {
        // Posts the query on the activity handler with a delay of 250 ms when delay is true,
        // otherwise 0 ms. The query result is delivered to the callback below.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                // Any code other than 200, or a null list, leaves the switch
                                // untouched. The switch also stays as it is when no entry's
                                // contact id equals teamId.
                                if (code != 200 || recents == null) {
                                    return;
                                }

                                for (RecentContact recent : recents) {
                                    if (recent.getContactId().equals(teamId)) {
                                        // The toggle follows the stored mark, not the switch. A
                                        // marked entry is cleared, the switch is set unchecked and
                                        // the refresh gets 0L; an unmarked entry is marked, the
                                        // switch is checked and the refresh gets 1L.
                                        if (settingTop) {

                                            // 设置或取消置顶回话
                                            if (RecentContactTags.isMarked(recent, 1L)) {
                                                RecentContactTags.clearMark(recent, 1L);
                                                mSwTeamToTopBtn.setChecked(false);
                                                IMMainManager.refreshRecentConnects(recent.getContactId(),0L);
                                            } else {
                                                RecentContactTags.setMark(recent, 1L);
                                                mSwTeamToTopBtn.setChecked(true);
                                                IMMainManager.refreshRecentConnects(recent.getContactId(),1L);
                                            }
                                            // The tag change is only saved in the SDK once the
                                            // modified RecentContact is written back here.
                                            NIMClient.getService(MsgService.class).updateRecent(recent);
                                        } else {
                                            // In sync mode the switch only mirrors the mark and
                                            // nothing is written.
                                            if (RecentContactTags.isMarked(recent, 1L)) {
                                                mSwTeamToTopBtn.setChecked(true);
                                            } else {
                                                mSwTeamToTopBtn.setChecked(false);
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        }, delay ? 250 : 0);
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        switch (buttonView.getId()) {
        }
    }

    /**
     * ********************** 消息提醒 **************************
     */
    private void setTeamMsgIsDisturb() {
        // A checked switch requests Mute and an unchecked one requests All; this screen never
        // sends Manager.
        TeamMessageNotifyTypeEnum notifyType = mSwTeamNotDisturbBtn.isChecked() ? TeamMessageNotifyTypeEnum.Mute
                : TeamMessageNotifyTypeEnum.All;
        NIMClient.getService(TeamService.class).muteTeam(teamId, notifyType).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                // Failure and exception both flip the switch back, undoing the user's toggle.
                // Success keeps the new state.
                mSwTeamNotDisturbBtn.setChecked(!mSwTeamNotDisturbBtn.isChecked());
            }

            @Override
            public void onException(Throwable exception) {
                mSwTeamNotDisturbBtn.setChecked(!mSwTeamNotDisturbBtn.isChecked());
            }
        });
    }

    /**
     * All and Manager both show as not muted and Mute shows as muted. Any other value, including
     * null, leaves the switch as it was.
     */
    private void updateTeamNotifyText(TeamMessageNotifyTypeEnum notifyType) {
        if (notifyType == TeamMessageNotifyTypeEnum.All) {
            mSwTeamNotDisturbBtn.setChecked(false);
        } else if (notifyType == TeamMessageNotifyTypeEnum.Manager) {
            mSwTeamNotDisturbBtn.setChecked(false);
        } else if (notifyType == TeamMessageNotifyTypeEnum.Mute) {
            mSwTeamNotDisturbBtn.setChecked(true);
        }
    }

    @Override
    public void loadNetFail(String message) {

    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent2) {
        // Only type 60005 is handled, with obj cast to TeamInfoResponse. A null getObj() keeps the
        // previous summary and leaves the views unchanged.
        switch (messageEvent2.type) {
            case 60005:
                TeamInfoResponse studyMaterials = (TeamInfoResponse) messageEvent2.obj;
                if (studyMaterials.getObj() != null) {
                    teamNotice = studyMaterials.getObj().getTeamNotice();
                    teamFile = studyMaterials.getObj().getTeamFile();
                    teamHomework = studyMaterials.getObj().getTeamHomework();
                    setTeamInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each section shows one of its two layouts. For example, a fileCount of 3 shows the file
     * layout with "3份", while a count of 0 or a null file summary shows the empty layout. The
     * notice section switches on empty versus non-empty content in the same way.
     */
    private void setTeamInfo() {
        if (teamNotice != null && !TextUtils.isEmpty(teamNotice.getLatestNoticeContent())) {
            mLayoutTeamNoticeMsgNull.setVisibility(View.GONE);
            mLayoutTeamNoticeMsg.setVisibility(View.VISIBLE);
            mTxtNotifyContent.setText(teamNotice.getLatestNoticeContent());
        } else {
            mLayoutTeamNoticeMsgNull.setVisibility(View.VISIBLE);
            mLayoutTeamNoticeMsg.setVisibility(View.GONE);
        }

        if (teamFile != null && teamFile.getFileCount() > 0) {
            mLayoutHaveFile.setVisibility(View.VISIBLE);
            mLayoutNoFile.setVisibility(View.GONE);
            mTxtStudyMaterialCount.setText(teamFile.getFileCount() + "份");
        } else {
            mLayoutHaveFile.setVisibility(View.GONE);
            mLayoutNoFile.setVisibility(View.VISIBLE);
        }

        if (teamHomework != null && teamHomework.getHomeworkCount() > 0) {
            mLayoutHaveHomework.setVisibility(View.VISIBLE);
            mLayoutNoHomework.setVisibility(View.GONE);
            mTvHomeworkCount.setText(teamHomework.getHomeworkCount() + "份");
        } else {
            mLayoutHaveHomework.setVisibility(View.GONE);
            mLayoutNoHomework.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the presenter's context.
        return this;
    }

    @Override
    public void toast(String message) {
        // Delegates to the application-wide toast helper.
        BaseApplication.toast(message);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy means the presenter no longer holds this view. Setting
        // it to null keeps a destroyed activity from reusing it.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

}
