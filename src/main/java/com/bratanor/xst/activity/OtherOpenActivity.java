/*
 * Receives a file shared in from another app, checks that a chat user is signed in, and sends the
 * file to a contact or group the user picks. After a short delay checkLogin either prompts for
 * login or resolves the intent's URI to a local path and hands a ChatInfo to OtherOpenFragment.
 * When the fragment reports a selection, a conversation and message are built and the file is
 * uploaded (video through MNUploadHelper, anything else through OSS). The placeholder message is
 * then replaced by one carrying the uploaded URL before it is sent. mFile, mConv and mChatInfo
 * carry the state between these steps.
 */
package com.bratanor.xst.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.login.LoginActivity;
import com.bratanor.xst.dao.ChatFileDao;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.fragment.OtherOpenFragment;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.helper.MNUploadHelper;
import com.bratanor.xst.helper.OSSHelper;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.xst.servicesImpl.ChatMsgService;
import com.bratanor.ygbase.YGBaseContainerActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherOpenActivity extends YGBaseContainerActivity implements View.OnClickListener,
        OtherOpenFragment.OnFragmentInteractionListener{
    /**
     * The local file chosen for sharing; set by toSelContacts and passed to genChatInfoItem when a
     * recipient is picked.
     */
    private File mFile;
    private ChatMsgService mChatMsgService;
    /**
     * Conversation for the picked recipient; the upload callbacks delete from it and create
     * messages in it, so it must be set before startSendFileMsg runs.
     */
    private Conversation mConv;
    /**
     * Outgoing message description built in toSelContacts, then replaced by the item
     * genChatInfoItem returns.
     */
    private ChatInfo mChatInfo;

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reruns the login check and the contact selection.
        super.onNewIntent(intent);
        checkLogin();
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle("发送至");
        checkLogin();
    }

    private void checkLogin() {
        // Pops the top entry when more than one is stacked, so a rerun does not keep piling
        // fragments on the back stack.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popBackStack();
        }
        // Waits 500 ms before asking the IM client for the signed-in user; a null user means
        // nobody is logged in to chat, which leads to the login prompt.
        mSafeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = JMessageClient.getMyInfo();
                if (userInfo == null) {
                    promptLogin();
                } else {
                    toSelContacts();
                }
            }
        }, 500);
    }

    private void promptLogin() {
        // Both dialog buttons report to onClick, which finishes on cancel or opens LoginActivity
        // on confirm.
        getYGDialog().setConfirm("需要登录才能分享文件", "不了", this, "去登录", this).show();
    }

    private void toSelContacts() {
        // An empty or null path, for example when the media query finds no DATA column, ends the
        // flow with a failure toast.
        String filePath = getFilePath();
        if (StringUtil.isEmpty(filePath)) {
            showYgToast("文件选择失败", false);
            return;
        }
        // 去掉前缀时保留路径开头的 "/"
        if (filePath.startsWith("content://")) {
            filePath = filePath.substring(9, filePath.length());
        } else if (filePath.startsWith("file:///")) {
            filePath = filePath.substring(7, filePath.length());
        }
        mFile = new File(filePath);
        // Rejects files that do not exist and files inside this app's own data directory, so the
        // share cannot send the app's private files.
        if (!mFile.exists() || isInAppDataDir(mFile)) {
            showYgToast("文件选择失败", false);
            return;
        }
        mChatInfo = new ChatInfo();
        mChatInfo.setUserId(CurrUserData.getInstance().getUserID());
        mChatInfo.setUsername(CurrUserData.getInstance().getRealName());
        mChatInfo.setRoleId(CurrUserData.getInstance().getRoleId());
        // 4：文件
        mChatInfo.setMediaType(4);

        FileInfo fInfo = new FileInfo();
        // The stored path is the prefix-stripped string, not the canonical one, and it is what the
        // upload later reads.
        fInfo.setPath(filePath);
        fInfo.setName(mFile.getName());

        mChatInfo.setFInfo(fInfo);

        // The fragment shows the contact picker and calls back selSingle or selGroup.
        replaceFragment(OtherOpenFragment.newInstance(mChatInfo));
    }

    /**
     * Compares canonical paths, so symlinks and ".." segments resolve before the check. The
     * separator suffix keeps a sibling such as /d/app2 from matching a data directory /d/app. An
     * IOException counts as inside, so a path that cannot be resolved is rejected.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Uses the raw data string unless it is a content URI. Authorities containing ".fileprovider/"
     * go through getFPUriToPath, others through a MediaStore DATA lookup. The result is
     * percent-decoded, so "a%20b.pdf" becomes "a b.pdf".
     */
    private String getFilePath() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        String dataString = intent.getDataString();
        String path = dataString;

        if (dataString.contains("content://")) {
            if (!dataString.contains(".fileprovider/")) {
                path = getFilePathFromContentUri(uri, this);
            } else {
                path = getFPUriToPath(getApplicationContext(), uri);
            }
        }
        path = Uri.decode(path);
        return path;
    }

    private static String getFilePathFromContentUri(Uri selectedVideoUri, Activity activity) {
        // Queries only the DATA column and returns "" when the cursor is null or empty or the
        // column is absent; managedQuery leaves the cursor's lifecycle to the activity.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(selectedVideoUri, filePathColumn, null, null,
                null);
        String filePath = "";
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (columnIndex >= 0) {
                filePath = cursor.getString(columnIndex);
            }
        }
        return filePath;
    }

    /**
     * Maps a FileProvider content URI back to a file. It finds the installed provider whose
     * authority matches the URI, then calls FileProvider's private getPathStrategy and
     * PathStrategy.getFileForUri through reflection. It returns null when no provider matches,
     * when the provider is not FileProvider, or when any reflective step fails.
     */
    public static String getFPUriToPath(Context context, Uri uri) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_PROVIDERS fills each PackageInfo's providers array, which the loop scans.
            List<PackageInfo> packInfos = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packInfos != null) {
                String authorities = uri.getAuthority();
                String name = FileProvider.class.getName();
                for (PackageInfo info : packInfos) {
                    ProviderInfo[] providers = info.providers;
                    if (providers != null) {
                        for (ProviderInfo provider : providers) {
                            if (authorities.equals(provider.authority)) {
                                // Class names compare case-insensitively; a subclass of
                                // FileProvider has a different name and is skipped.
                                if (provider.name.equalsIgnoreCase(name)) {
                                    try {
                                        Method method = FileProvider.class.getDeclaredMethod(
                                                "getPathStrategy", Context.class, String.class);
                                        method.setAccessible(true);
                                        // getPathStrategy is static, so the target is null; it is
                                        // given this app's context together with the URI's
                                        // authority.
                                        Object pathStrategy = method.invoke(null, context,
                                                uri.getAuthority());
                                        if (pathStrategy != null) {
                                            Class<?> clz = Class.forName(
                                                    FileProvider.class.getName() + "$PathStrategy");
                                            method = clz.getDeclaredMethod("getFileForUri", Uri.class);
                                            method.setAccessible(true);
                                            Object file = method.invoke(pathStrategy, uri);
                                            if (file instanceof File) {
                                                return ((File) file).getAbsolutePath();
                                            }
                                        }
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Stops scanning this package's providers at the first authority
                                // match, whether or not reflection succeeded; the outer loop goes
                                // on to later packages.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the two login-dialog buttons are handled; any other click is ignored.
        if (view.getId() == R.id.btn_yg_dlg_cancel) {
            finish();
        } else if (view.getId() == R.id.btn_yg_dlg_confirm) {
            toLogin();
        }
    }

    private void toLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void selSingle(UserVo mVo) {
        // Single chat: the recipient's id becomes the sid, and the IM username comes from
        // ImHelper.toImUsername.
        mChatInfo.setSid(mVo.getId());
        // 单聊
        mConv = Conversation.createSingleConversation(ImHelper.toImUsername(mVo.getId()));
        // The service is created on the first selection only and is reused afterwards with the
        // conversation it was built with.
        if (mChatMsgService == null) {
            mChatMsgService = new ChatMsgService(getApplicationContext(), mConv, null);
        }
        // genChatInfoItem builds the pending message for mFile and returns the item that replaces
        // mChatInfo.
        mChatInfo = mChatMsgService.genChatInfoItem(mChatInfo, null, mFile);
        // 开始上传
        startSendFileMsg(mChatInfo);
    }

    @Override
    public void selGroup(GroupInfo groupInfo) {
        mChatInfo.setGid(groupInfo.getId());
        // 群聊
        mConv = Conversation.createGroupConversation(Long.parseLong(groupInfo.getId()));
        if (mChatMsgService == null) {
            mChatMsgService = new ChatMsgService(getApplicationContext(), mConv, null);
        }
        mChatInfo = mChatMsgService.genChatInfoItem(mChatInfo, null, mFile);
        // 开始上传
        startSendFileMsg(mChatInfo);
    }

    /**
     * Media type 6 goes to MNUploadHelper.uploadVid, and every other type goes to
     * OSSHelper.uploadLocal. Both success paths follow the same steps: store the URL, delete the
     * placeholder message, rebuild it with updateExtra, record the new message and its id, then
     * send. Failures set send status 1. Progress fractions become whole percents, so 0.375 shows
     * as 37.
     */
    private void startSendFileMsg(final ChatInfo chatInfo) {
        // 6：视频
        if (chatInfo.getMediaType() == 6) {
            // 上传视频的时候
            MNUploadHelper.FileBean fBean = new MNUploadHelper.FileBean();
            fBean.folderName = ConstData.MN_VID_FOLDER_NAME;
            fBean.path = chatInfo.getFInfo().getPath();
            MNUploadHelper.uploadVid(fBean, new MNUploadHelper.Callback() {
                @Override
                public void onSuccess(String k, String info, String u) {
                    // info is stored as the file URL and u as the preview URL; updateExtra writes
                    // both into the message's data extra.
                    chatInfo.getFInfo().setUrl(info);
                    chatInfo.getFInfo().setPreviewUrl(u);
                    Message msg = chatInfo.getMessage();
                    // 删除先前的视频消息
                    mConv.deleteMessage(msg.getId());
                    // 且上传成功后更新到极光的地址,之后再发
                    msg = updateExtra(msg, info, u);
                    chatInfo.setMessage(msg);
                    chatInfo.setMsgId(String.valueOf(msg.getId()));
                    // 再次发送
                    startSendTextMsg(chatInfo);
                }

                @Override
                public void onError(String key, String info) {
                    // An empty key is treated as a missing local video; other errors only mark the
                    // send as failed.
                    if ("".equals(key)) {
                        showYgToast("视频不存在～", false);
                    }
                    // 1：发送失败
                    chatInfo.setSendStatus(1);
                }

                @Override
                public void onUploading(double percent) {
                    // 显示上传进度条
                    chatInfo.setFilePrg((int) (percent * 100));
                }
            });
            return;
        }
        OSSHelper.uploadLocal(chatInfo.getFInfo().getPath(), new OSSHelper.Listener() {
            @Override
            public void onSuccess(String fileUrl) {
                chatInfo.getFInfo().setUrl(fileUrl);
                Message msg = chatInfo.getMessage();
                // 删除先前的消息
                mConv.deleteMessage(msg.getId());
                // 且上传阿里OSS成功后更新到极光的地址,之后再发
                msg = updateExtra(msg, fileUrl, null);
                chatInfo.setMessage(msg);
                chatInfo.setMsgId(String.valueOf(msg.getId()));
                // 再次发送
                startSendTextMsg(chatInfo);
            }

            @Override
            public void onFailed(String error) {
                L.e(TAG, "上传OSS失败：" + error);
                showYgToast("上传失败", false);
                chatInfo.setSendStatus(1);
            }

            @Override
            public void onProgress(double percent) {
                // 显示上传进度条
                chatInfo.setFilePrg((int) (percent * 100));
            }
        });
    }

    /**
     * 发的是文本类型的消息，url会作为文件预览的标识
     */
    private void startSendTextMsg(final ChatInfo chatInfo) {
        // On success the status becomes 0. For file messages (type 4), the server message id and
        // create time are also stored in ChatFileDao under sid and gid. A failure shows the error
        // code in a toast and leaves the status as it was.
        ImHelper.sendMsg(chatInfo, new BaseJiGuangHelper.OperateCallback() {
            @Override
            public void onSuccessMain() {
                showYgToast("发送成功", true);
                // 0：发送成功
                chatInfo.setSendStatus(0);
                if (chatInfo.getMediaType() == 4) {
                    ChatFileDao.getInstance().add(chatInfo.getSid(), chatInfo.getGid(), String.valueOf(chatInfo.getMessage().getServerMessageId()), chatInfo.getMessage().getCreateTime());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                showYgToast(getString(R.string.err_code_is, "发送失败", errorCode), false);
            }
        });
    }

    /**
     * Reads the JSON in the text content's "data" extra and adds "url" and, when u is non-null,
     * "previewUrl". It then writes back a map holding only "data", so other extra keys are
     * dropped. If the JSON cannot be parsed, the extras stay untouched. Either way a new send
     * message is created in mConv from the same content.
     */
    private Message updateExtra(Message msg, String url, String u) {
        TextContent content = (TextContent) msg.getContent();
        JSONObject data = null;
        try {
            data = new JSONObject(content.getStringExtras().get("data"));
            data.put("url", url);
            if (u != null) {
                data.put("previewUrl", u);
            }
        } catch (JSONException e) {
            L.e(TAG, "updateExtra() 转json", e);
        }
        if (data != null) {
            Map<String, String> extra = new HashMap<>();
            extra.put("data", data.toString());
            content.setExtras(extra);
        }
        return mConv.createSendMessage(content);
    }

}
