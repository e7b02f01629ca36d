/*
 * Shows a paged list of Mien items for one category tag, which is passed in the arguments as a
 * Parcelable. It builds on MienListBaseFragment. initViews sets the toolbar title and background
 * image and then runs the base setup. initContentList adds a skeleton placeholder, which the first
 * load result hides, whether that result is a success or a failure. loadData fetches page mPage
 * for the category and the current child and hands the result to the base onLoadDataSuccess or
 * onLoadDataFail. An app-bar offset listener is attached only while the fragment is resumed. Add
 * and delete events can force a full reload from page 1.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;
import android.widget.ImageView;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.DateUtil;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.dialog.BottomMenuDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.mien.CreateLiveActivity;
import com.bratanor.xst.activity.mien.PublishMienActivity;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.MienCategoryTagVo;
import com.bratanor.xst.model.MienListRespVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

/**
 * 妙嗯精品 二级列表
 */
public class MienSubFragment extends MienListBaseFragment implements View.OnClickListener {
    /**
     * The same key stores and reads the category tag in the arguments bundle.
     */
    private static final String ARG_CATEGORY_TAG = "name_key";

    /**
     * These fields are package-private so that the generated view injector can assign and clear
     * them.
     */
    AppBarLayout mAppBar;
    CollapsingToolbarLayout mToolbarLayout;
    ImageView mIvBg;

    private MienCategoryTagVo mCategoryTag;
    private BottomMenuDialog mAddDialog;
    /**
     * Created in initContentList, then added in onResume and removed in onPause.
     */
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener;

    /**
     * Non-null only until the first load callback, which hides it once and then nulls it.
     */
    private SkeletonScreen mSkeletonScreen;

    /**
     * Must be used to create the fragment with a non-null tag, because initViews and loadData
     * dereference mCategoryTag without null checks.
     */
    public static MienSubFragment newInstance(MienCategoryTagVo categoryTag) {
        MienSubFragment fragment = new MienSubFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CATEGORY_TAG, categoryTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mCategoryTag stays null.
        if (getArguments() != null) {
            mCategoryTag = getArguments().getParcelable(ARG_CATEGORY_TAG);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_mien_sub;
    }

    @Override
    public void initViews() {
        mToolbar.setTitle(mCategoryTag.mName);
        // Replaces all system window insets with zero and consumes them. The app bar therefore
        // applies no status-bar padding, and the insets are not passed further down.
        ViewCompat.setOnApplyWindowInsetsListener(mAppBar, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int instets = 0;
                return insets.replaceSystemWindowInsets(instets, instets, instets, instets).consumeSystemWindowInsets();
            }
        });

        // The background is loaded only when a URL is present; otherwise the image view keeps
        // whatever the layout gives it.
        if (!StringUtil.isEmpty(mCategoryTag.mBgUrl)) {
            ImageLoaderUtils.displayPic(this, mCategoryTag.mBgUrl, mIvBg);
        }

        super.initViews();
        // Routes the error view's retry button to onClick, where its id is matched against
        // btn_yg_err.
        setErrorOnClickListener(this);
    }

    @Override
    protected void initContentList() {
        // The conflict-fix listener is obtained before the base list setup runs; it takes effect
        // only once it is added to the app bar in onResume.
        mOffsetChangedListener = UIHelper.fixConflict(mRefreshRv);
        super.initContentList();

        // Comes after super.initContentList, so the skeleton wraps the list and adapter that the
        // base setup uses.
        mSkeletonScreen = SkeletonUtils.getInstance()
                .addRecyclerView(mRecyclerView, mAdapter, R.layout.item_skeleton_mien_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the removal in onPause, so the listener is never registered twice across
        // resume cycles.
        mAppBar.addOnOffsetChangedListener(mOffsetChangedListener);
    }

    @Override
    public void onPause() {
        mAppBar.removeOnOffsetChangedListener(mOffsetChangedListener);
        super.onPause();
    }

    @Override
    protected void loadData() {
        // The request is scoped to both the category id and the currently selected child; mPage,
        // kept by the base class, chooses the page.
        String childId = CurrUserData.getInstance().getCurrChildId();
        addToSubscriptionList(MienHelper.getMienList(mCategoryTag.mId, childId, mPage,
                new BaseHttpHelper.DataCallback<MienListRespVo>() {
                    @Override
                    public void onSuccessMain(MienListRespVo mienListRespVo) {
                        // Only the first response finds the skeleton; nulling it makes later pages
                        // skip this step.
                        if (mSkeletonScreen != null) {
                            SkeletonUtils.getInstance().hide(mSkeletonScreen);
                            mSkeletonScreen = null;
                        }

                        // The elapsed-realtime stamp taken on arrival is passed to the base along
                        // with the update time.
                        long workTime = SystemClock.elapsedRealtime();

                        String lastUpdateTime;
                        // When the server sends no time, the device's current date formatted with
                        // DateUtil.SDF is used instead.
                        if (mienListRespVo.getServiceTime() == null) {
                            lastUpdateTime = DateUtil.getSystemDate(DateUtil.SDF);
                        } else {
                            lastUpdateTime = mienListRespVo.getServiceTime();
                        }
                        onLoadDataSuccess(mienListRespVo.getList(), lastUpdateTime, workTime);
                    }

                    @Override
                    public void onFail(YGException yex) {
                        // Failure removes the skeleton as well, then leaves error display to the
                        // base class.
                        if (mSkeletonScreen != null) {
                            SkeletonUtils.getInstance().hide(mSkeletonScreen);
                            mSkeletonScreen = null;
                        }

                        onLoadDataFail(yex);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // The toolbar's right button opens the add menu. The error view's retry shows loading and
        // reloads the current mPage.
        if (v == mToolbar.getRightBtn()) {
            getAddDialog().show();
        } else if (v.getId() == R.id.btn_yg_err) {
            showLoading();
            loadData();
        }
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    /**
     * The dialog is built once and cached, so the role is read only on the first call. Roles 3 and
     * 4 get two items (shoot, album) at positions 0 and 1. Every other role gets live at position
     * 0, which shifts the others: for example, position 2 then starts PublishMienActivity with
     * FLAG_LOCAL.
     */
    private BottomMenuDialog getAddDialog() {
        if (mAddDialog == null) {
            // 角色 3、4 不显示直播
            int role = CurrUserData.getInstance().getRoleId();
            if (role == 3 || role == 4) {
                mAddDialog = new BottomMenuDialog(getActivity(), new String[]{"拍摄",
                        getString(R.string.sel_from_album)},
                        new BottomMenuDialog.Listener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position == 0) {
                                    PublishMienActivity.start(getActivity(), PublishMienActivity.FLAG_CAMERA);
                                } else if (position == 1) {
                                    PublishMienActivity.start(getActivity(), PublishMienActivity.FLAG_LOCAL);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            } else {
                mAddDialog = new BottomMenuDialog(getActivity(), new String[]{getString(R.string.activity_live),
                        "拍摄",
                        getString(R.string.sel_from_album)},
                        new BottomMenuDialog.Listener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position == 0) {
                                    CreateLiveActivity.start(MienSubFragment.this, null, null, 0);
                                } else if (position == 1) {
                                    PublishMienActivity.start(getActivity(), PublishMienActivity.FLAG_CAMERA);
                                } else if (position == 2) {
                                    PublishMienActivity.start(getActivity(), PublishMienActivity.FLAG_LOCAL);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

        }
        return mAddDialog;
    }

    @Override
    public void onEventMainThread(MienInfoEvent event) {
        switch (event.getType()) {
            case delete:
                if (event.getVo() == null || mDataList == null) {
                    mPage = 1;
                    loadData();
                } else {
                    super.onEventMainThread(event);
                }

                break;
            case add:
                if (event.getVo() == null || mDataList == null) {
                    mPage = 1;
                    loadData();
                } else {
                    super.onEventMainThread(event);
                }

                break;

            default:
                super.onEventMainThread(event);
                break;
        }
    }
}
