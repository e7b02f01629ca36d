/*
 * Base activity that most screens extend. It wraps the subclass layout from tellMeLayout in a
 * ProgressLayout that has a toolbar and loading, content and error states. It then runs view
 * injection, toolbar setup, keyboard handling, the global progress bar and eye protection, and
 * only then initViews and initEvent. Window flags are set before super.onCreate, swipe-back is
 * attached in onPostCreate, and onDestroy releases handler messages, subscriptions, the dialog,
 * the toast and the job receiver. Subclasses change behaviour by overriding the boolean switches.
 * responseFilter checks a server JSON reply's code and shows a toast for errors.
 */
package com.bratanor.ygbase;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bratanor.util.L;
import com.bratanor.util.NetworkCheck;
import com.bratanor.xst.R;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.service.SubmitJobService;
import com.bratanor.ygbase.utils.AppManager;
import com.bratanor.ygbase.utils.SafeHandler;
import com.bratanor.ygbase.view.ProgressLayout;
import com.bratanor.ygbase.weigit.GeneralToolBar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import me.yokeyword.fragmentation.SwipeBackLayout;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 大多数页面的基类：
 * <ul>
 * <li>页面布局由 {@link #tellMeLayout()} 给出，放在 ProgressLayout 中（顶部工具栏，加载中/内容/异常三种状态）</li>
 * <li>onCreate 中依次：注入控件、初始化工具栏、{@link #initViews()}、{@link #initEvent()}</li>
 * <li>SafeHandler 消息（{@link #handleMessage(Message)}）、Subscription 集合、YGDialog、提示</li>
 * <li>沉浸式状态栏、全屏、右滑返回、护眼模式、全局上传进度条、友盟页面统计</li>
 * </ul>
 */
public abstract class YGFrameBaseActivity extends AppCompatActivity implements Handler.Callback {

    /**
     * 启动参数：是否带共享元素转场进入
     */
    private static final String EXTRA_HAS_SHARED_ELEMENT = "EHSE";

    /**
     * 护眼模式遮罩颜色（暖黄色半透明）
     */
    private static final int EYE_PROTECTION_COLOR = Color.argb(0x30, 0xFF, 0xA0, 0x00);

    /**
     * The runtime subclass name, used both as the log tag and as the page name for analytics.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Created at construction with this activity as its Handler.Callback, so its messages reach
     * handleMessage.
     */
    public SafeHandler mSafeHandler = new SafeHandler(this);

    /**
     * content holder
     */
    protected ProgressLayout mRootView;

    /**
     * content of layout
     */
    protected View mContentRootView;

    protected GeneralToolBar mToolbar;

    /**
     * 是否通过共享元素转场打开
     */
    protected boolean mHasSharedElement;

    /**
     * 全局进度条（后台提交任务的进度）
     */
    protected ProgressBar mPbGlobal;
    protected SubmitJobService.SubmitJobReceiver mJobReceiver;

    /**
     * Created on demand by getYGDialog and dismissed in onDestroy.
     */
    private YGDialog mDialog;
    /**
     * Keeps the last toast so a new one can cancel it, and so onDestroy can cancel it.
     */
    private Toast mToast;
    private CompositeSubscription mCompositeSubscription = null;
    private SwipeBackLayout mSwipeBackLayout;
    private View mEyeProtectionView;
    /**
     * The last visible bottom edge seen by the keyboard listener. It starts at 0, so the first
     * layout pass always goes through.
     */
    private int mUsableHeightPrevious;

    /**
     * 视图
     *
     * @return 布局 id
     */
    protected abstract int tellMeLayout();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 设置监听事件
     */
    public abstract void initEvent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            mHasSharedElement = getIntent().getBooleanExtra(EXTRA_HAS_SHARED_ELEMENT, false);
        }
        // Runs before super.onCreate so the window flags are in place before any content view
        // exists.
        initWindow();
        super.onCreate(savedInstanceState);
        L.d(TAG, "-->onCreate");
        // Registered with AppManager here and removed in onDestroy.
        AppManager.getInstance().addActivity(this);

        // Inflated without a parent; setContentView below supplies the layout params.
        mRootView = (ProgressLayout) LayoutInflater.from(this).inflate(R.layout.yg_frame_base_activity, null);
        if (isSetDefaultBackground()) {
            mRootView.setBackgroundResource(R.color.bg_common);
        }
        // 布局 id 为 0 的页面没有自己的布局（只显示加载中/异常状态），内容为空
        mContentRootView = tellMeLayout() == 0 ? new android.widget.FrameLayout(this)
                : LayoutInflater.from(this).inflate(tellMeLayout(), mRootView, false);
        mRootView.addContentView(mContentRootView);
        // 子类可覆盖 setContentView 往基础布局里追加内容，所以 mRootView 必须先准备好
        setContentView(mRootView);

        // Injection needs the content view in place, so it comes after setContentView.
        ButterKnife.inject(this);
        initToolBar(mRootView);
        // Both switches must be true. In full-screen mode isImmersiveToolBar defaults to false, so
        // the keyboard workaround is skipped.
        if (isUseAssistActivity() && isImmersiveToolBar()) {
            assistActivity();
        }
        initGlobalProgressBar();
        // Applies the saved setting here; onResume applies it again.
        enableEyeProtection(GlobalData.getInstance().getEyeProtection());

        //这里调用必须放到 setContentView 后面。不然initViews找不到view
        initViews();
        initEvent();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // The swipe-back layout is attached after onCreate, once the content hierarchy exists.
        super.onPostCreate(savedInstanceState);
        if (isSwipeBack()) {
            mSwipeBackLayout = new SwipeBackLayout(this);
            mSwipeBackLayout.attachToActivity(this);
            mSwipeBackLayout.setEnableGesture(true);
        }
    }

    /**
     * 全屏或透明状态栏
     */
    private void initWindow() {
        Window window = getWindow();
        if (isImmersiveMode()) {
            // Full-screen mode takes precedence; the transparent status bar branch runs only when
            // it is off.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (isImmersiveToolBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later the window draws a transparent status bar itself, with the
                // layout extended under it. Older versions fall back to the translucent flag.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 初始化工具栏：不需要时隐藏；透明状态栏时给工具栏留出状态栏高度；左边按钮为返回
     */
    protected void initToolBar(final ProgressLayout rootView) {
        mToolbar = rootView.getToolbar();
        // 只有当子类需要的时候才改为VISIBILITY.GONE
        if (!isShowToolBar()) {
            // Hidden with GONE, so its space collapses.
            setToolBarVisibility(false);
        }
        if (isImmersiveToolBar()) {
            UIHelper.adjustToolBar(mToolbar);
        }
        // The left button always calls onBackPressed, so a subclass that overrides back handling
        // also controls this button.
        mToolbar.setLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 透明状态栏下 adjustResize 不起作用：软键盘弹出时手动把内容高度缩到可见区域
     */
    private void assistActivity() {
        // With no content frame or no child there is nothing to resize, and no listener is added.
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                // r.bottom is the lowest visible pixel, which is the top edge of the keyboard when
                // it is shown.
                int usableHeight = r.bottom;
                // Unchanged heights are skipped so that requestLayout does not trigger repeated
                // layout passes.
                if (usableHeight == mUsableHeightPrevious) {
                    return;
                }
                int fullHeight = child.getRootView().getHeight();
                // Guards against measuring before the root view has a height.
                if (fullHeight <= 0) {
                    return;
                }
                int keyboardHeight = fullHeight - usableHeight;
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // Example: a full height of 1920 and a visible bottom of 1100 give 820 > 480, so
                // the content shrinks to 1100. A visible bottom of 1850 gives 70, which counts as
                // no keyboard and restores MATCH_PARENT.
                if (keyboardHeight > fullHeight / 4) {
                    // 键盘弹出
                    lp.height = usableHeight;
                } else {
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                child.requestLayout();
                // Stored after being applied, so the next pass with the same height returns early.
                mUsableHeightPrevious = usableHeight;
            }
        });
    }

    /**
     * 全局进度条：显示后台提交任务（SubmitJobService）的进度
     */
    protected void initGlobalProgressBar() {
        mPbGlobal = (ProgressBar) findViewById(R.id.pb_yg_global);
        // Layouts without this progress bar get no receiver, and onDestroy then skips
        // unregistering.
        if (mPbGlobal == null) {
            return;
        }
        mJobReceiver = new SubmitJobService.SubmitJobReceiver() {
            @Override
            protected void onStart(int id) {
                mPbGlobal.setProgress(0);
                mPbGlobal.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onFail(int id, String errMsg) {
                mPbGlobal.setVisibility(View.GONE);
            }

            @Override
            protected void onProgress(int id, double progress) {
                mPbGlobal.setVisibility(View.VISIBLE);
                // Example: progress 0.375 sets the bar to 37.
                mPbGlobal.setProgress((int) (progress * 100));
            }

            @Override
            protected void onSucc(int id) {
                mPbGlobal.setVisibility(View.GONE);
            }
        };
        IntentFilter filter = new IntentFilter(SubmitJobService.ACTION_SUBMIT_JOB);
        // From API 33 a runtime receiver takes an export flag. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mJobReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mJobReceiver, filter);
        }
    }

    /**
     * 护眼模式：在整个窗口上盖一层暖色半透明遮罩
     */
    public void enableEyeProtection(boolean enable) {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        if (enable) {
            // The overlay is created once and reused; toggling only adds it or removes it.
            if (mEyeProtectionView == null) {
                mEyeProtectionView = new View(this);
                mEyeProtectionView.setBackgroundColor(EYE_PROTECTION_COLOR);
                // Neither clickable nor focusable, so touches pass through to the content below.
                mEyeProtectionView.setClickable(false);
                mEyeProtectionView.setFocusable(false);
            }
            // The parent check keeps repeated enable calls, from onCreate and then onResume, from
            // adding the overlay twice.
            if (mEyeProtectionView.getParent() == null) {
                decor.addView(mEyeProtectionView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else if (mEyeProtectionView != null && mEyeProtectionView.getParent() != null) {
            ((ViewGroup) mEyeProtectionView.getParent()).removeView(mEyeProtectionView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在其他页面切换了护眼模式，回到这里时同步
        enableEyeProtection(GlobalData.getInstance().getEyeProtection());
        if (isCountYM()) {
            // Pages are tracked under TAG, so each subclass is reported under its own class name.
            MobclickAgent.onPageStart(TAG);
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isCountYM()) {
            MobclickAgent.onPageEnd(TAG);
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        // A null token clears every pending message and callback, so none reach a destroyed
        // activity.
        mSafeHandler.removeCallbacksAndMessages(null);
        clearSubscriptionList();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        if (mJobReceiver != null) {
            try {
                // Guarded because unregistering a receiver that is not registered throws
                // IllegalArgumentException.
                unregisterReceiver(mJobReceiver);
            } catch (IllegalArgumentException e) {
                L.w(TAG, "unregisterReceiver: " + e.getMessage());
            }
            mJobReceiver = null;
        }
        AppManager.getInstance().removeActivity(this);
        // Reset before super.onDestroy to release the injected view references.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * 返回键：回退栈中多于一个 Fragment 时出栈，否则带转场动画结束页面。子类覆盖此方法处理返回
     */
    public void onBackPressedSupport() {
        // Tests for more than one entry rather than more than zero, so the last fragment is never
        // popped to an empty screen; the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Plays the reverse shared-element transition if one was used; otherwise it acts like
            // finish.
            supportFinishAfterTransition();
        }
    }

    /* ---------------------------- 子类可覆盖的开关 ---------------------------- */

    /**
     * 是否显示头部
     */
    public boolean isShowToolBar() {
        return true;
    }

    /**
     * 是否设置默认背景色
     */
    public boolean isSetDefaultBackground() {
        return true;
    }

    /**
     * 是否可以右滑返回
     */
    public boolean isSwipeBack() {
        return true;
    }

    /**
     * 是否做友盟页面统计
     */
    public boolean isCountYM() {
        return true;
    }

    /**
     * 是否全屏（隐藏状态栏）
     */
    protected boolean isImmersiveMode() {
        return false;
    }

    /**
     * 是否透明状态栏（内容延伸到状态栏下，工具栏留出状态栏高度）。全屏时不需要
     */
    public boolean isImmersiveToolBar() {
        // Defaults to the opposite of full-screen mode, so overriding isImmersiveMode alone also
        // turns this off.
        return !isImmersiveMode();
    }

    /**
     * 透明状态栏时是否处理软键盘遮挡（见 assistActivity）
     */
    protected boolean isUseAssistActivity() {
        return true;
    }

    /* ---------------------------- 工具栏和状态 ---------------------------- */

    public void setToolBarVisibility(boolean visible) {
        if (mToolbar != null) {
            mToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示内容
     */
    public void showContent() {
        // Needs onCreate to have built mRootView first.
        mRootView.showContent();
    }

    /**
     * 异常（只有文字）
     */
    public void showError(@Nullable String errorText) {
        mRootView.showErrorText(errorText);
    }

    public void showError(ProgressLayout.ErrType type, @Nullable String text) {
        mRootView.showError(type, text);
    }

    public void showLoading() {
        mRootView.showLoading();
    }

    /**
     * 设置错误页按钮的点击事件
     */
    public void setErrorOnClickListener(View.OnClickListener clickListener) {
        // Looks the button up inside this screen's root layout on every call.
        mRootView.findViewById(R.id.btn_yg_err).setOnClickListener(clickListener);
    }

    /**
     * 显示提示信息
     *
     * @param text                 提示文字
     * @param isLongerDurationTime 是否显示较长时间
     */
    public void showYgToast(final String text, final boolean isLongerDurationTime) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Posted to the UI thread so callers on background threads can show toasts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    // Cancelling the previous toast lets quick messages replace each other instead
                    // of queuing.
                    mToast.cancel();
                }
                // The application context keeps the toast from holding a reference to the
                // activity.
                mToast = Toast.makeText(getApplicationContext(), text,
                        isLongerDurationTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    /**
     * Returning true marks every message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // 子类覆盖处理自己的消息
        return true;
    }

    /* ---------------------------- Subscription ---------------------------- */

    /**
     * 获取Subscription集合，不存在时创建
     */
    protected CompositeSubscription getSubscriptionList() {
        if (mCompositeSubscription == null) {
            // Created on first use. clearSubscriptionList calls clear, not unsubscribe, so the
            // same container stays usable afterwards.
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    /**
     * 增加 Subscription
     */
    protected void addToSubscriptionList(Subscription subscription) {
        getSubscriptionList().add(subscription);
    }

    /**
     * 清除所有的 Subscriptions
     */
    protected void clearSubscriptionList() {
        if (mCompositeSubscription != null) {
            // clear unsubscribes the current members but leaves the container open for new ones.
            mCompositeSubscription.clear();
        }
    }

    protected YGDialog getYGDialog() {
        if (mDialog == null) {
            // One dialog per activity, reused across calls.
            mDialog = new YGDialog(this);
        }
        return mDialog;
    }

    /**
     * 服务器返回数据后调用，去除一些错误信息
     *
     * @param response 服务器返回的 json
     * @return true 返回信息有误（已提示）
     */
    public boolean responseFilter(String response) {
        if (TextUtils.isEmpty(response)) {
            // For an empty reply, the network check decides whether to show the offline message or
            // the server-busy one.
            if (!NetworkCheck.checkNetwork(this)) {
                showYgToast(getString(R.string.net_not_available), false);
            } else {
                showYgToast(getString(R.string.serverisbusytxt), false);
            }
            return true;
        }
        try {
            JSONObject json = new JSONObject(response);
            // getString throws JSONException when code is missing. That lands in the catch, which
            // reports an error without a toast.
            String code = json.getString("code");
            if (code == null) {
                showYgToast(getString(R.string.serverisbusytxt), false);
                return true;
            }
            // The sensitive-word code is checked first and has its own message. Example: code
            // "200" falls through to return false; any other code shows the data field as the
            // toast.
            if (code.equals(String.valueOf(YGException.Type.RET_KEY_WORD.getCode()))) {// 敏感词
                showYgToast(YGException.Type.RET_KEY_WORD.getMsg(), false);
                return true;
            } else if (!code.equals("200")) {
                // data must be present. A missing key throws here and falls into the catch.
                showYgToast(json.getString("data"), false);
                return true;
            }
        } catch (JSONException e) {
            L.e(TAG, "responseFilter", e);
            // A reply that cannot be parsed counts as an error but shows no toast.
            return true;
        }
        return false;
    }
}
