/*
 * Bottom sheet offering a list of menu strings plus a cancel label, with an optional title and
 * description. initInflateView inflates the layout, binds views through ButterKnife, wires list
 * and cancel clicks and applies the texts. Each choice dismisses the sheet before notifying the
 * listener with either the row position or a cancel. The three-argument constructor leaves title
 * and desc null, so the layout's own texts stay in place.
 */
package com.bratanor.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.BottomMenuAdapter;

public class BottomMenuDialog extends BottomUpDialog implements View.OnClickListener{

    private Listener mListener;
    String title;
    String desc;

    public interface Listener{
        void onItemClick(int position);

        void onCancel();
    }

    ListView mLvBottomMenu;
    TextView mTvCancel;
    TextView tvTitle;
    TextView tvDesc;

    private String[] mMenuList;

    public BottomMenuDialog(Activity context, String[] menuList, Listener listener){
        super(context);

        this.mMenuList = menuList;
        this.mListener = listener;
    }

    public BottomMenuDialog(Activity context, String[] menuList,String title,String desc, Listener listener){
        super(context);

        this.mMenuList = menuList;
        this.mListener = listener;
        this.title = title;
        this.desc = desc;
    }

    @Override
    protected View initInflateView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_bottom_menu, null);

        // Binding must precede the adapter and listeners below, because the view fields are null
        // until injected.
        ButterKnife.inject(this, view);

        mLvBottomMenu.setAdapter(new BottomMenuAdapter(mContext, mMenuList));
        mLvBottomMenu.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                dismiss();

                if(mListener != null){
                    mListener.onItemClick(position);
                }
            }
        });

        mTvCancel.setOnClickListener(this);

        setTextContent(title, desc);
        return view;
    }

    public BottomMenuDialog setCallback(Listener listener){
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View view){
        // Only the cancel label is registered with this listener, so this check is the sole path
        // to onCancel.
        if(view == mTvCancel){
            dismiss();

            if(mListener != null){
                mListener.onCancel();
            }
        }
    }

    /**
     * Index 0 sets the title, index 1 sets the description and makes it visible; a null or empty
     * entry keeps whatever the layout shows.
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

}
