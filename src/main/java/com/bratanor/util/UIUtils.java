/*
 * Static helpers that read resources through an Application stored by init, convert between dp, sp
 * and pixels, build color state lists, fade views in and out, grab a window screenshot, and
 * measure screen and status bar heights. Every resource helper goes through getContext, so init
 * must run before any of them. The fade methods share state only through view tags: the running
 * ObjectAnimator is stored under one of three keys, one per target visibility. Starting one kind
 * of fade, or calling visible, invisible or gone, first cancels the others.
 */
package com.bratanor.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bratanor.edusunlib.R;

import java.lang.reflect.Method;

/**
 * UI相关工具
 */
public class UIUtils {

    /**
     * 默认动画时长
     */
    private static final int ANIM_DURATION = 300;

    /**
     * Null until init runs; until then getResources and the helpers built on it throw
     * NullPointerException.
     */
    private static Application mApp;

    /**
     * A later call replaces the stored instance; null is not checked.
     */
    public static void init(Application application) {
        mApp = application;
    }

    /**
     * 获取全局Context
     */
    public static Context getContext() {
        return mApp;
    }

    /**
     * 获取资源
     */
    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 获取字符串
     */
    public static String getString(int id) {
        return getResources().getString(id);
    }

    /**
     * formatArgs fill the resource's format placeholders, e.g. "%1$d items" with 3 gives "3
     * items".
     */
    public static String getString(int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    /**
     * 获取字符串数组
     */
    public static String[] getStringArr(int id) {
        return getResources().getStringArray(id);
    }

    /**
     * 获取颜色
     */
    public static int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * dp转px
     *
     * @param dp
     * @return px
     */
    public static int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        int densityDpi = getResources().getDisplayMetrics().densityDpi;

        // Adding 0.5 before the int cast rounds half up for positive values: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.0, so 28; negative results truncate toward zero instead.
        return (int) (dp * density + 0.5f);
    }

    /**
     * dp转px
     */
    public static int dp2px(float dpVal) {
        float density = getResources().getDisplayMetrics().density;

        // 1.5 dp at density 3.0 gives 4.5 + 0.5 = 5.
        return (int) (dpVal * density + 0.5f);
    }

    /**
     * px转dp
     */
    public static int px2dp(int pxVal) {
        float density = getResources().getDisplayMetrics().density;
        // 100 px at density 3.0 gives 33.33 + 0.5, truncated to 33.
        return (int) (pxVal / density + 0.5f);
    }

    /**
     * px转sp
     */
    public static int px2sp(float pxVal) {
        // scaledDensity includes the user's font scale, so the result changes with the system font
        // size: 42 px at 3.45 gives 12.17 + 0.5, so 12.
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxVal / fontScale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(float spVal) {
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // 14 sp at scaledDensity 3.0 gives 42 + 0.5, truncated to 42.
        return (int) (spVal * fontScale + 0.5f);
    }

    /**
     * 颜色选择器
     *
     * @param checkColor    选中时的颜色
     * @param touchColor    触摸到时的颜色
     * @param unclickColor  默认没有点击的时候的颜色
     */
    public static ColorStateList createColorStateList(String checkColor, String touchColor, String unclickColor) {
        // Each string goes through Color.parseColor, which throws IllegalArgumentException on an
        // unparseable value; the color order must match the state order below.
        int[] colors = new int[]
                {Color.parseColor(checkColor), Color.parseColor(touchColor), Color.parseColor(unclickColor)};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_selected}; // 选中状态 selecter
        states[1] = new int[]{android.R.attr.state_pressed}; // 按下状态
        // The empty state set matches any state, so it must stay last: ColorStateList takes the
        // first matching entry, and a view that is both selected and pressed gets checkColor.
        states[2] = new int[]{}; // 默认状态
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * 通过XML获取文字的不同状态颜色
     */
    public static ColorStateList setTextColorSelect(int id) {
        // A missing id throws Resources.NotFoundException here, before the try, so it reaches the
        // caller.
        XmlResourceParser colorXml = getResources().getXml(id);
        ColorStateList colors;
        try {
            colors = ColorStateList.createFromXml(getResources(), colorXml);
            return colors;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The parser is closed whether parsing succeeded or not; on a parse error the stack
            // trace is printed and null is returned below.
            colorXml.close();
        }
        return null;
    }

    /**
     * 给图片加后缀
     */
    public static String getXstImage(String url) {
        // Null gives an empty string; any other value gets ".png" appended, so "a" becomes
        // "a.png".
        if (url == null) {
            return "";
        }
        return url + ".png";
    }

    /**
     * 淡入显示
     */
    public static void visibleFade(final View view, int duration) {
        // A fade-in already in progress is left running instead of restarting.
        if (isVisibleFading(view)) {
            return;
        }
        // removeFadeAnim removes listeners before cancelling. Otherwise cancel would fire the old
        // fade-out's onAnimationEnd, which would set INVISIBLE or GONE on a view that is now
        // fading in.
        removeFadeAnim(view, R.id.key_anim_invisible);
        removeFadeAnim(view, R.id.key_anim_gone);

        // The view is made visible first so the fade can be seen. Alpha restarts from 0 even if
        // the view was partly faded.
        view.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                //重置显示时的显示属性
                view.setVisibility(View.VISIBLE);
                // Clearing the tag makes isVisibleFading false again, so a later call can start a
                // new fade.
                view.setTag(R.id.key_anim_visible, null);
            }
        });
        view.setTag(R.id.key_anim_visible, objectAnimator);

        objectAnimator.start();
    }

    /**
     * 淡入显示，默认动画时长
     */
    public static void visibleFade(View view) {
        visibleFade(view, ANIM_DURATION);
    }

    /**
     * 淡出隐藏
     */
    public static void invisibleFade(final View view, int duration) {
        // A fade-out to INVISIBLE already in progress is kept as is.
        if (isInvisibleFading(view)) {
            return;
        }
        removeFadeAnim(view, R.id.key_anim_visible);
        removeFadeAnim(view, R.id.key_anim_gone);

        // Visibility is not changed here, so on a view that is already hidden the alpha change
        // shows nothing until the end sets INVISIBLE.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                //重置显示时的显示属性
                view.setVisibility(View.INVISIBLE);
                view.setTag(R.id.key_anim_invisible, null);
            }
        });
        view.setTag(R.id.key_anim_invisible, objectAnimator);

        objectAnimator.start();
    }

    /**
     * 淡出隐藏，默认动画时长
     */
    public static void invisibleFade(View view) {
        invisibleFade(view, ANIM_DURATION);
    }

    /**
     * 淡出隐藏，从布局中隐藏
     */
    public static void goneFade(final View view, int duration) {
        if (isGoneFading(view)) {
            return;
        }
        removeFadeAnim(view, R.id.key_anim_visible);
        removeFadeAnim(view, R.id.key_anim_invisible);

        // Alpha starts at 1 even if the view was mid-fade; the view keeps its layout space until
        // onAnimationEnd sets GONE.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                //重置显示时的显示属性
                view.setVisibility(View.GONE);
                // Clearing the tag lets isGoneFading return false afterwards.
                view.setTag(R.id.key_anim_gone, null);
            }
        });
        view.setTag(R.id.key_anim_gone, objectAnimator);

        objectAnimator.start();
    }

    /**
     * 淡出隐藏，从布局中隐藏，默认动画时长
     */
    public static void goneFade(View view) {
        goneFade(view, ANIM_DURATION);
    }

    /**
     * 显示
     */
    public static void visible(View view) {
        // Alpha is reset because a cancelled or finished fade-out leaves it at 0 or in between.
        removeFadeAnim(view);

        view.setAlpha(1F);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏
     */
    public static void invisible(View view) {
        removeFadeAnim(view);

        // Alpha is left as is; visible and visibleFade restore it when the view is shown again.
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置view.setVisibility(View.GONE);
     */
    public static void gone(View view) {
        removeFadeAnim(view);

        view.setVisibility(View.GONE);
    }

    /**
     * 是否正在执行显示的动画
     * <p>
     * 在onAnimationEnd时，会置为false
     * </p>
     */
    public static boolean isVisibleFading(View view) {
        // The tag is non-null only from the start of the fade until its end or until
        // removeFadeAnim clears it.
        return view.getTag(R.id.key_anim_visible) != null;
    }

    /**
     * 是否正在执行隐藏（INVISIBLE）的动画
     * <p>
     * 在onAnimationEnd时，会置为false
     * </p>
     */
    public static boolean isInvisibleFading(View view) {
        return view.getTag(R.id.key_anim_invisible) != null;
    }

    /**
     * 是否正在执行隐藏（GONE）的动画
     * <p>
     * 在onAnimationEnd时，会置为false
     * </p>
     */
    public static boolean isGoneFading(View view) {
        return view.getTag(R.id.key_anim_gone) != null;
    }


    /**
     * 移除对应类型的动画
     *
     * @param view
     * @param key  只能传R.id.key_anim_visible、R.id.key_anim_invisible或R.id.key_anim_gone
     */
    private static void removeFadeAnim(View view, int key) {
        if (view.getTag(key) != null) {
            // The cast assumes nothing but an ObjectAnimator is stored under these keys; any other
            // tag value throws ClassCastException.
            ObjectAnimator oa = (ObjectAnimator) view.getTag(key);
            //移除监听器
            oa.removeAllListeners();
            //停止动画
            oa.cancel();
            view.setTag(key, null);
        }
    }

    /**
     * 移除所有类型的淡入淡出动画
     */
    private static void removeFadeAnim(View view) {
        // Running all three keys makes the instant setters override whatever fade is running.
        removeFadeAnim(view, R.id.key_anim_visible);
        removeFadeAnim(view, R.id.key_anim_invisible);
        removeFadeAnim(view, R.id.key_anim_gone);
    }

    /**
     * 获取截图
     */
    public static Bitmap getDecorView(Activity ctx) {
        // 获取窗口的决策视图
        View decorview = ctx.getWindow().getDecorView();
        // 允许当前窗口保存缓存信息
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        // Width and height come from measurement, so the decor view must already be laid out; the
        // new bitmap is taken before the cache is destroyed below.
        Bitmap bmp = Bitmap.createBitmap(decorview.getDrawingCache(), 0, 0, decorview.getMeasuredWidth(), decorview.getMeasuredHeight());

        // Turning the cache off and destroying it frees the cached bitmap once the copy exists.
        decorview.setDrawingCacheEnabled(false);
        decorview.destroyDrawingCache();

        return bmp;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getBottomBarHeight(final Context context) {
        // 包括虚拟导航栏的屏幕总高度
        int dectorHeight = getAllScreenHeight(context);
        // 不包括虚拟导航栏的高度
        int screenHeight = getScreenHeight(context);
        // E.g. a real height of 2340 minus a usable 2214 gives 126. If the reflective lookup
        // fails, the first value is 0 and the result is negative.
        return dectorHeight - screenHeight;
    }

    /**
     * 获取包括虚拟导航栏的屏幕总高度，失败时返回0
     */
    public static int getAllScreenHeight(final Context c) {
        // 包括虚拟导航栏的屏幕的总高度
        Display display = null;
        int height = 0;
        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics is called by reflection; any exception, such as a missing method,
            // prints a stack trace and the method returns 0.
            Class c1 = Class.forName("android.view.Display");
            Method method = c1.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            height = displayMetrics.heightPixels;
            return height;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 不包括导航栏的屏幕高度
     */
    public static int getScreenHeight(final Context c) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getMetrics reports the area available to the app, which leaves out the navigation bar
        // that getRealMetrics includes.
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        Resources resources = getContext().getResources();
        // The platform dimen is looked up by name; an id of 0 means it was not found, and the
        // height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0)
            height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
}
