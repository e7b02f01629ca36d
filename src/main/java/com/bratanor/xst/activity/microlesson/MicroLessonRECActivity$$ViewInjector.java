/*
 * Binds the recording screen's views into a MicroLessonRECActivity and sends their clicks to its
 * onClick. inject looks up eight required views by id and casts each into the matching target
 * field. It attaches debounced click listeners to the record button and the record icon, and also
 * to the cancel and confirm texts when the layout contains them. reset clears the eight fields
 * again.
 */
package com.bratanor.xst.activity.microlesson;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;
import com.bratanor.ygbase.view.MNPlayer;
import com.bratanor.ygbase.view.switchview.YGSwitchView;

public class MicroLessonRECActivity$$ViewInjector<T extends MicroLessonRECActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.bt_rec, "field 'btRec'");
    target.btRec = finder.castView(view, R.id.bt_rec, "field 'btRec'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap reaches onClick once. The activity's switch on the view id tells the sources
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    target.tvRecDesc = finder.castView(finder.findRequiredView(source, R.id.tv_rec_desc, "field 'tvRecDesc'"), R.id.tv_rec_desc, "field 'tvRecDesc'");
    target.tvRecTime = finder.castView(finder.findRequiredView(source, R.id.tv_rec_time, "field 'tvRecTime'"), R.id.tv_rec_time, "field 'tvRecTime'");
    target.tv_rec_status = finder.castView(finder.findRequiredView(source, R.id.tv_rec_status, "field 'tv_rec_status'"), R.id.tv_rec_status, "field 'tv_rec_status'");
    target.mSwitchBar = finder.castView(finder.findRequiredView(source, R.id.switch_bar, "field 'mSwitchBar'"), R.id.switch_bar, "field 'mSwitchBar'");
    target.mVideoPlayer = finder.castView(finder.findRequiredView(source, R.id.video_player, "field 'mVideoPlayer'"), R.id.video_player, "field 'mVideoPlayer'");
    target.ll_rec_operate_view = finder.castView(finder.findRequiredView(source, R.id.ll_rec_operate_view, "field 'll_rec_operate_view'"), R.id.ll_rec_operate_view, "field 'll_rec_operate_view'");
    view = finder.findRequiredView(source, R.id.iv_rec, "field 'ivRec'");
    target.ivRec = finder.castView(view, R.id.iv_rec, "field 'ivRec'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    // The cancel and OK views are optional and no field holds them, so a layout without them gets
    // no listener instead of failing.
    view = finder.findOptionalView(source, R.id.tv_rec_cannel, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_rec_ok, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    }
  }

  /**
   * Only the eight fields are cleared. Listeners stay on the views, and the two optional views are
   * untouched because no field refers to them.
   */
  @Override public void reset(T target) {
    target.btRec = null;
    target.tvRecDesc = null;
    target.tvRecTime = null;
    target.tv_rec_status = null;
    target.mSwitchBar = null;
    target.mVideoPlayer = null;
    target.ll_rec_operate_view = null;
    target.ivRec = null;
  }
}
