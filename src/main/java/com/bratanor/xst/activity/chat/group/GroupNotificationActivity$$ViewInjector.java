/*
 * Binds the seven views of the group announcement screen to the activity's package-private fields
 * and clears them again. inject looks up each id in the source through the finder, casts the view
 * to the field's type and assigns it, using the quoted field name in any lookup or cast error.
 * reset nulls the same seven fields, so the activity stops referring to the views.
 */
package com.bratanor.xst.activity.chat.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class GroupNotificationActivity$$ViewInjector<T extends GroupNotificationActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent from the source, so the
   * layout in use must contain every one of these ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_affiliation, "field 'ivAffiliation'");
    target.ivAffiliation = finder.castView(view, R.id.iv_affiliation, "field 'ivAffiliation'");
    view = finder.findRequiredView(source, R.id.tv_edit_data, "field 'tvEditData'");
    target.tvEditData = finder.castView(view, R.id.tv_edit_data, "field 'tvEditData'");
    view = finder.findRequiredView(source, R.id.et_content_input, "field 'etContentInput'");
    target.etContentInput = finder.castView(view, R.id.et_content_input, "field 'etContentInput'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
  }

  /**
   * The fields set here must match the ones set in inject one for one.
   */
  @Override public void reset(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.ivAffiliation = null;
    target.tvEditData = null;
    target.etContentInput = null;
    target.tvContent = null;
    target.tvDesc = null;
  }
}
