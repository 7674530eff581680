/*
 * Unlike the NetEase SDK, which talks to NetEase's servers and keeps history in a local database,
 * this stub keeps accounts, teams, messages and recent contacts only in process memory, so all of
 * it is gone when the process ends.
 */
package com.netease.nimlib.sdk.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the NetEase IM SDK stand-in: the IM cloud, kept in this process. Accounts (with their
 * tokens), teams and every account's messages and recent sessions live here; the services act for
 * the logged-in account. Accounts are those registered here and those created through
 * {@link NimServerApi} (an app's server). A sent message is stored for the sender and delivered to the other side
 * (the peer, or every other team member); observers registered by the app hear about the logged-in
 * account's changes on the main thread. A custom attachment travels as its JSON and is parsed back
 * on delivery through the parser the app set in {@link SDKOptions#customAttachmentParser}.
 */
public class NimCloud implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        SystemMessageService, SystemMessageObserver, TeamService {

    private static final NimCloud INSTANCE = new NimCloud();

    public static NimCloud get() {
        return INSTANCE;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, NimTeam> teams = new LinkedHashMap<>();
    /** Per account: its messages, oldest first. */
    private final Map<String, List<NimMessage>> messages = new HashMap<>();
    /** Per account: its recent sessions by session key. */
    private final Map<String, Map<String, NimRecent>> recents = new HashMap<>();

    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<IMMessage>> statusMsgObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private final List<Observer<RecentContact>> recentDeletedObservers = new ArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new ArrayList<>();
    private final List<Observer<Integer>> sysUnreadObservers = new ArrayList<>();

    Context context;
    SDKOptions options;
    String account;
    private StatusCode status = StatusCode.UNLOGIN;
    private String chattingAccount;
    public boolean notificationOn = true;
    public StatusBarNotificationConfig notificationConfig;

    /**
     * This accepts the token at once and sets LOGINED without telling the status observers, and a
     * rejected token leaves UNLOGIN with no event. The SDK's auto-login instead connects to its
     * server and reports each status change to those observers.
     */
    public synchronized void init(Context context, LoginInfo info, SDKOptions options) {
        this.context = context;
        this.options = options;
        if (info != null && accepts(info)) {
            account = info.getAccount();
            status = StatusCode.LOGINED;
        }
    }

    /** A registered account's token, or one that the cloud's server API issued. */
    private synchronized boolean accepts(LoginInfo info) {
        return info.getToken() != null && (info.getToken().equals(tokens.get(info.getAccount()))
                || NimServerApi.isIssued(info.getAccount(), info.getToken()));
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> clazz) {
        if (clazz.isInstance(this)) {
            return (T) this;
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    // ---- the cloud's own side: accounts, teams, messages from others ----

    /** Creates (or re-keys) an IM account. */
    public synchronized void registerAccount(String account, String token) {
        tokens.put(account, token);
    }

    /** Creates a team; the first member is its owner. */
    public synchronized Team createTeam(String tid, String name, String... memberAccounts) {
        NimTeam team = new NimTeam(tid, name, memberAccounts.length > 0 ? memberAccounts[0] : null);
        for (int i = 0; i < memberAccounts.length; i++) {
            team.members.add(new NimTeam.Member(tid, memberAccounts[i], i == 0 ? TeamMemberType.Owner : TeamMemberType.Normal));
        }
        teams.put(tid, team);
        return team;
    }

    /** Sets a member's role (Owner, Manager, Normal). */
    public synchronized void setMemberType(String tid, String memberAccount, TeamMemberType type) {
        NimTeam team = teams.get(tid);
        NimTeam.Member member = team == null ? null : team.member(memberAccount);
        if (member != null) {
            member.type = type;
        }
    }

    /** A message sent by another account (e.g. a teacher) reaches its receivers. */
    public void sendAs(String fromAccount, IMMessage message) {
        deliver(fromAccount, (NimMessage) message);
    }

    // ---- AuthService / AuthServiceObserver ----

    @Override
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        return new Future<LoginInfo>() {
            @Override
            void run() {
                boolean ok;
                synchronized (NimCloud.this) {
                    ok = accepts(info);
                    if (ok) {
                        account = info.getAccount();
                        status = StatusCode.LOGINED;
                    }
                }
                if (ok) {
                    publish(statusObservers, StatusCode.LOGINED);
                    succeed(info);
                } else {
                    fail(ResponseCode.RES_EUIDPASS);
                }
            }
        };
    }

    @Override
    public void logout() {
        synchronized (this) {
            account = null;
            status = StatusCode.UNLOGIN;
        }
        publish(statusObservers, StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    // ---- MsgService ----

    @Override
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        // The resend flag is ignored here, so a resent message is delivered and stored again as
        // one more entry. The SDK resends the failed message itself.
        return new Future<Void>() {
            @Override
            void run() {
                String from;
                synchronized (NimCloud.this) {
                    from = account;
                }
                if (from == null) {
                    message.setStatus(MsgStatusEnum.fail);
                    publish(statusMsgObservers, message);
                    fail(ResponseCode.RES_EUIDPASS);
                    return;
                }
                deliver(from, (NimMessage) message);
                succeed(null);
            }
        };
    }

    private void deliver(String from, NimMessage message) {
        List<RecentContact> changedForMe = new ArrayList<>();
        List<IMMessage> receivedByMe = new ArrayList<>();
        synchronized (this) {
            message.fromAccount = from;
            message.fromNick = from;
            message.time = System.currentTimeMillis();
            message.status = MsgStatusEnum.success;
            message.direct = com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum.Out;
            String attachJson = message.attachment == null ? null : message.attachment.toJson(true);
            store(from, message, message.sessionId, false);
            if (from.equals(account)) {
                changedForMe.add(recent(from, message.sessionId, message.sessionType));
            }
            List<String> receivers = new ArrayList<>();
            if (message.sessionType == SessionTypeEnum.Team) {
                NimTeam team = teams.get(message.sessionId);
                if (team != null) {
                    for (NimTeam.Member m : team.members) {
                        if (!m.account.equals(from)) {
                            receivers.add(m.account);
                        }
                    }
                }
            } else if (message.sessionType == SessionTypeEnum.P2P) {
                receivers.add(message.sessionId);
            }
            for (String receiver : receivers) {
                String session = message.sessionType == SessionTypeEnum.P2P ? from : message.sessionId;
                NimMessage copy = message.copyFor(receiver, session);
                if (message.msgType == MsgTypeEnum.custom && attachJson != null && options != null
                        && options.customAttachmentParser != null) {
                    MsgAttachment parsed = options.customAttachmentParser.parse(attachJson);
                    copy.attachment = parsed;
                }
                boolean chatting = receiver.equals(account) && session.equals(chattingAccount);
                store(receiver, copy, session, !chatting);
                if (receiver.equals(account)) {
                    receivedByMe.add(copy);
                    changedForMe.add(recent(receiver, session, message.sessionType));
                }
            }
        }
        if (from.equals(account)) {
            publish(statusMsgObservers, message);
        }
        if (!receivedByMe.isEmpty()) {
            publish(receiveObservers, receivedByMe);
        }
        if (!changedForMe.isEmpty()) {
            publish(recentObservers, changedForMe);
        }
    }

    private void store(String owner, NimMessage message, String session, boolean unread) {
        List<NimMessage> list = messages.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(owner, list);
        }
        list.add(message);
        NimRecent recent = recent(owner, session, message.sessionType);
        recent.last = message;
        recent.msgStatus = null;
        if (unread) {
            recent.unreadCount++;
        }
    }

    private NimRecent recent(String owner, String session, SessionTypeEnum type) {
        Map<String, NimRecent> map = recents.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(owner, map);
        }
        String key = type + "/" + session;
        NimRecent recent = map.get(key);
        if (recent == null) {
            recent = new NimRecent(session, type);
            map.put(key, recent);
        }
        return recent;
    }

    @Override
    public void setChattingAccount(String chatting, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingAccount = chatting;
        }
        if (chatting != null && !MSG_CHATTING_ACCOUNT_ALL.equals(chatting)) {
            clearUnreadCount(chatting, sessionType);
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        Map<String, NimRecent> map = account == null ? null : recents.get(account);
        if (map != null) {
            for (NimRecent r : map.values()) {
                total += r.unreadCount;
            }
        }
        return total;
    }

    @Override
    public void clearUnreadCount(String contact, SessionTypeEnum sessionType) {
        NimRecent recent;
        synchronized (this) {
            Map<String, NimRecent> map = account == null ? null : recents.get(account);
            recent = map == null ? null : map.get(sessionType + "/" + contact);
            if (recent == null || recent.unreadCount == 0) {
                return;
            }
            recent.unreadCount = 0;
        }
        publish(recentObservers, Collections.<RecentContact>singletonList(recent));
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new Future<List<RecentContact>>() {
            @Override
            void run() {
                List<RecentContact> list = new ArrayList<>();
                synchronized (NimCloud.this) {
                    Map<String, NimRecent> map = account == null ? null : recents.get(account);
                    if (map != null) {
                        list.addAll(map.values());
                    }
                }
                Collections.sort(list, new java.util.Comparator<RecentContact>() {
                    @Override
                    public int compare(RecentContact a, RecentContact b) {
                        return Long.compare(b.getTime(), a.getTime());
                    }
                });
                succeed(list);
            }
        };
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        List<NimMessage> list = account == null ? null : messages.get(account);
        if (list != null && uuids != null) {
            for (NimMessage m : list) {
                if (uuids.contains(m.uuid)) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    /**
     * This finds the anchor by its uuid among this account's messages of the anchor's session,
     * where the SDK places it by its time. So an anchor not stored here, such as an empty message
     * made only to carry a time, gives the newest messages for QUERY_OLD and the oldest ones for
     * QUERY_NEW, whatever its time.
     */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(final IMMessage anchor, final QueryDirectionEnum direction,
                                                                final int limit, final boolean asc) {
        return new Future<List<IMMessage>>() {
            @Override
            void run() {
                List<IMMessage> session = new ArrayList<>();
                synchronized (NimCloud.this) {
                    List<NimMessage> list = account == null ? null : messages.get(account);
                    if (list != null) {
                        for (NimMessage m : list) {
                            if (m.sessionId.equals(anchor.getSessionId()) && m.sessionType == anchor.getSessionType()) {
                                session.add(m);
                            }
                        }
                    }
                }
                int at = -1;
                for (int i = 0; i < session.size(); i++) {
                    if (session.get(i).getUuid().equals(anchor.getUuid())) {
                        at = i;
                    }
                }
                List<IMMessage> page;
                if (direction == QueryDirectionEnum.QUERY_OLD) {
                    int end = at < 0 ? session.size() : at;
                    page = new ArrayList<>(session.subList(Math.max(0, end - limit), end));
                } else {
                    int start = at + 1;
                    page = new ArrayList<>(session.subList(start, Math.min(session.size(), start + limit)));
                }
                if (!asc) {
                    Collections.reverse(page);
                }
                succeed(page);
            }
        };
    }

    /**
     * Empty in this stub, where the SDK saves the changed recent contact to its local database.
     */
    @Override
    public synchronized void updateRecent(RecentContact recent) {
        // the app's changes (tag, extension, status) are made on the stored object itself
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        synchronized (this) {
            Map<String, NimRecent> map = account == null ? null : recents.get(account);
            if (map == null || map.remove(recent.getSessionType() + "/" + recent.getContactId()) == null) {
                return;
            }
        }
        publish(recentDeletedObservers, recent);
    }

    @Override
    public synchronized void clearChattingHistory(String contact, SessionTypeEnum sessionType) {
        List<NimMessage> list = account == null ? null : messages.get(account);
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            NimMessage m = list.get(i);
            if (m.sessionId.equals(contact) && m.sessionType == sessionType) {
                list.remove(i);
            }
        }
    }

    // ---- MsgServiceObserve ----

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusMsgObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        observe(recentDeletedObservers, observer, register);
    }

    /**
     * Observers registered here never get an event, since nothing in this stub revokes a message;
     * the SDK reports revoked messages to them.
     */
    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        observe(revokeObservers, observer, register);
    }

    // ---- system messages ----

    @Override
    public int querySystemMessageUnreadCountBlock() {
        return 0;
    }

    /**
     * Never fires here, since the count above never changes; the SDK calls these observers when
     * the unread system-message count changes.
     */
    @Override
    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        observe(sysUnreadObservers, observer, register);
    }

    // ---- TeamService ----

    @Override
    public synchronized Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    @Override
    public synchronized List<Team> queryTeamListBlock() {
        List<Team> list = new ArrayList<>();
        for (NimTeam team : teams.values()) {
            if (team.member(account) != null) {
                list.add(team);
            }
        }
        return list;
    }

    @Override
    public synchronized TeamMember queryTeamMemberBlock(String teamId, String memberAccount) {
        NimTeam team = teams.get(teamId);
        return team == null ? null : team.member(memberAccount);
    }

    @Override
    public synchronized List<TeamMember> queryMemberListBlock(String teamId) {
        NimTeam team = teams.get(teamId);
        return team == null ? new ArrayList<TeamMember>() : new ArrayList<TeamMember>(team.members);
    }

    @Override
    public InvocationFuture<Void> muteTeam(final String teamId, final TeamMessageNotifyTypeEnum notifyType) {
        return new Future<Void>() {
            @Override
            void run() {
                boolean ok;
                synchronized (NimCloud.this) {
                    NimTeam team = teams.get(teamId);
                    ok = team != null && team.member(account) != null;
                    if (ok) {
                        team.notifyType = notifyType;
                    }
                }
                if (ok) {
                    succeed(null);
                } else {
                    fail(ResponseCode.RES_ENONEXIST);
                }
            }
        };
    }

    // ---- plumbing ----

    private synchronized <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private <T> void publish(List<Observer<T>> list, final T event) {
        final List<Observer<T>> copy;
        synchronized (this) {
            copy = new ArrayList<>(list);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> o : copy) {
                    o.onEvent(event);
                }
            }
        });
    }

    /** A call that runs when its callback is set (or at once without one) and answers on the main thread. */
    private abstract class Future<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean aborted;

        Future() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!aborted) {
                        Future.this.run();
                    }
                }
            });
        }

        abstract void run();

        void succeed(final T result) {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        void fail(int code) {
            if (callback != null) {
                callback.onFailed(code);
            }
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }
}
