/*
 * Shows a list of image URLs as a full-screen, swipeable and zoomable gallery, and can animate a
 * shared element in from the caller and back to it. The static start methods put the URLs, the
 * start index, a menu flag and optional transition names into an intent. initViews reads them
 * back, sets up an overlay toolbar with a page counter, and fills the pager from
 * ImagePagerAdapter. Each page loads its image, then closes the screen on tap or on drag. On
 * close, mReturning makes the enter callback map the return transition to the page now shown, and
 * the result tells the caller both the start and the current transition names.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dragclosehelper.library.DragCloseHelper;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.bratanor.util.DensityUtil;
import com.bratanor.util.EventTools;
import com.bratanor.util.ImageUtil;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.HackyViewPager;
import com.bratanor.xst.R;
import com.bratanor.xst.ui.TopBottomAnimHelper;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.DragCloseRelativeLayout;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 图像预览
 */
public class ImagePreviewActivity extends YGFrameBaseActivity {

	/**
	 * Result extra: a two-element array holding the transition name at the start index and at the
	 * current index. It is set only when the user paged away from the start and names exist.
	 */
	public static final String EXTRA_CURR_SHARED_ELEMENT_NAME_ARRAY = "curr_shared_element_name_array";

	/**
	 * Intent extra keys written by start and read back in initViews, so both sides must use these
	 * same constants.
	 */
	protected static final String EXTRA_IMG_URL_ARRAY = "img_url_array";
	protected static final String EXTRA_IMG_SHARED_ELEMENT_NAME_ARRAY = "img_shared_element_name_array";
	protected static final String EXTRA_INDEX = "index";
	protected static final String EXTRA_SHOW_MENU = "show_menu";
	/**
	 * Slides the toolbar in and out; created in initViews and released in onDestroy.
	 */
	private TopBottomAnimHelper mAnimHelper;

	/**
	 * Page the gallery opened on; it stays fixed, while mCurrIndex follows onPageSelected.
	 * Comparing the two decides the result extra.
	 */
	protected int mIndex;
	protected int mCurrIndex;
	private ImagePagerAdapter mAdapter;
	private String[] mImgUrls;
	/**
	 * Set only by supportFinishAfterTransition; while false, the enter callback keeps the default
	 * name mapping.
	 */
	private boolean mReturning;
	private String[] mSharedElementNames;
	/**
	 * 0 hides the save button. 1 shows it, wires saving and fades it while dragging. Other values
	 * neither hide it nor attach a listener.
	 */
	private int mShowMenu;

	@Override
	protected void onDestroy() {
		mAnimHelper.onDestroy();
		super.onDestroy();
	}

	/**
	 * Makes one transition name per URL from R.string.transition_name_pic and the index; for
	 * example, three URLs give names formatted with "0", "1" and "2". Names are made only on
	 * Lollipop or later with a shared view, otherwise null is passed on.
	 */
	public static <T> void start(T instance, String[] imgUrls, int start, int showMenu, ImageView sharedImageView, int requestCode) {
		String[] sharedElementNames = null;
		if (sharedImageView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			sharedElementNames = new String[imgUrls.length];
			if (instance instanceof Activity) {
				for (int i = 0; i < sharedElementNames.length; i++) {
					sharedElementNames[i] = ((Activity) instance).getString(R.string.transition_name_pic, String.valueOf(i));
				}
			} else if (instance instanceof Fragment) {
				for (int i = 0; i < sharedElementNames.length; i++) {
					sharedElementNames[i] = ((Fragment) instance).getString(R.string.transition_name_pic, String.valueOf(i));
				}
			}
		}
		start(instance, imgUrls, sharedElementNames, start, showMenu, sharedImageView, requestCode);
	}

	/**
	 * The host must be an Activity or a Fragment, or nothing happens. The Intent uses the
	 * activity's application context or the fragment's context, and the result goes back to
	 * whichever host started it.
	 */
	public static <T> void start(T instance, String[] imgUrls, String[] sharedElementNames, int start, int showMenu, ImageView sharedImageView, int requestCode) {
		Context context = null;
		if (instance instanceof Activity) {
			context = ((Activity) instance).getApplicationContext();
		} else if (instance instanceof Fragment) {
			context = ((Fragment) instance).getContext();
		} else {
			return;
		}
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putExtra(EXTRA_IMG_URL_ARRAY, imgUrls);
		intent.putExtra(EXTRA_INDEX, start);
		intent.putExtra(EXTRA_SHOW_MENU, showMenu);

		Bundle optionsBundle = null;
		if (sharedImageView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Scene transitions need an Activity, so a Fragment host supplies its hosting
			// activity.
			Activity activity = instance instanceof Activity ? (Activity) instance : ((Fragment) instance).getActivity();
			intent.putExtra("EHSE", true);
			intent.putExtra(EXTRA_IMG_SHARED_ELEMENT_NAME_ARRAY, sharedElementNames);
			// Pairs the caller's view under its own transition name. The page at the start index
			// must carry the same name for the enter animation to match.
			optionsBundle = ActivityOptions.makeSceneTransitionAnimation(activity, Pair.create((View) sharedImageView, sharedImageView.getTransitionName())).toBundle();
		}
		if (instance instanceof Activity) {
			((Activity) instance).startActivityForResult(intent, requestCode, optionsBundle);
		} else if (instance instanceof Fragment) {
			((Fragment) instance).startActivityForResult(intent, requestCode, optionsBundle);
		}
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);

		// The callback is registered only when a shared element is expected and the API supports
		// transitions.
		if (mHasSharedElement && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setEnterSharedElementCallback(new SharedElementCallback() {
				@Override
				public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
					// On entry the default mapping is kept. On return, names and views are
					// replaced with the PhotoView of the primary page, so the image flies back
					// from the page now shown. A page without that view leaves the mapping
					// unchanged.
					if (mReturning) {
						PhotoView sharedElement = ((PhotoView) mAdapter.getPrimaryItem().findViewById(R.id.image));
						if (sharedElement == null) {
							return;
						}
						names.clear();
						names.add(sharedElement.getTransitionName());
						sharedElements.clear();
						sharedElements.put(sharedElement.getTransitionName(), sharedElement);
					}
				}
			});
		}
	}

	@Override
	public void initEvent() {
	}

	@Override
	protected void initViews() {
		Bundle parseBundle = getIntent().getExtras();
		mImgUrls = parseBundle.getStringArray(EXTRA_IMG_URL_ARRAY);
		// Null when the screen was started without a shared view; later code checks for this.
		mSharedElementNames = parseBundle.getStringArray(EXTRA_IMG_SHARED_ELEMENT_NAME_ARRAY);
		mIndex = parseBundle.getInt(EXTRA_INDEX, 0);
		mCurrIndex = mIndex;
		mShowMenu = getIntent().getIntExtra(EXTRA_SHOW_MENU, 0);
		// initToolbar reads mIndex for the counter, so mIndex must be set first.
		initToolbar(mImgUrls);
		mAnimHelper = new TopBottomAnimHelper(mToolbar, null);
		HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		mAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(mAdapter);
		// The page listener is added afterwards in initEvent, so selecting the opening page sends
		// no page event.
		viewPager.setCurrentItem(mIndex);
		showContent();
		initEvent(viewPager, mImgUrls);

		// initToolbar parks the toolbar off-screen, and it slides in after 500 ms.
		mSafeHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				animToolbar(true);
			}
		}, 500);
	}

	@Override
	protected boolean isImmersiveMode() {
		return true;
	}

	@Override
	public boolean isSetDefaultBackground() {
		return false;
	}

	@Override
	protected int tellMeLayout() {
		return R.layout.activity_image_preview;
	}

	@Override
	public boolean isSwipeBack() {
		return false;
	}

	/**
	 * Removing the BELOW rule lets the content fill the screen under the toolbar.
	 * bringChildToFront keeps the toolbar drawn above the image.
	 */
	protected void initToolbar(String[] imgUrls) {
		((RelativeLayout.LayoutParams) mContentRootView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
		mRootView.bringChildToFront(mToolbar);
		mToolbar.setBackgroundResource(R.drawable.bg_shadow_cover_top);
		mToolbar.getLeftBtn().setImageResource(R.drawable.btn_close);
		mToolbar.getLeftBtn().getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
		int padding = DensityUtil.dp2px(getApplicationContext(), 15);
		mToolbar.getLeftBtn().setPadding(padding, padding, padding, padding);
		mToolbar.getLeftBtn().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mToolbar.getRightBtn().setTextColor(getResources().getColor(android.R.color.white));
		mToolbar.getRightBtn().setTextSize(12);
		mToolbar.setTranslationY(-1000);
		// The counter is 1-based: mIndex 0 of 5 URLs shows "1/5".
		mToolbar.setRightBtn(-1, mIndex + 1 + "/" + imgUrls.length, null);
	}

	private void initEvent(HackyViewPager mViewPager, final String[] imgUrls) {
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Position 2 of 4 shows "3/4". The event carries the new position, and mCurrIndex
				// is kept for the close result.
				mToolbar.getRightBtn().setText((position + 1) + "/" + imgUrls.length);
				EventTools.sendEventMessage(90001, position);
				mCurrIndex = position;
			}
		});
	}

	protected void animToolbar(final boolean show) {
		mAnimHelper.startAnim(show);
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private LayoutInflater mInflater;

		ImagePagerAdapter() {
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			// Null or empty URL arrays give no pages.
			return mImgUrls == null || mImgUrls.length == 0 ? 0 : mImgUrls.length;
		}

		/**
		 * The page the pager last marked as primary; the shared element callback reads it on
		 * return.
		 */
		private View mCurrentView;

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// Inflated without attaching because the page is added explicitly at the end of this
			// method.
			final DragCloseRelativeLayout imageLayout = (DragCloseRelativeLayout) mInflater.inflate(R.layout.item_pagerview_image, container, false);
			final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			final ImageButton saveImgIb = (ImageButton) imageLayout.findViewById(R.id.ib_save_img);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			String imgUrl = mImgUrls[position];
			// A transition name is set only for positions covered by the names array.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mSharedElementNames != null && position < mSharedElementNames.length) {
				imageView.setTransitionName(mSharedElementNames[position]);
			}
			// Success and failure both hide the spinner and make a tap finish the screen. For the
			// opening page, both start the postponed enter transition, so the animation runs
			// either way.
			ImageLoaderUtils.displayPic(ImagePreviewActivity.this, imgUrl, imageView, 0, 0, new ImageLoaderUtils.ImageLoadingListener() {

				@Override
				public void onLoadingFailed(String failReason, View view, String imageUri) {
					spinner.setVisibility(View.GONE);
					new PhotoViewAttacher(imageView).setOnViewTapListener(new OnViewTapListener() {
						@Override
						public void onViewTap(View view, float x, float y) {
							supportFinishAfterTransition();
						}
					});
					if (mIndex == position) {
						supportStartPostponedEnterTransition();
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view) {
					spinner.setVisibility(View.GONE);
					new PhotoViewAttacher(imageView).setOnViewTapListener(new OnViewTapListener() {
						@Override
						public void onViewTap(View view, float x, float y) {
							supportFinishAfterTransition();
						}
					});
					if (mIndex == position) {
						supportStartPostponedEnterTransition();
					}
				}

			});

			// Dragging hides the toolbar and, with menu 1, fades the save button out; releasing
			// brings both back. A completed drag closes with the return transition.
			DragCloseHelper dragCloseHelper = new DragCloseHelper(ImagePreviewActivity.this);
			imageLayout.setDragCloseHelper(dragCloseHelper);
			dragCloseHelper.setShareElementMode(true);
			dragCloseHelper.setDragCloseViews(imageLayout, imageView);
			dragCloseHelper.setDragCloseListener(new DragCloseHelper.DragCloseListener() {
				@Override
				public void dragging(float percent) {}

				@Override
				public void dragging(boolean isStart) {
					animToolbar(!isStart);
					if (mShowMenu == 1) {
						// Skips the fade when one is already running or the button already has the
						// target visibility.
						if (isStart && !UIUtils.isInvisibleFading(saveImgIb) && saveImgIb.getVisibility() != View.INVISIBLE) {
							UIUtils.invisibleFade(saveImgIb);
						} else if (!isStart && !UIUtils.isVisibleFading(saveImgIb) && saveImgIb.getVisibility() != View.VISIBLE) {
							UIUtils.visibleFade(saveImgIb);
						}
					}
				}

				@Override
				public boolean intercept() {
					return false;
				}

				@Override
				public void dragCancel() {
				}

				@Override
				public void dragStart() {
				}

				@Override
				public void dragClose(boolean viewBack) {
					supportFinishAfterTransition();
				}
			});
			//如果不需要保存图片 隐藏控件
			if (mShowMenu == 0) {
				saveImgIb.setVisibility(View.GONE);
			} else if (mShowMenu == 1) {
				saveImgIb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Saving runs only after storage permission is granted. On refusal the
						// user is asked to allow storage access.
						PermissionUtils.getInstance().checkFileReadAndWritePermission(ImagePreviewActivity.this, new PermissionUtils.ReadPermissionListener() {
							@Override
							public void onSuccess(Object data) {
								if (imageView != null) {
									boolean saved = false;
									Bitmap bm = null;
									File file = null;
									String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
									try {
										// Any failure, such as a drawable that is not a
										// BitmapDrawable, lands in the catch and shows the failure
										// toast.
										BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
										bm = bd.getBitmap();
										if (bm != null) {
											// The name comes from the Bitmap's hashCode, so saving
											// the same bitmap twice finds the file and counts as
											// saved without writing again.
											String fileName = bm.hashCode() + ".jpeg";
											file = new File(path + fileName);
											if (file.exists()) {
												saved = true;
											} else {
												saved = ImageUtil.saveBitmapToSD(getApplication(), path + fileName, bm, 100); // 保存图片
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (saved) {
										//更新相册
										Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
										intent.setData(Uri.fromFile(file));
										sendBroadcast(intent);
										showYgToast(getString(R.string.photo_has_saved_to_phone), true);
									} else {
										showYgToast(getString(R.string.photo_save_fail), false);
									}
								}
							}

							@Override
							public void onFailed(String msg) {
								showYgToast("请开启手机存储权限，才能保存图片", false);
							}
						});
					}
				});
			}
			// The page is added to the container and returned itself as the page key, which
			// isViewFromObject and destroyItem depend on.
			container.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// The pager calls this for the current page; it is recorded for the return transition.
			mCurrentView = (View) object;
		}

		public View getPrimaryItem() {
			return mCurrentView;
		}
	}

	/**
	 * For example, opening at 1 and closing at 3 returns [names[1], names[3]]. The result is
	 * always RESULT_OK, even when it carries no extra.
	 */
	@Override
	public void supportFinishAfterTransition() {
		mReturning = true;
		Intent i = new Intent();
		if (mIndex != mCurrIndex && mSharedElementNames != null) {
			i.putExtra(EXTRA_CURR_SHARED_ELEMENT_NAME_ARRAY, new String[]{mSharedElementNames[mIndex], mSharedElementNames[mCurrIndex]});
		}
		setResult(RESULT_OK, i);
		super.supportFinishAfterTransition();
	}
}
