/*
 * Binds the tab strip and view pager of MicroLessonRoomListWatchAndPayActivity as required views,
 * and looks up the toolbar's right view as optional. Only when that view exists does it get a
 * debouncing listener forwarding taps to the activity's onClick. reset clears just the two view
 * fields.
 */
package com.bratanor.xst.activity.microlesson;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;

public class MicroLessonRoomListWatchAndPayActivity$$ViewInjector<T extends MicroLessonRoomListWatchAndPayActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.stl_common, "field 'mStl'");
		target.mStl = finder.castView(view, R.id.stl_common, "field 'mStl'");
		view = finder.findRequiredView(source, R.id.vp_content, "field 'mVpContent'");
		target.mVpContent = finder.castView(view, R.id.vp_content, "field 'mVpContent'");
		view = finder.findOptionalView(source, R.id.tvToolBarRight, null);
		if (view != null) {
			// DebouncingOnClickListener drops a second tap that arrives before the first has been
			// handled, so onClick is not run twice for a double tap.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);
				}
			});
		}
	}

	@Override
	public void reset(T target) {
		target.mStl = null;
		target.mVpContent = null;
	}
}
