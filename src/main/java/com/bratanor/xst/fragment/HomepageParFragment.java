/*
 * Parent home screen: it shows the chosen child's school and class, a one-row grid of feature
 * menus, a live-class player limited to server-defined viewing windows, and a draggable bottom
 * sheet with chat and contacts tabs. loadChildList reads the children, fillChildData requests one
 * child's streams, and checkPlayable starts a one-second WHAT_TIMER loop. On each tick,
 * checkWatchTime either plays the current stream or shows a countdown. The player runs and the
 * timer ticks only while the fragment is visible and the sheet is collapsed. Watch duration is
 * reported when the child changes or the view is destroyed.
 */
package com.bratanor.xst.fragment;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.EventTools;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.HackyViewPager;
import com.bratanor.widget.MeasureGridView;
import com.bratanor.widget.dialog.BottomMenuDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.HomeFunctionAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.ClsLiveOpenTimeDlg;
import com.bratanor.xst.eventbus.ChatMessageEvent;
import com.bratanor.xst.eventbus.GuideEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.ContactsHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.model.FirstMenuItem;
import com.bratanor.xst.model.LiveVo;
import com.bratanor.xst.model.StudentVo;
import com.bratanor.xst.model.request.StatisticsRequest;
import com.bratanor.xst.service.StatisticalJobService;
import com.bratanor.ygbase.YGFragmentPagerAdapter;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.MNPlayer;
import com.bratanor.ygbase.view.PlayerControlView;
import com.bratanor.ygbase.view.ProgressLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class HomepageParFragment extends HomepageMenuBaseFragment implements View.OnClickListener {
  /**
   * Message code for the self-rescheduling one-second tick that drives checkWatchTime.
   */
  private static final int WHAT_TIMER = 1;

  @InjectView(R.id.root_not_bottom_sheet)
  RelativeLayout  mRootNotBottomSheet;
  @InjectView(R.id.iv_sch_logo)
  ImageView       mIvSchLogo;
  @InjectView(R.id.tv_sch_name)
  TextView        mTvSchName;
  @InjectView(R.id.root_chg_cls)
  ViewGroup       mRootChgCls;
  @InjectView(R.id.tv_cls_name)
  TextView        mTvClsName;
  @InjectView(R.id.gv)
  MeasureGridView mGv;
  @InjectView(R.id.tv_course_section)
  TextView        mTvCourseSection;

  @InjectView(R.id.video_player)
  MNPlayer mPlayer;

  @InjectView(R.id.root_watch_time)
  RelativeLayout mRootWatchTime;
  @InjectView(R.id.btn_watch_time)
  Button         mBtnWatchTime;
  @InjectView(R.id.tv_watch_time_countdown)
  TextView       mTvWatchTimeCountdown;

  @InjectView(R.id.v_adjust)
  View                  mVAdjust;
  @InjectView(R.id.root_bottom_sheet)
  RelativeLayout        mRootBottomSheet;
  @InjectView(R.id.iv_bottom_sheet_handler)
  ImageView             mIvHandler;
  @InjectView(R.id.tl_bottom_sheet)
  TabLayout             mTlBottomSheet;
  @InjectView(R.id.iv_add)
  ImageView             mIvAdd;
  @InjectView(R.id.vp_bottom_sheet)
  HackyViewPager        mVpBottomSheet;

  /**
   * Created in initBottomSheet; onVisible reads its state, so initViews must run before the
   * fragment becomes visible.
   */
  private BottomSheetBehavior<RelativeLayout> mBehavior;
  /**
   * Filled from CurrUserData in loadChildList; the position of a child here is the position used
   * by the selection dialog.
   */
  private List<StudentVo>                     mChildList       = new ArrayList<>();
  /**
   * Built lazily on first use from the names in mChildList at that moment.
   */
  private BottomMenuDialog                    mClsDlg;
  /**
   * Child whose streams and statistics are current; it stays null until fillChildData runs, and
   * sendStatistics returns early while it is null.
   */
  private StudentVo                           mCurrChild;
  private ChatListFragment                    mMsgFmt;
  private ContactsFragment                    mContactsFmt;
  private PopupWindow                         mPwMenu;
  private ClsLiveOpenTimeDlg                  mOpenTimeDlg;

  protected HomeFunctionAdapter mFunctionAdapter;
  /**
   * Streams of the current child; mCurrIndex indexes into it, and onChannel cycles that index.
   */
  protected List<LiveVo>        mLiveList      = new ArrayList<>();
  protected int                 mCurrIndex     = 0;
  protected boolean             mHD            = true; // 当前直播地址是否为高清

  /**
   * elapsedRealtime captured when the stream list became playable, used as the local clock base
   * that matches each LiveVo's server time. It stays 0 until then, and a value above 0 is what
   * lets the timer restart.
   */
  private long mServerTimeTimestamp;
  /**
   * Index in the watch-time list of the window that is currently playing, or -1 when no window is
   * active.
   */
  private int  mWatchTimeIndex = -1;
  private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

  @Override
  protected int tellMeLayout() {
    return R.layout.fragment_homepage_par;
  }

  /**
   * Statistics are sent first because the duration is read from mPlayer, which is destroyed a few
   * lines later.
   */
  @Override
  public void onDestroyView() {
    sendStatistics();
    JMessageClient.unRegisterEventReceiver(this);
    EventTools.unregister(this);
    mPlayer.onDestroy();
    super.onDestroyView();
  }

  /**
   * The player resumes only while the sheet is collapsed, because an expanded sheet covers it and
   * the sheet callback pauses it. The timer is restarted only after checkPlayable has set the time
   * base.
   */
  @Override
  protected void onVisible() {
    refreshMenuUnread();
    if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
      mPlayer.onResume();
      if (mServerTimeTimestamp > 0) mSafeHandler.sendEmptyMessage(WHAT_TIMER);
    }
  }

  /**
   * Stops the tick so the countdown and playback checks do not run while the fragment is hidden.
   */
  @Override
  protected void onInvisible() {
    mPlayer.onPause();
    mSafeHandler.removeMessages(WHAT_TIMER);
  }

  public static HomepageParFragment newInstance() {return new HomepageParFragment();}

  @Override
  public void initViews() {
    showContent();
    // Replaces the toolbar content with a single zero-size view and removes its background, so the
    // toolbar takes no visible space.
    mToolbar.removeAllViews();
    mToolbar.addView(new View(mContext), 0, 0);
    mToolbar.setBackgroundResource(0);

    mTvSchName.getPaint().setFakeBoldText(true);
    initGridView();
    mTvCourseSection.getPaint().setFakeBoldText(true);

    initVideoPlayer();
    initBottomSheet();

    mOpenTimeDlg = new ClsLiveOpenTimeDlg(getActivity());

    JMessageClient.registerEventReceiver(this);
    EventTools.register(this);
  }

  /**
   * Setting the column count to the number of menu items puts every menu in one row; for example,
   * four items give four columns.
   */
  private void initGridView() {
    mMenuUnreadMap = new SparseArray<>();
    mMenuList = new ArrayList<>();
    fillGridViewItem();
    mGv.setNumColumns(mMenuList.size());
    mFunctionAdapter = new HomeFunctionAdapter(getApplicationContext(), mMenuList);
    mGv.setAdapter(mFunctionAdapter);
  }

  /**
   * Menus are added in this order, and the replay menu only when the user data allows it. The
   * guide methods depend on this order, because they pick grid children by position.
   */
  protected void fillGridViewItem() {
    addClsLiveMenu();
    if (CurrUserData.getInstance().isShowClsReplay()) addClsReplayMenu();
    addAttendanceMenu();
    addParMeetingMenu();
  }

  private void initVideoPlayer() {
    mPlayer.init();
    mPlayer.setStatisticalStayDurationState(true);
    mPlayer.setLiveBarListener(new PlayerControlView.LiveBarListener() {
      @Override
      public void onQuality(int quality) { }

      @Override
      public void onChannel() {
        // With zero or one stream there is nothing to switch to.
        if (mLiveList == null || mLiveList.size() <= 1) return;
        mPlayer.stop();
        // Moves to the next stream and wraps to the first; with three streams the index goes 0, 1,
        // 2, 0.
        if (mCurrIndex < mLiveList.size() - 1) mCurrIndex++;
        else mCurrIndex = 0;
        playLive(mLiveList.get(mCurrIndex), mHD);
      }
    });
  }

  private void initBottomSheet() {
    // The peek height follows the layout of mVAdjust: its height minus 4dp. For example, top 600
    // and bottom 1000 give 400px minus 4dp. Layouts with top 0 or no height are ignored.
    mVAdjust.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (top > 0 && bottom > top) {
          mBehavior.setPeekHeight(bottom - top - DensityUtil.dp2px(getApplicationContext(), 4));
        }
      }
    });
    mBehavior = BottomSheetBehavior.from(mRootBottomSheet);
    mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(View bottomSheet, int newState) {
        // Collapsed is the only state in which the player is shown, so playback and the tick
        // resume here and stop when the sheet is fully expanded.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
          mPlayer.onResume();
          if (mServerTimeTimestamp > 0) mSafeHandler.sendEmptyMessage(WHAT_TIMER);
        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
          mPlayer.onPause();
          mSafeHandler.removeMessages(WHAT_TIMER);
        }
      }

      @Override
      public void onSlide(View bottomSheet, float slideOffset) {
        // An offset of 1 means fully expanded, which uses a plain white background; any partial
        // position uses the sheet drawable.
        if (slideOffset == 1) {
          mRootBottomSheet.setBackgroundResource(R.color.white);
        } else {
          mRootBottomSheet.setBackgroundResource(R.drawable.bg_homepage_bottom_sheet);
        }
      }
    });

    // The first tab starts styled as selected, matching the first pager page that opens by
    // default.
    mTlBottomSheet.addTab(newTab(R.string.msg, true));
    mTlBottomSheet.addTab(newTab(R.string.contacts, false));
    // The super calls switch the pager page; the overrides only restyle the tab text, so selection
    // keeps the larger bold style.
    mTlBottomSheet.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mVpBottomSheet) {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        tv.setText(tabUi(tv.getText().toString(), true));
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        super.onTabUnselected(tab);
        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        tv.setText(tabUi(tv.getText().toString(), false));
      }
    });
    mIvAdd.setOnClickListener(this);

    mVpBottomSheet.setLocked(true);
    YGFragmentPagerAdapter adapter = new YGFragmentPagerAdapter(getChildFragmentManager());
    mMsgFmt = ChatListFragment.newInstance(true);
    mContactsFmt = ContactsFragment.newInstance();
    adapter.addFragment(mMsgFmt, getString(R.string.msg));
    adapter.addFragment(mContactsFmt, getString(R.string.contacts));
    mVpBottomSheet.setAdapter(adapter);
    // Only the visible page's list has nested scrolling enabled, so the sheet drags with that list
    // alone. requestLayout lets the behavior find its scrolling child again during layout. Opening
    // the contacts page also expands the sheet.
    mVpBottomSheet.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTlBottomSheet) {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (position == 0) {
          mMsgFmt.setNestedScrollingEnabled(true);
          mContactsFmt.setNestedScrollingEnabled(false);
          mRootBottomSheet.requestLayout();
        } else if (position == 1) {
          mMsgFmt.setNestedScrollingEnabled(false);
          mContactsFmt.setNestedScrollingEnabled(true);
          mRootBottomSheet.requestLayout();
          mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
      }
    });
  }

  /**
   * Each tab uses a custom layout whose tv_tab text carries the size and weight spans made by
   * tabUi.
   */
  private TabLayout.Tab newTab(int resId, boolean current) {
    TabLayout.Tab tab = mTlBottomSheet.newTab()
                                      .setCustomView(R.layout.item_tab_homepage_par);
    TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
    tv.setText(tabUi(getString(resId), current));
    return tab;
  }

  /**
   * The selected tab gets 16dip bold text and the others 15dip normal text. Both spans cover the
   * whole string, with dip set to true.
   */
  private SpannableString tabUi(String s, boolean current) {
    SpannableString ss = new SpannableString(s);
    AbsoluteSizeSpan textSizeSpan = current
                                        ? new AbsoluteSizeSpan(16, true)
                                        : new AbsoluteSizeSpan(15, true);
    StyleSpan styleSpan = current ? new StyleSpan(Typeface.BOLD)
                                  : new StyleSpan(Typeface.NORMAL);
    ss.setSpan(textSizeSpan, 0, ss.length(),
               Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    ss.setSpan(styleSpan, 0, ss.length(),
               Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return ss;
  }

  @Override
  protected void lazyLoad() { loadChildList(); }

  @Override
  public void initEvent() {
    // The error view's retry shows the content again and reruns the child load.
    setErrorOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showContent();
        loadChildList();
      }
    });
  }

  /**
   * With no children, the error view is shown and nothing else is set up. Only with more than one
   * child does the class row open the selection dialog; with a single child the row's compound
   * drawables are removed and nothing can be chosen.
   */
  private void loadChildList() {
    mChildList.addAll(CurrUserData.getInstance().getChildList());
    if (ListUtils.isEmpty(mChildList)) {
      showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_class1));
      return;
    }

    fillChildData(0);
    if (mChildList.size() > 1) {
      mRootChgCls.setOnClickListener(this);
    } else {
      mTvClsName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      mTvClsName.setCompoundDrawablePadding(0);
    }
  }

  /**
   * Stops the tick and clears pending subscriptions before a new load, so a reply for the previous
   * child cannot overwrite this one. A child with zero or fewer days left gets a notice instead of
   * a stream request, while the school logo, school name and child name are still shown.
   */
  private void fillChildData(int which) {
    mCurrChild = mChildList.get(which);
    mSafeHandler.removeMessages(WHAT_TIMER);
    clearSubscriptionList();
    if (mCurrChild.getEndDays() <= 0) {
      promptEndDay(mCurrChild);
    } else {
      loadLiveUrl(mCurrChild.getClassId(), mCurrChild.getId());
    }

    String schoolLogo = mCurrChild.getSchoolLogo();
    if (StringUtil.isEmpty(schoolLogo)) {
      mIvSchLogo.setVisibility(View.GONE);
    } else {
      mIvSchLogo.setVisibility(View.VISIBLE);
      ImageLoaderUtils.displayPic(getApplicationContext(), schoolLogo, mIvSchLogo);
    }
    mTvSchName.setText(mCurrChild.getSchoolName());
    mTvClsName.setText(mCurrChild.getRealName());
  }

  private void promptEndDay(StudentVo child) {
    mRootWatchTime.setVisibility(View.GONE);
    mPlayer.stop();
    mPlayer.showNotice(getString(R.string.prompt_end_day, child.getRealName()));
  }

  protected void loadLiveUrl(String classId, String studentId) {
    mRootWatchTime.setVisibility(View.GONE);
    mPlayer.stop();
    mPlayer.showNotice(getString(R.string.please_wait));
    // The request is added to the subscription list so that fillChildData can cancel it through
    // clearSubscriptionList.
    addToSubscriptionList(LiveHelper.getLiveList(classId, studentId,
                                                 new BaseHttpHelper.DataListCallback<LiveVo>() {
                                                   @Override
                                                   public void onSuccessMain(List<LiveVo> liveVoList) {
                                                     // Each successful reply replaces the list and resets
                                                     // to the first stream. The channel switch is enabled
                                                     // only when there are at least two streams.
                                                     mCurrIndex = 0;
                                                     mLiveList.clear();
                                                     if (!ListUtils.isEmpty(liveVoList)) {
                                                       mPlayer.hideNotice();
                                                       mLiveList.addAll(liveVoList);
                                                       mPlayer.setEnabledChannel(mLiveList.size() > 1);
                                                       checkPlayable();
                                                     } else {
                                                       mRootWatchTime.setVisibility(View.GONE);
                                                       mPlayer.showNotice("无视频信息");
                                                     }
                                                   }

                                                   @Override
                                                   public void onFail(YGException e) {
                                                     // The failure notice includes the error type's code
                                                     // for this request.
                                                     mPlayer.showNotice(getString(R.string.err_code_is,
                                                                                  "获取直播地址失败",
                                                                                  e.getType().getCode()));
                                                   }
                                                 })
    );
  }

  /**
   * An empty stream address on the current entry ends here, without starting the timer. Otherwise
   * the time base is taken now, and the first tick is sent immediately rather than after a second.
   */
  protected void checkPlayable() {
    if (StringUtil.isEmpty(mLiveList.get(mCurrIndex).getRtmpUrl())) {
      mPlayer.showNotice("无直播地址");
      return;
    }
    mServerTimeTimestamp = SystemClock.elapsedRealtime();
    mSafeHandler.sendEmptyMessage(WHAT_TIMER);
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case WHAT_TIMER:
        checkWatchTime();
        // The tick reschedules itself every 1000ms until removeMessages(WHAT_TIMER) is called in
        // onInvisible, in the sheet callback or in fillChildData.
        mSafeHandler.sendEmptyMessageDelayed(WHAT_TIMER, 1000);
        return true;

      default:
        break;
    }
    return super.handleMessage(msg);
  }

  /**
   * The watch-time list is read as start/end pairs: the loop adds one and the body adds one more,
   * so i moves by two. The current server time is estimated as serviceTime plus the time elapsed
   * since mServerTimeTimestamp. For example, with serviceTime 10:00:00, a window starting at
   * 10:05:00 and 60s elapsed, startTime minus serviceTime is 300000 and the elapsed time is 60000,
   * so 240000ms is shown.
   */
  private void checkWatchTime() {
    LiveVo currLive = mLiveList.get(mCurrIndex);
    if (!ListUtils.isEmpty(currLive.getWatchTimeList())) {
      for (int i = 0, len = currLive.getWatchTimeList().size(); i < len; i++) {
        long serviceTime = currLive.getServiceTime().getTime();
        long startTime = currLive.getWatchTimeList().get(i).getTime();
        long endTime = currLive.getWatchTimeList().get(i + 1).getTime();
        long countdown = startTime - serviceTime;
        // The window has not started yet, so a countdown for it is shown and the loop stops at the
        // first such window.
        if (countdown > SystemClock.elapsedRealtime() - mServerTimeTimestamp) {
          promptNextWatchTime(countdown - (SystemClock.elapsedRealtime() - mServerTimeTimestamp));
          mWatchTimeIndex = i;
          break;
        }

        // The window has started but not ended, so the overlay is hidden and the stream is played.
        if (endTime - serviceTime > SystemClock.elapsedRealtime() - mServerTimeTimestamp) {
          boolean countingDown = mRootWatchTime.getVisibility() == View.VISIBLE;
          mRootWatchTime.setVisibility(View.GONE);
          // Inside the window, playback starts only when mWatchTimeIndex differs from i or the
          // countdown overlay was still shown, so the 1 s tick does not restart the stream.
          if (mWatchTimeIndex != i || countingDown) {
            mPlayer.setEnabledChannel(mLiveList.size() > 1);
            playLive(mLiveList.get(mCurrIndex), mHD);
            mWatchTimeIndex = i;
          }
          break;
        }
        // This window has already ended, so the loop moves to the next pair.
        mWatchTimeIndex = -1;
        i++;
      }
      //当所有时段都提示过后，需要提示一下下个第一个时段开始时间
      if (mWatchTimeIndex == -1) promptNextWatchTime(currLive.getNextStartTime());
    } else {
      // With no watch-time list at all, the overlay is shown with empty text.
      mWatchTimeIndex = -1;
      promptNextWatchTime((Date) null);
    }
    L.v(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>mWatchTimeIndex=" + mWatchTimeIndex);
  }

  /**
   * Splits milliseconds into days, hours, minutes and seconds. Days, hours and minutes are left
   * out when zero, but seconds are always written. For example, 90061000ms gives 90061s and 1501
   * minutes, which is 1 day, 1 hour, 1 minute and 1 second.
   */
  private void promptNextWatchTime(long countdown) {
    mPlayer.stop();
    mPlayer.setEnabledChannel(false);
    long totalSeconds = countdown / 1000;
    String countdownStr = "距离下个开放时段还有  ";
    long tmp = totalSeconds / 60;
    int day = (int) (tmp / 60 / 24);
    if (day > 0) countdownStr = countdownStr + day + "天";
    int hour = (int) (tmp / 60 % 24);
    if (hour > 0) countdownStr = countdownStr + hour + "小时";
    int minute = (int) (tmp % 60);
    if (minute > 0) countdownStr = countdownStr + minute + "分";
    int second = (int) (totalSeconds % 60);
    countdownStr = countdownStr + second + "秒";

    mRootWatchTime.setVisibility(View.VISIBLE);
    // Each prompt sets the overlay button to open the opening-time dialog for the current class.
    mBtnWatchTime.setOnClickListener(this);
    mTvWatchTimeCountdown.setText(countdownStr);
    L.v(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>countdown=" + countdown);
  }

  /**
   * Shows the next start as a month, day and time formatted with mDateFormat, or empty text when
   * no date is given.
   */
  private void promptNextWatchTime(Date nextStartTime) {
    mPlayer.stop();
    mPlayer.setEnabledChannel(false);
    String countdownStr = nextStartTime != null
                          ? "下个开放时间是  " + mDateFormat.format(nextStartTime)
                          : "";

    mRootWatchTime.setVisibility(View.VISIBLE);
    mBtnWatchTime.setOnClickListener(this);
    mTvWatchTimeCountdown.setText(countdownStr);
  }

  protected void playLive(LiveVo vo, boolean hd) {
    // Hides the countdown overlay before any playback attempt, including one that ends without an
    // address.
    mRootWatchTime.setVisibility(View.GONE);
    if (StringUtil.isEmpty(vo.getRtmpUrl())) {
      mPlayer.showNotice("无直播地址");
      return;
    }

    mPlayer.setTitle(vo.getName());
    mPlayer.setVideoPath(vo.getRtmpUrl(), true);
    mPlayer.start();
  }

  @Override
  public void onClick(View v) {
    // Views are matched by identity, and only the views given this listener reach here.
    if (v == mRootChgCls) {
      showSelCls();
    } else if (v == mBtnWatchTime) {
      mOpenTimeDlg.show(mCurrChild.getClassId());
    } else if (v == mIvAdd) {
      popup();
    }
  }

  private void showSelCls() {
    // The item array is fixed when the dialog is first built. Each pick reports the previous
    // child's duration before the stream index and window index are reset and the new child is
    // loaded.
    if (mClsDlg == null) {
      String[] items = new String[mChildList.size()];
      for (int i = 0; i < mChildList.size(); i++) items[i] = mChildList.get(i).getRealName();
      mClsDlg = new BottomMenuDialog(getActivity(), items, "选择孩子",
                                     null, new BottomMenuDialog.Listener() {
        @Override
        public void onItemClick(int position) {
          sendStatistics();
          mCurrIndex = 0;
          mWatchTimeIndex = -1;
          fillChildData(position);
        }

        @Override
        public void onCancel() { }
      });
    }
    mClsDlg.show();
  }

  private void popup() {
    if (mPwMenu == null) {
      mPwMenu = ContactsHelper.genPopupMenu(getActivity());
    }
    // The popup is created once and anchored below the add icon, moved up by 3dp.
    mPwMenu.showAsDropDown(mIvAdd, 0, -DensityUtil.dp2px(getApplicationContext(), 3));
  }

  private void sendStatistics() {
    // 发送观看直播时长
    if (mCurrChild == null) return;
    String schoolId;
    // Role id 4 takes the school id from the child; other roles use the user's own school id.
    if (CurrUserData.getInstance().getRoleId() == 4) {
      schoolId = mCurrChild.getSchoolId();
    } else {
      schoolId = CurrUserData.getInstance().getSchId();
    }
    // The class id must parse as an integer; if it does not, the failure is logged and nothing is
    // sent.
    try {
      final int eduTypeId = 2;
      StatisticalJobService.startService(getActivity(),
                                         StatisticalJobService.STATISTICAL_CLS_LIVE,
                                         new StatisticsRequest(
                                             eduTypeId,
                                             mPlayer.getStatisticalStayDuration(),
                                             schoolId,
                                             Integer.parseInt(mCurrChild.getClassId())));
    } catch (NumberFormatException e) {
      L.e(TAG, "sendStatistics()", e);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Landscape hides every child of the upper area except the player, whose margins are set to
    // zero, and the watch-time overlay, whose visibility the timer manages. It also hides the
    // bottom sheet. Portrait reverses this and gives the player 10dp side margins.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      setToolBarVisibility(false);
      for (int i = 0, len = mRootNotBottomSheet.getChildCount(); i < len; i++) {
        View v = mRootNotBottomSheet.getChildAt(i);
        if (v == mPlayer) {
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayer.getLayoutParams();
          params.setMargins(0, 0, 0, 0);
        } else if (v == mRootWatchTime) {
          continue;
        } else {
          v.setVisibility(View.GONE);
        }
      }
      mRootBottomSheet.setVisibility(View.GONE);
      mPlayer.configurationChanged(newConfig);
    } else {
      setToolBarVisibility(true);
      for (int i = 0, len = mRootNotBottomSheet.getChildCount(); i < len; i++) {
        View v = mRootNotBottomSheet.getChildAt(i);
        if (v == mPlayer) {
          int x = DensityUtil.dp2px(getApplicationContext(), 10);
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayer.getLayoutParams();
          params.setMargins(x, 0, x, 0);
        } else if (v == mRootWatchTime) {
          continue;
        } else {
          v.setVisibility(View.VISIBLE);
        }
      }
      mRootBottomSheet.setVisibility(View.VISIBLE);
      mPlayer.configurationChanged(newConfig);
    }
  }

  /**
   * Guide events are delivered through the event bus registered in initViews.
   */
  public void onEventMainThread(GuideEvent event) {
    switch (event.getType()) {
      case showClassRoomliveGuide:
        showClassRoomliveGuide();
        break;

      case showAssessClassGuide:
        showAssessClassGuide();
        break;

      default:
        break;
    }
  }

  /**
   * 课堂直播引导页
   */
  public void showClassRoomliveGuide() {
    // Guide anchors are grid children by position: index 0 here and index 2 below. A null grid
    // means the views are not bound, and the guide is skipped.
    if (mGv == null) return;
    showHeightLight(
        initHightLight(mGv.getChildAt(0), R.layout.view_guide_classroomlive_par, 0));
  }

  /**
   * 评价班级引导页
   */
  public void showAssessClassGuide() {
    if (mGv == null) return;
    showHeightLight(
        initHightLight(mGv.getChildAt(2), R.layout.view_guide_assessclass, -1));
  }

  /**
   * Unread counts are refreshed only while visible; onVisible refreshes them when the fragment is
   * shown again.
   */
  public void onEventMainThread(MessageEvent event) {
    if (isVisible()) refreshMenuUnread();
  }

  /**
   * Only events that change the offline or deleted message state trigger a refresh; other chat
   * events are ignored.
   */
  public void onEventMainThread(ChatMessageEvent event) {
    switch (event.getType()) {
      case offlineMessageDone:
      case deleteSingle:
      case delete:
      case deleteAll:
        if (isVisible()) refreshMenuUnread();
        break;

      default:
        break;
    }
  }

  /**
   * Copies each menu item's current unread count into its display field, then redraws the grid so
   * the adapter shows the new numbers.
   */
  protected void refreshMenuUnread() {
    for (FirstMenuItem item : mMenuList) {
      item.mUnreadNum = item.getUnreadNum();
    }
    mFunctionAdapter.notifyDataSetChanged();
  }
}
