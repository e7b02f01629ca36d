/*
 * Shows a grid of files handed in by the caller, lets the user select some of them, and returns
 * the selection. start packs a type, the candidate list and a maximum count into the intent.
 * initData reads these back and builds an adapter configured for the type, but only when the type
 * is non-zero and a list is present. The adapter reports the selection count through
 * onSelectedCount, which labels the finish button. The finish button returns the selection, and
 * the preview button opens the selected files either as an image gallery or in a file viewer,
 * depending on the type.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelectGalleryShowAdapter;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.file.IntentBuilder;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectGalleryShowActivity extends YGFrameBaseActivity implements View.OnClickListener, SelectGalleryShowAdapter.Callback {

    /**
     * EXTRA_TYPE and EXTRA_SELECTED_FILE_INFO_LIST share the string "name_key"; the first is read
     * from the launch intent and the second is written only to the result intent.
     */
    private static final String EXTRA_TYPE = "name_key";
    private static final String EXTRA_FILE_INFO_LIST = "name_key_2";
    private static final String EXTRA_MAX_COUNT = "name_key_3";
    private GridView mGridView;
    private Button finishBtn;
    private SelectGalleryShowAdapter mAdapter;
    private int mType;
    public static final String EXTRA_SELECTED_FILE_INFO_LIST = "name_key";
    private List<FileInfo> mFileInfoList;
    private int mMaxCount;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * t may be an Activity or a support Fragment; any other object returns without launching. For
     * an Activity, the intent is built with its application context, but the launch and the result
     * still go through the activity itself.
     */
    public static <T> void start(T t, int type, ArrayList<FileInfo> selectFileInfo, int maxNumber, int requestCode) {
        boolean isActivity = t instanceof Activity;
        Context context;
        if (isActivity) {
            context = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(context, SelectGalleryShowActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_FILE_INFO_LIST, selectFileInfo);
        intent.putExtra(EXTRA_MAX_COUNT, maxNumber);
        if (isActivity) {
            ((Activity) t).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.select_gallery_show;
    }

    @Override
    protected void initViews() {
        initView();
        initData();
    }

    @Override
    public void initEvent() {

    }

    public void initView() {
        mToolbar.setTitle("选择");
        finishBtn = (Button) findViewById(R.id.select_gallery_finish);
        Button preButton = (Button) findViewById(R.id.select_galley_pre);
        mGridView = (GridView) findViewById(R.id.select_gallery_grid);
        finishBtn.setOnClickListener(this);
        preButton.setOnClickListener(this);
    }

    public void initData() {
        // Missing extras give type 0, which skips building the adapter, and a maximum count of 9.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mFileInfoList = getIntent().getParcelableArrayListExtra(EXTRA_FILE_INFO_LIST);
        mMaxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);

        if (mType != 0 && mFileInfoList != null) {
            mAdapter = new SelectGalleryShowAdapter(this, mFileInfoList, mMaxCount, this);
            // Type 1 is passed through unchanged, 6 maps to adapter type 2 and 233 is passed
            // through, and both of these get a max duration of 12000. Other non-zero types, such
            // as 2, keep the adapter's own default type.
            switch (mType) {
                case 1: {
                    mAdapter.setType(1);
                    break;
                }
                case 6: {
                    mAdapter.setType(2);
                    mAdapter.setMaxDuration(12000);
                    break;
                }
                case 233: {
                    mAdapter.setType(233);
                    mAdapter.setMaxDuration(12000);
                    break;
                }
                default:
                    break;
            }
            mGridView.setAdapter(mAdapter);
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Without an adapter (type 0 or no list), both buttons do nothing.
        if (mAdapter == null) {
            return;
        }
        if (i == R.id.select_gallery_finish) {
            if (mAdapter.get().size() <= 0) {
                String msg;
                if (mType == 1) {
                    msg = "请选取图片!";
                } else if (mType == 2 || mType == 6) {
                    msg = "请选取视频!";
                } else {
                    msg = "请选择附件!";
                }
                showYgToast(msg, false);
            } else {
                Intent data = new Intent();
                // The cast requires the adapter's selection list to be an ArrayList.
                data.putParcelableArrayListExtra(EXTRA_SELECTED_FILE_INFO_LIST, (ArrayList<? extends Parcelable>) mAdapter.get());
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (i == R.id.select_galley_pre) {
            int size = mAdapter.get().size();
            if (size <= 0) {
                return;
            }
            // Image preview turns each path into a file URI and starts at index 0; types other
            // than 1, 2, 6 and 233 do nothing here.
            switch (mType) {
                case 1: {
                    String[] imgArr = new String[size];
                    for (int i1 = 0; i1 < size; i1++) {
                        imgArr[i1] = "file://" + mAdapter.get().get(i1).getPath();
                    }
                    ImagePreviewActivity.start(this, imgArr, 0, 0, null, -1);
                    break;
                }
                case 2:
                case 6: {
                    // For video types, only the first selected file is opened.
                    IntentBuilder.viewFile(this, mAdapter.get().get(0).getPath());
                    break;
                }
                case 233: {
                    boolean videoExist = false;
                    for (FileInfo f : mAdapter.get()) {
                        // A FileInfo whose type is the string "6" marks a video. If any selected
                        // item is a video, only the first selected item is opened, whether or not
                        // it is that video.
                        if (String.valueOf(6).equals(f.getType())) {
                            videoExist = true;
                            break;
                        }
                    }
                    if (videoExist) {
                        IntentBuilder.viewFile(this, mAdapter.get().get(0).getPath());
                    } else {
                        //图片
                        String[] imgArr = new String[size];
                        for (int i1 = 0; i1 < size; i1++) {
                            imgArr[i1] = "file://" + mAdapter.get().get(i1).getPath();
                        }
                        ImagePreviewActivity.start(this, imgArr, 0, 0, null, -1);
                    }
                    break;
                }
            }

        }
    }

    @Override
    public void onSelectedCount(int count) {
        // A count of zero or less shows the plain confirm label; otherwise the count is formatted
        // into confirm_with_num.
        if (count <= 0) {
            finishBtn.setText(R.string.confirm);
        } else {
            finishBtn.setText(getString(R.string.confirm_with_num, count));
        }
    }
}
