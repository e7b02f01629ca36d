/*
 * Reuses the ClsReplayAdapter rows but offers only a replay action. The constructor wraps the
 * caller's one-method Callback in a ClsReplayAdapter.Callback that forwards onReplay and does
 * nothing in onMore. After the base class binds each row, the row's more icon is hidden.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.View;

import com.bratanor.xst.model.ClsReplayVo;

import java.util.List;

public class ClsReplayParAdapter extends ClsReplayAdapter {
    /**
     * 回放点击
     */
    public interface Callback {
        void onReplay(ClsReplayVo vo);
    }

    public ClsReplayParAdapter(Context context, List<ClsReplayVo> list, final Callback callback) {
        super(context, list, new ClsReplayAdapter.Callback() {
            @Override
            public void onReplay(ClsReplayVo vo) {
                callback.onReplay(vo);
            }

            @Override
            public void onMore(ClsReplayVo vo) {

            }
        });
    }

    @Override
    public void onBindViewHolderForData(ViewHolder holder, int position) {
        super.onBindViewHolderForData(holder, position);
        // INVISIBLE keeps the icon's space in the layout, so rows line up with the base adapter's
        // rows.
        holder.mIvMore.setVisibility(View.INVISIBLE);
    }
}
