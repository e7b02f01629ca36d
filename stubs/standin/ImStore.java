// Stand-in server: the IM server's state (users, sessions, friends, groups, conversations, messages, events).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * IM 服务器的数据与规则：用户与登录会话、好友与好友邀请、群组（成员、管理员、禁言、公告）、
 * 每个用户自己的会话与消息副本、未读数，以及发给在线用户的事件队列（im/poll 取走）。
 * 单聊消息发出后，发送方会话里是 send 副本，接收方会话里是 receive 副本（共用 serverMessageId）；
 * 群消息给每个其他成员一份 receive 副本。不在线时收到的消息在下次登录时作为离线消息返回。
 * 所有方法在本对象上同步。
 */
public class ImStore {

    // 错误码（本替身自定）
    public static final int ERR_ARG = 1;
    public static final int ERR_USER_EXISTS = 898001;
    public static final int ERR_NOT_LOGIN = 898002;
    public static final int ERR_NO_USER = 801003;
    public static final int ERR_PASSWORD = 801004;
    public static final int ERR_NO_TARGET = 898004;
    public static final int ERR_NOT_FRIEND = 805001;
    public static final int ERR_ALREADY_FRIEND = 805002;
    public static final int ERR_NO_INVITATION = 805003;
    public static final int ERR_NO_GROUP = 810002;
    public static final int ERR_NOT_MEMBER = 810007;
    public static final int ERR_NO_PERMISSION = 810008;
    public static final int ERR_SILENCED = 899003;
    public static final int ERR_NO_MESSAGE = 899004;

    public static final String SINGLE = "single";
    public static final String GROUP = "group";

    static class User {
        String userName;
        String password;
        String nickname = "";
        String gender = "unknown";
        String signature = "";
        String avatar = "";
        final Map<String, String> extras = new LinkedHashMap<>();
        final Set<String> friends = new LinkedHashSet<>();
        final Map<String, String> notes = new HashMap<>();
        /** 收到未处理的好友邀请：邀请人 -> 理由 */
        final Map<String, String> invitesFrom = new LinkedHashMap<>();
        Session session;
        /** 不在线时收到的消息（下次登录作为离线消息） */
        final List<Msg> offline = new ArrayList<>();
        /** 不在线时的其它事件（下次登录放入新会话的事件队列） */
        final List<JsonObject> pending = new ArrayList<>();
    }

    static class Session {
        String token;
        User user;
        final Deque<JsonObject> events = new ArrayDeque<>();
    }

    static class Member {
        String userName;
        String nickname = "";
        /** owner / admin / ordinary */
        String type = "ordinary";
        long joinTime;
        boolean silence;
    }

    static class Announcement {
        int id;
        String text;
        String publisher;
        long ctime;
    }

    static class Group {
        long id;
        String name = "";
        String desc = "";
        String avatar = "";
        String owner;
        boolean dissolved;
        final LinkedHashMap<String, Member> members = new LinkedHashMap<>();
        final List<Announcement> announcements = new ArrayList<>();
    }

    static class Msg {
        int id;
        long serverId;
        String owner;
        String convType;
        String targetId;
        String from;
        String contentType;
        JsonObject content;
        /** send / receive */
        String direct;
        /** created / send_going / send_success / send_fail / receive_success */
        String status;
        long createTime;
        boolean read;
        final List<String> atUsers = new ArrayList<>();
    }

    static class Conv {
        String owner;
        String type;
        String targetId;
        final List<Msg> messages = new ArrayList<>();
        int unread;
        long lastTime;
    }

    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, Session> mSessions = new HashMap<>();
    /** 被挤下线的会话令牌 -> 原因，轮询时告知一次 */
    private final Map<String, String> mKicked = new HashMap<>();
    private final Map<Long, Group> mGroups = new LinkedHashMap<>();
    private final Map<String, Conv> mConvs = new LinkedHashMap<>();
    private int mMsgSeq;
    private long mServerSeq = 100000L;
    private long mGroupSeq = 10000000L;
    private int mAnnouncementSeq;
    private boolean mStopped;

    // ---------------------------------------------------------------- 用户与登录

    /** 注册用户；已存在时失败 */
    public synchronized void register(String userName, String password, String nickname, Map<String, String> extras) {
        if (userName == null || userName.isEmpty() || password == null) {
            throw new HandlerException(ERR_ARG, "用户名和密码不能为空");
        }
        if (mUsers.containsKey(userName)) {
            throw new HandlerException(ERR_USER_EXISTS, "用户已存在");
        }
        User u = new User();
        u.userName = userName;
        u.password = password;
        u.nickname = nickname == null ? "" : nickname;
        if (extras != null) {
            u.extras.putAll(extras);
        }
        mUsers.put(userName, u);
    }

    public synchronized boolean hasUser(String userName) {
        return mUsers.containsKey(userName);
    }

    public synchronized void setGender(String userName, String gender) {
        user(userName).gender = gender;
    }

    /** 修改密码（已登录的会话被告知 user_password_change 并下线） */
    public synchronized void changePassword(String userName, String password) {
        User u = user(userName);
        u.password = password;
        if (u.session != null) {
            kick(u, "user_password_change");
        }
    }

    /** 登录：返回 {token, user, offline:[消息]}；同一用户的旧会话被挤下线 */
    public synchronized JsonObject login(String userName, String password) {
        User u = mUsers.get(userName);
        if (u == null) {
            throw new HandlerException(ERR_NO_USER, "用户不存在");
        }
        if (!u.password.equals(password)) {
            throw new HandlerException(ERR_PASSWORD, "密码错误");
        }
        if (u.session != null) {
            kick(u, "user_logout");
        }
        Session s = new Session();
        s.token = UUID.randomUUID().toString();
        s.user = u;
        s.events.addAll(u.pending);
        u.pending.clear();
        u.session = s;
        mSessions.put(s.token, s);
        JsonObject out = new JsonObject();
        out.addProperty("token", s.token);
        out.add("user", userJson(u.userName, u.userName));
        JsonArray offline = new JsonArray();
        for (Msg m : u.offline) {
            offline.add(msgJson(m));
        }
        u.offline.clear();
        out.add("offline", offline);
        return out;
    }

    private void kick(User u, String reason) {
        Session old = u.session;
        mSessions.remove(old.token);
        mKicked.put(old.token, reason);
        u.session = null;
        notifyAll();
    }

    public synchronized void logout(String token) {
        Session s = mSessions.remove(token);
        if (s != null && s.user.session == s) {
            s.user.session = null;
        }
        notifyAll();
    }

    /** 会话令牌对应的用户名；未登录时失败 */
    public synchronized String userOf(String token) {
        Session s = token == null ? null : mSessions.get(token);
        if (s == null) {
            throw new HandlerException(ERR_NOT_LOGIN, "未登录");
        }
        return s.user.userName;
    }

    /**
     * 取事件：有事件立即返回，否则最多等 timeoutMs。被挤下线的令牌得到一次 loginState 事件，
     * 之后以未登录失败。
     */
    public synchronized JsonArray poll(String token, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + Math.max(0, timeoutMs);
        while (true) {
            String reason = mKicked.remove(token);
            if (reason != null) {
                JsonArray a = new JsonArray();
                JsonObject ev = new JsonObject();
                ev.addProperty("kind", "loginState");
                ev.addProperty("reason", reason);
                a.add(ev);
                return a;
            }
            Session s = mSessions.get(token);
            if (s == null) {
                throw new HandlerException(ERR_NOT_LOGIN, "未登录");
            }
            if (!s.events.isEmpty() || mStopped) {
                JsonArray a = new JsonArray();
                while (!s.events.isEmpty()) {
                    a.add(s.events.poll());
                }
                return a;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return new JsonArray();
            }
            wait(left);
        }
    }

    /** 停止：唤醒所有等待中的轮询 */
    public synchronized void stop() {
        mStopped = true;
        notifyAll();
    }

    public synchronized JsonObject getUser(String viewer, String userName) {
        return userJson(viewer, user(userName).userName);
    }

    /** 改自己的资料；fields 中出现的项才改，extras 合并 */
    public synchronized JsonObject updateMyInfo(String me, String nickname, String gender, String signature,
                                                String avatar, Map<String, String> extras) {
        User u = user(me);
        if (nickname != null) {
            u.nickname = nickname;
        }
        if (gender != null) {
            u.gender = gender;
        }
        if (signature != null) {
            u.signature = signature;
        }
        if (avatar != null) {
            u.avatar = avatar;
        }
        if (extras != null) {
            u.extras.putAll(extras);
        }
        return userJson(me, me);
    }

    public synchronized void setNoteName(String me, String userName, String noteName) {
        user(userName);
        User u = user(me);
        if (noteName == null || noteName.isEmpty()) {
            u.notes.remove(userName);
        } else {
            u.notes.put(userName, noteName);
        }
    }

    // ---------------------------------------------------------------- 好友

    public synchronized JsonArray friendList(String me) {
        JsonArray a = new JsonArray();
        for (String f : user(me).friends) {
            a.add(userJson(me, f));
        }
        return a;
    }

    /** 直接结为好友（数据文件预置用） */
    public synchronized void makeFriends(String a, String b) {
        user(a).friends.add(b);
        user(b).friends.add(a);
    }

    public synchronized void invite(String me, String userName, String reason) {
        User to = user(userName);
        if (me.equals(userName)) {
            throw new HandlerException(ERR_ARG, "不能加自己为好友");
        }
        if (to.friends.contains(me)) {
            throw new HandlerException(ERR_ALREADY_FRIEND, "已经是好友");
        }
        to.invitesFrom.put(me, reason == null ? "" : reason);
        push(to, contactEvent("invite_received", me, reason));
    }

    public synchronized void accept(String me, String userName) {
        User u = user(me);
        User from = user(userName);
        if (!u.invitesFrom.containsKey(userName)) {
            throw new HandlerException(ERR_NO_INVITATION, "没有该好友邀请");
        }
        u.invitesFrom.remove(userName);
        from.invitesFrom.remove(me);
        u.friends.add(userName);
        from.friends.add(me);
        push(from, contactEvent("invite_accepted", me, ""));
    }

    public synchronized void removeFriend(String me, String userName) {
        User u = user(me);
        User other = user(userName);
        if (!u.friends.contains(userName)) {
            throw new HandlerException(ERR_NOT_FRIEND, "不是好友");
        }
        u.friends.remove(userName);
        other.friends.remove(me);
        push(other, contactEvent("contact_deleted", me, ""));
    }

    private JsonObject contactEvent(String type, String from, String reason) {
        JsonObject ev = new JsonObject();
        ev.addProperty("kind", "contact");
        ev.addProperty("type", type);
        ev.addProperty("fromUsername", from);
        ev.addProperty("reason", reason == null ? "" : reason);
        return ev;
    }

    // ---------------------------------------------------------------- 群组

    /** 建群：owner 为群主，members 为其他成员；返回群 id（id 为 0 时自动分配） */
    public synchronized long createGroup(long id, String owner, String name, String desc, Collection<String> members) {
        user(owner);
        Group g = new Group();
        g.id = id > 0 ? id : ++mGroupSeq;
        if (mGroups.containsKey(g.id)) {
            throw new HandlerException(ERR_ARG, "群组已存在: " + g.id);
        }
        mGroupSeq = Math.max(mGroupSeq, g.id);
        g.name = name == null ? "" : name;
        g.desc = desc == null ? "" : desc;
        g.owner = owner;
        long now = System.currentTimeMillis();
        Member o = new Member();
        o.userName = owner;
        o.type = "owner";
        o.joinTime = now;
        g.members.put(owner, o);
        List<String> added = new ArrayList<>();
        added.add(owner);
        if (members != null) {
            for (String m : members) {
                user(m);
                if (!g.members.containsKey(m)) {
                    Member mm = new Member();
                    mm.userName = m;
                    mm.joinTime = now;
                    g.members.put(m, mm);
                    added.add(m);
                }
            }
        }
        mGroups.put(g.id, g);
        notice(g, "group_member_added", owner, added, null);
        return g.id;
    }

    public synchronized JsonObject groupInfo(long id) {
        return groupJson(null, group(id));
    }

    public synchronized JsonArray groupIds(String me) {
        JsonArray a = new JsonArray();
        for (Group g : mGroups.values()) {
            if (!g.dissolved && g.members.containsKey(me)) {
                a.add(g.id);
            }
        }
        return a;
    }

    public synchronized JsonArray groupMembers(String viewer, long id) {
        Group g = group(id);
        JsonArray a = new JsonArray();
        for (Member m : g.members.values()) {
            a.add(memberJson(viewer, m));
        }
        return a;
    }

    public synchronized void addMembers(String me, long id, List<String> names) {
        Group g = liveGroup(id);
        requireMember(g, me);
        List<String> added = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String n : names) {
            user(n);
            if (!g.members.containsKey(n)) {
                Member m = new Member();
                m.userName = n;
                m.joinTime = now;
                g.members.put(n, m);
                added.add(n);
            }
        }
        if (!added.isEmpty()) {
            notice(g, "group_member_added", me, added, null);
        }
    }

    public synchronized void removeMembers(String me, long id, List<String> names) {
        Group g = liveGroup(id);
        requireKeeper(g, me);
        List<String> removed = new ArrayList<>();
        for (String n : names) {
            Member m = g.members.get(n);
            if (m != null && !"owner".equals(m.type)) {
                removed.add(n);
            }
        }
        if (removed.isEmpty()) {
            return;
        }
        // 被移出的人也收到这条通知
        notice(g, "group_member_removed", me, removed, null);
        for (String n : removed) {
            g.members.remove(n);
        }
    }

    public synchronized void exitGroup(String me, long id) {
        Group g = liveGroup(id);
        Member m = requireMember(g, me);
        List<String> one = new ArrayList<>();
        one.add(me);
        notice(g, "group_member_exit", me, one, null);
        g.members.remove(me);
        if ("owner".equals(m.type)) {
            if (g.members.isEmpty()) {
                g.dissolved = true;
                return;
            }
            // 群主退群：最早入群的成员成为群主
            Member next = g.members.values().iterator().next();
            next.type = "owner";
            g.owner = next.userName;
            List<String> owner = new ArrayList<>();
            owner.add(next.userName);
            notice(g, "group_owner_changed", me, owner, null);
        }
    }

    public synchronized void dissolve(String me, long id) {
        Group g = liveGroup(id);
        if (!me.equals(g.owner)) {
            throw new HandlerException(ERR_NO_PERMISSION, "只有群主可以解散群");
        }
        notice(g, "group_dissolved", me, new ArrayList<>(g.members.keySet()), null);
        g.dissolved = true;
        g.members.clear();
    }

    public synchronized void updateGroup(String me, long id, String name, String desc, String avatar) {
        Group g = liveGroup(id);
        requireMember(g, me);
        if (name != null) {
            g.name = name;
        }
        if (desc != null) {
            g.desc = desc;
        }
        if (avatar != null) {
            g.avatar = avatar;
        }
        notice(g, "group_info_updated", me, new ArrayList<String>(), null);
    }

    /** 设群昵称：自己的，或群主 / 管理员设别人的 */
    public synchronized void setMemberNickname(String me, long id, String userName, String nickname) {
        Group g = liveGroup(id);
        Member target = requireMember(g, userName);
        if (!me.equals(userName)) {
            requireKeeper(g, me);
        }
        target.nickname = nickname == null ? "" : nickname;
    }

    public synchronized void setSilence(String me, long id, List<String> names, boolean silence) {
        Group g = liveGroup(id);
        requireKeeper(g, me);
        List<String> changed = new ArrayList<>();
        for (String n : names) {
            Member m = g.members.get(n);
            if (m != null && m.silence != silence) {
                m.silence = silence;
                changed.add(n);
            }
        }
        if (!changed.isEmpty()) {
            notice(g, silence ? "group_member_keep_silence" : "group_member_keep_silence_cancel", me, changed, null);
        }
    }

    public synchronized void setKeepers(String me, long id, List<String> names, boolean add) {
        Group g = liveGroup(id);
        if (!me.equals(g.owner)) {
            throw new HandlerException(ERR_NO_PERMISSION, "只有群主可以设置管理员");
        }
        List<String> changed = new ArrayList<>();
        for (String n : names) {
            Member m = g.members.get(n);
            if (m == null || "owner".equals(m.type)) {
                continue;
            }
            String type = add ? "admin" : "ordinary";
            if (!type.equals(m.type)) {
                m.type = type;
                changed.add(n);
            }
        }
        if (!changed.isEmpty()) {
            notice(g, add ? "group_keeper_added" : "group_keeper_removed", me, changed, null);
        }
    }

    public synchronized void changeOwner(String me, long id, String userName) {
        Group g = liveGroup(id);
        if (!me.equals(g.owner)) {
            throw new HandlerException(ERR_NO_PERMISSION, "只有群主可以转让群");
        }
        Member to = requireMember(g, userName);
        g.members.get(me).type = "ordinary";
        to.type = "owner";
        g.owner = userName;
        List<String> one = new ArrayList<>();
        one.add(userName);
        notice(g, "group_owner_changed", me, one, null);
    }

    public synchronized JsonObject publishAnnouncement(String me, long id, String text) {
        Group g = liveGroup(id);
        requireKeeper(g, me);
        Announcement a = new Announcement();
        a.id = ++mAnnouncementSeq;
        a.text = text == null ? "" : text;
        a.publisher = me;
        a.ctime = System.currentTimeMillis();
        g.announcements.add(0, a);
        for (String n : g.members.keySet()) {
            JsonObject ev = new JsonObject();
            ev.addProperty("kind", "announcement");
            ev.addProperty("groupID", g.id);
            push(mUsers.get(n), ev);
        }
        return announcementJson(me, a);
    }

    /** 群公告，新的在前 */
    public synchronized JsonArray announcements(String me, long id) {
        Group g = group(id);
        JsonArray arr = new JsonArray();
        for (Announcement a : g.announcements) {
            arr.add(announcementJson(me, a));
        }
        return arr;
    }

    private Member requireMember(Group g, String userName) {
        Member m = g.members.get(userName);
        if (m == null) {
            throw new HandlerException(ERR_NOT_MEMBER, "不是群成员");
        }
        return m;
    }

    private void requireKeeper(Group g, String userName) {
        Member m = requireMember(g, userName);
        if ("ordinary".equals(m.type)) {
            throw new HandlerException(ERR_NO_PERMISSION, "只有群主或管理员可以操作");
        }
    }

    /** 给群成员（及 userNames 中已不在群的人）发一条群事件通知 */
    private void notice(Group g, String type, String operator, List<String> userNames, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("eventType", type);
        JsonArray names = new JsonArray();
        JsonArray displays = new JsonArray();
        for (String n : userNames) {
            names.add(n);
            displays.add(displayInGroup(g, n));
        }
        c.add("userNames", names);
        c.add("userDisplayNames", displays);
        c.addProperty("operator", operator);
        c.addProperty("text", text != null ? text : noticeText(g, type, operator, displays));
        Set<String> to = new LinkedHashSet<>(g.members.keySet());
        to.addAll(userNames);
        long serverId = ++mServerSeq;
        long now = System.currentTimeMillis();
        for (String n : to) {
            User u = mUsers.get(n);
            if (u == null) {
                continue;
            }
            Conv conv = conv(n, GROUP, String.valueOf(g.id), true);
            Msg m = new Msg();
            m.id = ++mMsgSeq;
            m.serverId = serverId;
            m.owner = n;
            m.convType = GROUP;
            m.targetId = String.valueOf(g.id);
            m.from = operator;
            m.contentType = "eventNotification";
            m.content = c;
            m.direct = "receive";
            m.status = "receive_success";
            m.createTime = now;
            m.read = true;
            conv.messages.add(m);
            conv.lastTime = now;
            deliver(u, m);
        }
    }

    private String noticeText(Group g, String type, String operator, JsonArray displays) {
        StringBuilder names = new StringBuilder();
        for (JsonElement e : displays) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(e.getAsString());
        }
        String op = displayInGroup(g, operator);
        switch (type) {
            case "group_member_added":
                return names + " 加入了群聊";
            case "group_member_removed":
                return names + " 被 " + op + " 移出了群聊";
            case "group_member_exit":
                return names + " 退出了群聊";
            case "group_dissolved":
                return op + " 解散了群聊";
            case "group_info_updated":
                return op + " 修改了群信息";
            case "group_owner_changed":
                return names + " 成为新群主";
            case "group_member_keep_silence":
                return names + " 被禁言";
            case "group_member_keep_silence_cancel":
                return names + " 的禁言被取消";
            case "group_keeper_added":
                return names + " 成为管理员";
            case "group_keeper_removed":
                return names + " 不再是管理员";
            default:
                return type;
        }
    }

    private String displayInGroup(Group g, String userName) {
        Member m = g.members.get(userName);
        if (m != null && !m.nickname.isEmpty()) {
            return m.nickname;
        }
        User u = mUsers.get(userName);
        return u == null || u.nickname.isEmpty() ? userName : u.nickname;
    }

    // ---------------------------------------------------------------- 会话与消息

    /** 会话（create 时没有就建）；没有且不建时为 null */
    public synchronized JsonObject getConversation(String me, String type, String targetId, boolean create) {
        Conv c = conv(me, type, targetId, create);
        return c == null ? null : convJson(c);
    }

    /** 会话列表，最近有消息的在前 */
    public synchronized JsonArray conversationList(String me) {
        List<Conv> list = new ArrayList<>();
        for (Conv c : mConvs.values()) {
            if (c.owner.equals(me)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.lastTime, a.lastTime));
        JsonArray a = new JsonArray();
        for (Conv c : list) {
            a.add(convJson(c));
        }
        return a;
    }

    public synchronized boolean deleteConversation(String me, String type, String targetId) {
        return mConvs.remove(key(me, type, targetId)) != null;
    }

    /** 从最新一条起，跳过 offset 条，取至多 limit 条（新的在前） */
    public synchronized JsonArray messages(String me, String type, String targetId, int offset, int limit) {
        JsonArray a = new JsonArray();
        Conv c = conv(me, type, targetId, false);
        if (c == null) {
            return a;
        }
        for (int i = c.messages.size() - 1 - Math.max(0, offset); i >= 0 && a.size() < limit; i--) {
            a.add(msgJson(c.messages.get(i)));
        }
        return a;
    }

    /** 按本地 id 或 serverMessageId 找消息；没有时为 null */
    public synchronized JsonObject message(String me, String type, String targetId, long id) {
        Msg m = findMsg(me, type, targetId, id);
        return m == null ? null : msgJson(m);
    }

    public synchronized boolean deleteMessage(String me, String type, String targetId, long id) {
        Conv c = conv(me, type, targetId, false);
        Msg m = findMsg(me, type, targetId, id);
        if (c == null || m == null) {
            return false;
        }
        c.messages.remove(m);
        if (!m.read && "receive".equals(m.direct) && c.unread > 0) {
            c.unread--;
        }
        return true;
    }

    public synchronized boolean deleteAllMessages(String me, String type, String targetId) {
        Conv c = conv(me, type, targetId, false);
        if (c == null) {
            return false;
        }
        c.messages.clear();
        c.unread = 0;
        return true;
    }

    public synchronized void resetUnread(String me, String type, String targetId) {
        Conv c = conv(me, type, targetId, false);
        if (c == null) {
            return;
        }
        c.unread = 0;
        for (Msg m : c.messages) {
            m.read = true;
        }
    }

    /** 在自己的会话里建一条待发消息（status created） */
    public synchronized JsonObject createMessage(String me, String type, String targetId, String contentType,
                                                 JsonObject content, List<String> atUsers) {
        Conv c = conv(me, type, targetId, true);
        Msg m = new Msg();
        m.id = ++mMsgSeq;
        m.owner = me;
        m.convType = type;
        m.targetId = targetId;
        m.from = me;
        m.contentType = contentType == null ? "text" : contentType;
        m.content = content == null ? new JsonObject() : content;
        m.direct = "send";
        m.status = "created";
        m.createTime = System.currentTimeMillis();
        m.read = true;
        if (atUsers != null) {
            m.atUsers.addAll(atUsers);
        }
        c.messages.add(m);
        c.lastTime = m.createTime;
        return msgJson(m);
    }

    /**
     * 发出自己会话里的一条消息：成功时给接收方（单聊对方 / 群里其他成员）各放一份 receive 副本并通知；
     * 失败时消息状态为 send_fail 并以错误码回答。
     */
    public synchronized JsonObject send(String me, String type, String targetId, long id) {
        Msg m = findMsg(me, type, targetId, id);
        if (m == null || !"send".equals(m.direct)) {
            throw new HandlerException(ERR_NO_MESSAGE, "消息不存在");
        }
        if ("send_success".equals(m.status)) {
            return msgJson(m);
        }
        List<String> receivers = new ArrayList<>();
        if (SINGLE.equals(type)) {
            User to = mUsers.get(targetId);
            if (to == null) {
                m.status = "send_fail";
                throw new HandlerException(ERR_NO_TARGET, "用户不存在");
            }
            if (!to.userName.equals(me)) {
                receivers.add(to.userName);
            }
        } else {
            Group g = mGroups.get(parseGroupId(targetId));
            Member mine = g == null || g.dissolved ? null : g.members.get(me);
            if (mine == null) {
                m.status = "send_fail";
                throw new HandlerException(ERR_NOT_MEMBER, "不在该群中");
            }
            if (mine.silence) {
                m.status = "send_fail";
                throw new HandlerException(ERR_SILENCED, "已被禁言");
            }
            for (String n : g.members.keySet()) {
                if (!n.equals(me)) {
                    receivers.add(n);
                }
            }
        }
        long now = System.currentTimeMillis();
        m.serverId = ++mServerSeq;
        m.status = "send_success";
        m.createTime = now;
        Conv mine = conv(me, type, targetId, true);
        mine.lastTime = now;
        for (String n : receivers) {
            String convTarget = SINGLE.equals(type) ? me : targetId;
            Conv c = conv(n, type, convTarget, true);
            Msg r = new Msg();
            r.id = ++mMsgSeq;
            r.serverId = m.serverId;
            r.owner = n;
            r.convType = type;
            r.targetId = convTarget;
            r.from = me;
            r.contentType = m.contentType;
            r.content = m.content.deepCopy();
            r.direct = "receive";
            r.status = "receive_success";
            r.createTime = now;
            r.read = false;
            r.atUsers.addAll(m.atUsers);
            c.messages.add(r);
            c.unread++;
            c.lastTime = now;
            deliver(mUsers.get(n), r);
        }
        return msgJson(m);
    }

    private void deliver(User u, Msg m) {
        if (u.session == null) {
            u.offline.add(m);
            return;
        }
        JsonObject ev = new JsonObject();
        ev.addProperty("kind", "message");
        ev.add("message", msgJson(m));
        push(u, ev);
    }

    private void push(User u, JsonObject ev) {
        if (u == null) {
            return;
        }
        if (u.session == null) {
            u.pending.add(ev);
        } else {
            u.session.events.add(ev);
            notifyAll();
        }
    }

    private Msg findMsg(String me, String type, String targetId, long id) {
        Conv c = conv(me, type, targetId, false);
        if (c == null) {
            return null;
        }
        for (Msg m : c.messages) {
            if (m.id == id) {
                return m;
            }
        }
        for (Msg m : c.messages) {
            if (m.serverId != 0 && m.serverId == id) {
                return m;
            }
        }
        return null;
    }

    private Conv conv(String me, String type, String targetId, boolean create) {
        if (!SINGLE.equals(type) && !GROUP.equals(type)) {
            throw new HandlerException(ERR_ARG, "会话类型应为 single 或 group: " + type);
        }
        String k = key(me, type, targetId);
        Conv c = mConvs.get(k);
        if (c == null && create) {
            if (SINGLE.equals(type)) {
                user(targetId);
            } else {
                group(parseGroupId(targetId));
            }
            c = new Conv();
            c.owner = me;
            c.type = type;
            c.targetId = targetId;
            c.lastTime = System.currentTimeMillis();
            mConvs.put(k, c);
        }
        return c;
    }

    private static String key(String me, String type, String targetId) {
        return me + "|" + type + "|" + targetId;
    }

    private static long parseGroupId(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new HandlerException(ERR_NO_GROUP, "群组不存在: " + s);
        }
    }

    private User user(String userName) {
        User u = userName == null ? null : mUsers.get(userName);
        if (u == null) {
            throw new HandlerException(ERR_NO_USER, "用户不存在: " + userName);
        }
        return u;
    }

    private Group group(long id) {
        Group g = mGroups.get(id);
        if (g == null) {
            throw new HandlerException(ERR_NO_GROUP, "群组不存在: " + id);
        }
        return g;
    }

    private Group liveGroup(long id) {
        Group g = group(id);
        if (g.dissolved) {
            throw new HandlerException(ERR_NO_GROUP, "群组已解散: " + id);
        }
        return g;
    }

    // ---------------------------------------------------------------- JSON

    /** 用户资料（noteName 是 viewer 给他的备注） */
    private JsonObject userJson(String viewer, String userName) {
        User u = mUsers.get(userName);
        JsonObject o = new JsonObject();
        o.addProperty("userName", userName);
        if (u == null) {
            return o;
        }
        o.addProperty("nickname", u.nickname);
        User v = viewer == null ? null : mUsers.get(viewer);
        String note = v == null ? null : v.notes.get(userName);
        o.addProperty("noteName", note == null ? "" : note);
        o.addProperty("gender", u.gender);
        o.addProperty("signature", u.signature);
        o.addProperty("avatar", u.avatar);
        o.addProperty("isFriend", v != null && v.friends.contains(userName));
        JsonObject ex = new JsonObject();
        for (Map.Entry<String, String> en : u.extras.entrySet()) {
            ex.addProperty(en.getKey(), en.getValue());
        }
        o.add("extras", ex);
        return o;
    }

    private JsonObject memberJson(String viewer, Member m) {
        JsonObject o = new JsonObject();
        o.add("user", userJson(viewer, m.userName));
        o.addProperty("nickName", m.nickname);
        o.addProperty("type", m.type);
        o.addProperty("joinGroupTime", m.joinTime);
        o.addProperty("keepSilence", m.silence);
        return o;
    }

    private JsonObject groupJson(String viewer, Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("groupID", g.id);
        o.addProperty("groupName", g.name);
        o.addProperty("groupDescription", g.desc);
        o.addProperty("groupOwner", g.owner);
        o.addProperty("avatar", g.avatar);
        o.addProperty("dissolved", g.dissolved);
        JsonArray members = new JsonArray();
        for (Member m : g.members.values()) {
            members.add(memberJson(viewer, m));
        }
        o.add("members", members);
        return o;
    }

    private JsonObject announcementJson(String viewer, Announcement a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("text", a.text);
        o.add("publisher", userJson(viewer, a.publisher));
        o.addProperty("ctime", a.ctime);
        return o;
    }

    private JsonObject targetJson(String owner, String type, String targetId) {
        if (SINGLE.equals(type)) {
            return userJson(owner, targetId);
        }
        Group g = mGroups.get(parseGroupId(targetId));
        if (g == null) {
            JsonObject o = new JsonObject();
            o.addProperty("groupID", parseGroupId(targetId));
            return o;
        }
        return groupJson(owner, g);
    }

    private JsonObject msgJson(Msg m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("serverMessageId", m.serverId);
        o.add("from", userJson(m.owner, m.from));
        o.addProperty("targetType", m.convType);
        o.addProperty("targetId", m.targetId);
        o.add("target", targetJson(m.owner, m.convType, m.targetId));
        o.addProperty("contentType", m.contentType);
        JsonObject content = m.content.deepCopy();
        if ("eventNotification".equals(m.contentType)) {
            String op = DataStore.str(content, "operator");
            content.add("operator", op == null ? JsonNull.INSTANCE : userJson(m.owner, op));
        }
        o.add("content", content);
        o.addProperty("direct", m.direct);
        o.addProperty("status", m.status);
        o.addProperty("createTime", m.createTime);
        o.addProperty("haveRead", m.read);
        o.addProperty("atMe", "receive".equals(m.direct) && m.atUsers.contains(m.owner));
        JsonArray at = new JsonArray();
        for (String a : m.atUsers) {
            at.add(a);
        }
        o.add("atUsers", at);
        return o;
    }

    private JsonObject convJson(Conv c) {
        JsonObject o = new JsonObject();
        o.addProperty("type", c.type);
        o.addProperty("targetId", c.targetId);
        JsonObject target = targetJson(c.owner, c.type, c.targetId);
        o.add("target", target);
        String title;
        if (SINGLE.equals(c.type)) {
            String note = DataStore.str(target, "noteName");
            String nick = DataStore.str(target, "nickname");
            title = note != null && !note.isEmpty() ? note : nick != null && !nick.isEmpty() ? nick : c.targetId;
        } else {
            String name = DataStore.str(target, "groupName");
            title = name == null ? c.targetId : name;
        }
        o.addProperty("title", title);
        o.addProperty("unReadMsgCnt", c.unread);
        o.addProperty("lastMsgDate", c.lastTime);
        o.add("latestMessage", c.messages.isEmpty() ? JsonNull.INSTANCE : msgJson(c.messages.get(c.messages.size() - 1)));
        return o;
    }
}
