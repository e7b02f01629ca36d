/*
 * Fills the seven view fields of a MicroLessonPublishListAdapter.GroupSwitchHolder from its
 * layout: the switch, the price input and its label, the free description, the selected-content
 * text, the arrow image and the rl_content row. Every lookup is required, so the layout must
 * contain all seven ids or binding fails with the quoted field name.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.SwitchView;
import com.bratanor.xst.R;

/**
 * Field and method binding for Butter Knife's ViewHolder.
 */
public class MicroLessonPublishListAdapter$GroupSwitchHolder$$ViewInjector<T extends MicroLessonPublishListAdapter.GroupSwitchHolder> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView locates the id within source, then castView converts the view to the
    // field's type and reports the field if the type does not match.
    view = finder.findRequiredView(source, R.id.sw_switch, "field 'sw_switch'");
    target.sw_switch = (SwitchView) finder.castView(view, R.id.sw_switch, "field 'sw_switch'");
    view = finder.findRequiredView(source, R.id.et_input_source_price, "field 'et_input_source_price'");
    target.et_input_source_price = (EditText) finder.castView(view, R.id.et_input_source_price, "field 'et_input_source_price'");
    view = finder.findRequiredView(source, R.id.tv_et_left, "field 'tv_et_left'");
    target.tv_et_left = (TextView) finder.castView(view, R.id.tv_et_left, "field 'tv_et_left'");
    view = finder.findRequiredView(source, R.id.tv_free_person_dsc, "field 'tv_free_person_dsc'");
    target.tv_free_person_dsc = (TextView) finder.castView(view, R.id.tv_free_person_dsc, "field 'tv_free_person_dsc'");
    // Field names need not match ids: tv_selected_content feeds tvSelectedContent, and below, the
    // plain iv id feeds ivArrow.
    view = finder.findRequiredView(source, R.id.tv_selected_content, "field 'tvSelectedContent'");
    target.tvSelectedContent = (TextView) finder.castView(view, R.id.tv_selected_content, "field 'tvSelectedContent'");
    view = finder.findRequiredView(source, R.id.iv, "field 'ivArrow'");
    target.ivArrow = (ImageView) finder.castView(view, R.id.iv, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
    target.rl_content = (RelativeLayout) finder.castView(view, R.id.rl_content, "field 'rl_content'");
  }

  /**
   * Nulls every bound field, releasing the holder's references to the layout's views.
   */
  @Override public void reset(T target) {
    target.sw_switch = null;
    target.et_input_source_price = null;
    target.tv_et_left = null;
    target.tv_free_person_dsc = null;
    target.tvSelectedContent = null;
    target.ivArrow = null;
    target.rl_content = null;
  }
}
