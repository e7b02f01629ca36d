/*
 * Static helpers that start system and in-app screens through intents, restyle list views and the
 * status bar, and attach scroll listeners to lists. Most intent helpers cast the given Context to
 * an Activity and call startActivityForResult, so the caller's onActivityResult receives the
 * outcome under the request code it passed in. The status bar helper tries two reflective helpers
 * in turn and uses the public API only when both fail. The lazy-load listeners switch an adapter's
 * scrolling flag, and fixConflict links a pull-to-refresh list with an app bar's collapse offset.
 */
package com.bratanor.xst.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.bratanor.util.L;
import com.bratanor.util.PhotoProcess;
import com.bratanor.util.T;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.conversation.ChatPhotoPreviewActivity;
import com.bratanor.xst.activity.chat.conversation.MapLocActivity;
import com.bratanor.xst.activity.chat.conversation.WhiteboardActivity;
import com.bratanor.xst.activity.publics.ProgressWebViewActivity;
import com.bratanor.xst.adapter.YGRecyclerViewAdapter;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.file.FileExplorerTabActivity;
import com.bratanor.ygbase.YGBaseAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * UI 操作帮助类
 */
public class UIHelper {

    /**
     * 去掉ListView上下滚动的阴影效果
     *
     * @param listView 要操作的ListView
     */
    public static void makeListViewPure(ListView listView) {
        // The divider colour and height come from the application's shared resources, so every
        // list styled here uses the same line.
        listView.setDivider(new ColorDrawable(EduSunApp.getInstance().getResources().getColor(R.color.line_common_color)));
        listView.setDividerHeight(EduSunApp.getInstance().getResources().getDimensionPixelSize(R.dimen.line_common_height));
        // A cache colour hint of 0 is transparent, and the selector below is a transparent
        // drawable, so pressed rows show no highlight.
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        listView.setSelector(new ColorDrawable(0));
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * 去掉GridView滚动的阴影效果
     *
     * @param gridView 要操作的GridView
     */
    public static void makeGridViewPure(GridView gridView) {
        gridView.setSelector(new ColorDrawable(0));
        gridView.setBackgroundColor(0);
        gridView.setCacheColorHint(0);
    }

    /**
     * 调用系统拨号盘
     *
     * @param context     上下文
     * @param PhoneNumber 电话号码
     */
    public static void toCall(Context context, String PhoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call. Like the
        // other helpers here, it throws ActivityNotFoundException if no app handles the intent.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + PhoneNumber);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 调用系统浏览器
     *
     * @param context 上下文
     * @param url     网址
     */
    public static void toWeb(Context context, String url) {
        // The URL is parsed as given, with no scheme added, so the caller must pass a complete
        // address.
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));// Url 就是你要打开的网址
        intent.setAction("android.intent.action.VIEW");
        context.startActivity(intent);
    }

    /**
     * 调用系统的发邮件
     *
     * @param context      上下文
     * @param EmailAddress 电邮地址
     */
    public static void toEmail(Context context, String EmailAddress) {
        Intent intent = new Intent();
        // A mailto URI with ACTION_SENDTO limits the choice to email apps and fills in the
        // recipient.
        intent.setData(Uri.parse("mailto:" + EmailAddress));
        intent.setAction(Intent.ACTION_SENDTO);
        context.startActivity(intent);

    }

    /**
     * 调用系统的发短信启动短信应用
     *
     * @param context 上下文
     * @param sms     短信内容
     */
    public static void toSms(Context context, String sms) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The sms: URI has no recipient, so the user picks one, and the text travels in the
        // sms_body extra.
        intent.setData(Uri.parse("sms:"));
        intent.putExtra("sms_body", sms); // 短信内容
        context.startActivity(intent);
    }

    /**
     * 调用系统相机
     */
    public static void showCamera(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The returned value is a file name inside the cache image directory, not a full path. A
        // null or empty name skips the camera entirely, with no message to the user.
        String photoPath = PhotoProcess.makeTempPhoto(ConstData.CACHE_IMAGE_PATH);
        if (null != photoPath && !photoPath.equals("")) {
            // The full path is saved before the camera starts because, with EXTRA_OUTPUT set, the
            // result intent may carry no image data. The result handler must read the file from
            // this saved path.
            PublicModuleUtil.setPhotoPath(context, ConstData.CACHE_IMAGE_PATH + photoPath);
            Uri data = Uri.fromFile(new File(ConstData.CACHE_IMAGE_PATH, photoPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, data);
            ((Activity) context).startActivityForResult(intent, 3);
        }
    }

    /**
     * 录制短视频
     *
     * @param context
     * @param tempfile  视频临时文件
     * @param requestCode 回调码
     */
    public static void showSystemVideo(Context context, File tempfile, int requestCode) {
        // Quality 0 is kept for API level 8 and below, and 1 is used on every newer level.
        int videoQuality = 0;
        if (Build.VERSION.SDK_INT <= 8) {
            videoQuality = 0;
        } else {
            videoQuality = 1;
        }

        //调用系统录制视频功能
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempfile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);//0最低 1最高
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);//30s
        // 6 * 1024 * 1024 gives 6291456 bytes. The long literal keeps the extra a long.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 6L * 1024 * 1024);//6MB
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    /**
     * Opens this app's store page by trying three intents in order, each inside the catch of the
     * one before. Only when all three fail does it show a toast.
     */
    public static void toMarket(Activity activity) {
        String packageName = activity.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String sj_url = "http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName;
            Uri sj_uri = Uri.parse(sj_url);
            Intent sj_intent = new Intent();
            // The fallback names one store app's activity explicitly and passes it an HTTP details
            // URL, so it works only if that package is installed.
            sj_intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
            sj_intent.setData(sj_uri);
            try {
                activity.startActivity(sj_intent);
            } catch (ActivityNotFoundException ex) {
                String lx_packageName = "com.letv.app.appstore";
                String lx_cls_name = "com.letv.app.appstore.appmodule.details.DetailsActivity";
                String lx_action_name = "com.letv.app.appstore.appdetailactivity";
                // The last fallback targets another store by class and custom action and passes
                // the package name as an extra instead of a URI.
                Intent lx_intent = new Intent();
                lx_intent.setClassName(lx_packageName, lx_cls_name);
                lx_intent.setAction(lx_action_name);
                lx_intent.putExtra("packageName", packageName);
                try {
                    activity.startActivity(lx_intent);
                } catch (ActivityNotFoundException exception) {
                    T.show("没有找到相应的应用市场");
                    return;
                }
            }
        }
    }


    /**
     * 显示地图
     *
     * @param object 类型 0、1、2
     */
    public static void showMap(Context act,Object... object) {
        // object must hold an Integer flag and then a String location. A missing element or a
        // wrong type throws before the activity starts.
        Intent intent = new Intent(act, MapLocActivity.class);
        intent.putExtra("flag", (Integer) object[0]);
        intent.putExtra("location", (String) object[1]);
        act.startActivity(intent);

    }

    /**
     * 显示聊天界面中大图预览
     * @param object 类型 URL
     */

    public static void showGalleryPreview(Context act, Object... object) {
        // Expects three varargs: an Integer type, a String path and an Integer request code, with
        // the result delivered under that code.
        Activity activity = (Activity) act;
        Intent intent = new Intent(activity, ChatPhotoPreviewActivity.class);
        intent.putExtra("type", (Integer) object[0]);
        intent.putExtra("path", (String) object[1]);
        activity.startActivityForResult(intent, (Integer) object[2]);
    }

    /**
     * 显示文件列表
     * @param object 类型 selectFileRequestCode
     */
    public static void showFile(Context act, Object... object) {
        Activity activity = (Activity) act;
        Intent intent = new Intent(activity, FileExplorerTabActivity.class);
        // The fixed type extra is "file", which the explorer receives with every call made here.
        intent.putExtra("type", "file");
        activity.startActivityForResult(intent, (Integer) object[0]);
    }

    /**
     * Unlike showMap, this passes only the flag and waits for a result under object[1], which must
     * be an Integer.
     */
    public static void showLocation(Context act, Object... object) {
        Activity activity = (Activity) act;
        Intent intent = new Intent(activity, MapLocActivity.class);
        intent.putExtra("flag", (Integer) object[0]);
        activity.startActivityForResult(intent, (Integer) object[1]);
    }


    /**
     * This is an instance method, unlike the static helpers, so it needs a UIHelper object. The
     * chooser wrapper makes the system ask which app to use.
     */
    public void selectPhotoFromGallerys(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
        activity.startActivityForResult(wrapperIntent, requestCode);
    }

    /**
     * Same flow as the photo picker, only with a video MIME filter and a different chooser title.
     */
    public void selectVideoFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/mp4;video/3gp");
        Intent wrapperIntent = Intent.createChooser(intent, "选择视频");
        activity.startActivityForResult(wrapperIntent, requestCode);
    }

    /**
     * Only object[0] is read, and it is used as the request code.
     */
    public static void showWhiteBoard(Context act, Object... object) {
        Activity activity = (Activity) act;
        Intent intent = new Intent(activity, WhiteboardActivity.class);
        activity.startActivityForResult(intent, (Integer) object[0]);
    }


    /**
     * Opens the agreement page in the app's own web view activity, with a fixed title.
     */
    public static void toUserAgreement(Activity activity) {
        ProgressWebViewActivity.start(activity, "校视通用户协议和隐私政策", "http://docs.example/Protocol.html");
    }


    /**
     * 设置状态栏黑色字体图标，
     * 适配MIUI、Flyme和6.0以上版本其他Android
     *
     * @param window
     */
    public static void setStatusBarLightMode(Window window, boolean lightMode) {
        // The reflective helpers come first, and each returns true only if it ran without an
        // exception. The first one that succeeds ends the method.
        if (FlymeSetStatusBarLightMode(window, lightMode)) {
            return;
        }

        if (MIUISetStatusBarLightMode(window, lightMode)) {
            return;
        }

        // Below API 23 with neither reflective path working, the call does nothing.
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR does not exist before that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The current flags are read and only the light-bar bit is changed, so other
            // visibility flags such as fullscreen or immersive stay as they were.
            int oldVis = window.getDecorView().getSystemUiVisibility();
            if (lightMode) {
                oldVis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(oldVis);
            } else {
                oldVis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(oldVis);
            }
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param window 需要设置的窗口
     * @param dark 是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     * 
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Returns false when window is null or when any reflective step fails, for example if
        // these hidden fields are missing on this build. That lets the caller move on to the next
        // method.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // darkFlag is a static field, so the null instance works. meizuFlags is read from
                // this window's own LayoutParams.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                // The changed bits live only in the LayoutParams copy until setAttributes applies
                // them to the window.
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置MIUI状态栏文字及图标颜色
     *
     * @param window
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     * 
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The hidden nested class is loaded by name. Class.forName throws on builds
                // without it, and the catch below then leaves result false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // Both calls pass the flag as the second argument. The first argument is the
                    // flag to set it, or 0 to clear it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
    /**
     * 调整toolbar占位（距离状态栏）。
     * 一般用在Activity的布局中
     * @param toolbar
     */
    public static void adjustToolBar(View toolbar){
        // Looks up the platform's status_bar_height dimension. An id of 0 means none was found,
        // and the view is then left unchanged.
        int statusBarHeightResId = toolbar.getResources().getIdentifier("status_bar_height","dimen", "android");
        if (statusBarHeightResId > 0) {
            int statusBarHeight  = toolbar.getResources().getDimensionPixelSize(statusBarHeightResId);
            ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
            // Only a fixed height grows. match_parent and wrap_content are negative constants and
            // stay as they are. For example, 56 px with a 24 px status bar becomes 80 px, and the
            // top padding rises by 24 px.
            if(lp.height>0){
                lp.height+=statusBarHeight;
            }
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
    }


    /**
     * The adapter is told when scrolling starts and stops. When scrolling stops, visible rows are
     * rebound once so that anything skipped during the scroll gets loaded.
     */
    public static void lazyLoad(final RecyclerView listView, final YGRecyclerViewAdapter adapter) {
        // A change duration of 0 stops notifyDataSetChanged from cross-fading every visible row
        // each time scrolling stops.
        listView.getItemAnimator().setChangeDuration(0);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setScrolling(false);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int first = linearManager.findFirstVisibleItemPosition();
                        int last = linearManager.findLastVisibleItemPosition();
                        // findFirstVisibleItemPosition returns -1 when nothing is shown, so an
                        // empty list skips the rebind. Layout managers that are not linear clear
                        // the flag but get no rebind.
                        boolean visibleItemCountIsEnough = ((first >= 0) & (last >= first));
                        if (visibleItemCountIsEnough) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    adapter.setScrolling(true);
                }

            }

        });
    }

    /**
     * setOnScrollListener keeps a single listener, so this replaces any scroll listener already on
     * the grid.
     */
    public static void lazyLoad(final GridView gridView, final YGBaseAdapter adapter) {
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //滚动
                        L.e("ui", "------------onScrollStateChanged 滚动:" + scrollState);
                        adapter.setScrolling(true);
                        break;

                    // Fling is treated as stopped, like idle. Only a touch-driven scroll sets the
                    // adapter's scrolling flag.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        //停止滚动
                        L.e("ui", "------------onScrollStateChanged 停止:" + scrollState);
                        adapter.setScrolling(false);
                        break;

                    default:

                        break;
                }
            }

            // Left empty because the interface requires this method. Only state changes matter
            // here.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Starts load-more early, while the user is still scrolling down, rather than waiting for the
     * list's end.
     */
    public static void lazyLoadData(final RecyclerView listView, final TwinklingRefreshLayout twinklingRefreshLayout) {
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) are checked, so scrolling up never starts a
                // load.
                if (dy > 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        if (layoutManager instanceof LinearLayoutManager) {
                            // This is the adapter's item count, not the number of child views.
                            // getAdapter() must be non-null here.
                            int childCount = recyclerView.getAdapter().getItemCount();
                            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                            int last = linearManager.findLastVisibleItemPosition();
                            int first = linearManager.findFirstVisibleItemPosition();

                            Log.e("ui", "LinearLayoutManager    第一个可见:" + first + "  最后一个可见:" + last);
                            Log.e("ui", "LinearLayoutManager    childCount:" + childCount);

                            // With 100 items, the threshold is 60, so loading starts once the
                            // first visible position reaches 61.
                            if (first > childCount * 0.6) {
                                // All three checks must pass: a context exists, load-more is not
                                // already finishing, and the layout is in the state isStatePBU
                                // reports. Together they keep repeated scroll events from starting
                                // a second load.
                                if (twinklingRefreshLayout.getCoContext() != null &&
                                        !twinklingRefreshLayout.getCoContext().isPrepareFinishLoadMore() &&
                                        twinklingRefreshLayout.getCoContext().isStatePBU()) {
                                    Log.e("ui", "LinearLayoutManager    在刷新 "+(childCount * 0.7));
                                    twinklingRefreshLayout.startLoadMore();
                                    // The bottom loading view is hidden, so this early load runs
                                    // without showing it.
                                    twinklingRefreshLayout.setBottomViewVisibility(false);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The caller must register the returned listener on an AppBarLayout. Otherwise refresh is
     * never switched off while the bar is collapsed.
     */
    public static AppBarLayout.OnOffsetChangedListener fixConflict(final PullToRefreshRecyclerView refreshRv) {
        refreshRv.setEnableOverScroll(false);
        refreshRv.setScrollLoadEnabled(true);
        // Nested scrolling is turned off and overscroll starts disabled, so the list does not
        // fight the app bar for drag events.
        refreshRv.setNestedScrollingEnabled(false);
        refreshRv.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Overscroll is on only while the last scroll step moved down. Any upward or zero
                // step turns it off again.
                refreshRv.setEnableOverScroll(dy > 0);
            }
        });
        return new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The offset is 0 when the app bar is fully expanded and negative as it collapses,
                // so pull-to-refresh works only at full expansion.
                refreshRv.setEnableRefresh(verticalOffset >= 0);
            }
        };
    }
}
