package com.bratanor.xst.activity.chat.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.GroupAnnouncementChangedEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.FaceUtil;
import com.bratanor.util.FileUtils;
import com.bratanor.util.ImageUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.SoftKeyboardStateHelper;
import com.bratanor.util.StringUtil;
import com.bratanor.util.VoiceProcess;
import com.bratanor.widget.CirclePageIndicator;
import com.bratanor.widget.IXListViewRefreshListener;
import com.bratanor.widget.XChatListView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.DetailActivity;
import com.bratanor.xst.activity.chat.group.GroupInfoActivity;
import com.bratanor.xst.activity.chat.group.GroupNotificationActivity;
import com.bratanor.xst.activity.chat.group.SelGroupMemberActivity;
import com.bratanor.xst.activity.publics.CameraActivity;
import com.bratanor.xst.activity.publics.SelFileActivity;
import com.bratanor.xst.activity.publics.SelectGalleryListActivity;
import com.bratanor.xst.adapter.ChatMsgAdapter;
import com.bratanor.xst.adapter.FaceAdapter;
import com.bratanor.xst.adapter.FacePageAdapter;
import com.bratanor.xst.dao.ContactsDao;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.eventbus.ChatMessageEvent;
import com.bratanor.xst.eventbus.ContactsEvent;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.ChatHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.xst.servicesImpl.ChatMsgHandler;
import com.bratanor.xst.servicesImpl.ChatMsgReceiver;
import com.bratanor.xst.servicesImpl.ChatMsgService;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Chat screen for exactly one conversation, either with a single user (EXTRA_USER_INFO) or with a
 * group (EXTRA_GROUP_INFO). Most members branch on which of mUserVo or mGroupInfo is non-null.
 */
public class ChatActivity extends YGFrameBaseActivity implements View.OnClickListener, ChatMsgAdapter.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

	public static final String EXTRA_USER_INFO = "name_key";
	public static final String EXTRA_GROUP_INFO = "name_key_2";
	private static final String EXTRA_IS_SHOW_DETAIL = "name_key_3";

	private static final int REQ_CODE_USER_DETAIL = 20;
	private static final int REQ_CODE_AT_MEMBER = 21;
	private static final int REQ_CODE_GROUP_INFO = 22;

	RelativeLayout mRoot;
	private Context mContext;

	private InputMethodManager imm;

	XChatListView mLvChat;

	ViewGroup mRootChatBottom;
	EditText mEtTxtInput;
	ImageView mIvTxtSend;
	ImageView mIvChatVoice;
	ImageView mIvChatCamera;
	ImageView mIvChatGallery;
	ImageView mIvChatFace;
	ImageView mIvChatFile;

	RecordButton mBtnRecord;

	ViewGroup mRootChatFaceVoice;
	ViewGroup mRootChatFace;
	ViewPager mVpFace;
	CirclePageIndicator mIndicatorFace;
	ViewGroup mRootChatVoice;

	RelativeLayout mRootGroupNotification;
	TextView mTvGroupNotification;
	Button mBtnGoLook;
	Button mBtnKnown;

	Button mBtnUnreadMsg;

	LinearLayout mRootAtMeMsg;
	ImageView mIvAtMeHead;
	TextView mTvAtMe;

	LinearLayout mRootStrongRemind;
	ImageView mIvStrongRemindHead;
	TextView mTvStrongRemind;

	Button mBtnNewMsg;

	private ChatInfo mChatInfo;
	private List<ChatInfo> mChatInfoList;
	private VoiceProcess mVoiceProcess;

	private ChatMsgHandler mChatMsgHandler;
	private ChatMsgReceiver mChatMsgReceiver;
	private ChatMsgService mChatMsgService;
	private Conversation mConv;
	private boolean mNewConv;

	private ChatMsgAdapter mChatMsgAdapter;

	private int mCurrentPage = 0;// 表情页数

	private TextWatcher mTextWatcher;

	private UserVo mUserVo;
	private GroupInfo mGroupInfo;
	private List<GroupMemberInfo> mAtList = new ArrayList<>();
	private List<String> mMutedIdList;

	private String mUnreadMsgId;
	private int mNewMsgCount;
	private String mAtMeMsgId;
	private String mStrongRemindMsgId;

	private String[] mSharedElementNames;
	private SoftKeyboardStateHelper mKeyboardStateHelper;
	private boolean mKeyboardOpened;

	@Override
	protected int tellMeLayout() {
		return R.layout.activity_chat;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showContent();

		JMessageClient.registerEventReceiver(this);
		EventBus.getDefault().register(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mUserVo != null) {
			JMessageClient.enterSingleConversation(ImHelper.toImUsername(mUserVo.getId()));
		} else if (mGroupInfo != null) {
			JMessageClient.enterGroupConversation(Long.parseLong(mGroupInfo.getId()));
		}
		mBtnRecord.resume();
	}

	@Override
	protected void onPause() {
		if (mConv != null) {
			mConv.resetUnreadCount();
		}
		if (mGroupInfo != null) {
			ChatHelper.removeAtMe(mGroupInfo.getId());
			ChatHelper.removeStrongRemind(mGroupInfo.getId());
		}
		mBtnRecord.pause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		JMessageClient.exitConversation();
		mBtnRecord.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mBtnRecord.destroy();

		JMessageClient.unRegisterEventReceiver(this);
		EventBus.getDefault().unregister(this);

		// mNewConv is true only when this screen created the conversation. If nothing was sent, it
		// is deleted so that just opening a chat leaves no empty entry behind.
		if (mNewConv) {
			if (mConv.getLatestMessage() == null) {
				if (mUserVo != null) {
					JMessageClient.deleteSingleConversation(ImHelper.toImUsername(mUserVo.getId()));
				}
				if (mGroupInfo != null) {
					JMessageClient.deleteGroupConversation(Long.parseLong(mGroupInfo.getId()));
				}
			}
		}

		mKeyboardStateHelper.removeSoftKeyboardStateListener(this);
		unregisterReceiver(mChatMsgReceiver);

		// Clears everything still queued on this handler, including the delayed group-info reload
		// posted from the MessageEvent handler.
		mChatMsgHandler.removeCallbacksAndMessages(null);
		mChatMsgHandler.obtainMessage(ChatMsgHandler.WHAT_ACTIVITY_EXIT).sendToTarget();
		super.onDestroy();
	}

	/**
	 * Activity callers build the Intent with the application context, and Fragment callers with
	 * their own. Any other caller type returns without starting anything. The result comes back to
	 * the caller under requestCode.
	 */
	public static <T> void start(T t, UserVo userVo, boolean isShowDetail, int requestCode) {
		Context context;
		if (t instanceof Activity) {
			context = ((Activity) t).getApplicationContext();
		} else if (t instanceof Fragment) {
			context = ((Fragment) t).getContext();
		} else {
			return;
		}
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(EXTRA_USER_INFO, userVo);
		intent.putExtra(EXTRA_IS_SHOW_DETAIL, isShowDetail);
		if (t instanceof Activity) {
			((Activity) t).startActivityForResult(intent, requestCode);
		} else {
			((Fragment) t).startActivityForResult(intent, requestCode);
		}
	}

	public static <T> void start(T t, GroupInfo groupInfo, int requestCode) {
		Context context;
		if (t instanceof Activity) {
			context = ((Activity) t).getApplicationContext();
		} else if (t instanceof Fragment) {
			context = ((Fragment) t).getContext();
		} else {
			return;
		}
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(EXTRA_GROUP_INFO, groupInfo);
		if (t instanceof Activity) {
			((Activity) t).startActivityForResult(intent, requestCode);
		} else {
			((Fragment) t).startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected boolean isUseAssistActivity() {
		return false;
	}

	/**
	 * 初始化信息
	 */
	@Override
	protected void initViews() {

		mContext = this;

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mChatInfo = new ChatInfo();

		mUserVo = (UserVo) getIntent().getSerializableExtra(EXTRA_USER_INFO);
		mGroupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
		// Having both extras is treated the same as having neither: exactly one must be set.
		if (mUserVo != null && mGroupInfo != null) {
			showError("无法获取聊天信息");
			return;
		} else if (mUserVo != null) {
			// Existence is checked before creating, so mNewConv records whether this screen made
			// the conversation.
			if (JMessageClient.getSingleConversation(ImHelper.toImUsername(mUserVo.getId())) == null) {
				mNewConv = true;
			}
			mConv = Conversation.createSingleConversation(ImHelper.toImUsername(mUserVo.getId()));
			mChatInfo.setSid(mUserVo.getId());
		} else if (mGroupInfo != null) {
			if (JMessageClient.getGroupConversation(Long.parseLong(mGroupInfo.getId())) == null) {
				mNewConv = true;
			}
			mConv = Conversation.createGroupConversation(Long.parseLong(mGroupInfo.getId()));
			mChatInfo.setGid(mGroupInfo.getId());
		} else {
			showError("无法获取聊天信息");
			return;
		}

		// initData must run before initBody and initFaceVoice, which use the service, adapter and
		// mVoiceProcess it creates.
		initChatRemind();

		initData();

		initToolbar();

		initBody();

		initFaceVoice();

		checkIfFriend();

		checkGroupState();

		initGroupNotification();

		initGroupMuteIdList();

		// When returning from the picture viewer, the shared element is remapped to the picture
		// inside the list item tagged with mSharedElementNames[1]. The names are cleared after one
		// use, so later exits keep the default mapping.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setExitSharedElementCallback(new SharedElementCallback() {
				@Override
				public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
					if (mSharedElementNames != null) {
						ViewGroup viewGroup = (ViewGroup) mLvChat.findViewWithTag(mSharedElementNames[1]);
						if (viewGroup != null) {
							ImageView imageView = (ImageView) viewGroup.findViewById(R.id.chat_item_iv_pic);
							if (imageView != null) {
								names.clear();
								names.add(imageView.getTransitionName());
								sharedElements.clear();
								sharedElements.put(imageView.getTransitionName(), imageView);
							}
						}
						mSharedElementNames = null;
					}
				}

				@Override
				public Parcelable onCaptureSharedElementSnapshot(final View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
					// Forces the shared view opaque now and again 750 ms later, so it ends up
					// visible even if its alpha changes in between.
					sharedElement.setAlpha(1f);
					mSafeHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							sharedElement.setAlpha(1f);
						}
					}, 750);
					return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
				}
			});
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		mChatInfo.setUserId(CurrUserData.getInstance().getUserID());
		mChatInfo.setUsername(CurrUserData.getInstance().getRealName());
		mChatInfo.setRoleId(CurrUserData.getInstance().getRoleId());

		mChatInfoList = new ArrayList<>();
		mVoiceProcess = new VoiceProcess(mContext);

		mChatMsgService = new ChatMsgService(mContext, mConv, mLvChat);
		mChatMsgAdapter = new ChatMsgAdapter(mContext, mChatMsgService, mChatInfoList, mVoiceProcess, mLvChat);
		mLvChat.setAdapter(mChatMsgAdapter);
		mChatMsgService.setChatMsgAdapter(mChatMsgAdapter);

		mChatMsgHandler = new ChatMsgHandler(mContext, mChatMsgService, mLvChat, mChatMsgAdapter);
		// 文件下载进度（DownloadChatFileActivity 发出），本页存在期间都接收
		mChatMsgReceiver = new ChatMsgReceiver(mContext, mLvChat, mChatInfoList, mChatMsgAdapter, mChatInfo, mChatMsgHandler);
		registerReceiver(mChatMsgReceiver, new IntentFilter("file.download.prg"));
		// The first page loads from offset 0. Pull-to-refresh passes the adapter count as the
		// offset, so each pull fetches the next older page.
		mChatMsgService.getLocalMsg(0, mConv, mChatMsgHandler);
	}

	private void initToolbar() {

		mToolbar.setLeftBtn(this);

		if (mUserVo != null) {
			mToolbar.setTitle(mUserVo.getDisplayName());
		} else if (mGroupInfo != null) {
			mToolbar.setTitle(getString(R.string.group_chat_title, mGroupInfo.getName(), mGroupInfo.getMemberList().size()));
		}
		// The detail button is hidden when the caller asked for no detail (the default is to show
		// it), when the group has no members, or when the current user is not in the group.
		if (!getIntent().getBooleanExtra(EXTRA_IS_SHOW_DETAIL, true)) {
			mToolbar.getRightBtn().setVisibility(View.GONE);
		} else if (mGroupInfo != null && ListUtils.isEmpty(mGroupInfo.getMemberList())) {
			mToolbar.getRightBtn().setVisibility(View.GONE);
		} else if (mGroupInfo != null && mGroupInfo.getMe() == null) {
			mToolbar.getRightBtn().setVisibility(View.GONE);
		} else {
			mToolbar.setRightBtn(R.drawable.btn_chat_detail, null, this);
		}
	}

	/**
	 * 初始化对话数据
	 */
	private void initBody() {
		mLvChat.setPullRefreshEnable(new IXListViewRefreshListener() {

			@Override
			public void onRefresh() {
				L.d(TAG, "下拉 onRefresh...");

				try {
					mChatMsgService.getLocalMsg(mChatMsgAdapter.getCount(), mConv, mChatMsgHandler);
				} catch (Exception e) {
					L.e(TAG, "下拉", e);
				}
			}
		});// 下拉刷新
		mLvChat.disablePullLoad();
		mLvChat.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					hideFaceVoice();
					hideKeyboard();// 隐藏键盘
				}
				return false;
			}
		});
		mLvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Reaching the bottom and stopping clears the new-message badge and its counter.
				if (scrollState == SCROLL_STATE_IDLE && !mLvChat.canScrollVertically(1)) {
					mBtnNewMsg.setVisibility(View.GONE);
					mNewMsgCount = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		mTextWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mIvTxtSend.setEnabled(true);
				} else {
					mIvTxtSend.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (mGroupInfo == null) {
					return;
				}
				// A single edit that removes more than 2 characters and inserts nothing is checked
				// as an "@mention " being deleted. The leading "@" and the last character are
				// stripped, and the first member whose display name matches is dropped from
				// mAtList.
				if (after == 0 && count > 2) {
					CharSequence del = s.subSequence(start, count + start);
					String delStr = del.toString();

					if (delStr.startsWith("@") && delStr.endsWith(" ")) {
						delStr = delStr.substring(1, delStr.length() - 1);

						for (GroupMemberInfo atMember : mAtList) {
							if (delStr.equals(atMember.getMemberDisplayName())) {
								mAtList.remove(atMember);
								break;
							}
						}
					}
				}
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mGroupInfo == null) {
					return;
				}
				// Opens the member picker only when the inserted text is exactly "@". Pasted text
				// that contains "@" among other characters does not open it. The result arrives as
				// REQ_CODE_AT_MEMBER.
				CharSequence ch = s.subSequence(start, count + start);
				if ("@".equals(ch.toString())) {
					SelGroupMemberActivity.start(ChatActivity.this, "选择要@的人", mGroupInfo, SelGroupMemberActivity.TYPE_AT_MEMBER, REQ_CODE_AT_MEMBER);
				}
			}

		};

		mEtTxtInput.addTextChangedListener(mTextWatcher);
		mEtTxtInput.setOnClickListener(this);
		mEtTxtInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				mEtTxtInput.requestFocus();
			}
		}, 500);

		mIvTxtSend.setOnClickListener(this);
		mIvTxtSend.setEnabled(false);

		mIvChatVoice.setOnClickListener(this);
		mIvChatCamera.setOnClickListener(this);
		mIvChatGallery.setOnClickListener(this);
		mIvChatFace.setOnClickListener(this);
		mIvChatFile.setOnClickListener(this);

		mKeyboardStateHelper = new SoftKeyboardStateHelper(mRoot);
		mKeyboardStateHelper.addSoftKeyboardStateListener(this);

		mLvChat.postDelayed(new Runnable() {
			@Override
			public void run() {
				mChatMsgAdapter.setCallback(ChatActivity.this);
			}
		}, 1000);
	}

	private void initGroupNotification() {

		if (mGroupInfo == null) {
			mRootGroupNotification.setVisibility(View.GONE);
			return;
		}

		mBtnGoLook.setOnClickListener(this);
		mBtnKnown.setOnClickListener(this);

		// INVISIBLE rather than GONE keeps the banner laid out, so toggleGroupNotification can
		// read its height and slide it down from above.
		mRootGroupNotification.setVisibility(View.INVISIBLE);
		if (CurrUserData.getInstance().isNewGroupNotification(mGroupInfo.getId())) {
			mRootGroupNotification.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadGroupNotification();
				}
			}, 500);
		}
	}

	private void loadGroupNotification() {

		if (mGroupInfo == null) {
			return;
		}

		GroupHelper.getGroupNotification(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<GroupAnnouncement>>() {
			@Override
			public void onSuccessMain(List<GroupAnnouncement> data) {
				if (ListUtils.isEmpty(data)) {
					mRootGroupNotification.setVisibility(View.GONE);
				} else {
					GroupAnnouncement groupAnnouncement = data.get(0);
					mTvGroupNotification.setText(groupAnnouncement.getText());
					toggleGroupNotification(true);
				}
			}

			@Override
			public void onFail(int errorCode, String msg) {
				mTvGroupNotification.setText(getString(R.string.err_code_is, "获取群公告失败", errorCode));
				toggleGroupNotification(true);
			}
		});
	}

	/**
	 * Opening starts the banner one full height above its place and slides it down over 200 ms.
	 * Closing slides it up and sets GONE after the same 200 ms.
	 */
	private void toggleGroupNotification(boolean isOpen) {
		if (isOpen) {
			mRootGroupNotification.setVisibility(View.VISIBLE);
			mRootGroupNotification.setTranslationY(-mRootGroupNotification.getHeight());
			mRootGroupNotification.animate().translationY(0).setDuration(200).start();
		} else {
			mRootGroupNotification.animate().translationY(-mRootGroupNotification.getHeight()).setDuration(200).start();
			mRootGroupNotification.postDelayed(new Runnable() {
				@Override
				public void run() {
					mRootGroupNotification.setVisibility(View.GONE);
				}
			}, 200);
		}
	}

	private void initGroupMuteIdList() {
		if (mGroupInfo == null) {
			return;
		}
		// The list exists before the async fetch, so silence events that arrive first can still
		// update it. A successful fetch replaces its whole content.
		mMutedIdList = new ArrayList<>();
		GroupHelper.getMutedList(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<String>>() {
			@Override
			public void onSuccessMain(List<String> data) {
				mMutedIdList.clear();
				if (!ListUtils.isEmpty(data)) {
					mMutedIdList.addAll(data);
				}
				checkIfGroupMute();
			}

			@Override
			public void onFail(int errorCode, String msg) {
			}
		});
	}

	/**
	 * Group chats only: expects mGroupInfo and mMutedIdList to be set. A muted member with role 4
	 * sees the group-muted hint while mute mode is on. Every other muted member sees the
	 * self-muted hint.
	 */
	private void checkIfGroupMute() {
		// 检查自己是否被禁言
		if (ListUtils.isEmpty(mGroupInfo.getMemberList())) {
			return;
		}
		if (mGroupInfo.getMe() == null) {
			return;
		}
		if (mMutedIdList.contains(mGroupInfo.getMe().getMemberId())) {
			if (GroupHelper.isMuteMode(mGroupInfo, mMutedIdList) && mGroupInfo.getMe().getRoleId() == 4) {
				enableInput(getString(R.string.group_is_muted));
			} else {
				enableInput(getString(R.string.self_is_muted));
			}
		} else {
			enableInput(null);
		}
	}

	private void checkIfFriend() {
		if (mUserVo == null) {
			return;
		}
		String hint = ContactsDao.getInstance().checkIfExist(mUserVo.getId()) ? null : "还不是好友，无法给对方发消息";
		enableInput(hint);
	}

	private void checkGroupState() {
		if (mGroupInfo == null) {
			return;
		}
		if (ListUtils.isEmpty(mGroupInfo.getMemberList()) || mGroupInfo.getMe() == null) {
			enableInput("你已不在群组，无法发送消息");
		} else {
			enableInput(null);
		}
	}

	/**
	 * A null hint enables input. Any other hint clears the text, closes the keyboard and panels,
	 * and disables every input control. The send button is not re-enabled here; the TextWatcher
	 * controls it by text length.
	 */
	private void enableInput(String hint) {
		mEtTxtInput.setHint(hint);
		if (hint == null) {
			mEtTxtInput.setEnabled(true);
			mIvChatVoice.setEnabled(true);
			mIvChatCamera.setEnabled(true);
			mIvChatGallery.setEnabled(true);
			mIvChatFace.setEnabled(true);
			mIvChatFile.setEnabled(true);
		} else {
			hideKeyboard();
			hideFaceVoice();
			mEtTxtInput.setText(null);
			mEtTxtInput.setEnabled(false);
			mIvTxtSend.setEnabled(false);
			mIvChatVoice.setEnabled(false);
			mIvChatCamera.setEnabled(false);
			mIvChatGallery.setEnabled(false);
			mIvChatFace.setEnabled(false);
			mIvChatFile.setEnabled(false);
		}
	}

	/**
	 * RGB_565 stores 2 bytes per pixel with no alpha, compared with 4 for ARGB_8888. A 100x100
	 * image therefore takes 20,000 bytes.
	 */
	public static Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		//获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is,null,opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				L.e("ChatActivity", "readBitMap", e);
			}
		}
	}

	private void initFaceVoice() {

		List<View> views = new ArrayList<>();
		// Three emoji pages. Each page index goes to FaceAdapter and FaceUtil.inputFace, so a grid
		// position maps back to its emoji.
		for (int i = 0; i < 3; i++) {
			views.add(loadFaceGridView(i));
		}
		FacePageAdapter adapter = new FacePageAdapter(views);
		mVpFace.setAdapter(adapter);
		mVpFace.setCurrentItem(mCurrentPage);
		mIndicatorFace.setViewPager(mVpFace);
		mIndicatorFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mBtnRecord.setCallback(new RecordButton.Callback() {
			@Override
			public void onSend(File file, int duration) {
				// Recordings are sent as media type 2, with the recorder's duration stored as the
				// FileInfo length.
				mChatInfo.setMediaType(2);
				FileInfo fileInfo = new FileInfo();
				fileInfo.setLen(duration);
				mChatInfo.setFInfo(fileInfo);
				mChatMsgService.sendFileMsg(file, mChatInfo, mChatMsgHandler);
			}
		});
		mBtnRecord.setVoiceProcess(mVoiceProcess);
	}

	private GridView loadFaceGridView(final int current) {
		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		UIHelper.makeGridViewPure(gv);
		gv.setVerticalSpacing(DensityUtil.dp2px(getApplicationContext(), 25));
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int padding = DensityUtil.dp2px(getApplicationContext(), 22);
		gv.setPadding(padding, padding, padding, 0);
		FaceAdapter adapter = new FaceAdapter(this, current);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FaceUtil.inputFace(current, position, mEtTxtInput);
			}
		});
		return gv;
	}

	private void initChatRemind() {

		mBtnUnreadMsg.setOnClickListener(this);
		checkUnreadMsg();

		mRootAtMeMsg.setOnClickListener(this);
		checkAtMeMsg();

		mRootStrongRemind.setOnClickListener(this);
		checkStrongRemind();

		mBtnNewMsg.setOnClickListener(this);
		checkNewMsg();
	}

	private void checkUnreadMsg() {
		int unReadMsgCnt = mConv.getUnReadMsgCnt();
		// The banner appears only when the unread count exceeds one query page,
		// ConstData.MESSAGE_QUERY_COUNT. The last of the newest-first unread messages is the
		// oldest one, and it becomes the scroll target. The label is capped: 150 unread shows
		// "99".
		if (unReadMsgCnt - ConstData.MESSAGE_QUERY_COUNT > 0) {
			// INVISIBLE keeps the width measurable for toggleRightSide, which slides the banner in
			// from the right 300 ms later.
			mBtnUnreadMsg.setVisibility(View.INVISIBLE);
			List<Message> messagesFromNewest = mConv.getMessagesFromNewest(0, mConv.getUnReadMsgCnt());
			Message message = messagesFromNewest.get(messagesFromNewest.size() - 1);
			mUnreadMsgId = String.valueOf(message.getServerMessageId());
			String count = unReadMsgCnt > 99 ? "99" : String.valueOf(unReadMsgCnt);
			mBtnUnreadMsg.setText(count + "条新消息");

			mBtnUnreadMsg.postDelayed(new Runnable() {
				@Override
				public void run() {
					toggleRightSide(mBtnUnreadMsg, true);
				}
			}, 300);
		} else {
			mBtnUnreadMsg.setVisibility(View.GONE);
		}
	}

	private void toggleRightSide(final View view, boolean isOpen) {
		if (isOpen) {
			view.setVisibility(View.VISIBLE);
			view.setTranslationX(view.getWidth());
			view.animate().translationX(0).setDuration(200).start();
		} else {
			view.animate().translationX(view.getWidth()).setDuration(200).start();
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(View.GONE);
				}
			}, 200);
		}
	}

	private void checkAtMeMsg() {
		ChatInfo chatInfo = null;
		if (mGroupInfo != null) {
			chatInfo = ChatHelper.checkAtMe(mGroupInfo.getId());
		}
		if (chatInfo != null) {
			mRootAtMeMsg.setVisibility(View.INVISIBLE);
			mAtMeMsgId = chatInfo.getMsgId();
			// If the sender is not in the member list, the head image and text keep their layout
			// defaults.
			for (GroupMemberInfo memberInfo : mGroupInfo.getMemberList()) {
				if (memberInfo.getMemberId().equals(chatInfo.getUserId())) {
					ImageLoaderUtils.displayHead(mContext, memberInfo.getHeadUrl(), mIvAtMeHead, memberInfo.getRoleId());
					mTvAtMe.setText(memberInfo.getMemberDisplayName() + "@了我");
					break;
				}
			}

			mRootAtMeMsg.postDelayed(new Runnable() {
				@Override
				public void run() {
					toggleRightSide(mRootAtMeMsg, true);
				}
			}, 300);
		} else {
			mRootAtMeMsg.setVisibility(View.GONE);
		}
	}

	private void checkStrongRemind() {
		ChatInfo chatInfo = null;
		if (mGroupInfo != null) {
			chatInfo = ChatHelper.checkStrongRemind(mGroupInfo.getId());
		}
		if (chatInfo != null) {
			mRootStrongRemind.setVisibility(View.INVISIBLE);
			mStrongRemindMsgId = chatInfo.getMsgId();
			for (GroupMemberInfo memberInfo : mGroupInfo.getMemberList()) {
				if (memberInfo.getMemberId().equals(chatInfo.getUserId())) {
					ImageLoaderUtils.displayHead(mContext, memberInfo.getHeadUrl(), mIvStrongRemindHead, memberInfo.getRoleId());
					mTvStrongRemind.setText(memberInfo.getMemberDisplayName());
					break;
				}
			}

			mRootStrongRemind.postDelayed(new Runnable() {
				@Override
				public void run() {
					toggleRightSide(mRootStrongRemind, true);
				}
			}, 300);
		} else {
			mRootStrongRemind.setVisibility(View.GONE);
		}
	}

	private void checkNewMsg() {
		if (mNewMsgCount > 0) {
			String count = mNewMsgCount > 99 ? "99" : String.valueOf(mNewMsgCount);
			mBtnNewMsg.setText(count);
			mBtnNewMsg.setVisibility(View.VISIBLE);
		} else {
			mBtnNewMsg.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes handled here: 7 location, 3 camera, 6 forward out, 8 file picker, 4
		// gallery, 9 board, 12 nothing, and the REQ_CODE_* constants.
		switch (requestCode) {
			case 7: {
				// 发送位置
				if (resultCode != RESULT_OK) {
					return;
				}
				if (data == null) {
					return;
				}
				try {
					if (!StringUtil.isEmpty(data.getStringExtra("location"))) {
						mChatInfo.setMediaType(3);
						mChatInfo.setContent(data.getStringExtra("location"));
						mChatMsgService.sendTextMsg(mChatInfo, null, mChatMsgHandler);
					} else {
						showYgToast("发送地理位置失败", false);
					}
				} catch (Exception e) {
					L.e(TAG, " ", e);
				}
				break;
			}
			case 3: {
				if (resultCode != RESULT_OK) {
					return;
				}
				if (data == null) {
					return;
				}
				try {
					// A camera result may carry a video path (name_key_2), a picture path
					// (name_key), or both. Each one present is sent.
					String videoPath = data.getExtras().getString("name_key_2");
					if (!StringUtil.isEmpty(videoPath)) {
						File videoFile = new File(videoPath);
						L.d(TAG, "videoPath:" + videoFile.getAbsolutePath());
						if (videoFile.exists()) {
							mChatInfo.setMediaType(6);
							FileInfo fileInfo = new FileInfo();
							long videoDuration = data.getExtras().getLong("name_key_3");
							// Duration arrives in milliseconds and is stored in whole seconds:
							// 12500 becomes 12.
							fileInfo.setLen((int) (videoDuration / 1000));
							mChatInfo.setFInfo(fileInfo);
							mChatMsgService.sendFileMsg(videoFile, mChatInfo, mChatMsgHandler);
						}
					}

					final String imagePath = data.getExtras().getString("name_key");
					if (!StringUtil.isEmpty(imagePath)) {
						// Camera pictures are deleted after their compressed copy is saved.
						// Gallery picks (case 4) keep their originals.
						sendSmallPicMsg(new ArrayList<String>(1) {
							{
								add(imagePath);
							}
						}, true);
					}
				} catch (Exception e) {
					L.e(TAG, "拍摄返回", e);
				}
				break;
			}
			case 6: {// 转发
				if (resultCode != RESULT_OK || data == null) {
					return;
				}
				// The message to forward is looked up only among messages already loaded in
				// mChatInfoList; if it is not loaded, nothing is sent. A user target and a group
				// target can both be present, and each gets its own forward.
				ChatInfo forwardInfo = data.getParcelableExtra("name_key_3");
				Message message = null;
				for (ChatInfo info : mChatInfoList) {
					if (info.getMsgId().equals(forwardInfo.getMsgId())) {
						message = info.getMessage();
						break;
					}
				}
				if (message == null) {
					return;
				}
				UserVo userVo = (UserVo) data.getSerializableExtra("name_key");
				if (userVo != null) {
					ImHelper.forwardMsg(userVo.getId(), null, message, new BaseJiGuangHelper.DataCallback<Message>() {
						@Override
						public void onSuccessMain(Message result) {
							if (result.getStatus() == MessageStatus.send_success) {
								showYgToast("转发成功", true);
							} else {
								showYgToast("转发失败", false);
							}
						}

						@Override
						public void onFail(int errorCode, String msg) {
							showYgToast(getString(R.string.err_code_is, "转发失败", errorCode), false);
						}
					});
				}
				GroupInfo groupInfo = (GroupInfo) data.getSerializableExtra("name_key_2");
				if (groupInfo != null) {
					ImHelper.forwardMsg(null, groupInfo.getId(), message, new BaseJiGuangHelper.DataCallback<Message>() {
						@Override
						public void onSuccessMain(Message result) {
							if (result.getStatus() == MessageStatus.send_success) {
								showYgToast("转发成功", true);
							} else {
								showYgToast("转发失败", false);
							}
						}

						@Override
						public void onFail(int errorCode, String msg) {
							showYgToast(getString(R.string.err_code_is, "转发失败", errorCode), false);
						}
					});
				}
				break;
			}
			case 8: {
				if (resultCode != RESULT_OK) {
					return;
				}
				// name_key holds messages from other conversations to forward into this one, found
				// by sid or gid. name_key_2 holds local files, sent here as media type 4.
				ArrayList<ChatInfo> chatInfoArrayList = data.getParcelableArrayListExtra("name_key");
				if (chatInfoArrayList != null) {
					for (ChatInfo info : chatInfoArrayList) {

						Conversation conversation = null;
						if (info.getSid() != null) {
							String userName = ImHelper.toImUsername(info.getSid());
							conversation = JMessageClient.getSingleConversation(userName);
						} else if (info.getGid() != null) {
							conversation = JMessageClient.getGroupConversation(Long.parseLong(info.getGid()));
						}
						if (conversation == null) {
							continue;
						}
						Message message = conversation.getMessage(Long.parseLong(info.getMsgId()));
						if (message == null) {
							continue;
						}
						if (mUserVo != null) {
							ImHelper.forwardMsg(mUserVo.getId(), null, message, new BaseJiGuangHelper.DataCallback<Message>() {
								@Override
								public void onSuccessMain(Message data) {
									mChatMsgAdapter.updateNewDate(new ChatInfo(data));
									mLvChat.postDelayed(new Runnable() {
										@Override
										public void run() {
											// Integer.MAX_VALUE scrolls to the last item. The 100
											// ms delay lets the list take the new row first.
											mLvChat.smoothScrollToPosition(Integer.MAX_VALUE);
										}
									}, 100);
								}

								@Override
								public void onFail(int errorCode, String msg) {
									showYgToast(getString(R.string.select_file_fail), false);
								}
							});
						}
						if (mGroupInfo != null) {
							ImHelper.forwardMsg(null, mGroupInfo.getId(), message, new BaseJiGuangHelper.DataCallback<Message>() {
								@Override
								public void onSuccessMain(Message data) {
									mChatMsgAdapter.updateNewDate(new ChatInfo(data));
									mLvChat.postDelayed(new Runnable() {
										@Override
										public void run() {
											mLvChat.smoothScrollToPosition(Integer.MAX_VALUE);
										}
									}, 100);
								}

								@Override
								public void onFail(int errorCode, String msg) {
									showYgToast(getString(R.string.select_file_fail), false);
								}
							});
						}
					}
				}

				ArrayList<FileInfo> listImages = data.getParcelableArrayListExtra("name_key_2");
				if (listImages != null) {
					for (FileInfo fileInfo : listImages) {
						File file = new File(fileInfo.getPath());
						if (file.exists()) {
							mChatInfo.setMediaType(4);
							mChatMsgService.sendFileMsg(file, mChatInfo, mChatMsgHandler);
						} else {
							showYgToast(getString(R.string.select_file_fail), false);
						}
					}
				}
				break;
			}
			case 4: {
				if (resultCode != RESULT_OK) {
					return;
				}
				if (data == null) {
					return;
				}
				ArrayList<FileInfo> listImages = data.getParcelableArrayListExtra("name_key");
				if (ListUtils.isEmpty(listImages)) {
					return;
				}

				List<String> picPaths = null;//需要压缩的图片
				for (FileInfo fileInfo : listImages) {
					// Type "1" paths are collected and compressed together. Type "6" files under
					// 6,000,000 bytes are sent directly. Any other type is ignored.
					if (String.valueOf(1).equals(fileInfo.getType())) {
						if (picPaths == null) {
							picPaths = new ArrayList<>();
						}
						picPaths.add(fileInfo.getPath());
					} else if (String.valueOf(6).equals(fileInfo.getType())) {
						File file = new File(fileInfo.getPath());
						if (file.exists()) {
							if (FileUtils.getFileSize(fileInfo.getPath()) < 6000000) {
								mChatInfo.setMediaType(6);
								mChatInfo.setFInfo(fileInfo);
								mChatMsgService.sendFileMsg(file, mChatInfo, mChatMsgHandler);
							} else {
								showYgToast(getString(R.string.select_file_size), false);
							}
						} else {
							showYgToast(getString(R.string.select_file_fail), false);
						}
					}
				}
				if (picPaths != null) {
					sendSmallPicMsg(picPaths, false);
				}

				break;
			}
			case 9: {// 学习板
				if (resultCode != RESULT_OK) {
					return;
				}
				if (data == null) {
					return;
				}
				try {
					if (data.getExtras() != null) {
						String path = data.getExtras().getString("path");
						if (path != null && !"".equals(path)) {
							mChatInfo.setMediaType(1);
							File file = new File(path);
							mChatMsgService.sendFileMsg(file, mChatInfo, mChatMsgHandler);
							hideFaceVoice();
						}
					}
				} catch (Exception e) {
					L.e(TAG, "学习板返回", e);
				}

				break;
			}
			case 12:
				if (data == null) {
					return;
				}
				if (resultCode != RESULT_OK) {
					return;
				}
				break;
			case REQ_CODE_AT_MEMBER: {
				// The watcher is detached while the text is rebuilt, so the inserted "@" does not
				// reopen the picker or trigger deletion bookkeeping. The typed "@" just before the
				// cursor is removed. Each newly picked member is then inserted at that same
				// position as "@name" plus two spaces.
				if (RESULT_OK == resultCode) {
					mEtTxtInput.removeTextChangedListener(mTextWatcher);
					StringBuilder builder = new StringBuilder(mEtTxtInput.getText().toString());
					int beforePos = mEtTxtInput.getSelectionStart();
					builder = builder.deleteCharAt(beforePos - 1);
					beforePos = beforePos - 1;
					List<GroupMemberInfo> memberInfoList = (List<GroupMemberInfo>) data.getSerializableExtra("name_key");
					for (GroupMemberInfo m : memberInfoList) {//不允许重复选择同一个成员
						boolean flag = true;
						for (GroupMemberInfo atMember : mAtList) {
							if (m.getMemberId().equals(atMember.getMemberId())) {
								flag = false;
								break;
							}
						}
						if (flag) {
							mAtList.add(m);
							// All inserts happen at the same position, so later picks end up
							// before earlier ones. Picking a then b gives "@b  @a  ".
							builder = builder.insert(beforePos, "@").insert(beforePos + 1, m.getMemberDisplayName()).insert(beforePos + 1 + m.getMemberDisplayName().length(), "  ");
						}
					}
					//解析"@"
					ChatHelper.parseAtMember(mEtTxtInput, builder, mAtList);
					mEtTxtInput.addTextChangedListener(mTextWatcher);
					mEtTxtInput.setSelection(builder.length());
				}
				break;
			}
			case REQ_CODE_USER_DETAIL: {
				// Result 20 from the contact detail screen and result 10 from group info close
				// this chat as well.
				if (resultCode == DetailActivity.RESULT_DELETE_USER) {
					finish();
				}
				break;
			}
			case REQ_CODE_GROUP_INFO: {
				if (resultCode == GroupInfoActivity.RESULT_EXIT) {
					finish();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mToolbar.getLeftBtn()) {
			finish();
		} else if (v == mToolbar.getRightBtn()) {
			// An empty gid means this is a single chat.
			if (StringUtil.isEmpty(mChatInfo.getGid())) {// 好友详情
				DetailActivity.start(this, mUserVo.getId(), null);
			} else {// 群组信息
				GroupInfoActivity.start(this, mGroupInfo, REQ_CODE_GROUP_INFO);
			}
		} else if (v == mEtTxtInput) {
			hideVoice();
			hideFace();
			liftUpBody();
		} else if (v == mIvTxtSend) {// 发送文字消息
			String content = mEtTxtInput.getText().toString();
			if (StringUtil.isEmpty(content)) {
				showYgToast("消息不能为空", false);
				return;
			}
			mChatInfo.setContent(content);
			mChatInfo.setMediaType(0);
			// The mention list is passed only when it is non-empty. It is cleared after sending,
			// together with the text.
			if (mAtList.size() == 0) {
				mChatMsgService.sendTextMsg(mChatInfo, null, mChatMsgHandler);
			} else {
				mChatMsgService.sendTextMsg(mChatInfo, mAtList, mChatMsgHandler);
			}
			mEtTxtInput.setText(null);
			mAtList.clear();
		} else if (v == mIvChatVoice) {
			// The voice panel opens only after audio permission is granted. A refusal leaves the
			// UI unchanged.
			PermissionUtils.getInstance().checkAudioPermission(mContext, new PermissionUtils.ReadPermissionListener() {
				@Override
				public void onSuccess(Object obj) {
					toggleVoice();
				}

				@Override
				public void onFailed(String message) {

				}
			});
		} else if (v == mIvChatCamera) {
			hideFaceVoice();
			// The last argument is the request code handled in onActivityResult: camera 3, gallery
			// 4, file picker 8.
			CameraActivity.start(this, 1, 3);
		} else if (v == mIvChatGallery) {
			hideFaceVoice();
			SelectGalleryListActivity.startSelectPic(this, 9, 4);
		} else if (v == mIvChatFace) {
			toggleFace();
		} else if (v == mIvChatFile) {
			hideFaceVoice();
			SelFileActivity.start(mContext, 1, 8);
		} else if (v == mBtnGoLook) {
			CurrUserData.getInstance().removeNewGroupNotification(mGroupInfo.getId());
			toggleGroupNotification(false);
			GroupNotificationActivity.start(this, mGroupInfo.getId(), -1);
		} else if (v == mBtnKnown) {
			CurrUserData.getInstance().removeNewGroupNotification(mGroupInfo.getId());
			toggleGroupNotification(false);
		} else if (v == mBtnUnreadMsg) {
			mChatMsgService.scrollToMsg(mConv, mUnreadMsgId, mChatMsgHandler);
			toggleRightSide(mBtnUnreadMsg, false);
			mUnreadMsgId = null;
		} else if (v == mRootAtMeMsg) {
			mChatMsgService.scrollToMsg(mConv, mAtMeMsgId, mChatMsgHandler);
			toggleRightSide(mRootAtMeMsg, false);
			mAtMeMsgId = null;
		} else if (v == mRootStrongRemind) {
			mChatMsgService.scrollToMsg(mConv, mStrongRemindMsgId, mChatMsgHandler);
			toggleRightSide(mRootStrongRemind, false);
			mStrongRemindMsgId = null;
		} else if (v == mBtnNewMsg) {
			mLvChat.smoothScrollToPosition(mChatMsgAdapter.getCount());
			mBtnNewMsg.setVisibility(View.GONE);
			mNewMsgCount = 0;
		}
	}

	private void hideFaceVoice() {
		hideFace();
		hideVoice();
		layDownBody();
	}

	@Override
	public void onSoftKeyboardOpened(int keyboardHeight) {
		mKeyboardOpened = true;
		// The keyboard height is cached globally. The body is lifted again only when the height
		// changes.
		if (GlobalData.getInstance().getKeyboardHeight() != keyboardHeight) {
			GlobalData.getInstance().setKeyboardHeight(keyboardHeight);
			liftUpBody();
		}
	}

	@Override
	public void onSoftKeyboardClosed() {
		mKeyboardOpened = false;
		layDownBody();
	}

	/**
	 * 往上移动body
	 */
	private void liftUpBody() {
		// Lift by the panel height when voice or emoji is shown, otherwise by the keyboard height.
		// A height of 0 (keyboard never measured) moves nothing.
		int moveY;
		if (mIvChatVoice.isSelected() || mIvChatFace.isSelected()) {// 语音或表情显示状态
			moveY = getResources().getDimensionPixelSize(R.dimen.chat_face_voice_height);
		} else {
			moveY = GlobalData.getInstance().getKeyboardHeight();
		}
		if (moveY == 0) {
			return;
		}
		mRootChatBottom.setTranslationY(-moveY);

		// The list moves less by the empty space below its last row, never below 0. For example, a
		// lift of 600 with a 250 gap moves the list 350, and a 700 gap moves it 0.
		int childCount = mLvChat.getChildCount();
		if (childCount > 0) {
			View lastView = mLvChat.getChildAt(childCount - 1);
			float bottomY = mLvChat.getHeight() - mLvChat.getPaddingBottom();
			float bottom = bottomY - lastView.getY() - lastView.getHeight();
			if (bottom > 0) {
				moveY = (int) (moveY - bottom);
			}
			if (moveY < 0) {
				moveY = 0;
			}
		}
		mLvChat.setTranslationY(-moveY);
	}

	private void layDownBody() {
		// The bottom bar and list are reset only when no panel is shown and no keyboard is open.
		if (!mIvChatVoice.isSelected() && !mIvChatFace.isSelected() && !mKeyboardOpened) {
			mRootChatBottom.setTranslationY(0);
			mLvChat.setTranslationY(0);
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		imm.hideSoftInputFromWindow(mEtTxtInput.getWindowToken(), 0);
	}

	private void toggleVoice() {
		if (mIvChatVoice.isSelected()) {
			hideVoice();
			layDownBody();
		} else {
			showVoice();
			hideFace();
			hideKeyboard();
			liftUpBody();
		}
	}

	private void showVoice() {
		mRootChatVoice.setVisibility(View.VISIBLE);
		mIvChatVoice.setSelected(true);
	}

	private void hideVoice() {
		mRootChatVoice.setVisibility(View.INVISIBLE);
		mIvChatVoice.setSelected(false);
	}

	private void toggleFace() {
		if (mIvChatFace.isSelected()) {
			hideFace();
			layDownBody();
		} else {
			showFace();
			hideVoice();
			hideKeyboard();
			liftUpBody();
		}
	}

	private void showFace() {
		mRootChatFace.setVisibility(View.VISIBLE);
		mIvChatFace.setSelected(true);
	}

	private void hideFace() {
		mRootChatFace.setVisibility(View.INVISIBLE);
		mIvChatFace.setSelected(false);
	}

	private void sendSmallPicMsg(final List<String> picPathList, final boolean delOriginFile) {
		// Compression runs on the io scheduler and each result is sent on the main thread. Each
		// picture is scaled with bounds 540x960 and saved as JPEG quality 100 under a name built
		// from the user id and the current milliseconds.
		addToSubscriptionList(Observable.create(new Observable.OnSubscribe<File>() {
			@Override
			public void call(Subscriber<? super File> subscriber) {
				for (String picPath : picPathList) {
					Bitmap bitmap = ImageUtil.getBitmapFromLocal(picPath, 540, 960);
					String imageName = String.valueOf(new Date().getTime());
					String imagePath = "IMG" + "-" + CurrUserData.getInstance().getUserID() + "-" + imageName + ".jpg";
					try {
						ImageUtil.saveBitmapToSD(getApplication(), ConstData.CACHE_IMAGE_PATH + imagePath, bitmap, 100);
					} catch (Exception e) {
						L.e(TAG, "保存图片到本地出错", e);
						// A failed save skips that picture. The finally block still recycles the
						// bitmap before the loop continues.
						continue;
					} finally {
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}

					File origFile = new File(picPath);
					if (delOriginFile && origFile.exists()) {
						boolean deleteResult = origFile.delete();
						L.d(TAG, "删掉" + picPath + ":" + deleteResult);
					}
					subscriber.onNext(new File(ConstData.CACHE_IMAGE_PATH + imagePath));
				}
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				showYgToast("压缩图片时出错", false);
			}

			@Override
			public void onNext(File file) {
				mChatInfo.setMediaType(1);
				mChatMsgService.sendFileMsg(file, mChatInfo, mChatMsgHandler);
			}
		}));
	}

	/**
	 * Hides only the first banner whose target message has become visible. Its id is then cleared,
	 * so the banner cannot reopen.
	 */
	@Override
	public void onVisible(String msgId) {
		if (mUnreadMsgId != null && mUnreadMsgId.equals(msgId)) {
			toggleRightSide(mBtnUnreadMsg, false);
			mUnreadMsgId = null;
		} else if (mAtMeMsgId != null && mAtMeMsgId.equals(msgId)) {
			toggleRightSide(mRootAtMeMsg, false);
			mAtMeMsgId = null;
		} else if (mStrongRemindMsgId != null && mStrongRemindMsgId.equals(msgId)) {
			toggleRightSide(mRootStrongRemind, false);
			mStrongRemindMsgId = null;
		}
	}

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			// Read once by onMapSharedElements and then cleared there.
			mSharedElementNames = data.getStringArrayExtra("curr_shared_element_name_array");
		}
	}

	public void onEventMainThread(ContactsEvent event) {
		// Only events about the current single-chat partner matter here.
		if (mUserVo == null || !mUserVo.getId().equals(event.getUserInfo().getId())) {
			return;
		}
		if (event.getType() == ContactsEvent.Type.delete || event.getType() == ContactsEvent.Type.add) {
			checkIfFriend();
		} else if (event.getType() == ContactsEvent.Type.update) {
			mUserVo = event.getUserInfo();
			mToolbar.setTitle(mUserVo.getDisplayName());
		}
	}

	public void onEventMainThread(ChatMessageEvent event) {
		switch (event.getType()) {
			case delete:
				mChatMsgAdapter.clearChatList();
				break;
			default:
				break;
		}
	}

	/**
	 * 接收极光IM在线消息，属于当前会话的消息直接刷新聊天内容
	 */
	public void onEventMainThread(MessageEvent event) {
		L.i(TAG, "收到极光IM在线消息 code:" + event.getResponseCode() + " desc:" + event.getResponseDesc());
		if (event.getResponseCode() != 0) {
			return;
		}
		Message message = event.getMessage();
		if (message == null) {
			return;
		}
		// Messages for another conversation, or of a target type that does not match this chat,
		// are ignored.
		Object targetInfo = message.getTargetInfo();
		if (targetInfo instanceof UserInfo && mUserVo != null) {
			if (!((UserInfo) targetInfo).getUserName().equals(ImHelper.toImUsername(mUserVo.getId()))) {
				return;
			}
		} else if (targetInfo instanceof cn.jpush.im.android.api.model.GroupInfo && mGroupInfo != null) {
			if (!String.valueOf((((cn.jpush.im.android.api.model.GroupInfo) targetInfo).getGroupID())).equals(mGroupInfo.getId())) {
				return;
			}
		} else {
			return;
		}
		boolean scroll;
		// At the bottom, the new message is appended and the list jumps to the end. Otherwise the
		// list stays where it is and the new-message badge is incremented.
		if (!mLvChat.canScrollVertically(1)) {
			scroll = true;
		} else {
			mNewMsgCount++;
			checkNewMsg();
			scroll = false;
		}
		ChatInfo newChatInfo = new ChatInfo(message);
		mChatMsgAdapter.updateNewDate(newChatInfo);
		if (scroll) {
			mLvChat.setSelection(mChatMsgAdapter.getCount() + 1);
		}

		if (message.getContentType() == ContentType.eventNotification) {
			final EventNotificationContent content = (EventNotificationContent) message.getContent();
			switch (content.getEventNotificationType()) {
				case group_member_added:
				case group_member_exit:
				case group_member_removed:// 该用户被踢出群
					// Being removed from the group closes the chat. Every other membership change
					// falls through to reload the member list and the member count in the title.
					if (content.getEventNotificationType() == EventNotificationContent.EventNotificationType.group_member_removed && GroupHelper.isIncludeMe(content)) {
						finish();
						return;
					}
				{
					GroupHelper.getGroupMemberList(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<GroupMemberInfo>>() {
						@Override
						public void onSuccessMain(List<GroupMemberInfo> data) {
							mGroupInfo.getMemberList().clear();
							mGroupInfo.getMemberList().addAll(data);
							mToolbar.setTitle(getString(R.string.group_chat_title, mGroupInfo.getName(), mGroupInfo.getMemberList().size()));
						}
					});
				}
				break;
				case group_dissolved:
					finish();
					break;
				case group_info_updated:
					// Group info is reloaded 1 s later on mChatMsgHandler, whose queue onDestroy
					// clears.
					mChatMsgHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							GroupHelper.getGroupInfo(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<GroupInfo>() {
								@Override
								public void onSuccessMain(GroupInfo data) {
									mGroupInfo = data;
									mToolbar.setTitle(getString(R.string.group_chat_title, mGroupInfo.getName(), mGroupInfo.getMemberList().size()));
								}
							});
						}
					}, 1000);
					break;
				// Silence events update the muted list by user id, then reapply the input state.
				case group_member_keep_silence:
					GroupHelper.filterOperator(content);
					if (content.getUserNames() != null) {
						for (String imUserName : content.getUserNames()) {
							String userId = ImHelper.toUserId(imUserName);
							mMutedIdList.add(userId);
						}
					}
					checkIfGroupMute();
					break;
				case group_member_keep_silence_cancel:
					GroupHelper.filterOperator(content);
					if (content.getUserNames() != null) {
						for (String imUserName : content.getUserNames()) {
							String userId = ImHelper.toUserId(imUserName);
							mMutedIdList.remove(userId);
						}
					}
					checkIfGroupMute();
					break;
			}
		}
	}

	public void onEventMainThread(GroupAnnouncementChangedEvent event) {
		boolean isCurrGroup = false;
		if (mGroupInfo != null && String.valueOf(event.getGroupID()).equals(mGroupInfo.getId())) {
			isCurrGroup = true;
		}
		if (!isCurrGroup) {
			return;
		}
		loadGroupNotification();
	}

	@Override
	public void initEvent() {

	}

}
