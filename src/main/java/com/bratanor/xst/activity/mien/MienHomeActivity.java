/*
 * Hosts the home page of the mien feature: opening it clears the module's unread marker and shows
 * MienHomeFragment. The fragment puts a horizontal row of category tags above the paged list
 * handled by MienListBaseFragment. lazyLoad requests the tags for the relevant school and then
 * lets the base class load the list, which calls loadData with the shared mPage counter. Clicks on
 * the toolbar button, the add button and the error button all go through one onClick, and a
 * MienInfoEvent of type add reloads from page one.
 */
package com.bratanor.xst.activity.mien;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.widget.dialog.BottomMenuDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MienCategoryTagAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.MienListBaseFragment;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.model.MienCategoryTagVo;
import com.bratanor.xst.model.MienListRespVo;
import com.bratanor.xst.model.response.MienCategoryTagRespVo;
import com.bratanor.ygbase.YGBaseContainerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 风采首页：上面是分类标签（点击进入分类列表），下面是全部风采，可发布风采、直播，可进入"我的发布"
 */
public class MienHomeActivity extends YGBaseContainerActivity {

    /**
     * 风采的未读模块编号
     */
    private static final int UNREAD_MIEN = 70001;

    /**
     * 从 Activity 或 Fragment 启动，其他调用者不启动
     */
    public static <T> void start(T t, int requestCode) {
        // Taking a type parameter lets both an Activity and a support Fragment launch this screen
        // for a result; any other object returns without starting anything. For an Activity, its
        // application context is used to build the intent.
        Context context;
        if (t instanceof Activity) {
            context = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(context, MienHomeActivity.class);
        // Starting through the fragment sends the result to that fragment's onActivityResult.
        if (t instanceof Activity) {
            ((Activity) t).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void initViews() {
        // 进入风采即视为已读
        UnreadHelper.deleteUnread(UNREAD_MIEN);
        replaceFragment(new MienHomeFragment());
    }

    /**
     * 风采首页的内容
     */
    public static class MienHomeFragment extends MienListBaseFragment implements View.OnClickListener {

        private RecyclerView mRvCategoryTag;
        private ImageView mIvAdd;
        /**
         * This list is shared with mTagAdapter and is cleared and refilled in place, so the
         * adapter keeps the same reference.
         */
        private List<MienCategoryTagVo> mCategoryTagList = new ArrayList<>();
        private MienCategoryTagAdapter mTagAdapter;
        /**
         * The dialog is created on first use by getAddDialog and reused afterwards, so the role
         * check inside it runs once per fragment.
         */
        private BottomMenuDialog mAddDialog;

        @Override
        protected int tellMeLayout() {
            return R.layout.fragment_mien_home;
        }

        @Override
        public boolean isShowToolBar() {
            return true;
        }

        @Override
        public void initViews() {
            mToolbar.setTitle(getString(R.string.mien));
            mToolbar.setRightBtn(0, "我的发布", this);

            mRvCategoryTag = (RecyclerView) mContentRootView.findViewById(R.id.rv_category_tag);
            mIvAdd = (ImageView) mContentRootView.findViewById(R.id.iv_add);
            mIvAdd.setOnClickListener(this);
            mRvCategoryTag.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            mTagAdapter = new MienCategoryTagAdapter(mCategoryTagList, new MienCategoryTagAdapter.Callback() {
                @Override
                public void onClick(int position) {
                    // The bounds check ignores a click that arrives while the list is shorter than
                    // the adapter expects, for example just after it was cleared.
                    if (position >= 0 && position < mCategoryTagList.size()) {
                        MienSubActivity.start(MienHomeFragment.this, mCategoryTagList.get(position), -1);
                    }
                }
            });
            mRvCategoryTag.setAdapter(mTagAdapter);

            // The tag row is prepared before the base setup runs. setErrorOnClickListener routes
            // the error button's clicks to onClick, which reloads from page one.
            super.initViews();
            setErrorOnClickListener(this);
        }

        @Override
        protected void lazyLoad() {
            // The tag request is started first and is not awaited; both requests are added to the
            // subscription list.
            loadCategoryTags();
            super.lazyLoad();
        }

        private String getSchId() {
            // 家长看孩子所在学校的分类
            if (CurrUserData.getInstance().getRoleId() == 4) {
                return CurrUserData.getInstance().getCurrChildSchId();
            }
            // Every role other than 4 uses the user's own school id.
            return CurrUserData.getInstance().getSchId();
        }

        private void loadCategoryTags() {
            addToSubscriptionList(MienHelper.getCategoryTags(getSchId(), new BaseHttpHelper.DataCallback<MienCategoryTagRespVo>() {
                @Override
                public void onSuccessMain(MienCategoryTagRespVo vo) {
                    mCategoryTagList.clear();
                    // A null response or an empty tag list leaves the list empty, which hides the
                    // row; a failed request hides it as well.
                    if (vo != null && !ListUtils.isEmpty(vo.mCategoryTagList)) {
                        mCategoryTagList.addAll(vo.mCategoryTagList);
                    }
                    mRvCategoryTag.setVisibility(mCategoryTagList.isEmpty() ? View.GONE : View.VISIBLE);
                    mTagAdapter.notifyDataListChanged();
                }

                @Override
                public void onFail(YGException e) {
                    mRvCategoryTag.setVisibility(View.GONE);
                }
            }));
        }

        @Override
        protected void loadData() {
            // 分类 0 为全部
            addToSubscriptionList(MienHelper.getMienList(0, CurrUserData.getInstance().getCurrChildId(), mPage,
                    new BaseHttpHelper.DataCallback<MienListRespVo>() {
                        @Override
                        public void onSuccessMain(MienListRespVo vo) {
                            // When the server sends no time, the device's current date in
                            // DateUtil.SDF format is used. It is passed to onLoadDataSuccess
                            // together with the elapsedRealtime taken when the response arrived.
                            long workTime = SystemClock.elapsedRealtime();
                            String serviceTime = vo.getServiceTime() == null
                                    ? DateUtil.getSystemDate(DateUtil.SDF) : vo.getServiceTime();
                            onLoadDataSuccess(vo.getList(), serviceTime, workTime);
                        }

                        @Override
                        public void onFail(YGException e) {
                            onLoadDataFail(e);
                            // Only an empty list switches to the adapter's error row; a failure on
                            // a later page keeps the items already loaded.
                            if (mDataList.isEmpty()) {
                                mAdapter.notifyError(e.getMessage());
                                showContent();
                            }
                        }
                    }));
        }

        @Override
        public void onClick(View v) {
            // The toolbar's right button opens "my posts", the add button shows the post menu, and
            // the error button with id btn_yg_err shows loading and reloads from page one.
            if (v == mToolbar.getRightBtn()) {
                MyMienActivity.start(this);
            } else if (v == mIvAdd) {
                getAddDialog().show();
            } else if (v.getId() == R.id.btn_yg_err) {
                showLoading();
                // loadData sends mPage with the request for category 0, so resetting it first
                // makes a retry start from the beginning.
                mPage = 1;
                loadData();
            }
        }

        /**
         * 发布菜单：角色 3、4 不能直播
         */
        private BottomMenuDialog getAddDialog() {
            if (mAddDialog == null) {
                int role = CurrUserData.getInstance().getRoleId();
                // Roles 3 and 4 get a two-item menu without the live entry.
                final boolean canLive = !(role == 3 || role == 4);
                String[] menu = canLive
                        ? new String[]{getString(R.string.activity_live), "拍摄", getString(R.string.sel_from_album)}
                        : new String[]{"拍摄", getString(R.string.sel_from_album)};
                mAddDialog = new BottomMenuDialog(getActivity(), menu, new BottomMenuDialog.Listener() {
                    @Override
                    public void onItemClick(int position) {
                        // Without the live entry, every position shifts up by one, so the branches
                        // always see 0 for live, 1 for camera and 2 for album. For example, for
                        // role 4, tapping "拍摄" gives position 0, which becomes 1.
                        int which = canLive ? position : position + 1;
                        if (which == 0) {
                            CreateLiveActivity.start(MienHomeFragment.this, null, null, 0);
                        } else if (which == 1) {
                            PublishMienActivity.start(getActivity(), PublishMienActivity.FLAG_CAMERA);
                        } else if (which == 2) {
                            PublishMienActivity.start(getActivity(), PublishMienActivity.FLAG_LOCAL);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
            return mAddDialog;
        }

        @Override
        public void onEventMainThread(MienInfoEvent event) {
            // 新发布的风采：从第一页重新加载
            if (event.getType() == MienInfoEvent.Type.add) {
                // Any other event type is handled by MienListBaseFragment.
                mPage = 1;
                loadData();
            } else {
                super.onEventMainThread(event);
            }
        }
    }
}
