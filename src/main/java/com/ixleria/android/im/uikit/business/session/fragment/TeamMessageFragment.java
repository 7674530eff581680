/*
 * Backs a team chat screen on top of MessageFragment. It adds a top tools bar whose buttons toggle
 * a teacher-only message filter or open the team's announcements, study materials and homework,
 * and it keeps the input panel's mute state in step with the team. Mute state is applied in
 * setTeam and again whenever an RxBus Message with one of four codes arrives; that subscription is
 * made in onCreate, collected in mComDisposable and cleared in onDestroy. After the view is
 * created, a notice presenter is attached and asked for unread notices, and its result comes back
 * through handleMessage, which may show an announcement dialog. The filter flag is static
 * MessageFilterUtils state, so it is reset to false both when the view is built and on destroy.
 */
package com.ixleria.android.im.uikit.business.session.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.homework.ui.ImAllHomeworkListFragment;
import com.ixleria.android.im.expand.notice.model.ImTeamNoticeModel;
import com.ixleria.android.im.expand.notice.model.ImUnreadTeamNoticeResponse;
import com.ixleria.android.im.expand.notice.presenter.ImTeamNoticePresenter;
import com.ixleria.android.im.expand.notice.presenter.ImTeamNoticePresenterImpl;
import com.ixleria.android.im.expand.notice.ui.IMTeamAnnouncementDialog;
import com.ixleria.android.im.expand.notice.ui.ImTeamNoticeDetailFragment;
import com.ixleria.android.im.expand.notice.ui.ImTeamNoticeFragment;
import com.ixleria.android.im.expand.studymaterial.fragment.StudyMaterialFragment;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.contact.core.provider.TeamMemberDataProvider;
import com.ixleria.android.im.uikit.business.team.helper.TeamHelper;
import com.ixleria.android.im.utils.MessageFilterUtils;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.RxUtils.RxBus;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class TeamMessageFragment extends MessageFragment implements View.OnClickListener, BaseView {

    /**
     * Cached team for sessionId, filled by setTeam or lazily by isAllowSendMessage and isInTeam;
     * once non-null it is not looked up again.
     */
    private Team team;

    private TextView toolsTeacher;
    /**
     * Plain icon for the filter-off state; drawableWhole is the checked icon shown while the
     * teacher-only filter is on.
     */
    private Drawable drawableTeacher;
    private Drawable drawableWhole;

    private ImTeamNoticePresenter imTeamNoticePresenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inintView();
        initPreseter();
    }

    private void inintView() {
        View topToolsView = findView(R.id.ll_top_tools_layout);
        topToolsView.setVisibility(View.VISIBLE);
        View ll_message_layout = findView(R.id.ll_message_layout);
        // Gives the message layout full-width, full-height params with a top margin of 47dp
        // converted to pixels, so it starts 47dp below the top of its parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int top = NetworkUtils.dp2px(getContext(), 47.0F);
        layoutParams.setMargins(0, top, 0, 0);
        ll_message_layout.setLayoutParams(layoutParams);
        toolsTeacher = (TextView) findView(R.id.tv_im_top_tools_teacher);
        findView(R.id.fl_im_top_tools_teacher).setOnClickListener(this);
        findView(R.id.ll_im_top_tools_announcement).setOnClickListener(this);
        findView(R.id.fl_im_top_tools_learning_materials).setOnClickListener(this);
        findView(R.id.ll_im_top_tools_homework).setOnClickListener(this);
        drawableTeacher = getResources().getDrawable(R.drawable.im_top_tools_icon_teacher);
        drawableWhole = getResources().getDrawable(R.drawable.im_top_tools_icon_teacher_checked);
        // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set to the
        // minimum size first; without them the icons would not appear at a usable size.
        drawableTeacher.setBounds(0, 0, drawableTeacher.getMinimumWidth(), drawableTeacher.getMinimumHeight());
        drawableWhole.setBounds(0, 0, drawableWhole.getMinimumWidth(), drawableWhole.getMinimumHeight());
        toolsTeacher.setCompoundDrawables(drawableTeacher, null, null, null);
        toolsTeacher.setText("只看老师");
        // The flag is static and shared, so it is forced to false to match the unchecked icon and
        // text just set.
        MessageFilterUtils.isJustLookManager = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Subscribes before super.onCreate, so RxBus mute events are observed from the start of
        // the fragment's life; the disposable is kept for onDestroy.
        subscriptionRxBus();
        super.onCreate(savedInstanceState);
    }

    private void initPreseter() {
        imTeamNoticePresenter = new ImTeamNoticePresenterImpl();
        imTeamNoticePresenter.attachView(this);
        // Falls back to the "account" argument when sessionId is still null and stores it back
        // into sessionId; the same expression recurs below wherever a team id is passed on.
        imTeamNoticePresenter.getUnreadNotice(sessionId == null ? (sessionId = getArguments().getString("account")) : sessionId);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fl_im_top_tools_teacher://切换班主任、maneger消息
                // Flips the shared static filter. When it turns on, the checked icon, green text
                // and hidden prompts follow; when it turns off, the plain icon, dark text and
                // visible prompts return.
                MessageFilterUtils.isJustLookManager = !MessageFilterUtils.isJustLookManager;
                if (MessageFilterUtils.isJustLookManager) {
                    toolsTeacher.setCompoundDrawables(drawableWhole, null, null, null);
                    toolsTeacher.setTextColor(getResources().getColor(R.color.green2));
                    if (messageListPanel != null && messageListPanel.incomingMsgPrompt != null) {
                        messageListPanel.incomingMsgPrompt.changeJustLookManagerStatus(View.GONE);
                    }
                    if (messageListPanel != null && messageListPanel.unReadMsgPrompt != null) {
                        messageListPanel.unReadMsgPrompt.changeJustLookManagerStatus(View.GONE);
                    }
                } else {
                    toolsTeacher.setCompoundDrawables(drawableTeacher, null, null, null);
                    toolsTeacher.setTextColor(getResources().getColor(R.color.c_2E2C3C));
                    if (messageListPanel != null && messageListPanel.incomingMsgPrompt != null) {
                        messageListPanel.incomingMsgPrompt.changeJustLookManagerStatus(View.VISIBLE);
                    }
                    if (messageListPanel != null && messageListPanel.unReadMsgPrompt != null) {
                        messageListPanel.unReadMsgPrompt.changeJustLookManagerStatus(View.VISIBLE);
                    }
                }
                // Reloads team member data for the session and refreshes the message list only if
                // loading succeeds; on failure the flag and toolbar stay toggled but the list is
                // not refreshed.
                TeamMemberDataProvider.loadTeamMemberDataAsync(sessionId == null ? (sessionId = getArguments().getString("account")) : sessionId, new TeamMemberDataProvider.LoadTeamMemberCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            if (messageListPanel != null) {
                                messageListPanel.refreshMessageList();
                            }
                        }
                    }
                });
                break;
            case R.id.ll_im_top_tools_announcement://群公告
                // The membership check runs only when a context is present; without one the
                // announcement screen is opened with no check.
                if (getContext() != null && !isInTeam()) {
                    BaseApplication.toast(R.string.im_team_to_announcement_not_allow);
                    return;
                }
                startImTeamNoticeFragment();
                break;
            case R.id.fl_im_top_tools_learning_materials://学习资料
                if (getContext() != null && !isInTeam()) {
                    BaseApplication.toast(R.string.im_team_to_study_material_not_allow);
                    return;
                }
                StudyMaterialFragment.goStudyMaterial(getContext(), sessionId == null ? (sessionId = getArguments().getString("account")) : sessionId);
                break;
            case R.id.ll_im_top_tools_homework://作业
                // Same membership guard as the announcement case, and it shows the same toast
                // string.
                if (getContext() != null && !isInTeam()) {
                    BaseApplication.toast(R.string.im_team_to_announcement_not_allow);
                    return;
                }
                ImAllHomeworkListFragment.startImHomeworkFragment(getContext(), sessionId == null ? (sessionId = getArguments().getString("account")) : sessionId);
                break;
        }
    }

    @Override
    public boolean isAllowSendMessage(IMMessage message) {
        // Reuses the cached team, so only a null cache triggers a provider lookup by sessionId.
        // Sending is refused with a toast when no team is found or the team is not one of mine.
        if (team == null) {
            team = NimUIKit.getTeamProvider().getTeamById(sessionId);
        }
        if (team == null || !team.isMyTeam()) {
            BaseApplication.toast(R.string.team_send_message_not_allow);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same check as isAllowSendMessage but without a toast; both share the team cache, so a team
     * found here is reused there.
     */
    public boolean isInTeam() {
        if (team == null) {
            team = NimUIKit.getTeamProvider().getTeamById(sessionId);
        }
        if (team == null || !team.isMyTeam()) {
            return false;
        } else {
            return true;
        }
    }

    public void setTeam(Team team) {
        this.team = team;
        // A null team leaves the input panel unchanged. Otherwise a personal mute gives
        // setMute(true, false). Then, if the team mode is MuteNormal or MuteALL, a second call
        // follows: managers who are not personally muted get setMute(false, true), everyone else
        // setMute(true, true).
        if (this.team != null) {
            TeamMember teamMemberMe = NimUIKit.getTeamProvider().getTeamMember(team.getId(), NimUIKit.getAccount());
            if (teamMemberMe != null && TeamHelper.isMute(teamMemberMe)) {
                LogUtils.log("自己被禁言");
                inputPanel.setMute(true, false);
            }
            if (team.getMuteMode() == TeamAllMuteModeEnum.MuteNormal || team.getMuteMode() == TeamAllMuteModeEnum.MuteALL) {
                LogUtils.log("群被禁言");
                // Looks up my membership again instead of reusing teamMemberMe; a manager who is
                // personally muted still falls to the muted branch.
                if (TeamHelper.isManager(NimUIKit.getTeamProvider().getTeamMember(team.getId(), NimUIKit.getAccount())) && teamMemberMe != null && !TeamHelper.isMute(teamMemberMe)) {
                    inputPanel.setMute(false, true);
                } else {
                    inputPanel.setMute(true, true);
                }
            }
        }
    }

    void subscriptionRxBus() {
        try {
            // Listens on the app-wide RxBus for android.os.Message objects, delivered on the main
            // thread because the handlers touch inputPanel; doOnSubscribe hands the disposable to
            // addSubscrebe so onDestroy can stop it.
            RxBus.getInstance().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    addSubscrebe(disposable);
                }
            }).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message messageEvent) {
                    // Fetched on each event, so every handler sees the member's current role and
                    // mute state, while team is the cached field and may be null.
                    TeamMember teamMember = NimUIKit.getTeamProvider().getTeamMember(sessionId, NimUIKit.getAccount());
                    switch (messageEvent.what) {
                        case 10057:// 管理员身份变更
                            // A manager who is not personally muted gets setMute(false, true).
                            // Otherwise a personal mute, or a cached team in MuteNormal or
                            // MuteALL, gives setMute(true, true); with no cached team the
                            // team-mode test is skipped and the result is setMute(false, true).
                            if (TeamHelper.isManager(NimUIKit.getTeamProvider().getTeamMember(sessionId, NimUIKit.getAccount())) && teamMember != null && !TeamHelper.isMute(teamMember)) {
                                inputPanel.setMute(false, true);
                            } else if ((teamMember != null && TeamHelper.isMute(teamMember)) || (team != null && (team.getMuteMode() == TeamAllMuteModeEnum.MuteNormal || team.getMuteMode() == TeamAllMuteModeEnum.MuteALL))) {
                                inputPanel.setMute(true, true);
                            } else {
                                inputPanel.setMute(false, true);
                            }
                            break;
                        case 10058:// 解禁
                            // Unmutes only when the member is known and not personally muted, and
                            // either no team is cached, the team mode is Cancel, or the member is
                            // a manager; any other case leaves the panel as it is.
                            if (teamMember != null && !TeamHelper.isMute(teamMember) && (team == null || team.getMuteMode() == TeamAllMuteModeEnum.Cancel || TeamHelper.isManager(teamMember))) {
                                LogUtils.log("解除禁言");
                                inputPanel.setMute(false, true);
                            }
                            break;
                        case 10059://全群禁言
                            // Managers not muted themselves keep input. Otherwise, which setMute call
                            // is made depends on the team's current mute mode, not on the event itself.
                            if (teamMember != null && TeamHelper.isManager(teamMember) && !TeamHelper.isMute(teamMember)) {
                                inputPanel.setMute(false, true);
                            } else if (team != null && (team.getMuteMode() == TeamAllMuteModeEnum.MuteNormal || team.getMuteMode() == TeamAllMuteModeEnum.MuteALL)) {
                                inputPanel.setMute(true, true);
                            } else {
                                inputPanel.setMute(true, false);
                            }
                            break;
                        case 10060://全群解禁
                            // Needs both member and cached team. With mode Cancel and no personal
                            // mute the panel is unmuted, and with Cancel plus a personal mute
                            // nothing changes. With any other mode managers get setMute(false,
                            // true) and everyone else setMute(true, true).
                            if (teamMember != null && team != null) {
                                if (team.getMuteMode() == TeamAllMuteModeEnum.Cancel && !TeamHelper.isMute(teamMember)) {
                                    inputPanel.setMute(false, true);
                                } else if (team.getMuteMode() != TeamAllMuteModeEnum.Cancel) {
                                    if (TeamHelper.isManager(NimUIKit.getTeamProvider().getTeamMember(team.getId(), NimUIKit.getAccount()))) {
                                        inputPanel.setMute(false, true);
                                    } else {
                                        inputPanel.setMute(true, true);
                                    }
                                }
                            }
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void toast(String msg) {
        BaseApplication.toast(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        switch (event.what) {
            case 60002://获取未读公告成功
                // The event's obj is cast to ImUnreadTeamNoticeResponse; every other code is
                // ignored.
                showImTeamNoticeDialog((ImUnreadTeamNoticeResponse) event.obj);
                break;
        }
    }

    public void showImTeamNoticeDialog(ImUnreadTeamNoticeResponse imUnreadNoticeResponse) {
        // Returns without a dialog when any link in the response chain is null or the notice type
        // is 0.
        if (imUnreadNoticeResponse == null || imUnreadNoticeResponse.getObj() == null || imUnreadNoticeResponse.getObj().getUnReadNotice() == null || imUnreadNoticeResponse.getObj().getUnReadNotice().getNoticeType() == 0) {
            return;
        }
        // Declared final so the click listener below can hand this same notice to the detail
        // screen.
        final ImTeamNoticeModel unReadNotice = imUnreadNoticeResponse.getObj().getUnReadNotice();
        IMTeamAnnouncementDialog imTeamAnnouncementDialog = new IMTeamAnnouncementDialog.Builder()
                .setNoticeType(unReadNotice.getNoticeType())
                .setContent(unReadNotice.getNoticeContent())
                .setTitle(unReadNotice.getNoticeTitle())
                .setSubTitle(unReadNotice.getPublisher(), unReadNotice.getPublishDate())
                .setNoticeId(unReadNotice.getNoticeId())
                .setTid(sessionId == null ? (sessionId = getArguments().getString("account")) : sessionId)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Opens the detail screen for the notice shown in the dialog, with the
                        // team id resolved the same way as elsewhere.
                        startImTeamNoticeDetailFragment(unReadNotice);
                    }
                })
                .build(getActivity());
        imTeamAnnouncementDialog.show();
        VdsAgent.showDialog((Dialog) imTeamAnnouncementDialog);
    }

    public void startImTeamNoticeFragment() {
        ImTeamNoticeFragment.startImTeamNoticeFragment(getContext(),
                sessionId == null ? (sessionId = getArguments().getString("account")) : sessionId);
    }

    public void startImTeamNoticeDetailFragment(ImTeamNoticeModel noticeModel) {
        ImTeamNoticeDetailFragment.startImTeamNoticeDetailFragment(getContext(),
                noticeModel,
                sessionId == null ? (sessionId = getArguments().getString("account")) : sessionId);
    }

    @Override
    public void onDestroy() {
        // Disposes the RxBus subscription first, so no later mute event reaches inputPanel. The
        // presenter is then detached and dropped so its callbacks no longer reach this view.
        unSubscribe();
        if (imTeamNoticePresenter != null) {
            imTeamNoticePresenter.detachView();
            imTeamNoticePresenter = null;
        }
        super.onDestroy();
        // Reset after super so the static filter does not carry over into the next chat screen.
        MessageFilterUtils.isJustLookManager = false;
    }

    /**
     * Holds the RxBus subscriptions; created on the first addSubscrebe call.
     */
    protected CompositeDisposable mComDisposable;

    protected void addSubscrebe(Disposable disposable) {
        if (mComDisposable == null) {
            mComDisposable = new CompositeDisposable();
        }
        mComDisposable.add(disposable);
    }

    protected void unSubscribe() {
        if (mComDisposable != null) {
            // clear disposes every held Disposable but, unlike dispose, leaves the container
            // usable for later adds.
            mComDisposable.clear();
        }
    }
}
