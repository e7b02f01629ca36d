/*
 * Binds the row views of an assessment list entry to the fields of AssessListAdapter.ViewHolder,
 * and clears them again. inject looks up each view by its resource id in the source view, casts it
 * to the field's declared type and stores it on the target. reset sets each of the same eleven
 * fields back to null. The holder's constructor calls ButterKnife.inject on its item view, which
 * runs inject here, so the fields are filled as soon as a holder exists.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class AssessListAdapter$ViewHolder$$ViewInjector<T extends AssessListAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView never hands back null: if the id is absent from the layout, ButterKnife
        // raises an error whose message carries the quoted field description. Every id listed here
        // must therefore exist in the inflated item layout.
        view = finder.findRequiredView(source, R.id.ll_rootView, "field 'll_rootView'");
        // castView converts to the field's type, LinearLayout for this field, and reports the same
        // description if the found view is of an incompatible class.
        target.ll_rootView = finder.castView(view, R.id.ll_rootView, "field 'll_rootView'");
        
        view = finder.findRequiredView(source, R.id.iv_right_status, "field 'iv_right_status'");
        target.iv_right_status = finder.castView(view, R.id.iv_right_status, "field 'iv_right_status'");
        
        view = finder.findRequiredView(source, R.id.tv_right_status, "field 'tv_right_status'");
        target.tv_right_status = finder.castView(view, R.id.tv_right_status, "field 'tv_right_status'");
        
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_classname, "field 'tv_item_classcomment_classname'");
        target.tv_item_classcomment_classname = finder.castView(view, R.id.tv_item_classcomment_classname, "field 'tv_item_classcomment_classname'");
        
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_teacher, "field 'tv_item_classcomment_teacher'");
        target.tv_item_classcomment_teacher = finder.castView(view, R.id.tv_item_classcomment_teacher, "field 'tv_item_classcomment_teacher'");
        
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_time, "field 'tv_item_classcomment_time'");
        target.tv_item_classcomment_time = finder.castView(view, R.id.tv_item_classcomment_time, "field 'tv_item_classcomment_time'");
        
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_end_time, "field 'tv_item_classcomment_end_time'");
        target.tv_item_classcomment_end_time = finder.castView(view, R.id.tv_item_classcomment_end_time, "field 'tv_item_classcomment_end_time'");
        
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_type_desc, "field 'tv_item_classcomment_type_desc'");
        target.tv_item_classcomment_type_desc = finder.castView(view, R.id.tv_item_classcomment_type_desc, "field 'tv_item_classcomment_type_desc'");
        
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_status_change, "field 'tv_item_classcomment_status_change'");
        target.tv_item_classcomment_status_change = finder.castView(view, R.id.tv_item_classcomment_status_change, "field 'tv_item_classcomment_status_change'");
        
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_endstatus, "field 'tv_item_classcomment_endstatus'");
        target.tv_item_classcomment_endstatus = finder.castView(view, R.id.tv_item_classcomment_endstatus, "field 'tv_item_classcomment_endstatus'");
        
        // iv_more is bound in every mode, even though only setMyCreateCommentData makes it visible
        // and gives it a listener.
        view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
        target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
    }
    
    @Override
    public void reset(T target) {
        // Clearing the fields drops the holder's references to its views. After this, inject must
        // run again before any bind method reads the fields.
        target.ll_rootView = null;
        target.iv_right_status = null;
        target.tv_right_status = null;
        target.tv_item_classcomment_classname = null;
        target.tv_item_classcomment_teacher = null;
        target.tv_item_classcomment_time = null;
        target.tv_item_classcomment_end_time = null;
        target.tv_item_classcomment_type_desc = null;
        target.tv_item_classcomment_status_change = null;
        target.tv_item_classcomment_endstatus = null;
        target.iv_more = null;
    }
}
