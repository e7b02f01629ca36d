/*
 * Queries the device's MediaStore for local files, optionally limited to one directory and to file
 * suffixes, and lists them for selection, passing selection changes to the host activity.
 * initViews starts a background thread that runs loadData and then sends message 1 through
 * mSafeHandler. When handleMessage gets what == 1, it builds the adapter over mFileInfoList and
 * shows the content. The list is filled on the background thread and handed to the adapter only
 * after that message arrives. onDestroy interrupts the thread if the message has not yet been
 * handled.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelLocalFileAdapter;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 通过本地选择文件
 */
public class SelLocalFileFragment extends YGFrameBaseFragment {
    RecyclerView mRv;

    private OnFragmentInteractionListener mListener;

    /**
     * Directory to limit the results to; it is used only when it names an existing directory.
     */
    private String mPath;    //根路径
    /**
     * Each suffix becomes the pattern "%." + suffix, so "pdf" gives "%.pdf". Null or empty means
     * no suffix filter.
     */
    private String[] typeArray; //文件后缀列表
    private int mMaxCount = 3;  //最多选择数量
    /**
     * Filled by loadData on the background thread, then passed to the adapter in handleMessage.
     */
    private List<FileInfo> mFileInfoList = new ArrayList<>();  //文件列表

    /**
     * Set while the query thread runs. It is cleared in handleMessage, or interrupted and cleared
     * in onDestroy.
     */
    private Thread mBackgroundThread = null;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPath = getArguments().getString("path");
            typeArray = getArguments().getStringArray("typeArray");
            // A missing maxCount key gives 0, replacing the default of 3.
            mMaxCount = getArguments().getInt("maxCount");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        if (mBackgroundThread != null) {
            mBackgroundThread.interrupt();
            mBackgroundThread = null;
        }
        super.onDestroy();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param path      根路径
     * @param typeArray 文件后缀列表
     * @return A new instance of fragment SelLocalFileFragment.
     */
    public static SelLocalFileFragment newInstance(String path, String[] typeArray, int maxCount) {
        SelLocalFileFragment fragment = new SelLocalFileFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putStringArray("typeArray", typeArray);
        args.putInt("maxCount", maxCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        showLoading();
        // The MediaStore query runs off the UI thread; building the views waits until message 1
        // reaches the handler.
        mBackgroundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadData();
                mSafeHandler.obtainMessage(1).sendToTarget();
            }
        });
        mBackgroundThread.start();
    }

    public void loadData() {
        Activity activity = getActivity();
        // A detached fragment leaves the list empty, but the thread still sends message 1
        // afterwards.
        if (activity == null) {
            return;
        }
        ContentResolver mContentResolver = activity.getContentResolver();
        Uri url = null;
        String dirPrefix = null;

        // The directory filter is used only for an existing directory. Otherwise the query falls back
        // to external images, or to external files when suffixes are given.
        if (mPath != null) {
            File f = new File(mPath);
            if (f.exists() && f.isDirectory()) {
                // The Files URI is used because the directory may hold any file type. The prefix
                // pattern matches every path below it, so "/x/Docs" gives "/x/Docs/%".
                url = MediaStore.Files.getContentUri("external");
                dirPrefix = f.getAbsolutePath() + File.separator + "%";
            }
        }

        if (url == null) {
            url = (typeArray != null && typeArray.length > 0)
                    ? MediaStore.Files.getContentUri("external")
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }


        // These constants are MediaStore's shared media column names, so they also apply to the
        // Files URI. The cursor indexes 0 to 5 read below follow this order.
        String[] columns = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.MIME_TYPE   //文件类型
        };

        String selection = null;
        String selectionArgs[] = null;

        // Builds one LIKE clause per suffix, joined by OR. For {"pdf","doc"} the selection is
        // "_data LIKE ? OR _data LIKE ?" with the arguments "%.pdf" and "%.doc".
        if (typeArray != null && typeArray.length > 0) {
            selectionArgs = new String[typeArray.length];
            for (int i = 0; i < typeArray.length; i++) {
                if (i != 0) {
                    selection += " OR ";
                } else {
                    selection = "";
                }

                selection += MediaStore.Images.Media.DATA + " LIKE ?";
                selectionArgs[i] = "%." + typeArray[i];
            }
        }

        if (dirPrefix != null) {
            // The suffix clauses are put in parentheses so the directory clause applies to all of
            // them, and the directory pattern becomes the last argument. With the example above,
            // the arguments become "%.pdf", "%.doc" and "/x/Docs/%".
            selection = (selection == null ? "" : "(" + selection + ") AND ") + MediaStore.Images.Media.DATA + " LIKE ?";
            String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
            }
            args[args.length - 1] = dirPrefix;
            selectionArgs = args;
        }

        // Sorted by modification time, newest first.
        Cursor mCursor = mContentResolver.query(
                url,
                columns,
                selection, selectionArgs,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        // A null cursor leaves the list empty.
        if (mCursor == null) {
            return;
        }

        while (mCursor.moveToNext()) {
            FileInfo info = new FileInfo();
            info.setPath(mCursor.getString(0));
            info.setSize(mCursor.getInt(1));
            info.setName(mCursor.getString(2));
            // DATE_MODIFIED is in seconds; multiplying by 1000L turns it into milliseconds as a
            // long before formatting.
            info.setTime(DateUtil.format(mCursor.getInt(4) * 1000L, DateUtil.SDF_3));
            info.setType(mCursor.getString(5));

            L.w(TAG, info.toString());

            mFileInfoList.add(info);
        }
        mCursor.close();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The reference is cleared first, so onDestroy will not interrupt a thread that has
        // already reported back.
        mBackgroundThread = null;
        switch (msg.what) {
            case 1:
                LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                mRv.setLayoutManager(manager);
                // The adapter is built only here, after the background thread has finished filling
                // the list.
                SelLocalFileAdapter mAdapter = new SelLocalFileAdapter(getActivity(), mFileInfoList, mMaxCount, new SelLocalFileAdapter.Callback() {
                    @Override
                    public void onSelectChange(FileInfo fileInfo, boolean isCancel) {
                        mListener.onSelectChange(fileInfo, isCancel);
                    }
                });
                mRv.setAdapter(mAdapter);

                showContent();
                return true;
        }
        // Other message codes are passed on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_recycler_view;
    }

    public interface OnFragmentInteractionListener {
        void onSelectChange(FileInfo fileInfo, boolean isCancel);
    }
}
