/*
 * Binds the title text and arrow image of SelClsCameraAdapter.GroupViewHolder by ID when
 * ButterKnife.inject runs, failing through findRequiredView if either is absent. reset nulls both
 * fields so the holder no longer refers to the views.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelClsCameraAdapter$GroupViewHolder$$ViewInjector<T extends SelClsCameraAdapter.GroupViewHolder>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.mTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv, "field 'mTv'"), R.id.tv, "field 'mTv'"));
    target.mIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv, "field 'mIv'"), R.id.iv, "field 'mIv'"));
  }

  public void reset(T target)
  {
    target.mTv = null;
    target.mIv = null;
  }
}
