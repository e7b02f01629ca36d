/*
 * Stand-in for the Banner widget library (an auto-playing picture carousel):
 * a ViewPager with one image page (AppCompatImageView, centre-cropped) per data item. Pages are
 * filled by the bound BindViewCallBack and report clicks to the OnClickBannerListener. While auto
 * play is on, the next page is shown every 3 seconds, wrapping round to the first.
 */
package cn.ymex.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.ymex.widget.banner.callback.BindViewCallBack;
import cn.ymex.widget.banner.callback.OnClickBannerListener;

public class Banner extends FrameLayout {

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final List<Object> mData = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BindViewCallBack mBindViewCallBack;
    private OnClickBannerListener mOnClickBannerListener;
    private boolean mAutoPlay;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!mAutoPlay) {
                return;
            }
            int count = mData.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public <V extends View, T> Banner bindView(BindViewCallBack<V, T> callBack) {
        mBindViewCallBack = callBack;
        return this;
    }

    public <V extends View, T> Banner setOnClickBannerListener(OnClickBannerListener<V, T> listener) {
        mOnClickBannerListener = listener;
        return this;
    }

    /**
     * 显示数据，从第一页开始
     */
    public Banner execute(List<?> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mViewPager.setAdapter(new BannerAdapter());
        mViewPager.setCurrentItem(0, false);
        return this;
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        mHandler.removeCallbacks(mAutoPlayTask);
        mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final AppCompatImageView view = new AppCompatImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final Object item = mData.get(position);
            if (mBindViewCallBack != null) {
                mBindViewCallBack.bindView(view, item, position);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickBannerListener != null) {
                        mOnClickBannerListener.onClickBanner(view, item, position);
                    }
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
