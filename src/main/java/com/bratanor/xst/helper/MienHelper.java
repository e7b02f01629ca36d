/*
 * Builds the HTTP requests for school posts (live broadcasts, videos and picture sets) and for
 * their comments, likes, collections, shares and messages. Each static method fills a string
 * parameter map and passes it, with an action path and a response class, to a base-class request
 * method. It returns the Subscription so the caller can cancel it. Many wrappers adapt the raw
 * response: status 0 becomes onSuccessMain, status 1 becomes a RET_OPERATE_FAIL failure, and
 * responses that carry a list are unwrapped into DataListCallback calls. checkStatus fetches a
 * post through getMienInfo under a cancellable wait dialog, then alerts, offers deletion through
 * delMien, or opens a screen through startDisplay. The user's id, school and name are read from
 * the CurrUserData singleton on every call, and the last part builds and positions a per-post
 * popup menu with genMenuPopup and then popup.
 */
package com.bratanor.xst.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.seldenex.pangu.bean.MNLiveDataBean;
import com.seldenex.pangu.utils.PanguManager;
import com.bratanor.util.DateUtil;
import com.bratanor.util.DensityUtil;
import com.bratanor.util.JsonUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.mien.CreateLiveActivity;
import com.bratanor.xst.activity.mien.MienDisplayActivity;
import com.bratanor.xst.activity.mien.MyPhoneLiveActivity;
import com.bratanor.xst.activity.mien.OtherPhoneLiveActivity;
import com.bratanor.xst.activity.mien.PicMienDisplayActivity;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.ClassListRespVo;
import com.bratanor.xst.model.CreateLiveRespVo;
import com.bratanor.xst.model.CreateMienLiveVo;
import com.bratanor.xst.model.GetLearnBeanVo;
import com.bratanor.xst.model.GradeVo;
import com.bratanor.xst.model.LatestMienRespVo;
import com.bratanor.xst.model.MienCategoryTagVo;
import com.bratanor.xst.model.MienCommentVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.xst.model.MienListRespVo;
import com.bratanor.xst.model.MyMienRespVo;
import com.bratanor.xst.model.OperateRespVo;
import com.bratanor.xst.model.PublishMienVo;
import com.bratanor.xst.model.ShareVo;
import com.bratanor.xst.model.ThirdDeviceVo;
import com.bratanor.xst.model.UserInfoVo;
import com.bratanor.xst.model.response.ClsCameraRespVo;
import com.bratanor.xst.model.response.MienCategoryTagRespVo;
import com.bratanor.xst.model.response.MienCommentRespVo;
import com.bratanor.xst.model.response.MienLikerRespVo;
import com.bratanor.xst.model.response.MienUnreadRespVo;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 风采相关的http请求处理
 */
public class MienHelper extends BaseHttpHelper {
	private static final String TAG = MienHelper.class.getSimpleName();

	// 暂停最大时间300秒（5分钟）
	static public final long MAX_SUSPEND_MS = 1000 * 60 * 5;

	// 获取分类标签
	public static Subscription getCategoryTags(String schId, DataCallback<MienCategoryTagRespVo> fn) {
		// The school id is sent as given, with no emptiness check, unlike getShareClsList, which
		// leaves SCHID out when it is empty.
		Map<String, String> params = new HashMap<String, String>();
		params.put("schId", schId);
		return getDataListFirstWithRetry(params, "activity!getCategoryTags", MienCategoryTagRespVo.class, fn);
	}

	/**
	 * 获取风采列表信息
	 */
	public static Subscription getMienList(int type, final String stuId, int pageIndex, DataCallback<MienListRespVo> fn) {
		// Parameter keys are added only when they matter, so the server's own defaults apply for
		// any key that is left out.
		Map<String, String> params = new HashMap<String, String>();
		// A type of 0 or below means no category filter; a positive value is sent as
		// categoryTagId, for example type 3 sends "3".
		if (type > 0){
			params.put("categoryTagId", String.valueOf(type));
		}
		// The student filter applies only when the current user's role id is 4 and a non-empty
		// stuId is given; for any other role the stuId argument is ignored.
		if (CurrUserData.getInstance().getRoleId() == 4 && !StringUtil.isEmpty(stuId)) {
			params.put("stuId", stuId);
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		// Page size is fixed at 30, so pageIndex moves through the list in blocks of 30 items.
		params.put("pageSize", "30");
		return getDataListFirstWithRetry(params, "activity!mySpaceV1_5_5", MienListRespVo.class, fn);
	}

	/**
	 * 获取风采信息
	 */
	public static Subscription getMienInfo(String activityId, final DataCallback<MienInfoVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		// The wrapper rewrites the URL in onSuccessSub and forwards only onSuccessMain and onFail,
		// so the caller's own onSuccessSub is never called through this request.
		return getDataListFirstWithRetry(params, "activity!playVideo", MienInfoVo.class, new DataCallback<MienInfoVo>() {
			@Override
			public void onSuccessSub(MienInfoVo vo) {
				// A ".mp4" suffix is added only to URLs that contain the file server URL and do
				// not already end with it. For example, "<fileServer>/v/abc" becomes
				// "<fileServer>/v/abc.mp4". URLs on other hosts and null URLs are left unchanged.
				if (vo.getUrl() != null && vo.getUrl().contains(CurrUserData.getInstance().getFileServerUrl())) {
					if (!vo.getUrl().endsWith(".mp4")) {
						vo.setUrl(vo.getUrl() + ".mp4");
					}
				}
			}

			@Override
			public void onSuccessMain(MienInfoVo vo) {
				fn.onSuccessMain(vo);
			}

			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 检查风采状态
	 */
	public static <T> void checkStatus(String activityId, 
			int type, int presetPosition, final String serviceTime,
	        final long msLocal, final ImageView imageView,
            final YGDialog dlg, CompositeSubscription cs, final T ctx) {
		// The request starts here, and the wait dialog below is then shown with a cancel listener
		// that unsubscribes it. cs also holds the subscription, so the owner can cancel it along
		// with its other requests.
		Subscription stub = getMienInfo(activityId, new DataCallback<MienInfoVo>() {
			@Override
			public void onSuccessMain(MienInfoVo vo) {

				// 未到开始时间不能进入直播
				if (vo.getType() == 1 && LiveHelper.checkCanEnter(vo.getStartTime(), serviceTime, msLocal) == 0) {
					dlg.setAlert("风采还未开始，请稍后再来").show();
					return;
				}
				// 视频还在审核中
				if ((vo.getType() == 2 || vo.getType() == 3) && vo
						.getBacStatus() == 0) {
					dlg.setAlert("视频审核中").show();
					return;
				}
				// 视频审核未通过
				if ((vo.getType() == 2 || vo.getType() == 3) && vo
						.getBacStatus() == 2) {
					dlg.setAlert("视频审核未通过").show();
					return;
				}
				// Status 0 means the post can be opened. The wait dialog is dismissed first, and
				// startDisplay runs only when ctx is an Activity; any other ctx just closes the
				// dialog.
				if (vo.getStatus() == 0) {
					dlg.dismiss();
					if (ctx instanceof Activity) {
						startDisplay((Activity) ctx, vo, type, presetPosition, serviceTime, msLocal, imageView);
					}
				} else {
					// When the status is not 0, the publisher is offered a cancel or delete choice
					// with the server message, and delete reuses the same dialog and
					// CompositeSubscription through delMien. Any other user only sees the message.
					if (CurrUserData.getInstance().getUserID().equals(vo.getPublisherId())) {
						dlg.setConfirm(vo.getMsg(), EduSunApp.getInstance().getString(R.string.cancel), null, EduSunApp.getInstance().getString(R.string.delete),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									delMien(vo, dlg, cs);
								}
							}).show();
					} else {
						dlg.setAlert(vo.getMsg()).show();
					}
				}
			}

			@Override
			public void onFail(YGException e) {
				dlg.setFail(e.getMessage()).show();
			}
		});
		cs.add(stub);
		dlg.setWait(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stub.unsubscribe();
			}

		}).show();
	}

	/**
	 * 获取摄像班级列表
	 */
	public static Subscription getCameraClassList(final DataListCallback<ClsCameraRespVo.GradeVo> fn) {
		// No parameters are sent. The grade list is taken out of the response, so the caller
		// receives the list and not the wrapper object.
		return getDataListFirstWithRetry(null, "activity!getClassCameraV154", ClsCameraRespVo.class, new DataCallback<ClsCameraRespVo>() {
			@Override
			public void onSuccessMain(ClsCameraRespVo vo) {
				fn.onSuccessMain(vo.mGradeList);
			}

			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 获取第三方设备
	 *
	 */
	public static Subscription getThirdDevice(int type, final DataListCallback<ThirdDeviceVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		// The school id always comes from the current user; devType is added only for a positive
		// type, so 0 asks for devices of every type.
		params.put("schId", CurrUserData.getInstance().getSchId());
		if (type > 0) {
			params.put("devType", String.valueOf(type));
		}
		return MienHelper.getDataListWithRetry(params, "thirdDevice!getThirdDev.action", ThirdDeviceVo.class, fn);
	}

	/**
	 * 获取可分享班级列表
	 */
	public static Subscription getShareClsList(final DataListCallback<Class1Vo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		String schId = CurrUserData.getInstance().getSchId();
		if (!StringUtil.isEmpty(schId)) {
			params.put("SCHID", schId);
		}
		return getDataListWithRetry(params, "activity!getSelectableClazzs", Class1Vo.class, fn);
	}

	/**
	 * 创建手机直播
	 */
	public static Subscription createPhoneLive(CreateMienLiveVo vo, MNLiveDataBean bean, final DataCallback<CreateLiveRespVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		// The shared live fields are filled first; after that, each create method adds source 1, 2
		// or 3 and its own url field.
		wrapLiveParam(params, vo);
		params.put("source", String.valueOf(1));
		// The whole MNLiveDataBean is sent as JSON under bacPhone, and its URL is also sent
		// separately as url.
		params.put("bacPhone", JsonUtil.objectToString(bean));
		params.put("url", bean.getUrl());
		return getDataListFirst(params, "activity!createbroadcastV154", CreateLiveRespVo.class, fn);
	}

	/**
	 * 创建摄像直播
	 */
	public static Subscription createCameraLive(CreateMienLiveVo vo, final DataCallback<CreateLiveRespVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		wrapLiveParam(params, vo);
		params.put("source", String.valueOf(2));
		params.put("liveClassId", vo.getCameraCls().mId);
		// getCameraIndex must be a valid index into the chosen class's camera list; otherwise get
		// throws IndexOutOfBoundsException before any request is made. The chosen camera supplies
		// the RTMP url and the camera type.
		ClsCameraRespVo.CameraVo cameraVo = vo.getCameraCls().mCameraList.get(vo.getCameraIndex());
		params.put("url", cameraVo.mRtmpUrl);
		params.put("cameraType", String.valueOf(cameraVo.mCameraType));
		return getDataListFirst(params, "activity!createbroadcastV154", CreateLiveRespVo.class, fn);
	}

	/**
	 * 创建第三方设备直播
	 */
	public static Subscription createThirdDeviceLive(CreateMienLiveVo vo, final DataCallback<CreateLiveRespVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		wrapLiveParam(params, vo);
		params.put("source", String.valueOf(3));
		params.put("url", vo.getThirdDevice().mUrl);
		params.put("thirdDevId", String.valueOf(vo.getThirdDevice().mId));
		return getDataListFirst(params, "activity!createbroadcastV154", CreateLiveRespVo.class, fn);
	}

	/**
	 * 直播创建参数
	 */
	private static void wrapLiveParam(Map<String, String> params, CreateMienLiveVo vo) {
		params.put("createByName", CurrUserData.getInstance().getRealName());
		params.put("title", vo.getTitle());
		params.put("activityCoverUrl", vo.mCoverUrl);
		params.put("SCHID", CurrUserData.getInstance().getSchId());
		// A non-empty school id makes the broadcast visible to the whole school (whoViewType 0).
		// Otherwise whoViewType is 1 and the chosen classes are sent as comma-joined ids and
		// names.
		if (!StringUtil.isEmpty(vo.mSchId)) {
			params.put("whoViewType", "0");
			params.put("whoViewIds", vo.mSchId);
		} else {
			params.put("whoViewType", "1");
			StringBuilder clsids = new StringBuilder();
			StringBuilder clsNames = new StringBuilder();
			// Each id and name is followed by a comma, and deleteCharAt then removes the last one.
			// For ids 11 and 12 this gives "11,12". When mSchId is empty, mClsList must hold at
			// least one class, because deleteCharAt(-1) throws on an empty builder.
			for(Class1Vo cls : vo.mClsList) {
				clsids.append(cls.getId()).append(",");
				clsNames.append(cls.getClsName()).append(",");
			}
			params.put("whoViewIds", clsids.deleteCharAt(clsids.length()-1).toString());
			params.put("whoViewNames", clsNames.deleteCharAt(clsNames.length() - 1).toString());
		}
		// Tags are optional; when there are none the categoryTagId key is not sent. When present
		// they are joined in the same comma style, for example tags 5 and 9 give "5,9".
		if (!ListUtils.isEmpty(vo.mTagList)) {
			StringBuilder tagsIds = new StringBuilder();
			for (MienCategoryTagVo tag : vo.mTagList) {
				tagsIds.append(tag.mId).append(",");
			}
			params.put("categoryTagId", tagsIds.deleteCharAt(tagsIds.length() - 1).toString());
		}
		// Reservation times are sent only when both the date and the time slot are set. Each value
		// is the date's getTime() result, a space, and then the slot's start or end time.
		if (vo.mAppointmentDate != null && vo.mAppointmentTime != null) {
			params.put("reserveStartTime", vo.mAppointmentDate.getTime() + " " + vo.mAppointmentTime.mStartTime);
			params.put("reserveEndTime", vo.mAppointmentDate.getTime() + " " + vo.mAppointmentTime.mEndTime);
		}
	}

	public static void toPhoneLive(Activity activity, CreateMienLiveVo vo, int requestCode) {
		MyPhoneLiveActivity.startForResult(activity, vo, requestCode);
	}

	public static void toExistPhoneLive(Activity activity, MienInfoVo vo, int requestCode) {
		// A phone live can resume only if PanguManager still reports an existing channel for this
		// activity. If not, a toast is shown and the calling activity is closed, so the user has
		// to create a new broadcast.
		PanguManager panguMgr = PanguManager.getInstance();
		String channel = panguMgr.getExistLiveChannel(activity);
		if (!TextUtils.isEmpty(channel)) {
			MyPhoneLiveActivity.startForResult(activity, channel, vo, requestCode);
		} else {
			com.bratanor.util.T.show("无法继续上次直播，需要重新创建～");
			activity.finish();
		}
	}

	/**
	 * 结束直播
	 */
	public static Subscription finishLive(String activityId, final DataCallback<MienInfoVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		return getDataListFirst(params, "activity!endLive", MienInfoVo.class, fn);
	}

	/**
	 * 保存直播
	 */
	public static Subscription saveLive(String activityId, boolean save, final OperateCallback fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		// The boolean is sent as "1" or "0". Any non-zero status in the reply becomes a
		// RET_OPERATE_FAIL failure that carries the server's message.
		params.put("isSave", save ? "1" : "0");
		return getDataListFirst(params, "activity!savebroadcast", OperateRespVo.class, new DataCallback<OperateRespVo>() {
			@Override
			public void onSuccessMain(OperateRespVo vo) {
				if (vo.getStatus() != 0) {
					fn.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, vo.getMsg()));
				} else {
					fn.onSuccessMain("成功");
				}
			}

			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	public static Subscription phoneLiveEnableOrClose(String activityId, int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		params.put("type", String.valueOf(type));
		// The request is sent with an empty DataCallback, so no result reaches any caller; only
		// the returned Subscription can be used to cancel it.
		return getDataListFirst(params, "activity!bacLiveEnableOrClose", OperateRespVo.class, new DataCallback<OperateRespVo>());
	}

	/**
	 * 获取可分享班级
     */
	public static Subscription selWhoView(final String stuId, final DataListCallback<GradeVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		// stuId is left out only when it is null; an empty string is still sent, unlike
		// getMienList, which checks with isEmpty.
		if (stuId != null) {
			params.put("stuId", stuId);
		}
		return getDataListFirstWithRetry(params, "activity!selectWhoView", ClassListRespVo.class, new DataCallback<ClassListRespVo>() {
			@Override
			public void onSuccessMain(ClassListRespVo vo) {
				fn.onSuccessMain(vo.getGradeList());
			}
			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 获取所有标签
	 */
	public static Subscription selWhichCategoryTag(final String schId, final DataListCallback<MienCategoryTagVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("schId", schId);
		// The category tag list is unwrapped from the response and handed to the list callback.
		return getDataListFirstWithRetry(params, "activity!selectWhichCategoryTag", MienCategoryTagRespVo.class, new DataCallback<MienCategoryTagRespVo>() {
			@Override
			public void onSuccessMain(MienCategoryTagRespVo vo) {
				fn.onSuccessMain(vo.mCategoryTagList);
			}
			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 发布风采视频
	 */
	public static Subscription publishVideo(String content, String schId,
                                            final List<Class1Vo> selectedClsList, List<MienCategoryTagVo> selTags, PublishMienVo vo,
                                            final OperateCallback fn) {
		Map<String, String> params = new HashMap<String, String>();
		// Audience and tags are filled by wrapPublishParam, followed by the video fields. Type "2"
		// marks the post as a video, and the duration is sent as formatted by DateUtil.lengthTime.
		wrapPublishParam(params, content, schId, selectedClsList, selTags);
		params.put("activityCoverUrl", vo.mPreviewUrl);
		params.put("url", vo.mUrl);
		params.put("howLong", DateUtil.lengthTime(vo.mVideoDuration));
		params.put("type", "2");
		params.put("bacId", vo.mBacId);
		return getDataListFirst(params, "activity!savevideoV154", BaseRespVo.class, new DataCallback<BaseRespVo>() {
			@Override
			public void onSuccessMain(BaseRespVo vo) {
				// Status 0 reports success with the text "成功". Status 1 reports RET_OPERATE_FAIL
				// with the text "失败".
				switch (vo.getStatus()) {
				case 0:
					fn.onSuccessMain("成功");
					break;
				case 1:
					fn.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "失败"));
					break;
				}
			}

			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 发布风采图片
	 */
	public static Subscription publishPic(String content, String schId,
                                          final List<Class1Vo> selectedClsList, List<MienCategoryTagVo> selTags, List<PublishMienVo> picList,
                                          final OperateCallback fn) {
		Map<String, String> params = new HashMap<String, String>();
		wrapPublishParam(params, content, schId, selectedClsList, selTags);
		// Picture URLs are joined with commas and the last comma is removed, so picList must not
		// be empty; deleteCharAt(-1) throws on an empty builder. Type "4" marks the post as a
		// picture set, which startDisplay sends to PicMienDisplayActivity.
		StringBuilder urls = new StringBuilder();
		for (PublishMienVo vo : picList) {
			urls.append(vo.mUrl).append(",");
		}
		params.put("url", urls.deleteCharAt(urls.length()-1).toString());
		params.put("type", "4");
		return getDataListFirst(params, "activity!savevideoV154", BaseRespVo.class, new DataCallback<BaseRespVo>() {
			@Override
			public void onSuccessMain(BaseRespVo vo) {
				switch (vo.getStatus()) {
				case 0:
					fn.onSuccessMain("成功");
					break;
				case 1:
					fn.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "失败"));
					break;
				}
			}

			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 发布请求参数
	 */
	private static void wrapPublishParam(Map<String, String> params, String content, String schId,
			final List<Class1Vo> selectedClsList, List<MienCategoryTagVo> selTags) {
		// Follows the same audience and tag rules as wrapLiveParam, but uses createName instead of
		// createByName. When schId is empty, selectedClsList must not be empty.
		params.put("createName", CurrUserData.getInstance().getRealName());
		params.put("content", content);
		if (!StringUtil.isEmpty(schId)) {
			params.put("whoViewType", "0");
			params.put("whoViewIds", schId);		}
		else  {
			params.put("whoViewType", "1");
			StringBuilder clsids = new StringBuilder();
			StringBuilder clsNames = new StringBuilder();
			for(Class1Vo cls : selectedClsList) {
				clsids.append(cls.getId()).append(",");
				clsNames.append(cls.getClsName()).append(",");
			}
			params.put("whoViewIds", clsids.deleteCharAt(clsids.length()-1).toString());
			params.put("whoViewNames", clsNames.deleteCharAt(clsNames.length() - 1).toString());
		}
		if (!ListUtils.isEmpty(selTags)) {
			StringBuilder tagsIds = new StringBuilder();
			for (MienCategoryTagVo tag : selTags) {
				tagsIds.append(tag.mId).append(",");
			}
			params.put("categoryTagId", tagsIds.deleteCharAt(tagsIds.length() - 1).toString());
		}
	}

	/**
	 * 获取分享班级列表
	 */
	public static Subscription getSharedClsList(String activityId, final DataListCallback<Class1Vo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		return getDataListWithRetry(params, "activity!getShareClazz", Class1Vo.class, fn);
	}

	/**
	 * 获取收藏者列表
     */
	public static Subscription getCollectorList(final String activityId, final DataListCallback<UserInfoVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		return getDataListWithRetry(params, "activity!getCollectByActivityId", UserInfoVo.class, fn);
	}

	/**
	 * 获取评论列表
     */
	public static Subscription getCommentList(String activityId, int pageIndex, final  DataCallback<MienCommentRespVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", "30");
		return getDataListFirstWithRetry(params, "activity!getCommentList", MienCommentRespVo.class, fn);
	}

	/**
	 * 评论
     */
	public static Subscription comment(String activityId, String comment, String targetCommentId, final OperateCallback fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		params.put("reviewer", CurrUserData.getInstance().getRealName());
		params.put("content", comment);
		// commentId is always present: it is an empty string for a top-level comment and the
		// target comment's id for a reply.
		params.put("commentId", StringUtil.isEmpty(targetCommentId) ? "" : targetCommentId);
		return getDataListFirst(params, "activity!comment", BaseRespVo.class, new DataCallback<BaseRespVo>() {
			@Override
			public void onSuccessMain(BaseRespVo vo) {
				switch (vo.getStatus()) {
				case 0:
					fn.onSuccessMain(null);
					break;
				case 1:
					fn.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
					break;
				}
			}

			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 删除评论
     */
	public static Subscription deleteComment(MienCommentVo vo, final OperateCallback fn) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the comment id is sent; the activity the comment belongs to is not part of the
		// request.
		params.put("id", vo.getId());
		return getDataListFirst(params, "activity!delComment", BaseRespVo.class, new DataCallback<BaseRespVo>() {
			@Override
			public void onSuccessMain(BaseRespVo vo) {
				switch (vo.getStatus()) {
				case 0:
					fn.onSuccessMain(null);
					break;
				case 1:
					fn.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
					break;
				}
			}

			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 获取点赞者列表
     */
	public static Subscription getLikerList(String activityId, final DataCallback<MienLikerRespVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		return getDataListFirstWithRetry(params, "activity!getLikeList", MienLikerRespVo.class, fn);
	}

	/**
	 * 点赞或取消点赞
     */
	public static Subscription like(String activityId, boolean isLike, final OperateCallback fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		// The like flag is sent as 1 or 0, together with the current user's real name.
		params.put("isLike", String.valueOf(isLike ? 1 : 0));
		params.put("userName", CurrUserData.getInstance().getRealName());
		return getDataListFirst(params, "activity!enjoy", BaseRespVo.class, new DataCallback<BaseRespVo>() {
			@Override
			public void onSuccessMain(BaseRespVo vo) {
				switch (vo.getStatus()) {
				case 0:
					fn.onSuccessMain(null);
					break;
				case 1:
					fn.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
					break;
				}
			}

			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 收藏或取消收藏
	 */
	public static Subscription collect(String activityId, boolean isCollect, final OperateCallback fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		// The collect flag is sent as "1" or "0", matching the text shown by genMenuPopup's
		// collect item.
		params.put("isCollection", isCollect ? "1" : "0");
		return getDataListFirst(params, "activity!collect", BaseRespVo.class, new DataCallback<BaseRespVo>() {
			@Override
			public void onSuccessMain(BaseRespVo vo) {
				switch (vo.getStatus()) {
				case 0:
					fn.onSuccessMain(null);
					break;
				case 1:
					fn.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
					break;
				}
			}

			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 分享
     */
	public static Subscription share(String activityId, DataCallback<ShareVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		return getDataListFirstWithRetry(params, "activity!activityShare", ShareVo.class, fn);
	}

	/**
	 * 删除风采
     */
	public static Subscription delMien(String activityId, final OperateCallback fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		// Status 0 reports success with a null string and status 1 reports RET_OPERATE_FAIL; the
		// dialog overload below is built on this method.
		return getDataListFirst(params, "activity!del", BaseRespVo.class, new DataCallback<BaseRespVo>() {
			@Override
			public void onSuccessMain(BaseRespVo vo) {
				switch (vo.getStatus()) {
				case 0:
					fn.onSuccessMain(null);
					break;
				case 1:
					fn.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
					break;
				}
			}

			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 删除风采
     */
	public static void delMien(final MienInfoVo vo, final YGDialog dlg, CompositeSubscription cs) {
		// On success the dialog is closed and a delete MienInfoEvent with the removed post is
		// posted on the default EventBus, so subscribed screens can drop it. On failure the dialog
		// shows the err_code_is text with the error type's code.
		Subscription stub = delMien(vo.getId(), new OperateCallback() {
			@Override
			public void onSuccessMain(String respVo) {
				dlg.dismiss();
				MienInfoEvent event = new MienInfoEvent(MienInfoEvent.Type.delete, vo);
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFail(YGException e) {
				dlg.setFail(EduSunApp.getInstance().getString(R.string.err_code_is, "删除失败～", e.getType().getCode())).show();
			}
		});
		// As in checkStatus, the subscription is added to cs and a wait dialog is shown whose
		// cancel unsubscribes it. In the checkStatus flow the same dialog moves from the confirm
		// state to waiting.
		cs.add(stub);
		dlg.setWait(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stub.unsubscribe();
			}

		}).show();
	}

	/**
	 * 风采消息
     */
	public static Subscription getMsgList(int pageIndex, final DataCallback<MienUnreadRespVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", String.valueOf(pageIndex));
		// Paged with the same fixed size of 30; getUnreadList below differs only in its action
		// path.
		params.put("pageSize", "30");
		return getDataListFirstWithRetry(params, "activity!getAllMyNews", MienUnreadRespVo.class, fn);
	}

	/**
	 * 未读消息
     */
	public static Subscription getUnreadList(int pageIndex, final DataCallback<MienUnreadRespVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", "30");
		return getDataListFirstWithRetry(params, "activity!getUnreadMsg", MienUnreadRespVo.class, fn);
	}

	/**
	 * 设置未读消息为已读
	 */
	public static Subscription markUnread() {
		// Sends no parameters and uses an empty DataCallback, so the result is not reported to any
		// caller.
		return getDataListFirst(null, "activity!commentRead", BaseRespVo.class, new DataCallback<BaseRespVo>());
	}

	/**
	 * 清空所有消息
     */
	public static Subscription clearMessage(final OperateCallback fn) {
		return getDataListFirst(null, "activity!emptyAllMyMsg", BaseRespVo.class, new DataCallback<BaseRespVo>() {
			@Override
			public void onSuccessMain(BaseRespVo vo) {
				switch (vo.getStatus()) {
				case 0:
					fn.onSuccessMain(null);
					break;
				case 1:
					fn.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
					break;
				}
			}

			@Override
			public void onFail(YGException e) {
				fn.onFail(e);
			}
		});
	}

	/**
	 * 获取我发布的风采
     */
	public static Subscription getMyMienList(int pageIndex, DataCallback<MyMienRespVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", "30");
		return MienHelper.getDataListFirstWithRetry(params, "activity!myPublishV14", MyMienRespVo.class, fn);
	}

	/**
	 * 获取其他用户风采
     */
	public static Subscription getUserInfoMienList(String createBy, int pageIndex, DataListCallback<MienInfoVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		// The createBy key is left out when it is null or empty; pageIndex and the fixed page size
		// of 30 are always sent.
		if (!TextUtils.isEmpty(createBy)) {
			params.put("createBy", String.valueOf(createBy));
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", "30");
		return MienHelper.getDataListWithRetry(params, "homepage!getHomepageActivityList", MienInfoVo.class, fn);
	}

	/**
	 * 获取其他用户点赞风采
     */
	public static Subscription getUserInfoLikeMienList(String accessUserId,
													   int pageIndex, DataListCallback<MienInfoVo> fn) {
		Map<String, String> params = new HashMap<String, String>();
		// The accessUserId key is left out when it is null or empty, in the same way as createBy
		// above.
		if (!TextUtils.isEmpty(accessUserId)) {
			params.put("accessUserId", String.valueOf(accessUserId));
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", "30");
		return MienHelper.getDataListWithRetry(params, "homepage!getEnjoyList", MienInfoVo.class, fn);
	}

	/**
	 * 进入具体页面
     */
	public static void startDisplay(Activity activity, MienInfoVo vo, int type,
									int presetPosition, String serviceTime, long msLocal, ImageView imageView) {
		// The order of the checks matters. The publisher's own type 1 post always opens
		// CreateLiveActivity, whatever its source. Another user's type 1 post with source 1 (a
		// phone live) opens OtherPhoneLiveActivity. Type 4 opens the picture screen. Everything
		// else, including type 1 posts from other sources, opens MienDisplayActivity with -1 as
		// the last argument.
		if (CurrUserData.getInstance().getUserID().equals(vo.getPublisherId()) &&
				vo.getType() == 1) {
			CreateLiveActivity.start(activity, vo, serviceTime, msLocal);
		} else if (vo.getType() == 1 && vo.getSource() == 1) {
			OtherPhoneLiveActivity.start(activity, vo);
		} else if (vo.getType() == 4) {
			PicMienDisplayActivity.start(activity, vo, type, presetPosition, imageView);
		} else {
			MienDisplayActivity.start(activity, vo, serviceTime,
            msLocal, imageView, -1);
		}
	}

	/**
	 * 获取最近风采
     */
	private static class LatestMienRequestConfig extends HttpDataListRetryRequestConfig<LatestMienRespVo> {
		/**
		 * Each instance asks activity!latestActivity for one type value, with no parameters.
		 */
		protected LatestMienRequestConfig(int type) {
			super(null, "activity!latestActivity", LatestMienRespVo.class, type);
		}

		@Override
		public List<LatestMienRespVo> doAction(){
			// Any exception from the request is swallowed and null is returned, so a failed type
			// gives a null list and not an error.
			try {
				return super.doAction();
			} catch (Exception ex) {
			}
			return null;
		}
	}

	public static Observable<LatestMienRespVo> createLatestObservable() {
		// The three configs ask for types 0, 1 and 2. The flatMap turns each returned list into a
		// single item: its first element, or null when the list is null or empty. Subscribers must
		// therefore handle null items.
		return MienHelper.<List<LatestMienRespVo>>createObservable(
				new LatestMienRequestConfig(0),
				new LatestMienRequestConfig(1),
				new LatestMienRequestConfig(2))
                .flatMap(new Func1<List<LatestMienRespVo>, Observable<LatestMienRespVo>>() {
		            @Override
		            public Observable<LatestMienRespVo> call(final List<LatestMienRespVo> list) {
		                return Observable.create(new Observable.OnSubscribe<LatestMienRespVo>() {
		                    @Override
		                    public void call(Subscriber<? super LatestMienRespVo> subscriber) {
		                        subscriber.onNext(
		                				ListUtils.isEmpty(list) ? null : list.get(0));
		                        subscriber.onCompleted();
		                    }
		                });
		            }
		        });
	}

	/**
	 * 获取学豆
     */
	public static Subscription getLearnBean(final DataCallback<GetLearnBeanVo> fn) {
		// No parameters are sent; the user is identified by whatever the base request attaches.
		return MienHelper.getDataListFirstWithRetry(null, "recharge!getLearnBean", GetLearnBeanVo.class, fn);
	}


	//点击操作的回调
	public interface MenuCallback {
		/**
		 * Called from the click listeners that genMenuPopup attaches. Those listeners only forward
		 * the post and do not dismiss the popup.
		 */
		void onCollect(MienInfoVo vo);
		void onShare(MienInfoVo vo);
		void onDelete(MienInfoVo vo);
	}

	/**
	 * ButterKnife binds the three menu TextViews from the inflated layout, so any layout passed to
	 * genMenuPopup must contain these three ids.
	 */
	static class MenuViewHolder {
		@InjectView(R.id.tv_menu_collect)
		TextView mTvMenuCollect;
		@InjectView(R.id.tv_menu_share)
		TextView mTvMenuShare;
		@InjectView(R.id.tv_menu_delete)
		TextView mTvMenuDelete;

		MenuViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}

	// 设置菜单
	public static PopupWindow genMenuPopup(final MienInfoVo vo, Activity activity, int resId, final MenuCallback cb) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		// The layout is inflated against the content view only for its layout parameters and is
		// not attached to it, because the PopupWindow hosts it.
		final View layout = inflater.inflate(resId, parent, false);
		MenuViewHolder holder = new MenuViewHolder(layout);

		// 收藏
		if (vo.getType() == 1) {
			holder.mTvMenuCollect.setVisibility(View.GONE);
		} else {
			holder.mTvMenuCollect.setText(vo.isCollect() ? "取消收藏" : "收藏");
			holder.mTvMenuCollect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cb.onCollect(vo);
					}
				});
		}
		// 分享
		if (vo.getType() == 4) {
			holder.mTvMenuShare.setVisibility(View.GONE);
		} else {
			holder.mTvMenuShare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cb.onShare(vo);
					}
				});
		}
		// 删除
		if (!CurrUserData.getInstance().getUserID().equals(vo.getPublisherId()) && !vo.isAdvisor() || vo.getType() == 1) {
			holder.mTvMenuDelete.setVisibility(View.GONE);
		} else {
			holder.mTvMenuDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cb.onDelete(vo);
				}
			});
		}

		// 线条
		ViewGroup lyMienMenu = (ViewGroup) holder.mTvMenuCollect.getParent();
		// A 1dp divider is inserted only between two directly adjacent children that are both
		// visible. With all three items visible, i=0 adds a divider at 1 and the index skips to 2,
		// then i=2 adds one at 3 and skips to 4. At that point i equals the grown child count
		// minus one, so the loop ends. If share is GONE, collect and delete are not adjacent and
		// get no divider.
		for(int i=0; i<lyMienMenu.getChildCount(); ++i) {
			if (i == lyMienMenu.getChildCount() - 1) {
				continue;
			}
			View vi = lyMienMenu.getChildAt(i);
			if (vi.getVisibility() != View.VISIBLE) {
				continue;
			}
			View vn = lyMienMenu.getChildAt(i + 1);
			if (vn.getVisibility() != View.VISIBLE) {
				continue;
			}

			View ll = new View(activity);
			ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(activity, 1.0F)));
			ll.setBackgroundResource(R.color.line_common_color);
			lyMienMenu.addView(ll, i + 1);
			// This skip, together with the loop's own ++i, steps over the divider just inserted,
			// so the next check starts from the item that followed it.
			++i;
		}

		// The popup wraps its content and is focusable, which is the true in the constructor.
		PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// 使其聚集,否则触摸不会隐藏PopupWindow
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
	}

	public static void popup(PopupWindow popupWindow, View anchor, int resBgBelow, int resBgAbove) {
		// anchor屏幕坐标
		int[] position = new int[2];
		// Only the anchor's screen y position, position[1], is used: the space below the anchor is
		// the screen height minus the anchor's bottom edge.
		anchor.getLocationOnScreen(position);
		int anchorHeight = anchor.getHeight();

		// 屏幕信息
		Resources resources = anchor.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int screenHeight = dm.heightPixels;

		// anchor下半屏高度
		int showHeight = screenHeight - position[1] - anchorHeight;

		// The content is measured unconstrained here because it has not been laid out yet, so its
		// natural height can be compared with the space below the anchor.
		popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int contentHeight = popupWindow.getContentView().getMeasuredHeight();

		// The menu is shown above the anchor only when it does not fit below. For example, with
		// screen height 1920, anchor top 1700 and height 100, 120px remain below; a 300px menu is
		// then shown above.
		boolean showAbove = showHeight < contentHeight;
		// show below
		if (!showAbove && resBgBelow > 0) {
			popupWindow.getContentView().setBackgroundResource(resBgBelow);
		}
		// show above
		if (showAbove && resBgAbove > 0) {
			popupWindow.getContentView().setBackgroundResource(resBgAbove);
		}


		// showAsDropDown places the popup under the anchor, so shifting it by
		// -(anchorHeight+contentHeight) puts its bottom at the anchor's top edge. In the example
		// the offset is -400 and the popup spans from 1400 to 1700.
		popupWindow.showAsDropDown(anchor, 0, showAbove ? -anchorHeight - contentHeight : 0);
	}
}
