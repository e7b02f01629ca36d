/*
 * Previews a camera or third-party device stream before a live session exists, and creates the
 * session on the server when start is pressed. The host activity supplies the player and receives
 * the URL to play and the resulting MienInfoVo through OnFragmentInteractionListener, which
 * onAttach requires. initViews validates the CreateMienLiveVo argument, wires the player and
 * clicks, then schedules the first play. The start button is enabled once the player reports a
 * connected stream. A successful request either closes the screen for a scheduled session or hands
 * the new mien to the host for an immediate one.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.bratanor.util.ListUtils;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.CreateLiveRespVo;
import com.bratanor.xst.model.CreateMienLiveVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.MNPlayer;
import com.bratanor.ygbase.view.PlayerControlView;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import nativeInterface.playerView;

public class PreMienLiveFragment extends YGFrameBaseFragment implements View.OnClickListener {

	/**
	 * Bundle key under which newInstance stores the CreateMienLiveVo that onCreate reads back.
	 */
	private static final String ARG_CREATE_LIVE = "name_key";

	ViewGroup mRootMienToolbar;
	ImageButton mIvClose;
	Button mBtnStart;

	private CreateMienLiveVo mCreateLive;
	/**
	 * True when the request carries both an appointment date and an appointment time. A successful
	 * create then closes the screen instead of starting the live.
	 */
	private boolean mAppointment;
	private OnFragmentInteractionListener mListener;

	public interface OnFragmentInteractionListener {

		MNPlayer getVideoPlayer();

		void onPlay(String key);

		void startLive(MienInfoVo mienInfo);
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
			this.mCreateLive = getArguments().getParcelable(ARG_CREATE_LIVE);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.mListener = null;
	}

	public static PreMienLiveFragment newInstance(final CreateMienLiveVo param1) {
		PreMienLiveFragment fragment = new PreMienLiveFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_CREATE_LIVE, param1);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Position in the camera list of the stream being previewed. onChannel cycles it, and
	 * onStartClsCameraLive copies it into the request.
	 */
	private int mCameraIndex = 0;//current index

	@Override
	protected void initViews() {
		// Source 2 needs a camera list with at least one entry, and source 3 needs a third-party
		// device. Any other source passes the check as long as the argument is not null.
		boolean check = (this.mCreateLive != null);
		if (check) {
			switch (this.mCreateLive.getSource()) {
				case 2:
					check = (this.mCreateLive.getCameraCls() != null && !ListUtils.isEmpty(this.mCreateLive.getCameraCls().mCameraList));
					break;
				case 3:
					check = (this.mCreateLive.getThirdDevice() != null);
					break;
				default:
					break;
			}
		}
		// On bad input the toolbar is shown and an error page replaces the content. Neither the
		// player nor the click listeners are set up.
		if (!check) {
			setToolBarVisibility(true);
			this.showError(ProgressLayout.ErrType.ERR_OTHER, "数据有点问题");
			return;
		}

		initVideoPlayer();
		mIvClose.setOnClickListener(this);

		UIHelper.adjustToolBar(mRootMienToolbar);
		this.mAppointment = (mCreateLive.mAppointmentDate != null && mCreateLive.mAppointmentTime != null);
		this.mBtnStart.setOnClickListener(this);
		// The button stays disabled until the play listener set in initVideoPlayer sees a
		// connected stream.
		this.mBtnStart.setEnabled(false);
		// The first stream starts 250 ms later on mSafeHandler. It uses the camera at mCameraIndex
		// for source 2 or the device URL for source 3. For any other source no URL is found, so
		// nothing is played.
		this.mSafeHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String rtmpUrl = null;
				if (mCreateLive.getSource() == 2) {
					rtmpUrl = mCreateLive.getCameraCls().mCameraList.get(mCameraIndex).mRtmpUrl;
				} else if (mCreateLive.getSource() == 3) {
					rtmpUrl = mCreateLive.getThirdDevice().mUrl;
				}
				if (rtmpUrl != null) {
					mListener.onPlay(rtmpUrl);
				}
			}
		}, 250);
	}

	private void initVideoPlayer() {
		this.mListener.getVideoPlayer().setPlayListener(new playerView.NetPlayListener() {
			@Override
			public void onPlay(int code) {
				// 51: the stream is connected, starting is allowed
				if (code == 51) {
					mBtnStart.setEnabled(true);
				}
			}
		});
		// Channel switching is offered only for a camera source with more than one camera.
		if (this.mCreateLive.getSource() == 2 && this.mCreateLive.getCameraCls().mCameraList.size() > 1) {
			this.mListener.getVideoPlayer().setEnabledChannel(true);//有换通道
			this.mListener.getVideoPlayer().setLiveBarListener(new PlayerControlView.LiveBarListener() {
				@Override
				public void onChannel() {
					mListener.getVideoPlayer().stop();
					// Advances to the next camera and wraps to the first after the last; with
					// three cameras the index goes 0, 1, 2, 0. The player is stopped before the
					// new URL is handed to the host.
					if (mCameraIndex < mCreateLive.getCameraCls().mCameraList.size() - 1) {
						mCameraIndex++;
					} else {
						mCameraIndex = 0;
					}
					mListener.onPlay(mCreateLive.getCameraCls().mCameraList.get(mCameraIndex).mRtmpUrl);
				}

				@Override
				public void onQuality(final int position) {
				}
			});
		}
	}

	@Override
	public void onClick(final View v) {
		// This is not an else branch, but a view can match only one of the two fields.
		if (v == this.mIvClose) {
			getActivity().finish();
		}
		if (v == this.mBtnStart) {
			// The button is disabled while the request runs. A failure or a non-zero status restores
			// its text and enables it again.
			this.mBtnStart.setText(R.string.please_wait);
			this.mBtnStart.setEnabled(false);
			// For a source other than 2 or 3 no request is sent, and the button stays disabled
			// with the wait text.
			if (this.mCreateLive.getSource() == 2) {
				this.onStartClsCameraLive();
			} else if (this.mCreateLive.getSource() == 3) {
				this.onStartThirdDeviceLive();
			}
		}
	}

	private void onStartClsCameraLive() {
		// The previewed camera's index is stored on mCreateLive before it is sent.
		this.mCreateLive.setCameraIndex(this.mCameraIndex);
		this.addToSubscriptionList(MienHelper.createCameraLive(this.mCreateLive, new BaseHttpHelper.DataCallback<CreateLiveRespVo>() {
			@Override
			public void onSuccessMain(final CreateLiveRespVo data) {
				// Status 0 means the live was created. Any other status takes the same recovery
				// path as onFail.
				if (data.getStatus() == 0) {
					if (PreMienLiveFragment.this.mAppointment) {
						T.show("创建成功");
						MienInfoEvent event = new MienInfoEvent(MienInfoEvent.Type.add);
						EventBus.getDefault().post(event);
						getActivity().finish();
					} else {
						// Channel switching is turned off once the live starts. The MienInfoVo
						// combines the response's id and live list with the camera group's id and
						// name.
						mListener.getVideoPlayer().setEnabledChannel(false);//无换通道
						MienInfoVo mine = new MienInfoVo(data.getMienId(), mCreateLive.getTitle(),
								mCreateLive.getCameraCls().mId, mCreateLive.getCameraCls().mName, data.getLiveList());
						mListener.startLive(mine);
					}
				} else {
					mBtnStart.setEnabled(true);
					mBtnStart.setText(getString(R.string.start_live));
					getYGDialog().setFail("创建失败").show();
				}
			}

			@Override
			public void onFail(final YGException e) {
				mBtnStart.setEnabled(true);
				mBtnStart.setText(getString(R.string.start_live));
				getYGDialog().setFail(e.getMessage()).show();
			}
		}));
	}

	private void onStartThirdDeviceLive() {
		// Same flow as onStartClsCameraLive but without a camera index. The MienInfoVo carries the
		// device URL instead of camera data.
		this.addToSubscriptionList(MienHelper.createThirdDeviceLive(this.mCreateLive, new BaseHttpHelper.DataCallback<CreateLiveRespVo>() {
			@Override
			public void onSuccessMain(final CreateLiveRespVo data) {
				if (data.getStatus() == 0) {
					if (PreMienLiveFragment.this.mAppointment) {
						T.show("创建成功");
						MienInfoEvent event = new MienInfoEvent(MienInfoEvent.Type.add);
						EventBus.getDefault().post(event);
						getActivity().finish();
					} else {
						mListener.getVideoPlayer().setEnabledChannel(false);//无换通道
						MienInfoVo mine = new MienInfoVo(data.getMienId(), mCreateLive.getTitle(), mCreateLive.getThirdDevice().mUrl);
						mListener.startLive(mine);
					}

				} else {
					mBtnStart.setEnabled(true);
					mBtnStart.setText(getString(R.string.start_live));
					getYGDialog().setFail("创建失败").show();
				}
			}

			@Override
			public void onFail(final YGException e) {
				mBtnStart.setEnabled(true);
				mBtnStart.setText(getString(R.string.start_live));
				getYGDialog().setFail(e.getMessage()).show();
			}
		}));
	}

	@Override
	public boolean isShowToolBar() {
		return false;
	}

	@Override
	protected int tellMeLayout() {
		return R.layout.fragment_pre_mien_live;
	}

	@Override
	public boolean isSetDefaultBackground() {
		return false;
	}

	@Override
	public void initEvent() {
	}
}
