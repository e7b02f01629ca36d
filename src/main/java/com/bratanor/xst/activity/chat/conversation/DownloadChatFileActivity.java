/*
 * Shows one file attached to a chat message and opens it, downloading it first if needed.
 * initViews reads the ChatInfo extra and its file info, fills in the icon, name and size, and
 * calls updateUI, whose state depends on whether the local path exists and on the mDownloading
 * flag. A button click opens the local file through IntentBuilder; otherwise download() hands the
 * URL to DownloadUtil, whose callbacks are posted back to the UI thread. On success, onDownloaded
 * stores the path, broadcasts completion and sets the activity result.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.bratanor.util.FileUtils;
import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.file.FileType;
import com.bratanor.xst.file.FileUtil;
import com.bratanor.xst.file.IntentBuilder;
import com.bratanor.xst.helper.DownloadUtil;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.io.File;

/**
 * 聊天中的文件：本地已有时直接打开，没有时先下载（显示进度）再打开。
 * 下载完成后把路径记到 "chat_load_file"（我的下载列表读取），并广播 "file.download.prg"
 * 让聊天页更新这条消息的进度和本地路径
 */
public class DownloadChatFileActivity extends YGFrameBaseActivity implements View.OnClickListener {

    /**
     * The extra key under which the caller's ChatInfo is stored; start and initViews must use the
     * same key.
     */
    private static final String EXTRA_CHAT_INFO = "name_key";
    /**
     * 下载完成后的文件路径
     */
    public static final String EXTRA_PATH = "path";

    @InjectView(R.id.iv_file)
    ImageView mIvFile;
    @InjectView(R.id.tv_file_name)
    TextView mTvFileName;
    @InjectView(R.id.tv_file_size)
    TextView mTvFileSize;
    @InjectView(R.id.pb_download)
    ProgressBar mPbDownload;
    @InjectView(R.id.btn_download)
    Button mBtnDownload;

    private ChatInfo mChatInfo;
    private FileInfo mFileInfo;
    private boolean mDownloading;
    /**
     * Holds the last progress value forwarded, so repeated percentages are skipped. The initial -1
     * ensures the first report, even 0, gets through.
     */
    private int mLastProgress = -1;

    /**
     * When called from an activity, this screen is started for a result so the caller can read
     * EXTRA_PATH. Any other context cannot receive a result and needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity.
     */
    public static void start(Context context, ChatInfo chatInfo, int requestCode) {
        Intent intent = new Intent(context, DownloadChatFileActivity.class);
        intent.putExtra(EXTRA_CHAT_INFO, chatInfo);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_download_chat_file;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle("文件");
        mChatInfo = getIntent().getParcelableExtra(EXTRA_CHAT_INFO);
        mFileInfo = mChatInfo == null ? null : mChatInfo.getFInfo();
        // Without file info, only the error view is shown and the rest of the setup is skipped.
        // onClick repeats the null check for this case.
        if (mFileInfo == null) {
            showError("文件信息获取失败");
            return;
        }
        showContent();
        String name = mFileInfo.getName();
        // The type is worked out from the name, not the path. An empty name skips the lookup and
        // passes an empty type to getChatFileDrawable.
        String type = StringUtil.isEmpty(name) ? "" : FileType.getFileType(new File(name));
        mIvFile.setImageDrawable(FileUtil.getChatFileDrawable(this, mFileInfo.getPath(), type));
        mTvFileName.setText(name);
        mTvFileSize.setText(FileUtil.getFileSize(mFileInfo.getSize()));
        mPbDownload.setMax(100);
        updateUI();
    }

    @Override
    public void initEvent() {
        mBtnDownload.setOnClickListener(this);
    }

    private boolean isLocalExists() {
        return !StringUtil.isEmpty(mFileInfo.getPath()) && FileUtils.checkFilePathExists(mFileInfo.getPath());
    }

    /**
     * A file already on disk always shows the open button, whatever mDownloading says. Otherwise
     * the flag chooses between the disabled "downloading" state and the download button.
     */
    private void updateUI() {
        if (isLocalExists()) {
            mPbDownload.setVisibility(View.GONE);
            mBtnDownload.setEnabled(true);
            mBtnDownload.setText("打开文件");
        } else if (mDownloading) {
            mPbDownload.setVisibility(View.VISIBLE);
            mBtnDownload.setEnabled(false);
            mBtnDownload.setText("正在下载…");
        } else {
            mPbDownload.setVisibility(View.GONE);
            mBtnDownload.setEnabled(true);
            mBtnDownload.setText("下载");
        }
    }

    @Override
    public void onClick(View v) {
        if (v != mBtnDownload || mFileInfo == null) {
            return;
        }
        if (isLocalExists()) {
            IntentBuilder.viewFile(this, mFileInfo.getPath());
        } else {
            download();
        }
    }

    private void download() {
        // A second click while a download is running does nothing; updateUI also disables the
        // button in that state.
        if (mDownloading) {
            return;
        }
        if (StringUtil.isEmpty(mFileInfo.getUrl())) {
            showYgToast("文件地址不存在，无法下载", false);
            return;
        }
        mDownloading = true;
        mLastProgress = -1;
        mPbDownload.setProgress(0);
        updateUI();
        // Only the last path segment of the name is kept, so a name like "a/../b.pdf" is saved as
        // b.pdf inside CACHE_OTHER_PATH. An empty name, ".", or ".." falls back to the current
        // time in milliseconds.
        String fileName = StringUtil.isEmpty(mFileInfo.getName())
                ? null : new File(mFileInfo.getName()).getName();
        if (StringUtil.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = String.valueOf(System.currentTimeMillis());
        }
        DownloadUtil.get().download(mFileInfo.getUrl(), ConstData.CACHE_OTHER_PATH, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDownloaded(file);
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                // Equal values are dropped before anything is posted, so a listener that reports
                // the same percentage many times causes one UI update and one broadcast.
                if (progress == mLastProgress) {
                    return;
                }
                mLastProgress = progress;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPbDownload.setProgress(progress);
                        // The value 100 is left to onDownloaded, which broadcasts it together with
                        // the saved path.
                        if (progress < 100) {
                            sendProgress(progress, null);
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                L.e(TAG, "download", e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag lets the user try again, and updateUI brings back the
                        // download button.
                        mDownloading = false;
                        updateUI();
                        showYgToast("下载失败", false);
                    }
                });
            }
        });
    }

    private void onDownloaded(File file) {
        mDownloading = false;
        String path = file.getAbsolutePath();
        mFileInfo.setPath(path);
        // 记入我的下载
        String key = StringUtil.isEmpty(mChatInfo.getMsgId()) ? path : mChatInfo.getMsgId();
        // Using the message id as the key means downloading the same message again overwrites a
        // single entry. When the message has no id, the path itself becomes the key.
        getSharedPreferences("chat_load_file", Context.MODE_PRIVATE).edit().putString(key, path).apply();
        sendProgress(100, path);
        // Setting the result here lets an activity that used start() read the downloaded path from
        // EXTRA_PATH when this screen finishes.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, path));
        updateUI();
        showYgToast("下载完成", false);
    }

    /**
     * 通知聊天页（ChatMsgReceiver）下载进度，100 为完成
     */
    private void sendProgress(int progress, String path) {
        // setPackage limits delivery to receivers in this app. The progress travels in "length" as
        // a long, and "path" is added only for the final report of 100.
        Intent intent = new Intent("file.download.prg");
        intent.setPackage(getPackageName());
        intent.putExtra("msgId", mChatInfo.getMsgId());
        intent.putExtra("length", (long) progress);
        if (path != null) {
            intent.putExtra("path", path);
        }
        sendBroadcast(intent);
    }
}
