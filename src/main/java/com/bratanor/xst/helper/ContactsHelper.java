/*
 * Wraps the JPush IM SDK's friend operations and keeps local storage and the UI in step with them.
 * Each public operation starts an asynchronous SDK call. In its callback, a non-zero responseCode
 * goes to the caller's onFail, and local tables (ContactsDao, UserDao, NewFriendDao) are changed
 * only after a zero code. Changes are announced on the default EventBus so screens can refresh,
 * and app user ids and IM usernames are converted with ImHelper.toImUsername and toUserId.
 * handleEvent routes incoming contact notifications to private handlers, and two builders create
 * the friend-verification dialog and the contacts popup menu.
 */
package com.bratanor.xst.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.CaptureActivity;
import com.bratanor.xst.activity.chat.addfriend.AddFriendActivity;
import com.bratanor.xst.activity.chat.group.SelFriendActivity;
import com.bratanor.xst.dao.ContactsDao;
import com.bratanor.xst.dao.NewFriendDao;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.dialog.CircleInputDialog;
import com.bratanor.xst.eventbus.ChatMessageEvent;
import com.bratanor.xst.eventbus.ContactsEvent;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.model.NewFriend;
import com.bratanor.xst.model.UserVo;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelper extends BaseJiGuangHelper {
    private static final String TAG = ContactsHelper.class.getSimpleName();

    //获取好友列表
    public static void getFiendList(final DataCallback<List<UserVo>> callback) {
        // Rebuilds the local contacts table from the server's friend list. If local contacts were
        // [a, c] and the server returns [a, b], the table ends as [a, b] and the caller receives
        // UserVo objects for a and b. An empty or missing server list leaves the table empty and
        // returns an empty list.
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
                L.i(TAG, "极光>>>>>>>>>>获取好友列表 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                if (responseCode != 0) {
                    callback.onFail(responseCode, responseMessage);
                    return;
                }
                List<UserVo> list = new ArrayList<>();
                // The transaction opens before deleteAll so that the wipe and the re-inserts
                // commit together as one unit.
                DbUtil.getInstance().beginTransaction();
                ContactsDao.getInstance().deleteAll();
                if (!ListUtils.isEmpty(userInfoList)) {
                    // The try surrounds the whole loop, so an exception stops adding the remaining
                    // users. The transaction is still marked successful, and the caller gets the
                    // partial list.
                    try {
                        for (UserInfo userInfo : userInfoList) {
                            // Each friend is written twice: as a contact id in ContactsDao and as
                            // a full profile in UserDao, which inserts or overwrites.
                            String userId = ImHelper.toUserId(userInfo.getUserName());
                            //联系人变更HOOK
                            ContactsDao.getInstance().addContacts(userId);

                            UserVo userVo = ImHelper.parse(userInfo);
                            UserDao.getInstance().addOrUpdateUser(userVo);
                            list.add(userVo);
                        }
                    } catch (Exception e) {
                        L.e(TAG, "getFiendList()", e);
                    }
                }
                DbUtil.getInstance().successTransaction();
                DbUtil.getInstance().endTransaction();
                callback.onSuccessMain(list);
            }
        });
    }

    //删除好友
    public static void removeContact(String userId, final OperateCallback callback) {
        // The friend list is fetched instead of a single profile because the SDK removal is a
        // method on the matching UserInfo object. Matching compares IM usernames, so the app id is
        // converted first. An empty list, or no match, counts as success without any server
        // removal.
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
                L.i(TAG, "极光>>>>>>>>>>获取好友列表 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                if (responseCode != 0) {
                    callback.onFail(responseCode, responseMessage);
                    return;
                }
                if (ListUtils.isEmpty(userInfoList)) {
                    callback.onSuccessMain();
                    return;
                }
                for (UserInfo userInfo : userInfoList) {
                    if (userInfo.getUserName().equals(ImHelper.toImUsername(userId))) {
                        // The return stops the loop after the first match and keeps the fallback
                        // onSuccessMain below from also firing. Completion is then reported by the
                        // private overload.
                        removeContact(userInfo, callback);
                        return;
                    }
                }
                // No matching friend means there is nothing to remove, so it counts as success.
                callback.onSuccessMain();
            }
        });
    }

    private static void removeContact(final UserInfo userInfo, final OperateCallback callback) {
        // Local cleanup runs only after the server confirms the removal. It deletes the single
        // conversation and the contact row, then posts a delete event. A failure leaves all local
        // state untouched.
        userInfo.removeFromFriendList(new BasicCallback() {
            @Override
            public void gotResult(final int responseCode, String responseMessage) {
                String userId = ImHelper.toUserId(userInfo.getUserName());
                L.i(TAG, "极光>>>>>>>>>>删除好友[id:" + userId + "] responseCode:" + responseCode + " responseMessage:" + responseMessage);
                if (responseCode != 0) {
                    callback.onFail(responseCode, responseMessage);
                    return;
                }
                JMessageClient.deleteSingleConversation(userInfo.getUserName());
                ContactsDao.getInstance().deleteContacts(userId);

                ContactsEvent ce = new ContactsEvent(ContactsEvent.Type.delete);
                // Delete subscribers receive a UserVo holding only the user id.
                ce.setUserInfo(new UserVo(userId));
                EventBus.getDefault().post(ce);

                callback.onSuccessMain();
            }
        });
    }

    //好友验证对话框
    public static CircleInputDialog genFriendVerifyDlg(final Activity activity, final String userId) {
        // Only builds and returns the dialog. The entered text becomes the invitation reason, and
        // the result is shown as a toast. Dismissing does nothing.
        return new CircleInputDialog(activity, "输入验证消息", null, new CircleInputDialog.OnFinishListener() {
            @Override
            public void onFinish(String s) {
                sendFriendVerify(userId, s, new BaseJiGuangHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain() {
                        T.show(activity.getString(R.string.sent));
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        T.show(activity.getString(R.string.err_code_is, "发送失败", errCode));
                    }
                });
            }

            @Override
            public void dismiss() {
            }
        }, 20);
    }

    //发送好友验证消息
    public static void sendFriendVerify(final String userId, String reason, final OperateCallback callback) {
        String imId = ImHelper.toImUsername(userId);
        // Only the request is sent and nothing is stored locally. The friendship is recorded
        // later, when an invite_accepted notification reaches handleEvent and then addToContacts.
        ContactManager.sendInvitationRequest(imId, null, reason, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                L.i(TAG, "极光>>>>>>>>>>发送好友申请[id:" + userId + "] responseCode:" + responseCode + " responseMessage:" + responseMessage);
                if (responseCode != 0) {
                    callback.onFail(responseCode, responseMessage);
                    return;
                }
                callback.onSuccessMain();
            }
        });
    }


    //同意好友申请
    public static void agreeBeFriend(final NewFriend newFriend, final OperateCallback callback) {
        // After the server accepts, the NewFriend record goes from status 2, set in addNewFriend,
        // to status 3. It gets an agreed time stamp, is saved, and the user is added to contacts.
        ContactManager.acceptInvitation(ImHelper.toImUsername(newFriend.getUserId()), null, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                L.i(TAG, "极光>>>>>>>>>>同意别人[id:" + newFriend.getUserId() + "]的好友申请 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                if (responseCode != 0) {
                    callback.onFail(responseCode, responseMessage);
                    return;
                }
                newFriend.setStatus(3);
                newFriend.setAgreedDateStamp(DateUtil.getSystemDate(DateUtil.SDF));
                NewFriendDao.getInstance().updateNewFriend(newFriend);
                //联系人变更HOOK
                ContactsDao.getInstance().addContacts(newFriend.getUserId());

                ContactsEvent ce = new ContactsEvent(ContactsEvent.Type.add);
                // This add event carries no user info, unlike the one posted by addToContacts.
                EventBus.getDefault().post(ce);

                callback.onSuccessMain();
            }
        });
    }

    //修改备注
    public static void updateRemark(final String userId, final String remark, final OperateCallback callback) {
        // Works in two steps: fetch the UserInfo, then update its note name. A failure at either
        // step goes to onFail.
        JMessageClient.getUserInfo(ImHelper.toImUsername(userId), new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, final UserInfo userInfo) {
                if (responseCode != 0) {
                    callback.onFail(responseCode, responseMessage);
                    return;
                }
                userInfo.updateNoteName(remark, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        L.i(TAG, "极光>>>>>>>>>>修改备注名[id:" + userId + "] responseCode:" + responseCode + " responseMessage:" + responseMessage);
                        if (responseCode != 0) {
                            callback.onFail(responseCode, responseMessage);
                            return;
                        }
                        // The caller's success callback is invoked before the update event is
                        // posted.
                        callback.onSuccessMain();

                        ContactsEvent ce = new ContactsEvent(ContactsEvent.Type.update);
                        UserVo userVo = ImHelper.parse(userInfo);
                        // The remark just submitted is set on the parsed copy, so the event
                        // carries that value.
                        userVo.setRemark(remark);
                        ce.setUserInfo(userVo);
                        EventBus.getDefault().post(ce);
                    }
                });
            }
        });
    }

    //接收到好友变更事件
    public static void handleEvent(ContactNotifyEvent event) {
        String reason = event.getReason();
        String fromUsername = event.getFromUsername();
        event.getfromUserAppKey();
        // Only the three handled types do anything. invite_declined, and any other type, is
        // ignored.
        switch (event.getType()) {
            case invite_received://收到好友邀请
                addNewFriend(fromUsername, reason);
                break;
            case invite_accepted://对方接收了你的好友邀请
                addToContacts(fromUsername);
                break;
            case contact_deleted://对方将你从好友中删除
                beRemovedFriend(fromUsername);
                break;
            case invite_declined://对方拒绝了你的好友邀请
                break;
        }
    }

    //收到好友邀请
    private static void addNewFriend(String imUsername, final String reason) {
        // If the inviter's profile cannot be fetched, the invitation is dropped with no record and
        // no unread increase. Otherwise a NewFriend with status 2, the reason and a time stamp is
        // stored, filled from the parsed profile.
        JMessageClient.getUserInfo(imUsername, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                if (responseCode != 0) {
                    return;
                }

                //将user存入db
                final NewFriend nf = new NewFriend();
                UserVo obj = ImHelper.parse(userInfo);
                nf.setUserId(obj.getId());
                nf.setStatus(2);
                nf.setReason(reason);
                nf.setDateStamp(DateUtil.getSystemDate(DateUtil.SDF));
                nf.setUsername(obj.getRealName());
                nf.setHeadUrl(obj.getHeadUrl());
                nf.setRoleId(obj.getRoleId());

                NewFriendDao.getInstance().addNewFriend(nf);

                // The counter raised here and the UnreadEvent posted next use the same key, 10001,
                // so subscribers refresh that same counter.
                UnreadHelper.increaseUnread(10001);

                UnreadEvent ue = new UnreadEvent(10001);
                EventBus.getDefault().post(ue);
            }
        });
    }

    //对方接收了你的好友邀请
    private static void addToContacts(String imUsername) {
        JMessageClient.getUserInfo(imUsername, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                //联系人变更HOOK
                String id = ImHelper.toUserId(imUsername);
                // The contact row is added even when the profile fetch failed. A user row is
                // inserted only after a successful fetch and only if none exists yet, so existing
                // profiles are not overwritten here, unlike in getFiendList.
                ContactsDao.getInstance().addContacts(id);

                UserVo userVo = ImHelper.parse(userInfo);
                if (responseCode == 0 && !UserDao.getInstance().checkIfExist(id)) {
                    UserDao.getInstance().addOrUpdateUser(userVo);
                }

                ContactsEvent ce = new ContactsEvent(ContactsEvent.Type.add);
                ce.setUserInfo(userVo);
                EventBus.getDefault().post(ce);
            }
        });
    }

    //对方将你从好友中删除
    private static void beRemovedFriend(String imUsername) {
        // Runs synchronously and changes local state only. It removes the contact row and posts a
        // delete event without user info, and it leaves the conversation in place, unlike
        // removeContact.
        ContactsDao.getInstance().deleteContacts(ImHelper.toUserId(imUsername));

        ContactsEvent ce = new ContactsEvent(ContactsEvent.Type.delete);
        EventBus.getDefault().post(ce);
    }


    //删除聊天记录
    public static void delChatRecord(final String userId) {
        String imId = ImHelper.toImUsername(userId);
        Conversation conv = JMessageClient.getSingleConversation(imId);
        // With no conversation for this user there is nothing to clear, and no event is posted.
        if (conv == null) {
            return;
        }
        // Deletes the messages but keeps the conversation. The event that follows carries the app
        // user id, not the IM username.
        conv.deleteAllMessage();

        ChatMessageEvent cme = new ChatMessageEvent(ChatMessageEvent.Type.delete);
        cme.setUserId(userId);
        EventBus.getDefault().post(cme);
    }


    //通讯录中好友右侧弹框
    public static PopupWindow genPopupMenu(final Activity activity) {
        // The content root is passed only so the layout parameters resolve; attachToRoot is false
        // because the PopupWindow hosts the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_contacts, (ViewGroup) activity.findViewById(android.R.id.content), false);
        final TextView tvCreateGroup = (TextView) view.findViewById(R.id.tv_create_group);
        final TextView tvAddFriend = (TextView) view.findViewById(R.id.tv_add_friend);
        final TextView tvScan = (TextView) view.findViewById(R.id.tv_scan);

        // The last argument makes the window focusable. Outside-touchable plus a non-null
        // background lets a touch outside dismiss it.
        final PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());

        // One listener serves all three items by comparing the clicked view's identity. Each
        // branch dismisses the popup before starting its activity.
        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == tvCreateGroup) {
                    pw.dismiss();
                    SelFriendActivity.start(activity, null, -1);//选择好友
                } else if (v == tvAddFriend) {
                    pw.dismiss();
                    Intent intent = new Intent(activity, AddFriendActivity.class);//添加朋友
                    activity.startActivity(intent);
                } else if (v == tvScan) {
                    pw.dismiss();
                    CaptureActivity.start(activity, new Intent(activity, CaptureActivity.class));//扫一扫
                }
            }
        };

        tvCreateGroup.setOnClickListener(o);
        tvAddFriend.setOnClickListener(o);
        tvScan.setOnClickListener(o);
        return pw;
    }
}
