/*
 * Lets the user pick one opening from a horizontal RecyclerView, starting from a given selected
 * position. The constructor only stores the list, position and callback. initInflateView builds
 * the view, binds it, and creates the adapter with a click handler that validates the position,
 * moves the highlight, reports the item and dismisses. The cancel text only dismisses.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MicroLessonOpeningListAdapter;
import com.bratanor.xst.model.OpeningVo;

import java.util.List;

/**
 * 选择微课片头的底部对话框：横向列出片头（封面和名称），当前选中的高亮。
 * 点击一项后高亮该项、回调选择结果并关闭
 */
public class MicroLessonOpeningListDialog extends BottomUpDialog implements View.OnClickListener {

    @InjectView(R.id.tv_cancel)
    TextView mTvCancel;
    @InjectView(R.id.rv_microlesson_opening)
    RecyclerView mRvOpening;

    /**
     * This same list object goes to the adapter, and the click handler indexes it with the
     * adapter's positions.
     */
    private List<OpeningVo> mOpeningVoList;
    /**
     * Starts as the constructor's value and is replaced on each valid click. It is read only while
     * the view is built, to set the adapter's highlight and the initial scroll.
     */
    private int mSelectedPos;
    private Callback mCallback;
    private MicroLessonOpeningListAdapter mAdapter;

    public MicroLessonOpeningListDialog(Activity activity, List<OpeningVo> openingVoList, int selectedPos, Callback callback) {
        super(activity);
        mOpeningVoList = openingVoList;
        mSelectedPos = selectedPos;
        mCallback = callback;
    }

    @Override
    protected View initInflateView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dlg_microlesson_openinglist, null);
        ButterKnife.inject(this, contentView);
        mTvCancel.setOnClickListener(this);
        mRvOpening.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new MicroLessonOpeningListAdapter(mOpeningVoList, mSelectedPos, new MicroLessonOpeningListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores clicks on an empty list and out-of-range positions; for example,
                // position 5 in a 5-item list returns here, so the get below stays in bounds.
                if (ListUtils.isEmpty(mOpeningVoList) || position < 0 || position >= mOpeningVoList.size()) {
                    return;
                }
                mSelectedPos = position;
                // Moves the highlight in the adapter before the callback runs and the dialog
                // closes.
                mAdapter.setSelectedPos(position);
                if (mCallback != null) {
                    mCallback.selectedOpening(position, mOpeningVoList.get(position));
                }
                dismiss();
            }
        });
        mRvOpening.setAdapter(mAdapter);
        // Position 0 is already at the start of the list, so only later positions need a scroll;
        // negative values skip it too.
        if (mSelectedPos > 0) {
            mRvOpening.scrollToPosition(mSelectedPos);
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text is given this listener, and it just closes the dialog without
        // calling the callback.
        if (v == mTvCancel) {
            dismiss();
        }
    }

    public interface Callback {
        /**
         * @param selectedPos 选中的位置
         * @param openingVo   选中的片头
         */
        void selectedOpening(int selectedPos, OpeningVo openingVo);
    }
}
