/*
 * A list adapter for one day of replay lessons. Each row shows the lesson's description, and
 * tapping the row's play area hands that lesson to the Callback given to the constructor. Rows are
 * recycled: a ViewHolder is made once per inflated view and kept in the view's tag.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.xst.R;
import com.bratanor.xst.model.ClsReplayAllDayRespVo;
import com.bratanor.ygbase.YGBaseAdapter;

import java.util.List;
import java.util.regex.Pattern;

public class ClsReplayAllDayAdapter extends YGBaseAdapter<ClsReplayAllDayRespVo.LessonVo> {
    private Callback mCallback;
    private Pattern mPattern = Pattern.compile("\\s(\\d{2}:\\d{2})");

    public ClsReplayAllDayAdapter(Context context, List<ClsReplayAllDayRespVo.LessonVo> list, Callback callback) {
        super(context, list);
        mCallback = callback;
    }

    /**
     * Inflates the row only when no view is offered for reuse. A reused view already carries its
     * ViewHolder in its tag, so views are not looked up again.
     */
    @Override
    protected View getViewForData(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_class_replay_admin, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final ClsReplayAllDayRespVo.LessonVo vo = getItem(position);

        vh.mTvTime.setText(vo.getDesc());

        // The listener is set again on every bind so that it holds the lesson for the current
        // position, not the lesson this view showed before it was reused.
        vh.mRlPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onReplay(vo);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_time)
        TextView mTvTime;
        @InjectView(R.id.rl_replay)
        RelativeLayout mRlPlay;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Receives the lesson whose play area was tapped.
     */
    public interface Callback {
        void onReplay(ClsReplayAllDayRespVo.LessonVo vo);
    }
}
