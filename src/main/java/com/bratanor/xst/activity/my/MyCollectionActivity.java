/*
 * Two-tab screen that shows a user's collections: micro lessons in the first tab and mien items in
 * the second, both built for the user id passed in the intent. The tab strip and the pager drive
 * each other: tapping a tab moves the pager, and swiping the pager highlights the matching tab. On
 * Lollipop and later the screen also steers the shared-element exit transition. onActivityReenter
 * stores the element names sent back by the returning screen, and the exit callback uses them once
 * to point the transition at the matching preview image in the mien list.
 */
package com.bratanor.xst.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratanor.widget.OnTabSelectListener;
import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.fragment.MyCollectionMicroLessonFragment;
import com.bratanor.xst.fragment.MyCollectionMienFragment;
import com.bratanor.ygbase.YGFragmentPagerAdapter;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.List;
import java.util.Map;

/**
 * *****************************************************
 * 我的收藏
 * <p/>
 * ******************************************************
 */
public class MyCollectionActivity extends YGFrameBaseActivity {
    /**
     * Intent key for the user id; onActivityResult also reads an int position under this same key.
     */
    private static final String EXTRA_USER_ID = "name_key";
    SlidingTabLayout mStl;
    ViewPager mVpContent;
    /**
     * Null when the screen is started without a user id; the value is passed as-is to both
     * fragments.
     */
    String userId;

    private MyCollectionMicroLessonFragment mFmtMicroLesson;
    private MyCollectionMienFragment mFmtMien;

    /**
     * 从短暂退出后(onActivityReenter), 需要重新定位的ShareElement的名字数组
     */
    private String[] mSharedElementNames;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with no user id, so initTitle falls back to the my_collection title.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initEvent() {

    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initViews() {
        // initTitle also reads userId from the intent, so it must run before the fragments are
        // created with that id.
        initTitle();

        //初始化ViewPager的内容
        String[] titles = getResources().getStringArray(R.array.my_collaction_title);
        // The tab order must match the titles array: index 0 is micro lessons and index 1 is mien,
        // so the array needs at least two entries.
        YGFragmentPagerAdapter adapter = new YGFragmentPagerAdapter(getSupportFragmentManager());
        mFmtMicroLesson = MyCollectionMicroLessonFragment.newInstance(userId);
        adapter.addFragment(mFmtMicroLesson, titles[0]);
        mFmtMien = MyCollectionMienFragment.newInstance(userId);
        adapter.addFragment(mFmtMien, titles[1]);
        mVpContent.setAdapter(adapter);

        //初始化TabLayout
        mStl.setViewPager(mVpContent, titles);
        mStl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mVpContent.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mStl.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit of 2 keeps up to two pages on each side of the current one, so with only two
        // tabs paging never tears down either fragment's view, and mFmtMien.mRecyclerView stays
        // available to the transition callback.
        mVpContent.setOffscreenPageLimit(2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // If no names were stored by a reenter, or the mien list does not exist, the
                    // default shared-element mapping is left unchanged.
                    if (mSharedElementNames == null || mFmtMien == null || mFmtMien.mRecyclerView == null) {
                        return;
                    }

                    // Only the second stored name is used. It is looked up as a view tag in the
                    // mien list to find the matching row.
                    String sharedElementName = mSharedElementNames[1];
                    FrameLayout vh = (FrameLayout) mFmtMien.mRecyclerView.findViewWithTag(sharedElementName);
                    if (vh != null) {
                        ImageView iv = (ImageView) vh.findViewById(R.id.iv_preview);
                        if (iv != null) {
                            // Replacing both collections makes the preview image in the row now on
                            // screen the only shared element, so the transition returns to that
                            // image.
                            names.clear();
                            names.add(iv.getTransitionName());

                            sharedElements.clear();
                            sharedElements.put(iv.getTransitionName(), iv);
                        }
                    }

                    // Cleared after one use, so later exits go back to the default mapping.
                    mSharedElementNames = null;
                }

                @Override
                public Parcelable onCaptureSharedElementSnapshot(final View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
                    // The element is made fully opaque now and again 750 ms later through
                    // mSafeHandler, so it ends up visible even if its alpha is changed during the
                    // transition.
                    sharedElement.setAlpha(1);
                    mSafeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sharedElement.setAlpha(1);
                        }
                    }, 750);

                    return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
                }
            });
        }
    }

    private void initTitle() {
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        if (userId != null) {
            // Viewing your own collections (or passing no id) gives the my_collection title;
            // another user's id gives the userinfo_collection title.
            if (userId.equals(CurrUserData.getInstance().getUserID())) {
                mToolbar.setTitle(getString(R.string.my_collection));
            } else {
                mToolbar.setTitle(getString(R.string.userinfo_collection));
            }
        } else {
            mToolbar.setTitle(getString(R.string.my_collection));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result code 401 is handled. The int under EXTRA_USER_ID tells the
        // micro lesson tab which item to remove from the collection, and a missing extra gives -1.
        if (requestCode == 1 && resultCode == 401) {
            if (data != null) {
                int position = data.getIntExtra(EXTRA_USER_ID, -1);
                mFmtMicroLesson.cancelCollect(position);
            }
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        //重新定位ShareElement
        mSharedElementNames = data.getStringArrayExtra("curr_shared_element_name_array");
    }
}
