/*
 * Binds a RightPictureViewHolder. The base injector first sets the shared chat-row views, then
 * inject adds the picture, the process container, its progress bar and its text. reset follows the
 * same order, clearing the base fields through super before the four picture fields.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class RightPictureViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.RightPictureViewHolder>
    extends BaseRightViewHolder$$ViewInjector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.chat_item_iv_pic, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.chat_item_iv_pic, "field 'mPicture'");
    view = finder.findRequiredView(source, R.id.root_pic_process, "field 'mRootPicProcess'");
    // castView returns the declared type of the target field, so the same call yields a ViewGroup
    // here and a ProgressBar below.
    target.mRootPicProcess =
        finder.castView(view, R.id.root_pic_process, "field 'mRootPicProcess'");
    view = finder.findRequiredView(source, R.id.pb_pic_process, "field 'mPbPicProcess'");
    target.mPbPicProcess = finder.castView(view, R.id.pb_pic_process, "field 'mPbPicProcess'");
    view = finder.findRequiredView(source, R.id.tv_pic_process, "field 'mTvPicProcess'");
    target.mTvPicProcess = finder.castView(view, R.id.tv_pic_process, "field 'mTvPicProcess'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mPicture = null;
    target.mRootPicProcess = null;
    target.mPbPicProcess = null;
    target.mTvPicProcess = null;
  }
}
