/*
 * Base fragment that wraps each subclass layout in a ProgressLayout frame with a toolbar, and
 * tracks whether the page is really visible to the user. onCreateView inflates the shared frame,
 * adds the subclass content from tellMeLayout, binds the views and only then calls initViews and
 * initEvent. Visibility combines the resume state, the user-visible hint of this fragment and of
 * its parent, and the hidden flag. It drives onVisible, a one-time lazyLoad, onInvisible and the
 * analytics page events. Handler messages, Rx subscriptions and the dialog are released in
 * onDestroyView.
 */
package com.bratanor.ygbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bratanor.util.L;
import com.bratanor.util.NetworkCheck;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.ygbase.utils.SafeHandler;
import com.bratanor.ygbase.view.ProgressLayout;
import com.bratanor.ygbase.weigit.GeneralToolBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class YGFrameBaseFragment extends Fragment implements Handler.Callback {

	public final String TAG = getClass().getSimpleName();
	/**
	 * Handler that routes its messages to handleMessage on this fragment; its pending work is
	 * dropped in onDestroyView.
	 */
	public SafeHandler mSafeHandler = new SafeHandler(this);
	public final int ISFORM_GOCOMMENT = 0;
	public final int ISFORM_COMMENTED = 1;
	public final int ISFORM_MYCREATE = 2;

	protected Context mContext;

	/**
	 * content holder
	 */
	protected ProgressLayout mRootView;

	/**
	 * content of layout
	 */
	protected View mContentRootView;

	protected GeneralToolBar mToolbar;
	private YGDialog mDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * 初始化控件
	 */
	protected abstract void initViews();

	/**
	 * 设置监听事件
	 */
	public abstract void initEvent();

	/**
	 * 视图
	 *
	 * @return
	 */
	protected abstract int tellMeLayout();

	public boolean onBackPressed() {
		return false;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.d(TAG, "-->" + "onCreateView");
		// A cached root is first detached from its old parent, because Android rejects adding a
		// view that already has a parent. initViews and initEvent are skipped here, so they run
		// only for a freshly inflated root.
		if (isSaveRootView() && mRootView != null) {
			L.v(TAG, "已创建过rootView");
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				L.v(TAG, "移除rootView");
				parent.removeView(mRootView);
			}
			// Rebinds the annotated fields to the reused view.
			ButterKnife.inject(this, mRootView);
		} else {
			L.v(TAG, "首次创建rootView");
			mRootView = (ProgressLayout) LayoutInflater.from(getActivity()).inflate(R.layout.yg_frame_base_fragment, container, false);
			if (isSetDefaultBackground()) {
				mRootView.setBackgroundResource(R.color.bg_common);
			}
			// The container supplies layout params but the view is not attached to it;
			// addContentView places it inside the frame instead.
			mContentRootView = LayoutInflater.from(getApplicationContext()).inflate(tellMeLayout(), container, false);
			mRootView.addContentView(mContentRootView);
			ButterKnife.inject(this, mRootView);
			initToolBar(mRootView);
			//这里调用必须放到 mRootView.addContentView(mContentRootView);后面。不然initViews找不到view
			initViews();
			initEvent();
		}
		return mRootView;
	}

	/**
	 * The toolbar will be intelligently adjusted according to the current device.
	 * 根据当前设备 智能调节 toolbar.
	 *
	 * @param rootView
	 */
	protected void initToolBar(final ProgressLayout rootView) {
		mToolbar = rootView.getToolbar();
		// 只有当子类需要的时候才改为VISIBILITY.GONE
		if (!isShowToolBar()) {
			setToolBarVisibility(false);
		}
		// Adjust the toolbar when the host activity uses an immersive toolbar.
		if (getActivity() != null && getActivity() instanceof YGFrameBaseActivity && ((YGFrameBaseActivity) getActivity()).isImmersiveToolBar()) {
			// Only a YGFrameBaseActivity host can ask for the immersive adjustment; any other host
			// keeps the toolbar as inflated.
			UIHelper.adjustToolBar(mToolbar);
		}

		// The left button closes the host. A YGFrameBaseActivity finishes through
		// supportFinishAfterTransition so its exit transition can run.
		mToolbar.setLeftBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof YGFrameBaseActivity) {
					((YGFrameBaseActivity) getActivity()).supportFinishAfterTransition();
				} else {
					getActivity().finish();
				}
			}
		});
	}

	public Context getApplicationContext() {
		// Falls back to the application context while detached, so inflation still has a context.
		return getActivity() == null ? EduSunApp.getInstance().getApplicationContext() : getActivity();
	}

	@Override
	public void onDestroyView() {
		// A null token removes every pending callback and message, so none of them reaches a
		// destroyed view.
		mSafeHandler.removeCallbacksAndMessages(null);
		clearSubscriptionList();
		if (mDialog != null) {
			mDialog.dismiss();
			// Set to null so the next getYGDialog call builds a new dialog for the current host.
			mDialog = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		ButterKnife.reset(this);
		super.onDestroy();
	}

	/**
	 * 是否保存rootView
	 *
	 * @return
	 */
	protected boolean isSaveRootView() {
		return false;
	}

	/**
	 * 是否设置默认背景色
	 *
	 * @return
	 */
	public boolean isSetDefaultBackground() {
		return true;
	}

	public void setToolBarVisibility(boolean visible) {
		if (mToolbar != null) {
			mToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 是否显示头部
	 *
	 * @return
	 */
	public boolean isShowToolBar() {
		return true;
	}

	public void setTitleView(View titleView) {
		if (mToolbar != null) {
			mToolbar.setTitleView(titleView);
		}
	}

	/**
	 * 显示内容
	 */
	public void showContent() {
		// This and the display helpers below need mRootView, which exists only after onCreateView
		// has run.
		mRootView.showContent();
	}

	/**
	 * 异常
	 *
	 * @param errorText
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
	 * 设置错误时的图片
	 *
	 * @param errorDrawable
	 */
	public void setErrorDrawable(int errorDrawable, String url) {
		mRootView.setError(errorDrawable, url);
	}

	/**
	 * 设置错误页按钮的点击事件
	 *
	 * @param clickListener
	 */
	public void setErrorOnClickListener(View.OnClickListener clickListener) {
		mRootView.findViewById(R.id.btn_yg_err).setOnClickListener(clickListener);
	}

	/**
	 * 显示提示信息
	 *
	 * @param text
	 * @param isLongerDurationTime
	 */
	public void showYgToast(final String text, final boolean isLongerDurationTime) {
		// With any other host the call does nothing and no toast appears.
		if (getActivity() != null && getActivity() instanceof YGFrameBaseActivity) {
			((YGFrameBaseActivity) getActivity()).showYgToast(text, isLongerDurationTime);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning true marks every message as handled; subclasses override this to act on
		// messages from mSafeHandler.
		return true;
	}

	private CompositeSubscription mCompositeSubscription = null;

	/**
	 * 获取Subscription集合，不存在时创建
	 *
	 * @return
	 */
	protected CompositeSubscription getSubscriptionList() {
		if (mCompositeSubscription == null) {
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
			// clear unsubscribes the held subscriptions but keeps the composite usable, so
			// subscriptions added after a view rebuild still work.
			mCompositeSubscription.clear();
		}
	}

	protected YGDialog getYGDialog() {
		if (mDialog == null) {
			mDialog = new YGDialog(getActivity());
		}
		return mDialog;
	}


	/**
	 * 服务器返回数据后调用，去除一些错误信息
	 *
	 * @param response
	 * @return true 返回信息有误
	 */
	public boolean responseFilter(String response) {
		// Returns true for any unusable response. Empty or null text shows a no-network toast when
		// offline, else a server-busy toast. {"code":"200"} returns false, and
		// {"code":"500","data":"msg"} toasts msg and returns true.
		if (TextUtils.isEmpty(response)) {
			if (!NetworkCheck.checkNetwork(mContext)) {
				showYgToast(getString(R.string.net_not_available), false);
			} else {
				showYgToast(getString(R.string.serverisbusytxt), false);
			}
			return true;
		} else {
			try {
				JSONObject json = new JSONObject(response);
				String code = json.getString("code");
				if (code == null) {
					showYgToast(getString(R.string.serverisbusytxt), false);
					return true;
				}
				if (code.equals(String.valueOf(YGException.Type.RET_KEY_WORD.getCode()))) {// 敏感词
					showYgToast(YGException.Type.RET_KEY_WORD.getMsg(), false);
					return true;
				} else if (!code.equals("200")) {
					showYgToast(json.getString("data"), false);
					return true;
				}
			} catch (JSONException e) {
				// A missing code key, or a missing data key on a non-200 code, also throws here,
				// so such responses count as errors with no toast.
				e.printStackTrace();
				return true;
			}
		}
		return false;
	}

	/********************
	 * 父Fragment可见时，调用该方法的用
	 * 默认在fragment直接继承的(或viewpager)parent activity 的 onresume和onpause之间
	 */


	private boolean mVisible;
	private boolean mParentActivityResuming;//父Activity正在运行
	private boolean mHidden;//是否隐藏

	public boolean isFragmentVisible() {
		return mVisible;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resetting mFirstVisible lets lazyLoad run once per created instance.
		mVisible = false;
		mHidden = false;
		mFirstVisible = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is set before the check so that the conjunction reads the current resume state.
		mParentActivityResuming = true;
		checkVisibility(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		mParentActivityResuming = false;
		checkVisibility(false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		setUserVisibleHintClient(isVisibleToUser);
	}

	private void setUserVisibleHintClient(boolean isVisibleToUser) {
		// Child fragments that extend this class get the same hint, so nested pages follow their
		// parent's visibility.
		checkVisibility(isVisibleToUser);
		if (this.isAdded()) {
			List<Fragment> fragments = getChildFragmentManager().getFragments();
			if (fragments != null) {
				for (Fragment child : fragments) {
					if (child instanceof YGFrameBaseFragment) {
						((YGFrameBaseFragment) child).setUserVisibleHintClient(isVisibleToUser);
					}
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		onHiddenChangedClient(hidden);
	}

	private void onHiddenChangedClient(boolean hidden) {
		// Stored before the check because the conjunction reads mHidden.
		mHidden = hidden;
		checkVisibility(!hidden);

		if (this.isAdded()) {
			List<Fragment> fragments = getChildFragmentManager().getFragments();
			if (fragments != null) {
				for (Fragment child : fragments) {
					if (child instanceof YGFrameBaseFragment) {
						((YGFrameBaseFragment) child).onHiddenChangedClient(hidden);
					}
				}
			}
		}
	}


	/**
	 * Visibility is the conjunction of resumed, user-visible hint, the parent's hint and not hidden. The early return
	 * skips the work when the requested state already matches, so repeated calls produce no
	 * duplicate onVisible or onInvisible calls or page events.
	 */
	private void checkVisibility(boolean visible) {
		// The argument is only the requested direction; the real result comes from the conjunction
		// below. For example, onResume with a false user hint passes true, but isVisible stays
		// false and nothing fires.
		if (visible == mVisible) {
			return;
		}
		boolean isVisible = mParentActivityResuming
				&& getUserVisibleHint()
				&& (getParentFragment() == null || getParentFragment().getUserVisibleHint())
				&& !mHidden;
		if (isVisible != mVisible) {
			L.v(TAG, isVisible ? "可见" : "不可见");
			mVisible = isVisible;
			if (mVisible) {
				onVisible();
				// lazyLoad runs after onVisible, and only on the first change to visible.
				if (mFirstVisible) {
					lazyLoad();
					mFirstVisible = false;
				}
				MobclickAgent.onPageStart(TAG); //统计页面，TAG为页面名称
			} else {
				onInvisible();
				MobclickAgent.onPageEnd(TAG);
			}
		}
	}

	/**
	 * True until the first change to visible; checkVisibility reads it and then clears it.
	 */
	protected boolean mFirstVisible;

	/**
	 * may be called by user
	 */
	protected void onVisible() {

	}

	/**
	 * may be called by user
	 */
	protected void lazyLoad() {
	}

	/**
	 * may called by user
	 */
	protected void onInvisible() {

	}
}
