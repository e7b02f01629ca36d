/*
 * Prepares a phone camera live, either by creating a new live through PanguManager or by resuming
 * an existing mien with a known push URL. Pressing start creates the live if a CreateMienLiveVo
 * was given, then asks PanguManager for the best push URL and passes the chosen URL to the host.
 * After that it either registers the new mien with the server or restarts the stored one. The host
 * activity must implement OnFragmentInteractionListener, and must be a LiveActivity for the camera
 * switch. The fragment is registered on EventBus between initViews and onDestroyView, so a delete
 * event closes the screen.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.seldenex.pangu.bean.MNLiveDataBean;
import com.seldenex.pangu.listener.IMNCreateLiveCallback;
import com.seldenex.pangu.listener.IMNOnBestPushUrlCallBack;
import com.seldenex.pangu.utils.PanguManager;
import com.bratanor.pangusdk.ui.LiveActivity;
import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.CreateLiveRespVo;
import com.bratanor.xst.model.CreateMienLiveVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.ypy.eventbus.EventBus;

public class PrePhoneMienLiveFragment extends YGFrameBaseFragment implements View.OnClickListener {

	/**
	 * These keys split the two entry points: the first newInstance sets only the create key, and
	 * the second sets the push URL and mien info keys.
	 */
	private static final String ARG_CREATE_LIVE = "name_key";
	private static final String ARG_PUSH_URL = "name_key_2";
	private static final String ARG_MIEN_INFO = "name_key_3";


	ViewGroup mRootMienToolbar;
	ImageButton mIvClose;
	Button mBtnStart;
	ImageView mIvSwitch;

	private CreateMienLiveVo mCreateLive;
	private String mPushUrl;
	private MienInfoVo mMienInfo;
	private OnFragmentInteractionListener mListener;

	public interface OnFragmentInteractionListener {
		/**
		 * 开始直播
		 * @param info
		 */
		void startLive(MienInfoVo info);

		/**
		 * 更新推流地址
		 * @param url
		 */
		void updtPushUrl(String url);
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnFragmentInteractionListener) {
			this.mListener = ((OnFragmentInteractionListener) activity);
		} else {
			throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Any of the three values may be null. Which ones are set decides in onClick whether a
			// live is created or resumed.
			this.mCreateLive = getArguments().getParcelable(ARG_CREATE_LIVE);
			this.mPushUrl = getArguments().getString(ARG_PUSH_URL);
			this.mMienInfo = getArguments().getParcelable(ARG_MIEN_INFO);
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters before the base teardown, balancing the register call at the end of
		// initViews.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.mListener = null;
	}

	public static PrePhoneMienLiveFragment newInstance(final CreateMienLiveVo param1) {
		PrePhoneMienLiveFragment fragment = new PrePhoneMienLiveFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_CREATE_LIVE, param1);
		fragment.setArguments(args);
		return fragment;
	}

	public static PrePhoneMienLiveFragment newInstance(final String param1, final MienInfoVo param2) {
		PrePhoneMienLiveFragment fragment = new PrePhoneMienLiveFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PUSH_URL, param1);
		args.putParcelable(ARG_MIEN_INFO, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initViews() {
		UIHelper.adjustToolBar(this.mRootMienToolbar);
		this.mIvClose.setOnClickListener(this);
		this.mIvSwitch.setOnClickListener(this);
		this.mBtnStart.setOnClickListener(this);
		// A stored mien means the resume entry point, so the button reads continue instead of
		// start.
		if (this.mMienInfo != null) {
			this.mBtnStart.setText(R.string.continue_live);
		}

		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(final View v) {
		if (v == this.mIvSwitch) {
			((LiveActivity) getActivity()).switchCamera();
		} else if (v == this.mIvClose) {
			getActivity().finish();
		} else if (v == this.mBtnStart) {
			// The button is disabled first to block repeated requests. If neither argument set is
			// present, nothing is sent and the button stays disabled.
			this.mBtnStart.setEnabled(false);
			if (this.mCreateLive != null) {
				this.createLive();
			} else if (!StringUtil.isEmpty(this.mPushUrl) && this.mMienInfo != null) {
				this.getBestPushUrl(this.mPushUrl, null);
			}
		}
	}

	/**
	 * 创建盼谷直播
	 */
	private void createLive() {
		PanguManager.getInstance().createLive(getApplicationContext(), "live-account@mail.example",
				"PANGU_PASSWORD_PLACEHOLDER", mCreateLive.getTitle(),
				"1", CurrUserData.getInstance().getUserID(), new IMNCreateLiveCallback() {
					@Override
					public void onLiveCreatedSuccess(final MNLiveDataBean mnLiveDataBean) {
						// A null bean ends the flow without re-enabling the button or showing an
						// error.
						if (mnLiveDataBean != null) {
							getBestPushUrl(mnLiveDataBean.push_url, mnLiveDataBean);
						}
					}

					@Override
					public void onLiveCreatedFailed(final String s, final String s1) {
						L.e(PrePhoneMienLiveFragment.this.TAG, "直播创建失败 " + s1);
						// With a stored mien the failure is treated as an expired room, and the
						// user is offered its deletion. Otherwise the button is re-enabled and an
						// error dialog is shown.
						if (PrePhoneMienLiveFragment.this.mMienInfo != null) {
							promptFail();
						} else {
							// View.post runs the UI changes on the main thread, whatever thread
							// the SDK callback uses.
							mBtnStart.post(new Runnable() {
								@Override
								public void run() {
									mBtnStart.setEnabled(true);
									getYGDialog().setFail("创建失败").show();
								}
							});
						}
					}
				});
	}

	private void getBestPushUrl(final String pushUrl, final MNLiveDataBean data) {
		PanguManager.getInstance().getBestPushUrl(pushUrl, new IMNOnBestPushUrlCallBack() {
			@Override
			public void onGetBestPushUrl(final String bestPushUrl) {
				// The callback can arrive after the fragment has detached, when getActivity
				// returns null and onDetach has cleared mListener; both checks stop the flow then.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mListener == null) {
							return;
						}
						// An empty best URL falls back to the URL passed in, so the host receives
						// a push URL before any live starts.
						if (!StringUtil.isEmpty(bestPushUrl)) {
							//含有最优资源url
							mListener.updtPushUrl(bestPushUrl);
						} else {
							mListener.updtPushUrl(pushUrl);
						}
						// For a new live, data is the bean from createLive and gets registered on
						// the server. For a resume, data is null and the stored mien starts
						// directly.
						if (mCreateLive != null) {
							createMienInfo(data);
						} else if (!StringUtil.isEmpty(PrePhoneMienLiveFragment.this.mPushUrl) && PrePhoneMienLiveFragment.this.mMienInfo != null) {
							mListener.startLive(mMienInfo);
						}
					}
				});

			}
		});
	}

	private void createMienInfo(final MNLiveDataBean data) {
		this.addToSubscriptionList(MienHelper.createPhoneLive(this.mCreateLive, data, new BaseHttpHelper.DataCallback<CreateLiveRespVo>() {
			@Override
			public void onSuccessMain(final CreateLiveRespVo model) {
				if (model.getStatus() == 0) {
					// The mien is built from the title, the id from the response, the URL from
					// the Pangu bean, and the current user as its publisher.
					MienInfoVo mine = new MienInfoVo(mCreateLive.getTitle());
					mine.setId(model.getMienId());
					mine.setPublisherId(CurrUserData.getInstance().getUserID());
					mine.setUrl(data.getUrl());
					mListener.startLive(mine);
				} else {
					// A non-zero status only shows an error dialog.
					getYGDialog().setFail("创建失败").show();
				}
			}

			@Override
			public void onFail(final YGException e) {
				// Dismissing the error dialog also finishes the activity.
				getYGDialog().setFail(e.getMessage()).addOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						getActivity().finish();
					}
				}).show();
			}
		}));
	}

	@Override
	public boolean isShowToolBar() {
		return false;
	}

	@Override
	protected int tellMeLayout() {
		return R.layout.fragment_pre_phone_mien_live;
	}

	@Override
	public boolean isSetDefaultBackground() {
		return false;
	}

	@Override
	public void initEvent() {
	}

	private void promptFail() {
		// Cancel only dismisses the dialog. Delete asks MienHelper to remove the stored mien,
		// using this fragment's dialog and subscription list.
		getYGDialog()
				.setConfirm("直播间已过期，无法继续直播", getString(R.string.cancel), null,
						getString(R.string.delete), new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								MienHelper.delMien(mMienInfo, getYGDialog(), getSubscriptionList());
							}
						}).show();
	}

	/**
	 * EventBus delivers each MienInfoEvent here on the main thread while the fragment is
	 * registered. Only a delete event closes the activity.
	 */
	public void onEventMainThread(final MienInfoEvent event) {
		if (event.getType() == MienInfoEvent.Type.delete) {
			PrePhoneMienLiveFragment.this.getActivity().finish();
		}
	}
}
