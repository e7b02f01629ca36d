/*
 * Picker screen that scans external storage on a background thread for Word, Excel, PowerPoint,
 * PDF and text files, shows them in five tabs, and returns the files the user ticks. start
 * launches it for a result with a maxCount extra. initViews shows a loading view and calls
 * loadFiles, whose io-thread doSearch fills five per-type lists; on the main thread fillViewPager
 * then builds one tab and one SelLocalFile2Fragment per list. The fragments report each tick
 * through onSelectChange, which updates mFileInfoList and re-runs checkCanSend; the send button
 * hands that list back with RESULT_OK.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.xst.R;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.file.FileUtil;
import com.bratanor.xst.fragment.SelLocalFile2Fragment;
import com.bratanor.ygbase.YGFragmentPagerAdapter;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.io.File;
import java.util.ArrayList;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类描述：选择本地文件<br>
 */
public class SelLocalFile2Activity extends YGFrameBaseActivity implements
        SelLocalFile2Fragment.OnFragmentInteractionListener, View.OnClickListener {

    /**
     * Result-intent key for the chosen list; SelLocalFileActivity uses the same value, so a caller
     * reads either result the same way.
     */
    public static final String EXTRA_SELECTED_FILE = "name_key";  // 选择的文件列表
    private SelLocalFile2Fragment mFmtWord;
    private SelLocalFile2Fragment mFmtExcel;
    private SelLocalFile2Fragment mFmtPpt;
    private SelLocalFile2Fragment mFmtPdf;
    private SelLocalFile2Fragment mFmtTxt;
    TabLayout mTlFileType;
    ViewPager mVpFile;
    TextView mTvTotal;
    TextView mTvSizeErr;
    Button mBtnSend;
    /**
     * The five lists are written only by doSearch on the io thread and read only by fillViewPager
     * in onSuccess, so reading starts after the whole scan has ended.
     */
    private ArrayList<FileInfo> mWordList = new ArrayList<>();
    private ArrayList<FileInfo> mExcelList = new ArrayList<>();
    private ArrayList<FileInfo> mPptList = new ArrayList<>();
    private ArrayList<FileInfo> mPdfList = new ArrayList<>();
    private ArrayList<FileInfo> mTxtList = new ArrayList<>();

    /**
     * Only an Activity or a support Fragment can launch the picker; the result comes back to that
     * caller's onActivityResult under requestCode.
     */
    public static <T> void start(T context, int maxCount, int requestCode) {
        Context ctx = null;
        boolean isActivity = false;
        if (context instanceof Activity) {
            isActivity = true;
            ctx = ((Activity) context).getApplicationContext();
        } else if (context instanceof Fragment) {
            ctx = ((Fragment) context).getContext();
        } else {
            // Any other type of context returns without launching anything and without an error.
            return;
        }

        Intent intent = new Intent(ctx, SelLocalFile2Activity.class);
        // Read back in fillViewPager, which uses 9 when the extra is missing.
        intent.putExtra("maxCount", maxCount);
        if (isActivity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_sel_local_file;
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle("选择文件");
        // The loading view stays up until onSuccess calls showContent after the scan.
        showLoading();
        loadFiles();
    }

    private void loadFiles() {
        // The scan runs on Schedulers.io because walking all of storage can take long; the result
        // is observed on the main thread because fillViewPager touches views.
        addToSubscriptionList(Single.create(new Single.OnSubscribe<Void>() {
            @Override
            public void call(SingleSubscriber<? super Void> singleSubscriber) {
                // Scanning starts at the root of external storage, with a trailing separator added
                // to the path.
                doSearch(Environment.getExternalStorageDirectory().toString() + File.separator);
                singleSubscriber.onSuccess(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                showContent();
                fillViewPager();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the error is only logged; showContent and fillViewPager are not
                // called, so no tabs are built.
                L.e(TAG, " ", e);
            }
        }));
    }

    /**
     * Depth-first recursive walk that appends each matching file to one of the five lists. A path
     * that does not exist or is not a directory adds nothing. Nothing is cleared first, so a
     * second call adds every file again.
     */
    private void doSearch(String dir) {

        File fileDir = new File(dir);    //输入路径转化为文件

        if (fileDir.exists() && fileDir.isDirectory()) {    //如果文件存在且为一个目录

            //获取路径下的文件列表
            File files[] = fileDir.listFiles();
            //无读取权限等情况下返回 null
            if (files == null) {
                return;
            }

            //遍历文件列表，文件夹递归扫描，文件按扩展名分类
            for (int i = 0; i < files.length; i++) {
                File fileTemp = files[i];

                if (fileTemp.isDirectory()) {//判断是否为文件夹
                    L.d(TAG, "Directory:" + fileTemp.getPath());
                    doSearch(fileTemp.getPath());//再递归其下的文件夹
                } else {
                    // Matching is a case-sensitive suffix test without a dot: "a.DOCX" is not
                    // listed, while a name such as "mydoc" counts as Word. The "docx" test is
                    // needed because "a.docx" does not end with "doc".
                    if (fileTemp.getName().endsWith("doc")
                            || fileTemp.getName().endsWith("docx")) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setPath(fileTemp.getAbsolutePath());
                        fileInfo.setSize(fileTemp.length());
                        fileInfo.setName(fileTemp.getName());
                        fileInfo.setTime(DateUtil.format(fileTemp.lastModified(), DateUtil.SDF_3));
                        // Each branch differs only in the type string and the list it fills; the
                        // first matching branch wins, so one file lands in at most one list.
                        fileInfo.setType("doc");
                        mWordList.add(fileInfo);
                    } else if (fileTemp.getName().endsWith("xls")
                            || fileTemp.getName().endsWith("xlsx")) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setPath(fileTemp.getAbsolutePath());
                        fileInfo.setSize(fileTemp.length());
                        fileInfo.setName(fileTemp.getName());
                        fileInfo.setTime(DateUtil.format(fileTemp.lastModified(), DateUtil.SDF_3));
                        fileInfo.setType("xls");
                        mExcelList.add(fileInfo);
                    } else if (fileTemp.getName().endsWith("ppt")
                            || fileTemp.getName().endsWith("pptx")) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setPath(fileTemp.getAbsolutePath());
                        fileInfo.setSize(fileTemp.length());
                        fileInfo.setName(fileTemp.getName());
                        fileInfo.setTime(DateUtil.format(fileTemp.lastModified(), DateUtil.SDF_3));
                        fileInfo.setType("ppt");
                        mPptList.add(fileInfo);
                    } else if (fileTemp.getName().endsWith("pdf")) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setPath(fileTemp.getAbsolutePath());
                        fileInfo.setSize(fileTemp.length());
                        fileInfo.setName(fileTemp.getName());
                        fileInfo.setTime(DateUtil.format(fileTemp.lastModified(), DateUtil.SDF_3));
                        fileInfo.setType("pdf");
                        mPdfList.add(fileInfo);
                    } else if (fileTemp.getName().endsWith("txt")) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setPath(fileTemp.getAbsolutePath());
                        fileInfo.setSize(fileTemp.length());
                        fileInfo.setName(fileTemp.getName());
                        fileInfo.setTime(DateUtil.format(fileTemp.lastModified(), DateUtil.SDF_3));
                        fileInfo.setType("txt");
                        mTxtList.add(fileInfo);
                    }
                }
            }
        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * Tabs and pages are added in the same order, so tab i and page i show the same list; the two
     * listeners keep them in step in both directions. This runs once, after the scan; a second
     * call would add five more tabs.
     */
    private void fillViewPager() {
        mTlFileType.addTab(newTab("Word", R.drawable.ic_file_word_16));
        mTlFileType.addTab(newTab("Excel", R.drawable.ic_file_excel_16));
        mTlFileType.addTab(newTab("PPT", R.drawable.ic_file_ppt_16));
        mTlFileType.addTab(newTab("PDF", R.drawable.ic_file_pdf_16));
        mTlFileType.addTab(newTab("其他", R.drawable.ic_file_other_16));
        mTlFileType.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mVpFile));

        YGFragmentPagerAdapter adapter = new YGFragmentPagerAdapter(getSupportFragmentManager());
        // 9 is used when start's extra is absent.
        int maxCount = getIntent().getIntExtra("maxCount", 9);
        mFmtWord = SelLocalFile2Fragment.newInstance(mWordList, maxCount);
        adapter.addFragment(mFmtWord, "Word");
        mFmtExcel = SelLocalFile2Fragment.newInstance(mExcelList, maxCount);
        adapter.addFragment(mFmtExcel, "Excel");
        mFmtPpt = SelLocalFile2Fragment.newInstance(mPptList, maxCount);
        adapter.addFragment(mFmtPpt, "PPT");
        mFmtPdf = SelLocalFile2Fragment.newInstance(mPdfList, maxCount);
        adapter.addFragment(mFmtPdf, "PDF");
        mFmtTxt = SelLocalFile2Fragment.newInstance(mTxtList, maxCount);
        adapter.addFragment(mFmtTxt, "其他");
        mVpFile.setAdapter(adapter);
        mVpFile.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTlFileType));
        mBtnSend.setOnClickListener(this);
        // At this point nothing is selected, so the total is 0 and the send button starts
        // disabled.
        checkCanSend();
    }

    /**
     * Inflates the custom tab layout and puts the icon to the left of the title.
     */
    private TabLayout.Tab newTab(String title, int iconResId) {
        TabLayout.Tab tab = mTlFileType.newTab().setCustomView(R.layout.item_tab_sel_local_file);
        TextView tvTab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        tvTab.setText(title);
        tvTab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        return tab;
    }

    /**
     * 检查总大小是否超出（不超100M）
     */
    private void checkCanSend() {
        // The limit is 104857600 bytes, 100 × 1024 × 1024. Example: picks of 60 MB and 50 MB give
        // 115343360 bytes, over the limit, so the error shows and send is disabled; a total of
        // exactly 104857600 passes. A total of 0, from no picks or only empty files, also keeps
        // send disabled.
        long totalSize = 0;
        for (FileInfo fileInfo : mFileInfoList) {
            totalSize += fileInfo.getSize();
        }

        mTvTotal.setText(getString(R.string.total_count_and_size, mFileInfoList.size(), FileUtil.getFileSize(totalSize)));

        // The error text is set on every call, even when it stays hidden.
        mTvSizeErr.setText(getString(R.string.total_size_err, FileUtil.getFileSize(104857600L)));
        if (totalSize > 104857600L) {
            mTvSizeErr.setVisibility(View.VISIBLE);
            mBtnSend.setEnabled(false);
        } else {
            mTvSizeErr.setVisibility(View.GONE);
            mBtnSend.setEnabled(totalSize > 0);
        }

    }

    @Override
    public void onClick(View v) {
        // Compares by identity, since only the send button uses this listener.
        if (v == mBtnSend) {

            Intent intent = new Intent();
            // Hands back the list of FileInfo in the order the files were picked, then closes the
            // screen.
            intent.putParcelableArrayListExtra(EXTRA_SELECTED_FILE, mFileInfoList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Built with the object, so it is already empty, not null, when fillViewPager first calls
     * checkCanSend.
     */
    private ArrayList<FileInfo> mFileInfoList = new ArrayList<>();

    @Override
    public void onSelectChange(FileInfo fileInfo, boolean add) {
        if (add) {
            // No duplicate check here: an add reported twice for one file counts it twice in the
            // total.
            mFileInfoList.add(fileInfo);
        } else {
            // Removes the first element equal to fileInfo under FileInfo.equals; if none matches,
            // the list stays the same.
            mFileInfoList.remove(fileInfo);
        }
        checkCanSend();
    }
}
