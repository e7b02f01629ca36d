/*
 * Bottom sheet listing menu strings under a title and an optional description; tapping an entry
 * dismisses the sheet and reports the row position to the listener. The views are built in
 * initInflateView, which binds the fields through ButterKnife, attaches the adapter and click
 * handler, and then fills the texts, so setTextContent needs those views bound first. Touches
 * outside the sheet do not close it.
 */
package com.bratanor.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.BottomMenuAdapter;

/**
 * 标题一行，内容一行
 *
 */
public class BottomListDialog extends BottomUpFullScreenDialog implements DialogInterface.OnDismissListener{

    private Listener mListener;
    String title;
    String desc;

    public interface Listener{
        void onItemClick(int position);
    }

    ListView mLvBottomMenu;
    TextView tvTitle;
    TextView tvDesc;

    private String[] mMenuList;

    public BottomListDialog(Activity context, String[] menuList,String title,String desc, Listener listener){
        // Full width, height wrapping the content, in the alpha action-sheet style.
        super(context, R.style.SingleActionSheet_Alpha, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mMenuList = menuList;
        this.mListener = listener;
        this.title = title;
        this.desc = desc;
    }

    @Override
    protected View initInflateView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_bottom_list, null);

        // Must run before mLvBottomMenu, tvTitle or tvDesc are used, since they stay null until
        // injected.
        ButterKnife.inject(this, view);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        mLvBottomMenu.setAdapter(new BottomMenuAdapter(mContext, mMenuList));
        mLvBottomMenu.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // The sheet is dismissed before the listener runs; with a null listener a tap only
                // closes it.
                dismiss();

                if(mListener != null){
                    mListener.onItemClick(position);
                }
            }
        });

        setTextContent(title, desc);
        return view;
    }

    public BottomListDialog setCallback(Listener listener){
        mListener = listener;
        return this;
    }

    /**
     * Index 0 sets the title and index 1 sets the description and reveals it; a null or empty
     * entry, or a missing index, leaves what the layout already shows.
     */
    public void setTextContent(String... content){
        if(content.length > 0){
            String temp = content[0];
            if(!TextUtils.isEmpty(temp)){
                tvTitle.setText(temp);
            }
        }
        if(content.length > 1){
            String temp = content[1];
            if(!TextUtils.isEmpty(temp)){
                tvDesc.setText(temp);
                tvDesc.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
