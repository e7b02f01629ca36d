/*
 * Binds the checkable text view of SelClsCameraAdapter.ChildViewHolder by ID when
 * ButterKnife.inject runs, and nulls it in reset. findRequiredView fails if the view is missing.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelClsCameraAdapter$ChildViewHolder$$ViewInjector<T extends SelClsCameraAdapter.ChildViewHolder>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.mCtv = ((CheckedTextView)finder.castView((View)finder.findRequiredView(source, R.id.ctv, "field 'mCtv'"), R.id.ctv, "field 'mCtv'"));
  }

  public void reset(T target)
  {
    target.mCtv = null;
  }
}
