/*
 * Binds three views of the about screen to the fields of an AboutActivity. inject looks up each
 * view by id, fails if it is missing, and casts it to the field's type. reset clears the same
 * fields.
 */
package com.bratanor.xst.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class AboutActivity$$ViewInjector<T extends com.bratanor.xst.activity.my.AboutActivity> implements ButterKnife.Injector<T>{
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
      target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
      view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
      target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
      view = finder.findRequiredView(source, R.id.btn_new_version, "field 'mBtnNewVersion'");
      target.mBtnNewVersion = finder.castView(view, R.id.btn_new_version, "field 'mBtnNewVersion'");
    }

    /**
     * Nulls the three fields that inject set, so the activity keeps no references to views once
     * they are released.
     */
    @Override public void reset(T target) {
      target.mTvVersion = null;
      target.mTvDesc = null;
      target.mBtnNewVersion = null;
    }
  }
