/*
 * Composes a post from text, up to nine photo or video attachments shown in a grid, a visibility
 * choice and category tags, then hands it to a background service. The host activity must
 * implement OnFragmentInteractionListener, since onAttach throws otherwise, and the fragment calls
 * it to go back, add files, choose visibility and report completion. Attachments come from the
 * arguments and later update calls and share one list with the grid adapter, so each change is
 * followed by notifyDataSetChanged. Publishing runs through check, which validates the choices,
 * builds a PublishMienJob and starts SubmitJobService.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.MeasureGridView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.ImagePreviewActivity;
import com.bratanor.xst.activity.publics.TextureViewPlayerActivity;
import com.bratanor.xst.adapter.PublishMienAdapter;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.PublishMienVo;
import com.bratanor.xst.model.submitjob.PublishMienJob;
import com.bratanor.xst.service.SubmitJobService;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布风采
 *
 */
public class PublishMienFragment extends PublishMienBaseFragment implements View.OnClickListener {
    EditText mEtContent;
    TextView mTvTxtCount;
    MeasureGridView mMgv;
    private static final String ARG_FILE_LIST = "name_key";
    /**
     * Attachment entries; mVideoDuration >= 0 marks a video and -1 a photo.
     */
    private List<PublishMienVo> mFileList;
    private PublishMienAdapter mAdapter = null;
    private OnFragmentInteractionListener mListener;
    /**
     * Starts true because initViews opens the keyboard; it follows only showKeyboard and
     * hideKeyboard, not the keyboard's actual state.
     */
    private boolean mKeyboardShow = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new list is filled from the arguments so later adds and removals work on the
        // fragment's own list, not the Bundle's.
        mFileList = new ArrayList<>();
        if (getArguments() != null) {
            ArrayList<PublishMienVo> list = getArguments().getParcelableArrayList(ARG_FILE_LIST);
            if (list != null) {
                mFileList.addAll(list);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static PublishMienFragment newInstance(ArrayList<PublishMienVo> list) {
        PublishMienFragment fragment = new PublishMienFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_FILE_LIST, list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        mToolbar.setLeftBtn(this);
        mToolbar.setRightBtn(-1, getString(R.string.publish), this);
        //为edittext控制数量
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 140, e.g. 23 characters give 23/140; the length
                // is not capped here.
                mTvTxtCount.setText(s.length() + "/140");
            }
        });
        mMgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
                // Positions past the last attachment are the add slot.
                if (position < mFileList.size()) {
                    PublishMienVo vo = mFileList.get(position);
                    // A video opens in the player; a photo opens the image preview with every
                    // attachment's path and the tapped position as start; any other duration does
                    // nothing.
                    if (vo.mVideoDuration >= 0) {// 视频
                        String path = vo.mPath;
                        TextureViewPlayerActivity.start(getActivity(), path, true, -1);
                    } else if (vo.mVideoDuration == -1) {// 图片
                        String[] imgPaths = new String[mFileList.size()];
                        for (int i = 0; i < mFileList.size(); i++) {
                            imgPaths[i] = mFileList.get(i).mPath;
                        }
                        ImagePreviewActivity.start(getActivity(), imgPaths, position, 0, (ImageView) view.findViewById(R.id.iv_preview), -1);
                    }
                } else {
                    // With no attachments the host's add() is called; otherwise addPic gets 9
                    // minus the current count, e.g. 3 attachments allow 6 more.
                    if (ListUtils.isEmpty(mFileList)) {
                        mListener.add();
                    } else {
                        mListener.addPic(9 - mFileList.size());
                    }
                }
            }
        });
        mMgv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mFileList.size()) {
                    promptDelete(position);
                }
                // Returning true consumes the long press so no item click follows it.
                return true;
            }
        });
        mAdapter = new PublishMienAdapter(getApplicationContext(), mFileList, new PublishMienAdapter.Callback() {
            @Override
            public void onDel(int pos) {
                // Ignores a position outside the current list.
                if (pos < mFileList.size()) {
                    promptDelete(pos);
                }
            }
        });
        mMgv.setAdapter(mAdapter);
        showKeyboard();
        mEtContent.requestFocus();
        showContent();
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mToolbar.getRightBtn()) {
            check();
        } else {
            // Other views, the visibility and tag rows, go to the base class handler.
            super.onClick(v);
        }
    }

    @Override
    protected void toPermission(String schId, List<Class1Vo> clsList) {
        mListener.toPermission(schId, clsList);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_publish_mien;
    }

    @Override
    public boolean onBackPressed() {
        // Back first hides an open keyboard and reports the press as handled; the next press
        // returns false for default handling.
        if (mKeyboardShow) {
            hideKeyboard();
            return true;
        } else {
            return false;
        }
    }

    private void hideKeyboard() {
        KeyboardHelper.hideImm(mEtContent);
        mKeyboardShow = false;
    }

    private void showKeyboard() {
        KeyboardHelper.showImm(mEtContent);
        mKeyboardShow = true;
    }

    private void promptDelete(final int position) {
        getYGDialog().setConfirm("移除该附件吗？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is removed only when the user confirms; the grid redraws from the
                // shared list.
                mFileList.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }).show();
    }


    private void check() {
        // Either a whole-school id or at least one class must be chosen.
        if (StringUtil.isEmpty(mSchId) && ListUtils.isEmpty(mClsList)) {
            showYgToast("还没选择谁可以看呢～", false);
            return;
        }
        if (ListUtils.isEmpty(mFileList)) {
            showYgToast("还没有添加附件呢～", false);
            return;
        }

        PublishMienJob job = new PublishMienJob();
        // Whether the post is a video is judged from the first attachment only.
        boolean vid = mFileList.get(0).mVideoDuration >= 0;
        String content = mEtContent.getText().toString().trim();
        if (content.length() == 0) {
            // Blank text is replaced by a default tag chosen by that flag.
            content = vid ? "#分享视频#" : "#分享图片#";
        }
        job.mContent = content;
        job.mSchId = mSchId;
        // The job gets the fragment's own lists, not copies.
        job.mClsList = mClsList;
        job.mTagList = mTagList;
        job.mAttachmentList = mFileList;
        job.mVid = vid;
        // The job travels to SubmitJobService as the "ej" extra, and done() is called right after
        // starting it, without waiting for the upload.
        Intent intent = new Intent(getActivity(), SubmitJobService.class);
        intent.putExtra("ej", job);
        getActivity().startService(intent);
        mListener.done();
    }

    public void update(List<PublishMienVo> newList) {
        // Appends newly picked files to the shared list and redraws the grid.
        mFileList.addAll(newList);
        mAdapter.notifyDataSetChanged();
    }

    public interface OnFragmentInteractionListener {

        void back();

        void add();

        void addPic(int count);//添加图片

        void done();

        void toPermission(String schId, List<Class1Vo> clsList);
    }

    public MeasureGridView getMgv() {
        return mMgv;
    }
}
