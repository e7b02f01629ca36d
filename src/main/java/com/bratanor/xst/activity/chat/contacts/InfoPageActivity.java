/*
 * Shows a user's profile page, opened through start with that user's id. On init it requests the
 * profile over HTTP; on success initAdapter fills the header, the tabs and the add-friend button,
 * then loadServerData appends any contact remark to the name. The remark comes from the local
 * UserDao, or from the IM service when none is stored locally. Between onResume and onPause the
 * activity listens to the AppBarLayout's scroll offset. It fades the overlaid toolbar in as the
 * header collapses and posts open/close events on EventBus. showQrRequest is built in initAdapter,
 * and both loadServerData and the QR button rely on it being set first.
 */
package com.bratanor.xst.activity.chat.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.UIUtils;
import com.bratanor.widget.RoundedImageView;
import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.QrActivity;
import com.bratanor.xst.dao.ContactsDao;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.CircleInputDialog;
import com.bratanor.xst.eventbus.OffsetChangedEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.InfoPagerMienFragment;
import com.bratanor.xst.fragment.InfoPagerMoreFragment;
import com.bratanor.xst.fragment.MicroLessonRoomDetailFragment;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.ContactsHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.helper.UserHelper;
import com.bratanor.xst.model.UserInfoVo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.xst.model.request.ShowQrRequest;
import com.bratanor.xst.model.response.HomePageUserInfoVo;
import com.bratanor.ygbase.YGFragmentPagerAdapter;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.utils.StringUtils;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

public class InfoPageActivity extends YGFrameBaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    FrameLayout flHead;
    TextView tvName;
    TextView tvIntegral;
    TextView tvDesc;
    SlidingTabLayout mStl;
    ViewPager vpContent;
    TextView tvAddFriend;
    String userId;
    RoundedImageView ivHead;
    ImageView ivBg;
    TextView tvRole;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    AppBarLayout mAblayout;

    //判断滑动的距离
    private int dp20 = UIUtils.dp2px(20);
    /**
     * With dp20, this sets the fade window: the toolbar starts to appear once the bar has scrolled
     * 120 dp, and it reaches full opacity 20 dp further on.
     */
    private int dp120 = UIUtils.dp2px(120);

    /**
     * Intent extra key under which start stores the user id and initViews reads it back.
     */
    private static final String EXTRA_USER_ID = "name_key";
    private String[] mTitles;
    private ShowQrRequest showQrRequest;
    private UserInfoVo userInfoVo;
    private CircleInputDialog mFriendVerifyDlg;

    /**
     * The id may be any user, including the current one. initAdapter then hides the add-friend
     * button when the id is the current user's.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, InfoPageActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        initData();
    }

    @Override
    public void initEvent() {
        // Tapping the error view shows the loader and repeats the whole profile request.
        // initAdapter runs again on success and builds a new pager adapter.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                initData();

            }
        });
        setToolBarReplaceActionBar();
    }

    private void setToolBarReplaceActionBar() {
        mToolbar.setRightBtn(R.drawable.img_qr_code, null, this);
        // Dropping the BELOW rule lets the content start at the top of the root, under the
        // toolbar. bringChildToFront keeps the toolbar drawn above the collapsing header.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentRootView
                .getLayoutParams();
        lp.removeRule(RelativeLayout.BELOW);
        mRootView.bringChildToFront(mToolbar);
        // An empty title keeps the collapsing layout from drawing its own title; onOffsetChanged
        // shows the name in the toolbar instead.
        mCollapsingToolbarLayout.setTitle("");
    }

    private void initData() {
        UserHelper.getHomePageData(userId, new BaseHttpHelper.DataCallback<HomePageUserInfoVo>() {
            @Override
            public void onSuccessMain(HomePageUserInfoVo homePageUserInfoVo) {
                // Both the response and its user info must be present. Otherwise the page shows
                // the no-data error and initAdapter never runs, so showQrRequest stays null.
                if (homePageUserInfoVo != null && homePageUserInfoVo.getUserInfo() != null) {
                    userInfoVo = homePageUserInfoVo.getUserInfo();
                    initAdapter();
                } else {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                }
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        });
    }

    private void loadServerData() {
        if (TextUtils.isEmpty(userId)) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
            return;
        }
        // This fetches the user over IM when there is no local entry or no remark. When the local
        // entry has a remark, that remark is used without a network call. If the fetch fails, the
        // plain name set in initAdapter stays as it is.
        if (UserDao.getInstance().getUser(userId) == null || TextUtils.isEmpty(UserDao.getInstance().getUser(userId).getRemark())) {
            ImHelper.getUserInfo(userId, new BaseJiGuangHelper.DataCallback<UserVo>() {
                @Override
                public void onSuccessMain(UserVo userVo) {
                    if (userVo != null && !TextUtils.isEmpty(userVo.getRemark())) {
                        // showQrRequest is already set here, because initAdapter calls this method
                        // after building it. The formatted name is styled so that the remark part
                        // appears white at 10 dp.
                        String name = getString(R.string.text_homepage_name, showQrRequest.getRealName(), userVo.getRemark());
                        StringUtils.StringInterceptionChange(tvName, new StyleSpan(android.graphics.Typeface.NORMAL), name, UIUtils.getColor(R.color.white), UIUtils.dp2px(10), userVo.getRemark());
                    }
                }

                @Override
                public void onFail(int code, String message) {

                }
            });
        } else {
            if (!TextUtils.isEmpty(UserDao.getInstance().getUser(userId).getRemark())) {
                String name = getString(R.string.text_homepage_name, showQrRequest.getRealName(), UserDao.getInstance().getUser(userId).getRemark());
                StringUtils.StringInterceptionChange(tvName, new StyleSpan(android.graphics.Typeface.NORMAL), name, UIUtils.getColor(R.color.white), UIUtils.dp2px(10), UserDao.getInstance().getUser(userId).getRemark());
            }
        }
    }

    private void initAdapter() {
        // The add-friend button is hidden for the user's own page and for anyone ContactsDao
        // already holds as a contact.
        if (userId.equals(CurrUserData.getInstance().getUserID()) || ContactsDao.getInstance().checkIfExist(userId)) {
            tvAddFriend.setVisibility(View.GONE);
        } else {
            tvAddFriend.setVisibility(View.VISIBLE);
        }
        showQrRequest = new ShowQrRequest("1", userId, userInfoVo.getHeadUrl(), userInfoVo.getUserName(), userInfoVo.getRoleId());
        // Role ids 2 and 5 get the info_page_title tabs, the role label and a school and subject
        // line; every other role gets info_page_title_par and no role label.
        if (showQrRequest.getRoleId() == 2 || showQrRequest.getRoleId() == 5) {
            mTitles = getResources().getStringArray(R.array.info_page_title);
            tvRole.setVisibility(View.VISIBLE);
            tvDesc.setText(getString(R.string.text_homepage_desc, userInfoVo.getSchName(), userInfoVo.getSubjectName()));
        } else {
            tvRole.setVisibility(View.GONE);
            mTitles = getResources().getStringArray(R.array.info_page_title_par);
        }

        if (!TextUtils.isEmpty(showQrRequest.getHeadUrl())) {
            ImageLoaderUtils.displayPic(UIUtils.getContext(), showQrRequest.getHeadUrl(), ivBg);
        }
        ImageLoaderUtils.displayHead(this, showQrRequest.getHeadUrl(), ivHead, showQrRequest.getRoleId());
        tvName.setText(showQrRequest.getRealName());
        mToolbar.setTitle(showQrRequest.getRealName());
        String integarl = "积分" + " " + userInfoVo.getIntegral();
        // Only the integral value inside the "积分 N" text is made bold, white and 18 dp.
        StringUtils.StringInterceptionChange(tvIntegral, new StyleSpan(android.graphics.Typeface.BOLD), integarl, UIUtils.getColor(R.color.white), UIUtils.dp2px(18), userInfoVo.getIntegral());
        // The id is written into userInfoVo before the fragments are created, because the mien and
        // micro-lesson fragments read it through getUserId.
        userInfoVo.setUserId(userId);
        final YGFragmentPagerAdapter adapter = new YGFragmentPagerAdapter(getSupportFragmentManager());
        InfoPagerMienFragment infoPagerMienFragment = InfoPagerMienFragment.newInstance(userInfoVo.getUserId());
        InfoPagerMoreFragment infoPagerMoreFragment = InfoPagerMoreFragment.newInstance(userInfoVo);
        // More than two titles gives three tabs in order: mien, micro lesson room and more.
        // Otherwise there are two tabs, which assumes the title array has at least two entries.
        if (mTitles != null && mTitles.length > 2) {
            MicroLessonRoomDetailFragment microLessonRoomDetailFragment = MicroLessonRoomDetailFragment.newInstance(userInfoVo.getUserId());
            adapter.addFragment(infoPagerMienFragment, mTitles[0]);
            adapter.addFragment(microLessonRoomDetailFragment, mTitles[1]);
            adapter.addFragment(infoPagerMoreFragment, mTitles[2]);
        } else {
            adapter.addFragment(infoPagerMienFragment, mTitles[0]);
            adapter.addFragment(infoPagerMoreFragment, mTitles[1]);
        }
        vpContent.setAdapter(adapter);
        // A limit of 3 keeps every tab's fragment alive, both in the two-tab layout and in the
        // three-tab one.
        vpContent.setOffscreenPageLimit(3);
        mStl.setViewPager(vpContent, mTitles);
        // This runs after the name is set at its plain value, so the remark can then restyle it;
        // showContent swaps the loading view for the page.
        loadServerData();
        showContent();
    }

    @Override
    public void onClick(View v) {
        // The QR button passes the showQrRequest built in initAdapter, so it only has data once
        // the profile has loaded.
        if (v.getId() == mToolbar.getRightBtn().getId()) {
            QrActivity.start(this, showQrRequest);
        } else if (v.getId() == R.id.tv_add_friend) {
            // The verify dialog is built once per activity for this userId and reused; only the
            // reminder text is rebuilt on each tap, from the current user's real name.
            if (mFriendVerifyDlg == null) {
                mFriendVerifyDlg = ContactsHelper.genFriendVerifyDlg(this, userId);
            }
            String remind = getString(R.string.applyForVerifyHint, CurrUserData.getInstance().getRealName());
            mFriendVerifyDlg.show(remind);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_info_page;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The offset listener is added here and removed in onPause, so the toolbar is only
        // restyled while the page is in the foreground.
        mAblayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAblayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded and posts OPNE. Any other offset
        // posts CLOSE, and one event goes out on every offset callback.
        if (verticalOffset == 0) {
            EventBus.getDefault().post(new OffsetChangedEvent(OffsetChangedEvent.Type.OPNE));
        } else {
            EventBus.getDefault().post(new OffsetChangedEvent(OffsetChangedEvent.Type.CLOSE));
        }
        //控制阈值
        int offset = +dp120 + verticalOffset > dp20 ? dp20 : dp120 + verticalOffset < -dp20 ? -dp20 : dp120 + verticalOffset;

        // The offset is clamped to the range -dp20 to dp20 before the alpha is worked out. At
        // density 1 (dp20=20, dp120=120), verticalOffset -130 gives offset -10 and i=127, a
        // half-faded toolbar. A verticalOffset of -200 clamps to -20, giving i=255, fully opaque.
        // An offset of 0 gives 20 and i=255, but a non-negative offset forces alpha 0. Negative
        // offsets also switch the toolbar to the dark QR and back icons.
        int i = Math.abs(offset) * 255 / dp20;

        mToolbar.getBackground().setAlpha(offset < 0 ? i : 0);
        mToolbar.getTitleView().setTextColor(mToolbar.getTitleView().getTextColors().withAlpha(offset < 0 ? i : 0));
        Drawable drawable = mToolbar.getRightBtn().getCompoundDrawables()[2];
        if (null != drawable) {
            drawable.setAlpha(i);
        }
        mToolbar.getRightBtn().setCompoundDrawablesWithIntrinsicBounds(0, 0, offset < 0 ? R.drawable.img_qr_code : R.drawable.img_qr_code_transparent, 0);
        mToolbar.getLeftBtn().setImageResource(offset < 0 ? R.drawable.btn_toolbar_back : R.drawable.btn_toolbar_back_white);
    }
}
