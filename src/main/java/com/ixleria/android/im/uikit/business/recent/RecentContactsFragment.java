package com.ixleria.android.im.uikit.business.recent;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.im.event.RecentItemClickEvent;
import com.ixleria.android.im.expand.notify.model.HomeworkCustomExtension;
import com.ixleria.android.im.expand.notify.model.LiveCustomExtension;
import com.ixleria.android.im.expand.notify.model.QuestionCustomExtension;
import com.ixleria.android.im.session.extension.HomeWorkAttachment;
import com.ixleria.android.im.session.extension.HomeWorkCommentAttachment;
import com.ixleria.android.im.session.extension.HomeWorkRemindAttachment;
import com.ixleria.android.im.session.extension.NoticeAttachment;
import com.ixleria.android.im.session.extension.StickerAttachment;
import com.ixleria.android.im.session.extension.StudyMaterialAttachment;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.api.model.contact.ContactChangedObserver;
import com.ixleria.android.im.uikit.api.model.main.OnlineStateChangeObserver;
import com.ixleria.android.im.uikit.api.model.team.TeamDataChangedObserver;
import com.ixleria.android.im.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.ixleria.android.im.uikit.api.model.user.UserInfoObserver;
import com.ixleria.android.im.uikit.business.recent.adapter.RecentContactAdapter;
import com.ixleria.android.im.uikit.business.recent.model.CustomNotifyRecent;
import com.ixleria.android.im.uikit.business.recent.model.LastMessageModel;
import com.ixleria.android.im.uikit.business.recent.model.LastMessageResponseModel;
import com.ixleria.android.im.uikit.business.session.helper.MessageListPanelHelper;
import com.ixleria.android.im.uikit.business.session.helper.TeamNotificationHelper;
import com.ixleria.android.im.uikit.common.badger.Badger;
import com.ixleria.android.im.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.im.uikit.fragment.TFragment;
import com.ixleria.android.im.uikit.impl.NimUIKitImpl;
import com.ixleria.android.im.utils.StickerUtils;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.global.ImAuthStore;
import com.ixleria.android.ucenter.login.LoginView;
import com.ixleria.android.ucenter.login.DefaultLoginPresenter;
import com.ixleria.android.ucenter.model.ImAccountAndTokenMode;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.RxUtils.RxBus;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.statusbar.ImmersionBar;
import com.ixleria.android.utils.ToastUtils;
import com.ixleria.android.utils.RecentContactTags;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.NetworkUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ixleria.lib.net.IxleriaException;

public class RecentContactsFragment extends TFragment implements LoginView{

    // 置顶功能可直接使用，也可作为思路，供开发者充分利用RecentContact的tag字段
    public static final long RECENT_TAG_STICKY = 1; // 联系人置顶tag
    public static final String QUESTION_TITLE = "答疑通知";
    public static final String LIVE_TITLE = "直播通知";
    public static final String SYSTEN_TITLE = "系统通知";
    public static final String HOMEWORK_TITLE = "作业通知";
    // 联系人列表加载完成
    private boolean msgLoaded = false;

    private RecyclerView recyclerView;

    private RecentContactAdapter adapter;

    private List<RecentContact> items;

    private RecentContactsCallback callback;

    private TextView mToolBarTitle;//标题

    private View emptyBg;

    private TextView emptyHint;

    private List<RecentContact> loadedRecents; // 缓存已经加载的最近联系人列表

    private LastMessageResponseModel lastMessageResponseModel;

    private SimpleClickListener<RecentContactAdapter> touchListener = new SimpleClickListener<RecentContactAdapter>() {

        @Override
        public void onItemClick(RecentContactAdapter adapter, View view, int position) {
            if (callback != null) {
                RecentContact recent = (RecentContact) adapter.getItem(position);
                callback.onItemClick(recent);
            }
        }

        @Override
        public void onItemLongClick(RecentContactAdapter adapter, View view, int position) {
            if (adapter.getItem(position).getSessionType() == SessionTypeEnum.P2P) {
                showLongClickMenu(adapter.getItem(position), position);
            }
        }

        @Override
        public void onItemChildClick(RecentContactAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(RecentContactAdapter adapter, View view, int position) {
        }

    };

    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {

        @Override
        public void onlineStateChange(Set<String> accounts) {
            notifyDataSetChanged();
        }

    };

    private DefaultLoginPresenter loginPresenter;
    private CustomNotifyRecent liveNotifyRecent = new CustomNotifyRecent();
    private CustomNotifyRecent questionNotifyRecent = new CustomNotifyRecent();
    private CustomNotifyRecent systemNotifyRecent = new CustomNotifyRecent();
    //作业通知
    private CustomNotifyRecent homeworkNotifyRecent = new CustomNotifyRecent();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        initMessageList();
        requestMessages(true);
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        if (UserSession.hasSavedUser()){
            loginPresenter = new DefaultLoginPresenter();
            loginPresenter.attachView(this);
            loginPresenter.loadImAccount(10054);
        }
        if(!NetworkUtils.isNetworkConnected()){
            if(emptyBg != null && emptyHint != null) {
                boolean empty = items.isEmpty();
                emptyBg.setVisibility(empty ? View.VISIBLE : View.GONE);
                emptyHint.setHint(R.string.nim_message_emory);
            }
        }

    }
    public void refreshRecentContacts() {
        msgLoaded = false;
        requestMessages(true);
        notifyDataSetChanged();
    }
    public void refreshRecentContactsByEx(){
        if(null != items && (items.contains(liveNotifyRecent)
                || items.contains(questionNotifyRecent)
                || items.contains(systemNotifyRecent)
                || items.contains(homeworkNotifyRecent))){
            items.clear();
            setNotification(lastMessageResponseModel,true);
            if(null!= adapter){
                adapter.notifyDataSetChanged();
                setEmptyBg();
            }
        }else  if(null != items){
            items.clear();
            if(null!= adapter){
                adapter.notifyDataSetChanged();
                setEmptyBg();
            }
        }else {
            setEmptyBg();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_recent_contacts, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(getActivity(),toolbar);
    }

    private void notifyDataSetChanged() {
        if (adapter == null || items == null || emptyBg == null || emptyHint == null) {
            return;
        }

        adapter.notifyDataSetChanged();
        boolean empty = items.isEmpty() && msgLoaded;
        emptyBg.setVisibility(empty ? View.VISIBLE : View.GONE);

        emptyHint.setHint(R.string.nim_message_emory);
    }

    private void setEmptyBg() {
        if (items == null || emptyBg == null || emptyHint == null) {
            return;
        }

        boolean empty = items.isEmpty();
        emptyBg.setVisibility(empty ? View.VISIBLE : View.GONE);

        emptyHint.setHint(R.string.nim_message_emory);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        if (null!=loginPresenter){
            loginPresenter.detachView();
            loginPresenter =null;
        }
    }

    private void findViews() {
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        emptyBg = findView(R.id.emptyBg);
        emptyHint = (TextView) findView(R.id.message_list_empty_hint);
        mToolBarTitle = (TextView) findView(R.id.toolbar_title);
    }

    //设置标题
    public void setTabTitle(@StringRes int stringResource){
        if (getContext() == null || mToolBarTitle == null) {
            return;
        }
        String title = getString(stringResource);

        mToolBarTitle.setText(title);
    }

    //先判断是否禁用了
    public void checkNotificationRight(){
        NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
        if (!manager.areNotificationsEnabled()){

            requestNotificationRight();
        }
    }
    /**
     *  提示用户开启推送功能
     * */
    private NormalDialog.Builder build;
    public void requestNotificationRight() {
        if (getActivity() != null) {
            build = new NormalDialog.Builder();
            NormalDialog dialog = build.setMode(0)
                    .setMessage(getString(R.string.notification_right_get))
                    .setPositiveText(getString(R.string.go_and_setting))
                    .setNegativeText(getString(R.string.cancel))
                    .setNegativeTextColor(R.color.attach_c_afb4bc)
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            //跳转到设置页面
                            try {
                                jumpToSetting();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                        }
                    }).build(getActivity());
            dialog.show();
        }
    }

    /**
     *  跳转到通知设置页面
     */
    public void jumpToSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {  //9
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { //8
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getContext().getPackageName());
        }

        startActivity(intent);
    }
    private void initMessageList() {
        // adapter
        items = new ArrayList<>();
        adapter = new RecentContactAdapter(recyclerView, items);
        initCallBack();
        adapter.setCallback(callback);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addOnItemTouchListener(touchListener);
    }
    private  void  initCallBack(){
        if (null==callback) {
            // 回调
            callback = new RecentContactsCallback() {
                @Override
                public void onRecentContactsLoaded() {
                    ToastUtils.showDebugToast("联系人列表加载完成");
                }

                @Override
                public void onUnreadCountChange(int unreadCount) {
                    Message message = new Message();
                    message.what = 10049;
                    Bundle bundle = new Bundle();
                    bundle.putInt("unreadCount",unreadCount);
                    message.setData(bundle);
                    RxBus.getInstance().post(message);
                }

                @Override
                public void onItemClick(RecentContact recent) {
                    RecentItemClickEvent.onRecentItemClick((MainActivity) getActivity(),recent);
                }

                @Override
                public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                    String digest = "";
                    if (attachment instanceof StickerAttachment) {
                        digest = StickerUtils.getMean(((StickerAttachment) attachment).getChartlet());
                        //图片消息
                    } else if (attachment instanceof ImageAttachment) {
                        digest = "[图片]";
                        //文件消息
                    } else if (attachment instanceof FileAttachment) {
                        FileAttachment fileAttachment = (FileAttachment)attachment;
                        digest = "[文件]" + fileAttachment.getDisplayName();
                        //其他消息
                    } else {
                        switch (recentContact.getMsgType()) {
                            case text:
                                return recentContact.getContent();
                            case image:
                                return "[图片]";
                            case file:
                                return "[文件]";
                            case tip:
                                List<String> list = new ArrayList<>();
                                list.add(recentContact.getRecentMessageId());
                                List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(list);
                                if (messages != null && messages.size() >0) {
                                    return messages.get(0).getContent();
                                } else {
                                    return "[通知提醒]";
                                }

                            case notification:
                                return TeamNotificationHelper.getTeamNotificationText(recentContact.getContactId(),
                                        recentContact.getFromAccount(),
                                        (NotificationAttachment) recentContact.getAttachment());
                            case custom:

                                if (attachment instanceof  NoticeAttachment) {
                                    return "[群公告] ";
                                } else if (attachment instanceof StudyMaterialAttachment) {
                                    return "[学习资料] ";
                                } else  if (attachment instanceof HomeWorkAttachment) {
                                    return "[作业] ";
                                } else  if (attachment instanceof HomeWorkRemindAttachment) {
                                    return "[作业提醒] ";
                                } else  if (attachment instanceof HomeWorkCommentAttachment) {
                                    return "[作业点评] ";
                                }
                            default:
                                return "[消息] ";
                        }
                    }
                    return digest;
                }

                @Override
                public String getDigestOfTipMsg(RecentContact recent) {
                    String uuid = recent.getRecentMessageId();
                    List<String> uuids = new ArrayList<>(1);
                    uuids.add(uuid);
                    List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                    if (msgs != null && !msgs.isEmpty()) {
                        IMMessage msg = msgs.get(0);
                        Map<String, Object> content = msg.getRemoteExtension();
                        if (content != null && !content.isEmpty()) {
                            return (String) content.get("content");
                        }
                    }
                    return null;
                }

                @Override
                public String getRecentContract() {
                    return null;
                }
            };
        }
    }


    private void showLongClickMenu(final RecentContact recent, int position) {
        //自定义对话框
        NormalDialog.Builder build = new NormalDialog.Builder();
        build.setMessage("确认删除私聊消息中的所有内容？").setMode(0)
                .setNegativeTextColor(R.color.attach_c_a4aab3)
                .setPositiveClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NIMClient.getService(MsgService.class).deleteRecentContact(recent);
                NIMClient.getService(MsgService.class).clearChattingHistory(recent.getContactId(), recent.getSessionType());
                int i = position;
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).getContactId() != null) {
                        if (items.get(j).getContactId().equals(recent.getContactId())) {
                            i = j;
                            break;
                        }
                    }
                }
                adapter.remove(i);
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages(true);
                    }
                });
            }
        }).setNegativeClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        NormalDialog dialog = build.build(getContext());
        dialog.show();
    }

    /**
     * 注册/注销在线状态监听
     */
    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }

        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver,
                register);
    }

    // 查询最近联系人列表数据
    private void requestMessages(boolean delay) {
        if (msgLoaded) {
            return;
        }

        if (callback != null) {
            callback.getRecentContract();
        }

        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (msgLoaded) {
                    return;
                }
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                if (code != 200 || recents == null) {
                                    return;
                                }
                                loadedRecents = recents;
                                for (RecentContact recent : loadedRecents) {
                                    if (recent.getSessionType() == SessionTypeEnum.Team) {
                                        updateOfflineContactAited(recent);
                                    }
                                }
                                msgLoaded = true;
                                if (isAdded()) {
                                    onRecentContactsLoaded();
                                }
                            }
                        });
            }
        }, delay ? 250 * 5 : 0);
    }

    /**设置通知 */
    public void setNotification(LastMessageResponseModel recentModel,boolean isfromHome) {
        if (null!=recentModel){
            List<LastMessageModel> latestMessages = recentModel.getObj().getLatestMessages();
            if (null!=latestMessages&& !latestMessages.isEmpty()){
                Collections.sort(latestMessages, new Comparator<LastMessageModel>() {
                    @Override
                    public int compare(LastMessageModel o1, LastMessageModel o2) {
                        int flag = 0;
                        if(o1.getMessageTime() > o2.getMessageTime())
                            flag = 1;
                        else if(o1.getMessageTime() < o2.getMessageTime())
                            flag = -1;
                        else{ // time = time
                            if(o1.getMessageType() == 0)
                                flag = -1;
                            else if(o1.getMessageType() == 1){
                                if(o2.getMessageType() == 0)
                                    flag = 1;
                                else if(o2.getMessageType() == 2)
                                    flag = -1;
                            } else if(o1.getMessageType() == 2)
                                flag = 1;
                        }
                        return flag;
                    }
                });
                recentModel.getObj().setLatestMessages(latestMessages);
                lastMessageResponseModel = recentModel;
                for (int i = 0; i < latestMessages.size(); i++) {
                    LastMessageModel lastMessageModel = latestMessages.get(i);
                    int messageType = lastMessageModel.getMessageType();
                    switch (messageType){
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            inflaterNotifyRecent(lastMessageModel,messageType);
                            break;
                        default:
                            break;
                    }
                }
                if(null!=items){
                    refreshMessages(isfromHome);
                    setEmptyBg();
                }
            }
        }
    }

    private void inflaterNotifyRecent(LastMessageModel lastMessageModel,int itemType) {
        if (null!=items){
            CustomNotifyRecent customNotifyRecent;
            if(itemType == 1) {
                customNotifyRecent = liveNotifyRecent;
            } else if (itemType == 2) {
                customNotifyRecent = questionNotifyRecent;
            }else if (itemType == 0) {
                customNotifyRecent = systemNotifyRecent;
            } else if (itemType == 3){
                customNotifyRecent = homeworkNotifyRecent;
            } else  {
                return;
            }
            if (null==lastMessageModel){
                return;
            }
            if(items.contains(customNotifyRecent)){
                items.remove(customNotifyRecent);
            }
            ///  用户id 不for null 并且用户和当前用户不匹配
            if(!TextUtils.isEmpty(lastMessageModel.getUserId()) && !lastMessageModel.getUserId().equals(UserUtils.getUserId())){
                return;
            }
            String dataString = lastMessageModel.getMessageContent();
            if (itemType == 1){
                LiveCustomExtension liveCustomExtension =
                        new Gson().fromJson(dataString, LiveCustomExtension.class);
                if(null!=liveCustomExtension) {
                    if(null!=liveCustomExtension.getImNoticeContent()&& null!=liveCustomExtension.getImNoticeContent().getNoticeContent()){
                        customNotifyRecent.setContent(liveCustomExtension.getImNoticeContent().getNoticeContent());
                    }else {
                        customNotifyRecent.setContent("");
                    }
                }else {
                    customNotifyRecent.setContent("");
                }
                customNotifyRecent.setFromNick(LIVE_TITLE);
            }else if (itemType == 2){
                QuestionCustomExtension questionCustomExtension =
                        new Gson().fromJson(dataString, QuestionCustomExtension.class);
                if(null!=questionCustomExtension) {
                    if(null!=questionCustomExtension.getImNoticeContent()&&
                            null!=questionCustomExtension.getImNoticeContent().getNoticeContent()){
                        customNotifyRecent.setContent(""+questionCustomExtension.getImNoticeContent().getNoticeContent());
                    }else {
                        customNotifyRecent.setContent("");
                    }
                }else {
                    customNotifyRecent.setContent("");
                }
                customNotifyRecent.setFromNick(QUESTION_TITLE);
            }else if (itemType == 0){
                if (TextUtils.isEmpty(dataString)) {
                    customNotifyRecent.setContent("");
                } else {
                    customNotifyRecent.setContent(dataString);
                }
                customNotifyRecent.setFromNick(SYSTEN_TITLE);
            } else if (itemType == 3){
                HomeworkCustomExtension homeworkCustomExtension =
                        JSONObject.parseObject(dataString, HomeworkCustomExtension.class);
                if (null != homeworkCustomExtension) {
                    if (homeworkCustomExtension.getImNoticeContent() != null && null != homeworkCustomExtension.getImNoticeContent().getNoticeContent()
                            && null != homeworkCustomExtension.getImNoticeContent().getHomeworkParms()){
                        StringBuilder contentsb = new StringBuilder();
                        contentsb.append(homeworkCustomExtension.getImNoticeContent().getNoticeContent())
                                .append("【")
                                .append(homeworkCustomExtension.getImNoticeContent().getHomeworkParms().getTitle())
                                .append("】");
                        customNotifyRecent.setContent(contentsb.toString());
                    }else {
                        customNotifyRecent.setContent("");
                    }
                }else{
                    customNotifyRecent.setContent("");
                }
                customNotifyRecent.setFromNick(HOMEWORK_TITLE);
            }
            customNotifyRecent.setUnreadCount(lastMessageModel.getUnReadCount());
            long messageTime = lastMessageModel.getMessageTime();
            lastMessageModel.setUserId(UserUtils.getUserId());
            customNotifyRecent.setTime(messageTime);
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("extension_notify_type",itemType);
            map.put("extension_notify_content",lastMessageModel);
            map.put("extension_notify_user_id", UserUtils.getUserId());
            customNotifyRecent.setExtension(map);
            customNotifyRecent.setSessionType(SessionTypeEnum.System);
            customNotifyRecent.setMsgStatus(MsgStatusEnum.unread);
            customNotifyRecent.setMsgType(MsgTypeEnum.text);
            items.add(customNotifyRecent);
        }
    }

    private void onRecentContactsLoaded() {
        items.clear();
        if (loadedRecents != null) {
            setNotification(lastMessageResponseModel,false);
            items.addAll(loadedRecents);
            loadedRecents = null;
        }

        refreshMessages(true);
        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }
    /**
     * 设置置顶标签
     */
    public void refreshMessagesByRecentId(String recentId,long tag) {
        if (StringUtil.isEmpty(recentId)){
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (!StringUtil.isEmpty(items.get(i).getContactId())
                    && items.get(i).getContactId().equals(recentId)) {
                items.get(i).setTag(tag);
            }
        }
        sortRecentContacts(items);
        notifyDataSetChanged();
    }
    /**
     * 刷新列表并更新未读数
     */
    public void refreshMessages(boolean unreadChanged) {
        sortRecentContacts(items);
        notifyDataSetChanged();

        if (unreadChanged) {

            // 累加每个最近联系人的未读

            int unreadNum = 0;
            int unreadNumT = 0;
            for (RecentContact r : items) {
                if (r.getSessionType() == SessionTypeEnum.P2P) {
                    unreadNum += r.getUnreadCount();
                }else if(r.getSessionType() == SessionTypeEnum.Team){//比如说小组
                        unreadNumT -= r.getUnreadCount();
                }
            }

            if (callback != null) {
                if(unreadNum>0){
                    callback.onUnreadCountChange(unreadNum);
                }else if(unreadNumT<0){
                    callback.onUnreadCountChange(unreadNumT);
                }else{
                    callback.onUnreadCountChange(unreadNum);
                }
            }
            Badger.updateBadgerCount(unreadNum);
        }
    }
    /**
     * 排序
     */
    private static Comparator<RecentContact> comp = new Comparator<RecentContact>() {
        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            // 先比较置顶tag
            long sticky = (RecentContactTags.getMark(o1).equals(RecentContactTags.getMark(o2)) ? 0 :
                    (RecentContactTags.getMark(o1).equals("1") ? 1 : -1));
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            } else {
                long time = o1.getTime() - o2.getTime();
                return time == 0 ? 0 : (time > 0 ? -1 : 1);
            }
        }
    };

    private void sortRecentContacts(List<RecentContact> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Collections.sort(list, comp);
    }

    /**
     * **************************** 监听 ***********************************
     */

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageReceiverObserver, register);
        service.observeRecentContact(messageObserver, register);
        service.observeMsgStatus(statusObserver, register);
        service.observeRecentContactDeleted(deleteObserver, register);
        service.observeRevokeMessage(revokeMessageObserver, register);
        registerTeamUpdateObserver(register);
        registerTeamMemberUpdateObserver(register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        registerLocalMessageObserver(register);
    }

    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
    }

    private void registerTeamMemberUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver, register);
    }

    private void registerLocalMessageObserver(boolean register) {
        MessageListPanelHelper.getInstance().registerObserver(localMessageObserver, register);
    }

    private void onRecentContactChanged(List<RecentContact> recentContacts) {
        int index;
        for (RecentContact r : recentContacts) {
            index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (r.getContactId().equals(items.get(i).getContactId())
                        && r.getSessionType() == items.get(i).getSessionType()) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                items.remove(index);
            }

            items.add(r);
            if (r.getSessionType() == SessionTypeEnum.Team) {
                if (cacheMessages.get(r.getContactId()) != null) {
                    TeamMemberAitHelper.setRecentContactAited(r, cacheMessages.get(r.getContactId()));
                }
                if (noticeCacheMessages.get(r.getContactId()) != null) {
                    TeamMemberNoticeHelper.setRecentContactNoticeed(r, noticeCacheMessages.get(r.getContactId()));
                }
                if (teamFileCacheMessages.get(r.getContactId()) != null) {
                    TeamMemberFileHelper.setRecentContactTeamFile(r, teamFileCacheMessages.get(r.getContactId()));
                }
                //作业通知
                if (homeworkCacheMessages.get(r.getContactId()) != null) {
                    TeamMemberHomeworkHelper.setRecentContactHomework(r, homeworkCacheMessages.get(r.getContactId()));
                }
                // 清空过聊天记录的会话去掉标记
                if (!TextUtils.isEmpty(clearHistoryAccount) && clearHistoryAccount.equals(r.getContactId())) {
                    clearHistoryAccount = null;
                    TeamMemberAitHelper.clearRecentContactAited(r);
                    TeamMemberFileHelper.clearRecentContactTeamFile(r);
                    TeamMemberNoticeHelper.clearRecentContactNoticeed(r);
                    TeamMemberHomeworkHelper.clearRecentContactHomework(r);
                }
            }
        }

        cacheMessages.clear();
        noticeCacheMessages.clear();
        teamFileCacheMessages.clear();
        homeworkCacheMessages.clear();

        refreshMessages(true);
    }

    private Map<String, Set<IMMessage>> cacheMessages = new HashMap<>();

    private Map<String, Set<IMMessage>> noticeCacheMessages = new HashMap<>();

    private Map<String, Set<IMMessage>> teamFileCacheMessages = new HashMap<>();

    //作业通知
    private Map<String, Set<IMMessage>> homeworkCacheMessages = new HashMap<>();

    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages != null) {
                for(IMMessage message : imMessages) {
                    if(TeamMemberAitHelper.isAitMessage(message)) {
                        Set<IMMessage> cacheMessageSet = cacheMessages.get(message.getSessionId());
                        if (cacheMessageSet == null) {
                            cacheMessageSet = new HashSet<>();
                            cacheMessages.put(message.getSessionId(), cacheMessageSet);
                        }
                        cacheMessageSet.add(message);
                    } else if(TeamMemberNoticeHelper.isNoticeMessage(message)) {
                        Set<IMMessage> noticeCacheMessageSet = noticeCacheMessages.get(message.getSessionId());
                        if (noticeCacheMessageSet == null) {
                            noticeCacheMessageSet = new HashSet<>();
                            noticeCacheMessages.put(message.getSessionId(), noticeCacheMessageSet);
                        }
                        noticeCacheMessageSet.add(message);
                    } else if (TeamMemberFileHelper.isTeamFileMessage(message)) {
                        //群文件消息
                        Set<IMMessage> teamFileCacheMessageSet = teamFileCacheMessages.get(message.getSessionId());
                        if (teamFileCacheMessageSet == null) {
                            teamFileCacheMessageSet = new HashSet<>();
                            teamFileCacheMessages.put(message.getSessionId(), teamFileCacheMessageSet);
                        }
                        teamFileCacheMessageSet.add(message);
                    } else if(TeamMemberHomeworkHelper.isHomeworkMessage(message)) {
                        //作业消息
                        Set<IMMessage> homeworkCacheMessageSet = homeworkCacheMessages.get(message.getSessionId());
                        if (homeworkCacheMessageSet == null) {
                            homeworkCacheMessageSet = new HashSet<>();
                            homeworkCacheMessages.put(message.getSessionId(), homeworkCacheMessageSet);
                        }
                        homeworkCacheMessageSet.add(message);
                    }

                }
            }
        }
    };

    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            onRecentContactChanged(recentContacts);
        }
    };

    Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = getItemIndex(message.getUuid());
            if (index >= 0 && index < items.size()) {
                RecentContact item = items.get(index);
                item.setMsgStatus(message.getStatus());
                refreshViewHolderByIndex(index);
            }
        }
    };

    MessageListPanelHelper.LocalMessageObserver localMessageObserver = new MessageListPanelHelper.LocalMessageObserver() {

        @Override
        public void onAddMessage(IMMessage message) {
            return;
        }

        @Override
        public void onClearMessages(String account) {
            clearHistoryAccount = account;
            clearRecentContact(account);
        }
    };

    Observer<RevokeMsgNotification> revokeMessageObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            IMMessage message = notification.getMessage();
            clearRecentContact(message.getSessionId());
        }
    };

    // 删除会话的回调
    Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {

        @Override
        public void onEvent(RecentContact recentContact) {
            if (recentContact != null) {
                for (RecentContact item : items) {
                    if (TextUtils.equals(item.getContactId(), recentContact.getContactId())
                            && item.getSessionType() == recentContact.getSessionType()) {
                        items.remove(item);
                        refreshMessages(true);
                        break;
                    }
                }
            } else {
                items.clear();
                refreshMessages(true);
            }
        }

    };

    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeam(Team team) {
        }
    };

    TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {

        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
        }
    };

    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshMessages(false);
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshMessages(false);
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshMessages(false);
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshMessages(false);
        }
    };

    private String clearHistoryAccount;

    /**
     * 清除最近会话中当删除历史时消息内容处
     */
    private void clearRecentContact(String account) {
        int index = getItemIndexBySessionId(account);
        if (index >= 0 && index < items.size()) {
            RecentContact recent = items.get(index);
            TeamMemberAitHelper.clearRecentContactAited(recent);
            TeamMemberFileHelper.clearRecentContactTeamFile(recent);
            TeamMemberNoticeHelper.clearRecentContactNoticeed(recent);
            //作业通知
            TeamMemberHomeworkHelper.clearRecentContactHomework(recent);
            updateRevokeMessageContact(recent);
        }
    }

    private int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            RecentContact item = items.get(i);
            if (TextUtils.equals(item.getRecentMessageId(), uuid)) {
                return i;
            }
        }

        return -1;
    }

    private int getItemIndexBySessionId(String account) {
        for (int i = 0; i < items.size(); i++) {
            RecentContact item = items.get(i);
            if (TextUtils.equals(item.getContactId(), account)) {
                return i;
            }
        }

        return -1;
    }

    protected void refreshViewHolderByIndex(final int index) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.notifyItemChanged(index);
            }
        });
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    /**
     * ****************************  用户信息变更 通知栏信息联动 *************************************
     **/
    private UserInfoObserver userInfoObserver;
    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    refreshMessages(false);
                }
            };
        }
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    /**
     * 更新云信服务器的@信息
     */
    private void updateOfflineContactAited(RecentContact recent) {
        if (recent == null || recent.getSessionType() != SessionTypeEnum.Team || recent.getUnreadCount() <= 0) {
            return;
        }
        List<String> uuids = new ArrayList<>(1);
        uuids.add(recent.getRecentMessageId());
        List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (msgs == null || msgs.size() < 1) {
            return;
        }
        dataFilter(recent, msgs);
    }

    /**
     * 更新云信服务器的@信息
     */
    private void updateRevokeMessageContact(RecentContact recent) {

        List<String> uuids = new ArrayList<>(1);
        uuids.add(recent.getRecentMessageId());
        List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (msgs != null && msgs.size() > 0 ) {
            dataFilter(recent, msgs);
        }
        refreshMessages(true);
    }

    /**
     * 对消息进行过滤然后进行相对应的筛选
     */
    private void dataFilter(final RecentContact recent, List<IMMessage> recentMessages) {
        //和上一步数据筛选一致
        final IMMessage anchor = recentMessages.get(0);
        int limit = recent.getUnreadCount() - 1;
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, limit, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        if (code != 200 || messages == null) {
                            return;
                        }
                        messages.add(0, anchor);

                        Set<IMMessage> aitMsgSet = null;
                        Set<IMMessage> noticeSet = null;
                        Set<IMMessage> teamFileSet = null;
                        //作业
                        Set<IMMessage> homeworkSet = null;
                        // 发现未读的@消息并存储
                        for (IMMessage msg : messages) {
                            if (TeamMemberAitHelper.isAitMessage(msg)) {
                                if (aitMsgSet == null) {
                                    aitMsgSet = new HashSet<>();
                                }
                                aitMsgSet.add(msg);
                            }
                            if (TeamMemberNoticeHelper.isNoticeMessage(msg)) {
                                if (noticeSet == null) {
                                    noticeSet = new HashSet<>();
                                }
                                noticeSet.add(msg);
                            }
                            if (TeamMemberHomeworkHelper.isHomeworkMessage(msg)) {
                                //作业消息
                                if (homeworkSet == null) {
                                    homeworkSet = new HashSet<>();
                                }
                                homeworkSet.add(msg);
                            }
                            if (TeamMemberFileHelper.isTeamFileMessage(msg)) {
                                if (teamFileSet == null) {
                                    teamFileSet = new HashSet<>();
                                }
                                teamFileSet.add(msg);
                            }
                        }
                        if (aitMsgSet != null) {
                            TeamMemberAitHelper.setRecentContactAited(recent, aitMsgSet);
                            notifyDataSetChanged();
                        }
                        if (noticeSet != null) {
                            TeamMemberNoticeHelper.setRecentContactNoticeed(recent, noticeSet);
                            notifyDataSetChanged();
                        }
                        if (teamFileSet != null) {
                            TeamMemberFileHelper.setRecentContactTeamFile(recent, teamFileSet);
                            notifyDataSetChanged();
                        }
                        //作业
                        if (homeworkSet != null) {
                            TeamMemberHomeworkHelper.setRecentContactHomework(recent, homeworkSet);
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void sendCodeSuccess() {

    }

    @Override
    public void sendCodeFailure(IxleriaException e) {

    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void toast(String message) {

    }
    @Override
    public void handleMessage(MessageEvent2 event) {
        switch (event.what){
            case 10054:
                ImAccountAndTokenMode model = (ImAccountAndTokenMode) event.obj;
                if (null!=model&&null!=model.getObj()){
                    String account = model.getObj().getAccid();
                    String token = model.getObj().getImToken();
                    ImAuthStore.saveToken(token);
                    ImAuthStore.saveAccount(account);
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("account",account);
                    bundle.putString("token",token);
                    message.setData(bundle);
                    message.what = 10052;
                    RxBus.getInstance().post(message);
                }
                break;
             default:
                 break;
        }
    }
}
