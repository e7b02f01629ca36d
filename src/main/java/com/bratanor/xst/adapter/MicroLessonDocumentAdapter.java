/*
 * Lists a lesson's documents in a RecyclerView and passes the tapped row's position to an
 * OnItemClickListener. Each row shows name.fileType with a file-type icon on its left. The five
 * icons are loaded and sized once in the constructor and shared by every row. The position travels
 * as the R.id.tag_item tag on the row root: onBindViewHolder sets it and onClick reads it.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.MicroLessonDetailVo;

import java.util.ArrayList;

public class MicroLessonDocumentAdapter extends RecyclerView.Adapter<MicroLessonDocumentAdapter.ViewHolder> implements View.OnClickListener {
    Drawable drawableWord, drawableExcel, drawablePPT, drawablePDF, drawableOther;
    OnItemClickListener mOnItemClickListener;
    Context context;
    ArrayList<MicroLessonDetailVo.DocListBean> asessNodeVos;

    public MicroLessonDocumentAdapter(Context context, ArrayList<MicroLessonDetailVo.DocListBean> asessNodeVos, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.asessNodeVos = asessNodeVos;
        // Must run before any bind, because onBindViewHolder hands these drawables to
        // setCompoundDrawables.
        initDrawable();
        addItemClickListener(onItemClickListener);
    }

    /**
     * Icons load through UIUtils.getContext(), not the constructor's context. Bounds are set to
     * each drawable's minimum size because setCompoundDrawables uses the bounds as given and does
     * not compute them.
     */
    private void initDrawable() {
        drawableWord = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.ic_file_word_16);
        drawableWord.setBounds(0, 0, drawableWord.getMinimumWidth(), drawableWord.getMinimumHeight());//必须设置图片大小，否则不显示

        drawableExcel = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.ic_file_excel_16);
        drawableExcel.setBounds(0, 0, drawableExcel.getMinimumWidth(), drawableExcel.getMinimumHeight());//必须设置图片大小，否则不显示

        drawablePPT = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.ic_file_ppt_16);
        drawablePPT.setBounds(0, 0, drawablePPT.getMinimumWidth(), drawablePPT.getMinimumHeight());//必须设置图片大小，否则不显示

        drawablePDF = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.ic_file_pdf_16);
        drawablePDF.setBounds(0, 0, drawablePDF.getMinimumWidth(), drawablePDF.getMinimumHeight());//必须设置图片大小，否则不显示

        drawableOther = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.ic_file_other_16);
        drawableOther.setBounds(0, 0, drawableOther.getMinimumWidth(), drawableOther.getMinimumHeight());//必须设置图片大小，否则不显示
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_microlessondocument, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // The adapter is the single listener for all rows. Rows are told apart by their tag, not
        // by separate listeners.
        holder.llRootView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set on every bind, so a recycled row reports its new position.
        holder.llRootView.setTag(R.id.tag_item, position);

        MicroLessonDetailVo.DocListBean docListBean = asessNodeVos.get(position);
        // For name "plan" and type "pdf" the row reads "plan.pdf".
        holder.tvDocumentContent.setText(docListBean.getName()+"."+docListBean.getFileType());
        // Matching is exact and case-sensitive, so "doc" gets the Word icon but "DOC" falls to the
        // generic icon. A null fileType would throw, as a String switch needs a non-null value.
        switch (docListBean.getFileType()) {
            case "doc":
            case "docx":
                holder.tvDocumentContent.setCompoundDrawables(drawableWord, null, null, null);
                break;
            case "xls":
            case "xlsx":
                holder.tvDocumentContent.setCompoundDrawables(drawableExcel, null, null, null);
                break;
            case "ppt":
            case "pptx":
                holder.tvDocumentContent.setCompoundDrawables(drawablePPT, null, null, null);
                break;
            case "pdf":
                holder.tvDocumentContent.setCompoundDrawables(drawablePDF, null, null, null);
                break;
            default:
                holder.tvDocumentContent.setCompoundDrawables(drawableOther, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return ListUtils.isEmpty(asessNodeVos) ? 0 : asessNodeVos.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_rootView: // 点击item
                // Only ll_rootView reaches here, carrying the int its row stored at bind.
                mOnItemClickListener.onItemClick((int) v.getTag(R.id.tag_item));
                break;
            default:
                break;
        }
    }

    public void addItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * ButterKnife.inject fills both fields from the row view, and each id must exist in
     * item_microlessondocument.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.ll_rootView)
        LinearLayout llRootView;
        @InjectView(R.id.tv_document_content)
        TextView tvDocumentContent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
