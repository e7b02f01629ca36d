/*
 * Shows ScannerDataVo items in a RecyclerView as square cards sized four across, and lets the user
 * pick one. The card side is computed from the screen width once at construction, and
 * onCreateViewHolder applies it to each new row. onBindViewHolder loads the image, writes the
 * length text and shows the check state. One selected position is kept in mSelectedPos; row clicks
 * change it, each change is reported to the OnSelectedListener, and getSelectedPos reads it back
 * as a path.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.DateUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.util.WindowUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.model.ScannerDataVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

public class ScannerListAdapter extends RecyclerView.Adapter<ScannerListAdapter.ViewHolder> {

    private List<ScannerDataVo> mScannerDataVoList;
    private Context mContext;
    private int cardWidth;
    /**
     * -1 means nothing is selected; setList resets to it.
     */
    private int mSelectedPos = -1;
    OnSelectedListener mOnItemClickListener;

    /**
     * This constructor leaves the list null, so getItemCount reports 0 until setList is called.
     */
    public ScannerListAdapter(Context mContext, OnSelectedListener onSelectedListener) {
        this.mContext = mContext;
        setCardSize();
        addSelectedListener(onSelectedListener);
    }

    public ScannerListAdapter(Context mContext, List<ScannerDataVo> scannerDataVoList, OnSelectedListener onSelectedListener) {
        this.mContext = mContext;
        this.mScannerDataVoList = scannerDataVoList;
        setCardSize();
        addSelectedListener(onSelectedListener);
    }

    private void setCardSize() {
        // Four cards share the screen width minus dp2px(35). For a 1080 px screen where dp2px(35)
        // returns 105, (1080 - 105) / 4 gives 243 px by integer division.
        cardWidth = (WindowUtil.getScreenWidth(mContext) -
                UIUtils.dp2px(35)) / 4;
    }

    public void setList(List<ScannerDataVo> list) {
        this.mScannerDataVoList = list;
        mSelectedPos = -1;
        notifyDataSetChanged();
    }

    public List<ScannerDataVo> getList() {
        return mScannerDataVoList;
    }

    /**
     * Despite the name, this returns the selected item's path. With no selection the index -1
     * makes get throw, so call it only after onSelectedPos has fired and before the next setList.
     */
    public String getSelectedPos() {
        return mScannerDataVoList.get(mSelectedPos).getPath();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scanner_ls, parent, false);
        ViewHolder holder = new ViewHolder(v);
        ViewGroup.LayoutParams lp = holder.rlRoot.getLayoutParams();
        // Width and height both take cardWidth, so every card is square whatever sizes the layout
        // declares.
        lp.height = lp.width = cardWidth;
        holder.rlRoot.setLayoutParams(lp);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ScannerDataVo data = mScannerDataVoList.get(position);

        ImageLoaderUtils.displayPicR(mContext, data.getPath(), holder.ivImage);
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected card does nothing, so clicks can move a selection
                // but not clear it. Otherwise the old position is refreshed to drop its check
                // mark, then the new one to show it, and the listener is told last.
                if (mSelectedPos != position) {
                    if (mSelectedPos >= 0)
                        notifyItemChanged(mSelectedPos);
                    mSelectedPos = position;
                    notifyItemChanged(mSelectedPos);

                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onSelectedPos(mSelectedPos);
                }
            }
        });
        // The length is divided by 1000 before formatting, so a value of 65000 is passed on as 65.
        holder.tvTextRight.setText(DateUtil.getCountTimeByLong(data.getVideoLength() / 1000));
        // Both branches set the image and the visibility because holders are recycled and may
        // still show another row's check state.
        if (mSelectedPos != position) {
            holder.ivPhotoCheaked.setImageResource(R.drawable.img_uncheck);
            holder.v_shadown.setVisibility(View.GONE);
        } else {
            holder.ivPhotoCheaked.setImageResource(R.drawable.shape_049ffa_round);
            holder.v_shadown.setVisibility(View.VISIBLE);
        }
    }

    public void addSelectedListener(OnSelectedListener onSelectedListener) {
        mOnItemClickListener = onSelectedListener;
    }

    @Override
    public int getItemCount() {
        return mScannerDataVoList == null ? 0 : mScannerDataVoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        ImageView ivPhotoCheaked;
        FrameLayout rlRoot;
        View v_shadown;
        TextView tvTextRight;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

    public interface OnSelectedListener {
        void onSelectedPos(int pos);
    }

}
