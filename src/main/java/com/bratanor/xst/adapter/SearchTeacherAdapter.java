/*
 * Lists teacher search results in a RecyclerView, one row per SearchTeacherVo showing the teacher
 * name and subjects. Tapping the name passes that item to the Callback.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.SearchTeacherVo;

import java.util.List;

public class SearchTeacherAdapter extends YGRecyclerViewAdapter<SearchTeacherAdapter.ViewHolder, SearchTeacherVo> {
    private Callback mCallback;

    public SearchTeacherAdapter(List<SearchTeacherVo> dataList, Callback callback) {
        super(dataList);
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View expandView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tch, parent, false);
        return new ViewHolder(expandView);
    }

    @Override
    public void onBindViewHolderForData(ViewHolder holder, final int position) {
        // mDataList is the list handed to the base constructor.
        final SearchTeacherVo data = mDataList.get(position);
        holder.mTvTchName.setText(data.getTchName());
        // Only the name text is clickable, not the whole row.
        holder.mTvTchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onClick(data);
            }
        });
        // Subject names are joined with no separator, so subjects named "A" and "B" show as "AB".
        // An empty subject list leaves the text blank.
        StringBuilder sb = new StringBuilder();
        for (SearchTeacherVo.SubjectVo subjectVo : data.getSubjectList()) {
            sb.append(subjectVo.getName());
        }
        holder.mTvSubjectName.setText(sb.toString());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTchName;
        TextView mTvSubjectName;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills mTvTchName and mTvSubjectName through the matching $$ViewInjector class.
            ButterKnife.inject(this, itemView);
        }

    }

    public interface Callback {
        void onClick(SearchTeacherVo vo);

    }
}
