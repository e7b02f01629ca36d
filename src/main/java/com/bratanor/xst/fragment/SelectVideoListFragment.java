/*
 * Shows the videos found on the device in a four-column grid and returns the chosen one's path to
 * the host. initViews sets up the toolbar and grid, then loads the list directly from
 * MediaScannerUtils. The adapter reports taps through onSelectedPos, which records selectedData.
 * The confirm button stores that video's length in the hosting MicroLessonPhoneRecActivity and
 * passes its path to the listener, while the back button asks for confirmation before finishing
 * the activity.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.util.MediaScannerUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.microlesson.MicroLessonPhoneRecActivity;
import com.bratanor.xst.adapter.ScannerListAdapter;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.model.ScannerDataVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.List;

public class SelectVideoListFragment extends YGFrameBaseFragment implements View.OnClickListener, ScannerListAdapter.OnSelectedListener {

    private OnFragmentInteractionListener mListener;
    RecyclerView rlList;
    List<ScannerDataVo> list;
    ScannerListAdapter mAdapter;

    ScannerDataVo selectedData;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public static SelectVideoListFragment newInstance() {
        SelectVideoListFragment fragment = new SelectVideoListFragment();
        return fragment;
    }

    @Override
    public void initViews() {
        showLoading();
        mToolbar.setTitle("相册视频");
        // The confirm button's clicks land in onClick under the tvToolBarRight id.
        mToolbar.setRightBtn(0, "确定", this);
        mToolbar.setLeftBtn(this);
        rlList.setLayoutManager(new GridLayoutManager(
                mContext, 4));
        rlList.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // Each cell gets a 5dp white gap at its top and left.
                decoration.top = UIUtils.dp2px(5);
                decoration.left = UIUtils.dp2px(5);
                decoration.decorationColor = UIUtils.getColor(R.color.white);
                return decoration;
            }
        });
        mAdapter = new ScannerListAdapter(mContext, this);
        rlList.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        // The list is replaced on every call, including retries. onSelectedPos indexes into it, so
        // positions always refer to the latest scan.
        list = MediaScannerUtils.getInstance(mContext).getVideo();
        //加载本地视频
        if (!ListUtils.isEmpty(list)) {
            showContent();
            mAdapter.setList(list);
        } else {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_location_video));
        }
    }

    @Override
    public void initEvent() {
        mToolbar.getLeftBtn().setOnClickListener(this);
        // Retry rescans the device instead of going through lazyLoad.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvToolBarLeft:
                exit();
                break;
            case R.id.tvToolBarRight:
                // Without a selection, a hint is shown and nothing is sent to the host.
                if (selectedData == null) {
                    com.bratanor.util.T.show("请选择视频..");
                    break;
                }
                ((MicroLessonPhoneRecActivity) getActivity()).total = selectedData.getVideoLength();
                mListener.getVideoPath(selectedData.getPath());
                break;
        }

    }

    private void exit() {
        new YGDialog(mContext).setConfirm("您要直接退出吗?", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }).show();
    }


    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_video_list;
    }

    public interface OnFragmentInteractionListener {
        void getVideoPath(String path);
    }

    @Override
    public void onSelectedPos(int position) {
        // The position is used as an index into the list from the last scan.
        selectedData = list.get(position);
    }
}
