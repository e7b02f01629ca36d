/*
 * Connects the eight role rows and head images in the role-selection layout to the fragment's
 * package-private fields, and clears them again. inject finds each view by id and casts it to the
 * field's type, while reset nulls the same eight fields so the fragment stops holding its views.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * The Finder abstracts where views are looked up, so the same binding code serves any source
 * object the finder supports.
 */
public class SelRoleFragment$$ViewInjector<T extends SelRoleFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup; each row is fetched first and then cast, and the quoted field
        // name only labels errors if a view is missing or has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.ll_admin, "field 'mLlAdmin'");
        target.mLlAdmin = finder.castView(view, R.id.ll_admin, "field 'mLlAdmin'");
        view = finder.findRequiredView(source, R.id.iv_admin, "field 'mIvAdmin'");
        target.mIvAdmin = finder.castView(view, R.id.iv_admin, "field 'mIvAdmin'");
        view = finder.findRequiredView(source, R.id.ll_teacher, "field 'mLlTeacher'");
        target.mLlTeacher = finder.castView(view, R.id.ll_teacher, "field 'mLlTeacher'");
        view = finder.findRequiredView(source, R.id.iv_teacher, "field 'mIvTeacher'");
        target.mIvTeacher = finder.castView(view, R.id.iv_teacher, "field 'mIvTeacher'");
        view = finder.findRequiredView(source, R.id.ll_student, "field 'mLlStudent'");
        target.mLlStudent = finder.castView(view, R.id.ll_student, "field 'mLlStudent'");
        view = finder.findRequiredView(source, R.id.iv_student, "field 'mIvStudent'");
        target.mIvStudent = finder.castView(view, R.id.iv_student, "field 'mIvStudent'");
        view = finder.findRequiredView(source, R.id.ll_parent, "field 'mLlParent'");
        target.mLlParent = finder.castView(view, R.id.ll_parent, "field 'mLlParent'");
        view = finder.findRequiredView(source, R.id.iv_parent, "field 'mIvParent'");
        target.mIvParent = finder.castView(view, R.id.iv_parent, "field 'mIvParent'");

    }

    /**
     * Nulls exactly the fields set in inject.
     */
    @Override
    public void reset(T target) {
        target.mLlAdmin = null;
        target.mIvAdmin = null;
        target.mLlTeacher = null;
        target.mIvTeacher = null;
        target.mLlStudent = null;
        target.mIvStudent = null;
        target.mLlParent = null;
        target.mIvParent = null;
    }
}
