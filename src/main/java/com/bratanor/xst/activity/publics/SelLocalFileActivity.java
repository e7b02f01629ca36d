/*
 * File picker like SelLocalFile2Activity, but it does no scanning itself: initViews at once builds
 * five tabs and five SelLocalFileFragment pages, each given null, an array of extensions and
 * maxCount. The fragments report ticks through onSelectChange, which updates mFileInfoList and
 * calls checkCanSend to refresh the totals and the send button; onClick returns the list under
 * EXTRA_SELECTED_FILE with RESULT_OK and finishes.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.file.FileUtil;
import com.bratanor.xst.fragment.SelLocalFileFragment;
import com.bratanor.ygbase.YGFragmentPagerAdapter;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;

/**
 * 类描述：选择本地文件<br>
 */
public class SelLocalFileActivity extends YGFrameBaseActivity implements
        SelLocalFileFragment.OnFragmentInteractionListener, View.OnClickListener {

    public static final String EXTRA_SELECTED_FILE = "name_key";  // 选择的文件列表
    private SelLocalFileFragment mFmtWord;
    private SelLocalFileFragment mFmtExcel;
    private SelLocalFileFragment mFmtPpt;
    private SelLocalFileFragment mFmtPdf;
    private SelLocalFileFragment mFmtTxt;
    TabLayout mTlFileType;
    ViewPager mVpFile;
    TextView mTvTotal;
    TextView mTvSizeErr;
    Button mBtnSend;

    /**
     * Non-Activity, non-Fragment callers return silently. The Activity branch builds the intent
     * with the application context but still starts it from the Activity, so the result reaches
     * that Activity under requestCode.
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
            return;
        }

        Intent intent = new Intent(ctx, SelLocalFileActivity.class);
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

    /**
     * Tabs and adapter pages are added in the same order, so a tab and its page share an index;
     * the two listeners tie selection and swipe together.
     */
    @Override
    protected void initViews() {
        mToolbar.setTitle("选择文件");
        mTlFileType.addTab(newTab("Word", R.drawable.ic_file_word_16));
        mTlFileType.addTab(newTab("Excel", R.drawable.ic_file_excel_16));
        mTlFileType.addTab(newTab("PPT", R.drawable.ic_file_ppt_16));
        mTlFileType.addTab(newTab("PDF", R.drawable.ic_file_pdf_16));
        // Unlike SelLocalFile2Activity, the fifth tab is labelled TXT and uses its own icon.
        mTlFileType.addTab(newTab("TXT", R.drawable.ic_file_txt_16));
        mTlFileType.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mVpFile));

        YGFragmentPagerAdapter adapter = new YGFragmentPagerAdapter(getSupportFragmentManager());
        // Falls back to 9 when the launching intent has no maxCount.
        int maxCount = getIntent().getIntExtra("maxCount", 9);
        // Extensions are given without a leading dot, and the first argument is null for every
        // tab.
        mFmtWord = SelLocalFileFragment.newInstance(null, new String[]{"doc", "docx"},maxCount);
        adapter.addFragment(mFmtWord, "Word");
        mFmtExcel = SelLocalFileFragment.newInstance(null, new String[]{"xls", "xlsx"},maxCount);
        adapter.addFragment(mFmtExcel, "Excel");
        mFmtPpt = SelLocalFileFragment.newInstance(null, new String[]{"ppt", "pptx"},maxCount);
        adapter.addFragment(mFmtPpt, "PPT");
        mFmtPdf = SelLocalFileFragment.newInstance(null, new String[]{"pdf"},maxCount);
        adapter.addFragment(mFmtPdf, "PDF");
        mFmtTxt = SelLocalFileFragment.newInstance(null, new String[]{"txt"},maxCount);
        adapter.addFragment(mFmtTxt, "TXT");
        mVpFile.setAdapter(adapter);
        mVpFile.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTlFileType));
        mBtnSend.setOnClickListener(this);
        // Runs with an empty selection, so the total shows 0 and send starts disabled.
        checkCanSend();
    }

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
        // Sums the sizes of the picked files against 104857600 bytes, which is 100 × 1024 × 1024.
        // Example: 70 MB plus 40 MB is 115343360 bytes, so the error shows and send is off; a
        // total of 0 also keeps send off.
        long totalSize = 0;
        for (FileInfo fileInfo : mFileInfoList) {
            totalSize += fileInfo.getSize();
        }

        mTvTotal.setText(getString(R.string.total_count_and_size, mFileInfoList.size(), FileUtil.getFileSize(totalSize)));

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
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSend) {

            Intent intent = new Intent();
            // Returns the picked FileInfo objects in the order they were picked.
            intent.putParcelableArrayListExtra(EXTRA_SELECTED_FILE, mFileInfoList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Built together with the object, so it already exists, empty, when initViews calls
     * checkCanSend.
     */
    private ArrayList<FileInfo> mFileInfoList = new ArrayList<>();

    @Override
    public void onSelectChange(FileInfo fileInfo, boolean add) {
        if (add) {
            // Adds without a duplicate check; a remove drops only the first equal element.
            mFileInfoList.add(fileInfo);
        } else {
            mFileInfoList.remove(fileInfo);
        }
        checkCanSend();
    }
}
