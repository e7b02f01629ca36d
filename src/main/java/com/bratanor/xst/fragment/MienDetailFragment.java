/*
 * Shows one mien item in detail: the item is the single data row, and below it a tabbed list of
 * collectors, comments or likers, chosen by MienDetailAdapter type codes 101, 102 and 103.
 * loadData rebuilds that row and reloads only the active tab. Collect, like, comment and delete
 * actions go through MienHelper, adjust counts on the shared mMienInfo and set mUpdtInfo, and
 * onDestroy then posts an update event for the list page. The comment input bar shows and hides
 * with the soft keyboard, and mComment holds the comment being replied to until the input resets.
 */
package com.bratanor.xst.fragment;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.InfoPageActivity;
import com.bratanor.xst.activity.mien.MienSubActivity;
import com.bratanor.xst.adapter.MienDetailAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.MienCategoryTagVo;
import com.bratanor.xst.model.MienCommentVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.xst.model.UserInfoVo;
import com.bratanor.xst.model.response.MienCommentRespVo;
import com.bratanor.xst.model.response.MienLikerRespVo;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MienDetailFragment extends MienListBaseFragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private final static String ARG_MIEN_INFO = "name_key";
    protected final static String ARG_SERVICE_TIME = "name_key_2";
    protected final static String ARG_LOCAL_TIME = "name_key_3";

    /**
     * These three lists are handed to the adapter by reference in initContentList, so the load
     * methods clear and refill them in place and never replace them.
     */
    private List<UserInfoVo> mCollectorList;
    private List<MienCommentVo> mCommentList;
    private List<UserInfoVo> mLikerList;

    /**
     * Assigned by the view injector; null before inject and after reset.
     */
    TextView mTvCollect;
    TextView mTvComment;
    TextView mTvLike;
    LinearLayout mRootTxtInput;
    EditText mEtTxtInput;
    ImageView mIvTxtSend;

    private MienInfoVo mMienInfo;
    /**
     * Comment being replied to; null means a top-level comment. Set by onClickComment and cleared
     * by resetEditText and by the bottom comment button.
     */
    private MienCommentVo mComment;
    /**
     * Nothing in this class sets the collector or liker flag to true, so those tabs always report
     * no more data; only the comment flag changes, after each page load.
     */
    private boolean mHasMoreCollector = false;//收藏列表是否有更多数据
    private boolean mHasMoreComment = true;//评论列表是否有更多数据
    private boolean mHasMoreLiker = false;//点赞列表是否有更多数据
    /**
     * Set by every successful collect, like, comment or delete, and read only in onDestroy.
     */
    private boolean mUpdtInfo;//信息是否有更新

    public MienDetailFragment() {
    }

    /**
     * Puts the item, the server time string and the local millisecond stamp into the arguments,
     * which the framework restores when it recreates the fragment.
     */
    public static MienDetailFragment newInstance(MienInfoVo mienInfo, String serviceTime, long msLocal) {
        MienDetailFragment fragment = new MienDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MIEN_INFO, mienInfo);
        args.putString(ARG_SERVICE_TIME, serviceTime);
        args.putLong(ARG_LOCAL_TIME, msLocal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three lists are created only inside this branch; the adapter built later receives
        // these same instances.
        if (getArguments() != null) {
            mMienInfo = getArguments().getParcelable(ARG_MIEN_INFO);
            mServiceTime = getArguments().getString(ARG_SERVICE_TIME);
            mMsLocal = getArguments().getLong(ARG_LOCAL_TIME);

            mCollectorList = new ArrayList<UserInfoVo>();
            mCommentList = new ArrayList<MienCommentVo>();
            mLikerList = new ArrayList<UserInfoVo>();
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_mien_detail;
    }

    @Override
    public void onDestroy() {
        // Posting only when something changed means a plain visit does not make the list page
        // update.
        if (mUpdtInfo) {
            MienInfoEvent event = new MienInfoEvent(MienInfoEvent.Type.update, mMienInfo);
            EventBus.getDefault().post(event);//返回列表页更新数据
        }
        super.onDestroy();
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public void initViews() {
        mToolbar.setTitle(getString(R.string.detail));
        super.initViews();
        mTvCollect.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvLike.setOnClickListener(this);
        // Any scroll state change, including the start of a drag, hides the input bar and keyboard
        // and drops a pending reply target.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                resetEditText();
            }
        });
        final View decorView = getActivity().getWindow().getDecorView();
        // Treats a gap of 200 px or more between the decor view's height and the visible frame's
        // bottom as an open keyboard. For example, with a height of 1920 and a bottom of 1920 the
        // gap is 0 and the bar hides; with a bottom of 1100 the gap is 820 and the bar shows. A
        // smaller gap, such as a navigation bar, still counts as closed.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {//软键盘弹出与收起
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);//获得可视区域
                int screenHeight = decorView.getHeight();//屏幕高度包括了状态栏和导航栏
                if (screenHeight - r.bottom < 200) {//键盘收起
                    mRootTxtInput.setVisibility(View.GONE);
                } else {//键盘弹出
                    mRootTxtInput.setVisibility(View.VISIBLE);
                }
            }
        });
        mEtTxtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends on the IME send action or on an Enter key event. For a key event only
                // ACTION_DOWN sends, so the matching key-up does not post a second comment, and
                // true is returned for both so neither reaches other handlers.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        comment(mMienInfo);
                    }
                    return true;
                }
                return false;
            }
        });
        mIvTxtSend.setOnClickListener(this);
        // The fragment also handles the error view's button, through the btn_yg_err branch of
        // onClick.
        setErrorOnClickListener(this);
    }

    @Override
    protected void initContentList() {
        super.initContentList();
        // The adapter gets the shared tab lists and the timing values; its type codes pick the
        // tab: 101 loads collectors, 102 comments and 103 likers.
        mAdapter = new MienDetailAdapter(
                getContext(), mDataList, mServiceTime, mMsLocal, mAdapterEmpty,
                mCollectorList, mCommentList, mLikerList,
                new MienDetailAdapter.Callback() {

                    @Override
                    public void onChangedTab(int type) {
                        // Each tab switch first restores that tab's has-more flag, then reloads
                        // its list.
                        if (type == 101) {
                            mRefreshRv.setHasMoreData(mHasMoreCollector);
                            loadCollectorList();
                        } else if (type == 102) {
                            mRefreshRv.setHasMoreData(mHasMoreComment);
                            loadCommentList();
                        } else if (type == 103) {
                            mRefreshRv.setHasMoreData(mHasMoreLiker);
                            loadLikerList();
                        }
                    }

                    @Override
                    public void onClickComment(MienCommentVo vo) {
                        // Replying to one's own comment is refused by comparing the current user
                        // id with the reviewer id.
                        if (CurrUserData.getInstance().getUserID().equals(vo.getReviewerId())) {
                            showYgToast("不能回复自己喔～", false);
                            return;
                        }
                        mComment = vo;
                        showEditText("回复" + vo.getReviewerName());
                    }

                    @Override
                    public void onDelComment(final MienCommentVo vo) {
                        // Deletion is offered only to the item's publisher or the comment's
                        // author; anyone else gets a toast and sees no dialog.
                        if (!CurrUserData.getInstance().getUserID().equals(mMienInfo.getPublisherId())
                                && !CurrUserData.getInstance().getUserID().equals(vo.getReviewerId())) {
                            showYgToast("不能删除别人的评论哦～", false);
                            return;
                        }
                        getYGDialog().setConfirm("删除该评论吗？", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteComment(mMienInfo, vo);
                            }
                        }).show();
                    }

                    @Override
                    public void onLongClick(final MienInfoVo vo) {
                        // Only the publisher gets the delete confirmation; a long press by anyone
                        // else does nothing.
                        if (CurrUserData.getInstance().getUserID().equals(vo.getPublisherId())) {
                            getYGDialog().setConfirm("确定删除吗？", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MienHelper.delMien(vo, getYGDialog(), getSubscriptionList());
                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onClickHead(String publisherId) {
                        InfoPageActivity.start(getActivity(), publisherId);
                    }

                    @Override
                    public void onClickLive(MienInfoVo vo, int picIndex) {
                        // Live and video clicks differ only in the image view passed: live passes
                        // null, video passes the tapped view.
                        MienHelper.checkStatus(
                                vo.getId(), picIndex, -1, mServiceTime, mMsLocal, null,
                                getYGDialog(), getSubscriptionList(), getActivity());
                    }

                    @Override
                    public void onClickVid(MienInfoVo vo, int picIndex, ImageView ivPic) {
                        MienHelper.checkStatus(
                                vo.getId(), picIndex, -1, mServiceTime, mMsLocal, ivPic,
                                getYGDialog(), getSubscriptionList(), getActivity());
                    }

                    @Override
                    public void onClickPic(MienInfoVo vo, int picIndex, int headIndex, ImageView ivPic) {
                        MienHelper.startDisplay(
                                getActivity(), vo, picIndex, headIndex, mServiceTime, mMsLocal, ivPic);
                    }

                    @Override
                    public void onClickCategory(MienCategoryTagVo vo) {
                        MienSubActivity.start(MienDetailFragment.this, vo, -1);
                    }

                    @Override
                    public void onCollect(final MienInfoVo vo, final TextView textView) {
                        collect(vo, textView);
                    }

                    @Override
                    public void onLike(final MienInfoVo vo, final TextView textView) {
                        like(vo, textView);
                    }

                    // Has no effect on this page.
                    @Override
                    public void onClick(MienInfoVo vo, int msLocal) {
                    }

                    @Override
                    public void onMore(MienInfoVo vo, TextView textView) {
                        showMenu(vo, textView);
                    }
                });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // The data list always holds exactly this one item. The collect and like buttons are
        // re-synced from mMienInfo here, which also overwrites any state left on them by a failed
        // request.
        mDataList.clear();
        mDataList.add(mMienInfo);
        mTvCollect.setSelected(mMienInfo.isCollect());
        mTvCollect.setText(mMienInfo.isCollect() ? "已收藏" : "收藏");
        mTvLike.setSelected(mMienInfo.isLike());
        // The cast holds because initContentList always installs a MienDetailAdapter.
        int type = ((MienDetailAdapter) mAdapter).getType();
        if (type == 101) {
            loadCollectorList();
        } else if (type == 102) {
            loadCommentList();
        } else if (type == 103) {
            loadLikerList();
        }
    }

    private void loadCollectorList() {
        // The collector list is fetched without a page number and replaced whole each time, and
        // the item's collector count is set to the size fetched.
        addToSubscriptionList(MienHelper.getCollectorList(mMienInfo.getId(), new BaseHttpHelper.DataListCallback<UserInfoVo>() {
            @Override
            public void onSuccessMain(List<UserInfoVo> list) {
                mCollectorList.clear();
                if (!ListUtils.isEmpty(list)) {
                    mCollectorList.addAll(list);
                }
                onLoadDataSuccess(mHasMoreCollector);
                mMienInfo.setCollectorNum(mCollectorList.size());
            }

            @Override
            public void onFail(YGException e) {
                onLoadDataFail(e);
            }
        }));
    }

    private void loadCommentList() {
        addToSubscriptionList(MienHelper.getCommentList(mMienInfo.getId(), mPage, new BaseHttpHelper.DataCallback<MienCommentRespVo>() {
            @Override
            public void onSuccessMain(MienCommentRespVo vo) {
                // Page 1 replaces the comments and later pages append. A page is treated as the
                // last when it is empty or has fewer than 30 entries: 30 returned leaves paging
                // on, 12 turns it off.
                if (mPage == 1) {
                    mCommentList.clear();
                }
                if (!ListUtils.isEmpty(vo.getList())) {
                    mCommentList.addAll(vo.getList());
                }
                mHasMoreComment = !(ListUtils.isEmpty(vo.getList())
                        || vo.getList().size() < Integer.parseInt("30"));
                onLoadDataSuccess(mHasMoreComment);
                // With paging, this is the number of comments loaded so far, not a server total.
                mMienInfo.setCommentNum(mCommentList.size());//评论列表数量
            }

            @Override
            public void onFail(YGException e) {
                onLoadDataFail(e);
            }
        }));
    }

    private void loadLikerList() {
        addToSubscriptionList(MienHelper.getLikerList(mMienInfo.getId(), new BaseHttpHelper.DataCallback<MienLikerRespVo>() {
            @Override
            public void onSuccessMain(MienLikerRespVo vo) {
                // Likers are replaced whole on each load, like collectors, and the like count is
                // set to the fetched size.
                mLikerList.clear();
                if (!ListUtils.isEmpty(vo.getList())) {
                    mLikerList.addAll(vo.getList());
                }
                onLoadDataSuccess(mHasMoreLiker);
                mMienInfo.setLikeNum(mLikerList.size());
            }

            @Override
            public void onFail(YGException e) {
                onLoadDataFail(e);
            }
        }));
    }

    /**
     * mPage decides which refresh indicator to close: pull-down for page 1, pull-up for any later
     * page.
     */
    protected void onLoadDataSuccess(boolean hasMoreData) {
        mAdapter.notifyDataListChanged();
        if (mPage == 1) {
            mRefreshRv.onPullDownRefreshComplete();
        } else {
            mRefreshRv.onPullUpRefreshComplete();
        }
        mRefreshRv.setHasMoreData(hasMoreData);
        showContent();
    }

    @Override
    protected void collect(final MienInfoVo vo, final TextView textView) {
        // Updates the view before the request and disables it, so repeated taps cannot start a
        // second request. The target state comes from vo.isCollect(). For example, an uncollected
        // item shows "已收藏" at once and reverts to "收藏" if the request fails.
        final boolean collect = !vo.isCollect();
        textView.setSelected(collect);
        textView.setText(collect ? "已收藏" : "收藏");
        textView.setEnabled(false);
        addToSubscriptionList(MienHelper.collect(vo.getId(), collect, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String bstr) {
                mUpdtInfo = true;
                vo.setCollect(collect);
                // The count changes by one on vo, which is mMienInfo when the bottom bar calls
                // this; loadData then re-syncs the buttons and reloads the active tab.
                int collectorNum = collect ? vo.getCollectorNum() + 1 : vo.getCollectorNum() - 1;
                vo.setCollectorNum(collectorNum);
                textView.setEnabled(true);
                loadData();
            }

            @Override
            public void onFail(YGException e) {
                textView.setEnabled(true);
                textView.setSelected(!collect);//设置为相反状态
                textView.setText(!collect ? "已收藏" : "收藏");
                showYgToast(getString(R.string.err_code_is,
                        collect ? "收藏失败～" : "取消收藏失败～",
                        e.getType().getCode()), false);
            }
        }));
    }

    @Override
    protected void like(final MienInfoVo vo, final TextView textView) {
        // Unlike collect, the target state comes from the view's selection, so the button must
        // match the item; loadData keeps mTvLike in step with mMienInfo.
        final boolean like = !textView.isSelected();
        textView.setSelected(like);
        textView.setEnabled(false);
        addToSubscriptionList(MienHelper.like(vo.getId(), like, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String bstr) {
                mUpdtInfo = true;
                vo.setLike(like);
                int likeNum = like ? vo.getLikeNum() + 1 : vo.getLikeNum() - 1;
                vo.setLikeNum(likeNum);
                textView.setEnabled(true);
                loadData();
            }

            @Override
            public void onFail(YGException e) {
                textView.setEnabled(true);
                // Only the selection is reverted on failure, since this button's text is not
                // changed.
                textView.setSelected(!like);
                showYgToast(getString(R.string.err_code_is,
                        like ? "点赞失败～" : "取消赞失败～",
                        e.getType().getCode()), false);
            }
        }));
    }

    /**
     * Clears old text, sets the hint (null for a top-level comment), focuses the field and raises
     * the keyboard; the layout listener then shows the input bar.
     */
    private void showEditText(String hint) {
        mEtTxtInput.setText(null);
        mEtTxtInput.setHint(hint);
        mEtTxtInput.requestFocus();
        KeyboardHelper.showImm(mEtTxtInput);//弹出软键盘
    }

    /**
     * Clearing mComment here means a reply target is lost whenever the input is reset, including
     * on scroll.
     */
    private void resetEditText() {
        mComment = null;
        mEtTxtInput.clearFocus();
        mRootTxtInput.setVisibility(View.GONE);
        KeyboardHelper.hideImm(mEtTxtInput);//隐藏软键盘
    }

    /**
     * Empty text returns before any dialog shows. The reply target's id is sent as the parent, or
     * null for a top-level comment. The wait dialog stays up until either callback dismisses it.
     */
    private void comment(final MienInfoVo vo) {
        if (StringUtil.isEmpty(mEtTxtInput.getText().toString())) {
            return;
        }
        getYGDialog().setWait(null).show();
        addToSubscriptionList(
                MienHelper.comment(vo.getId(), mEtTxtInput.getText().toString(),
                                mComment != null ? mComment.getId() : null,
                                new BaseHttpHelper.OperateCallback() {
                                    @Override
                                    public void onSuccessMain(String bstr) {
                                        mUpdtInfo = true;
                                        // The count grows by one locally, and loadData then
                                        // reloads the active tab so the new comment appears when
                                        // the comment tab is showing.
                                        vo.setCommentNum(vo.getCommentNum() + 1);
                                        resetEditText();
                                        getYGDialog().dismiss();
                                        showYgToast("发送成功～", true);
                                        loadData();
                                    }

                                    @Override
                                    public void onFail(YGException e) {
                                        getYGDialog().dismiss();
                                        showYgToast(getString(R.string.err_code_is,
                                                "评论提交失败～",
                                                e.getType().getCode()), false);
                                    }
                                }));
    }

    /**
     * On success the comment is removed from the local list and the count is decremented, with no
     * refetch of the page.
     */
    private void deleteComment(final MienInfoVo mienInfo, final MienCommentVo vo) {
        getYGDialog().setWait(null).show();
        addToSubscriptionList(
                MienHelper.deleteComment(vo, new BaseHttpHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain(String bstr) {
                        mUpdtInfo = true;
                        mienInfo.setCommentNum(mienInfo.getCommentNum() - 1);
                        getYGDialog().dismiss();
                        mCommentList.remove(vo);
                        mAdapter.notifyDataListChanged();
                    }

                    @Override
                    public void onFail(YGException e) {
                        getYGDialog().dismiss();
                        showYgToast(getString(R.string.err_code_is,
                                "评论删除失败～",
                                e.getType().getCode()), false);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity. The comment button clears the reply target first, so the
        // bar posts a top-level comment.
        if (v == mTvCollect) {
            collect(mMienInfo, (TextView) v);
        } else if (v == mTvComment) {
            mComment = null;
            showEditText(null);
        } else if (v == mTvLike) {
            like(mMienInfo, (TextView) v);
        } else if (v == mIvTxtSend) {
            comment(mMienInfo);
        } else if (v.getId() == R.id.btn_yg_err) {
            showLoading();
            loadData();
        }
    }

    @Override
    public void onEventMainThread(MienInfoEvent event) {
        MienInfoVo vo = event.getVo();
        // Events with no item or for another item's id are ignored.
        if (vo == null || !mMienInfo.getId().equals(vo.getId())) {
            return;
        }
        switch (event.getType()) {
            case update:
                // Copies the other screen's collect and like flags and all three counts onto this
                // item, then reloads.
                mMienInfo.setCollect(vo.isCollect());
                mMienInfo.setCollectorNum(vo.getCollectorNum());
                mMienInfo.setCommentNum(vo.getCommentNum());
                mMienInfo.setLike(vo.isLike());
                mMienInfo.setLikeNum(vo.getLikeNum());
                loadData();
                break;
            case delete:
                // When the shown item is deleted elsewhere, an alert appears and dismissing it
                // finishes the host activity.
                getYGDialog().setAlert("该风采已被删除")
                        .addOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                getActivity().finish();
                            }
                        }).show();
                break;
        }
    }

}
