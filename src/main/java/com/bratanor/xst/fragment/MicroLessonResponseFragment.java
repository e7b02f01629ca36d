/*
 * Shows a paged list of micro-lesson questions and answers in a pull-to-refresh RecyclerView, and
 * lets the user ask a question or reply to one through a popup editor. The show type and lesson
 * detail come from the arguments set by newInstance; initViews then builds the list, works out
 * whether the current user owns the lesson, sets up the input and requests page 1. Every request
 * goes through LoaderManager under one of four loader ids. onLoadFinished destroys that loader,
 * updates the list or the error panel, and after a question or reply reloads the list. mPage,
 * isReplay, selectedPos and content are shared by the refresh callbacks, the item tap handler and
 * the popup result.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.DensityUtil;
import com.bratanor.util.GsonUtil;
import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.CommentEditPop;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.microlesson.MicroLessonDetailActivity;
import com.bratanor.xst.adapter.MicroLessonResponseAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.loader.GetMicroLessonQuestionAndAnswerLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.MicroLessonDetailConnVo;
import com.bratanor.xst.model.MicroLessonDetailVo;
import com.bratanor.xst.model.MicroLessonResponseVo;
import com.bratanor.xst.model.request.AskQuestionRequest;
import com.bratanor.xst.model.request.MicroLessonResponseRequest;
import com.bratanor.xst.model.request.QuestionReplayRequest;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;

/**
 * 课下答疑显示Fragment
 *
 */

public class MicroLessonResponseFragment extends YGFrameBaseFragment implements
        View.OnClickListener, LoaderManager.LoaderCallbacks<String>,
        MicroLessonResponseAdapter.OnItemClickListener,
        CommentEditPop.liveCommentResult {

    /**
     * Keys for the argument bundle; ARG_DETAIL is also the key under which each request object is
     * placed in the loader args.
     */
    private static final String ARG_DETAIL = "name_key";
    private static final String ARG_SHOW_TYPE = "name_key_2";

    /**
     * View fields are package-visible so the view injector can assign them; they stay null until
     * injection.
     */
    PullToRefreshRecyclerView mRefreshRecyclerView;

    EditText etContentInput;

    TextView tvCommint;

    RecyclerView mRv;

    LinearLayout llInputRootview;

    TextView tvError;

    LinearLayout ll_rootView;

    RelativeLayout rlError;

    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataListChanged rather than replaced.
     */
    ArrayList<MicroLessonResponseVo.ResponseVo> mDataList = new ArrayList<>();

    MicroLessonResponseAdapter mAdapter;
    MicroLessonDetailVo mDetail;
    /**
     * 1-based page index: initData resets it to 1, pull-up increments it, and a rejected later
     * page steps it back.
     */
    private int mPage;
    private int showType;
    private String content;
    /**
     * Question id sent with a reply, read from the tapped item just before putCommentData; -1
     * until then.
     */
    private int querId = -1;
    /**
     * Placeholder shown over the list until the first list response arrives; it is nulled after
     * hiding so it is hidden once.
     */
    private SkeletonScreen mSkeletonScreen;
    /**
     * True when the lesson's user id equals the current user's id; only then can a tap on someone
     * else's item in type 3 start a reply.
     */
    private Boolean isMyself = false;
    /**
     * Set by an item tap so the next popup result is posted as a reply rather than a new question;
     * it is reset after each result.
     */
    boolean isReplay = false;
    int selectedPos;
    String hintText;

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_micro_lesson_response;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Relies on the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        mDetail = arg.getParcelable(ARG_DETAIL);
        showType = arg.getInt(ARG_SHOW_TYPE);
    }

    @Override
    public void onDestroyView() {
        // Stops any running refresh and load-more before the view is torn down, so their
        // completion does not act on a discarded view.
        if (mRefreshRecyclerView != null) {
            mRefreshRecyclerView.onRefreshCanceled();
            mRefreshRecyclerView.onLoadmoreCanceled();
        }
        super.onDestroyView();
    }

    /**
     * Stores the show type and detail as arguments so they are restored when the system recreates
     * the fragment.
     */
    public static MicroLessonResponseFragment newInstance(int type, MicroLessonDetailVo detail) {
        MicroLessonResponseFragment fragment = new MicroLessonResponseFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DETAIL, detail);
        args.putInt(ARG_SHOW_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        initListView();
        // Compares the lesson owner id with the current user id, which is parsed as an int with -1
        // as the fallback; with no detail, isMyself stays false.
        if (mDetail != null && mDetail.getList() != null) {
            isMyself = mDetail.getList().getUserId() == ObjectUtils.convertToInt(CurrUserData
                    .getInstance().getUserID(), -1);
        }
        // The hint and visibility are set first, then initData runs, which needs the adapter built
        // by initListView, and the listeners are attached last.
        showEditextHint();
        initData();
        initEvent();
    }

    @Override
    public void initEvent() {
        tvCommint.setOnClickListener(this);
        // A retry from the base class's error view restarts the list at page 1.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // Gaining focus opens the popup editor in question mode (isReplay false, no hint) only
        // when this page is visible and the popup is not already showing; any other focus change
        // closes the popup.
        etContentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !CommentEditPop.getInstance().isShowing() && getUserVisibleHint()) {
                    isReplay = false;
                    CommentEditPop.getInstance().liveCommentEdit(getActivity(), etContentInput,
                            ll_rootView, MicroLessonResponseFragment.this, null,null);
                } else {
                    isReplay = false;
                    CommentEditPop.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * Types 1 and 2 hide the input bar; type 3 shows it except for role id 1. This also runs after
     * each load, so the hint and visibility are restored.
     */
    private void showEditextHint() {
        switch (showType) {
            case 1:
                llInputRootview.setVisibility(View.GONE);
                etContentInput.setHint("请输入您的答复");
                break;
            case 2:
                llInputRootview.setVisibility(View.GONE);
                break;
            case 3:

                etContentInput.setHint("请输入您的问题");
                if (CurrUserData.getInstance().getRoleId() == 1) {
                    llInputRootview.setVisibility(View.GONE);
                }else {
                    llInputRootview.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    //根据加载器id创建加载器
    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // All four ids use the same loader class, which receives the id and args; any other id
        // returns null.
        if (id == LoaderId.LOADER_GET_RESPONSE) {
            //课下答疑
            return new GetMicroLessonQuestionAndAnswerLoader(mContext, id, args);
        } else if (id == LoaderId.LOADER_QUESTIONREPLAY) {
            return new GetMicroLessonQuestionAndAnswerLoader(mContext, id, args);
        } else if (id == LoaderId.LOADER_GET_DETIAL_RESPONSE) {
            return new GetMicroLessonQuestionAndAnswerLoader(mContext, id, args);
        } else if (id == LoaderId.LOADER_ASKQUESTION) {
            return new GetMicroLessonQuestionAndAnswerLoader(mContext, id, args);
        }
        return null;
    }

    /**
     * Used when the first page is empty or rejected: it swaps the list for the error panel and
     * picks the message by show type and, for type 1, by role id (roles 1, 2 and 5 get one string,
     * other roles another).
     */
    private void showContentError() {
        rlError.setVisibility(View.VISIBLE);
        mRefreshRecyclerView.setVisibility(View.GONE);
        String errorStr = "";

        switch (showType) {
            case 1:
                int roleId = CurrUserData.getInstance().getRoleId();
                if (roleId == 1 || roleId == 2 || roleId == 5) {
                    errorStr = UIUtils.getString(R.string.content_empty_lesson_unresponse);
                }else {
                    errorStr = UIUtils.getString(R.string.content_empty_lesson_toresponse);
                }

                break;
            case 2:
                errorStr = UIUtils.getString(R.string.content_empty_lesson_responsed);
                break;

            case 3:
                errorStr = UIUtils.getString(R.string.content_empty_lesson_responsedetial);
                break;
            default:
                break;
        }
        tvError.setText(errorStr);
    }

    private void hideContentError() {
        rlError.setVisibility(View.GONE);
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // The finished loader must be destroyed because initLoader reuses a live loader with the
        // same id and ignores new args; without this, the next page or post would return the old
        // result.
        getLoaderManager().destroyLoader(loader.getId());
        showEditextHint();
        switch (loader.getId()) {
            case LoaderId.LOADER_GET_RESPONSE:
            case LoaderId.LOADER_GET_DETIAL_RESPONSE:
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }
                // Both refresh indicators are completed, whichever gesture started the load.
                mRefreshRecyclerView.onPullDownRefreshComplete();
                mRefreshRecyclerView.onPullUpRefreshComplete();
                // A rejected response on page 1 empties the list and shows the error panel. On a
                // later page it only undoes the increment: a failed page 3 leaves mPage at 2, so
                // the next pull-up asks for page 3 again.
                if (responseFilter(data)) {
                    if (mPage == 1) {
                        mDataList.clear();
                        mAdapter.notifyDataListChanged();
                        showContentError();
                    } else {
                        mPage--;
                    }
                    return;
                }
                
                showContent();
                MicroLessonResponseVo resultVo = new GsonUtil<MicroLessonResponseVo>() {
                }.deal(data);
                // An empty page after page 1 leaves the list as it is and does not change
                // hasMoreData.
                if (resultVo == null || ListUtils.isEmpty(resultVo.getList())) {
                    if (mPage == 1) {
                        mDataList.clear();
                        mAdapter.notifyDataListChanged();
                        showContentError();
                    }
                    return;
                }
                // A full page is 30 items: 30 results keep load-more on, and 12 results turn it
                // off.
                mRefreshRecyclerView.setHasMoreData(ListUtils.isEmpty(resultVo.getList()) || resultVo.getList()
                        .size() < Integer.parseInt("30") ? false : true);

                // Page 1 replaces the list, so a pull-down refresh drops any pages loaded earlier;
                // later pages are appended.
                if (mPage == 1) {
                    mDataList.clear();
                    mDataList.addAll(resultVo.getList());
                    mAdapter.notifyDataListChanged();
                } else {
                    mDataList.addAll(resultVo.getList());
                    mAdapter.notifyDataListChanged();
                }
                etContentInput.clearFocus();
                hideContentError();
                break;
            case LoaderId.LOADER_QUESTIONREPLAY:
                // Closes the wait dialog that putCommentData opened.
                getYGDialog().dismiss();
                if (responseFilter(data)) {
                    return;
                }
                // After a successful post the input is cleared, the keyboard is hidden and a pull
                // refresh starts, which calls initData and reloads from page 1.
                showEditextHint();
                etContentInput.setText("");
                etContentInput.clearFocus();
                KeyboardHelper.hideImm(etContentInput);
                //刷新当前页
                mRefreshRecyclerView.doPullRefreshing(true, 100);

                break;
            case LoaderId.LOADER_ASKQUESTION:
                // Closes the wait dialog that askquestion opened; the success path below matches
                // the reply case.
                getYGDialog().dismiss();
                if (responseFilter(data)) {
                    return;
                }
                showEditextHint();
                etContentInput.setText("");
                etContentInput.clearFocus();
                KeyboardHelper.hideImm(etContentInput);
                //刷新当前页
                mRefreshRecyclerView.doPullRefreshing(true, 100);
                break;
            default:
                break;

        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    /**
     * Pull-down restarts at page 1; pull-up asks for the next page.
     */
    private void initListView() {
        mRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                mPage++;
                getListData(mPage);
            }
        });

        mRv = mRefreshRecyclerView.getRefreshableView();
        mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        // 5dp of top and bottom padding with clipToPadding off lets items scroll through the
        // padding area.
        int dp2px = DensityUtil.dp2px(getContext(), 5);
        mRv.setPadding(0, dp2px, 0, dp2px);
        mRv.setClipToPadding(false);

        mAdapter = new MicroLessonResponseAdapter(mContext, mDataList,
                MicroLessonResponseFragment.this);
        // The skeleton is attached after the adapter is set and stays until onLoadFinished hides
        // it.
        mRv.setAdapter(mAdapter);
        //加载骨架屏
        mSkeletonScreen = SkeletonUtils.getInstance().addRecyclerView(mRv, mAdapter, R
                .layout.item_skeleton_micro_lesson_response);
    }

    private void getListData(int pageIndex) {
        // The request is skipped when the fragment is not attached, since getLoaderManager needs a
        // host.
        if (!isAdded()) {
            return;
        }
        int loaderId = LoaderId.LOADER_GET_RESPONSE;
        // Types other than 3 query by type and page. Type 3 queries the current lesson by its id,
        // which needs mDetail and its list to be present.
        if (showType != 3) {
            MicroLessonResponseRequest param = new MicroLessonResponseRequest(showType, pageIndex);
            Bundle args = new Bundle();
            args.putParcelable(ARG_DETAIL, param);
            getLoaderManager().initLoader(loaderId, args, MicroLessonResponseFragment.this);
        } else {
            loaderId = LoaderId.LOADER_GET_DETIAL_RESPONSE;
            MicroLessonResponseRequest param = new MicroLessonResponseRequest(pageIndex);
            param.setLessonId(mDetail.getList().getLessonId());

            Bundle args = new Bundle();
            args.putParcelable(ARG_DETAIL, param);
            getLoaderManager().initLoader(loaderId, args, MicroLessonResponseFragment.this);
        }
    }

    @Override
    public void onItemClick(boolean isOwnItem, int pos,String replyName) {
        if (ListUtils.isEmpty(mDataList)) {
            return;
        }
        switch (showType) {
            case 3:


                // In type 3 a tap starts a reply only when the current user owns the lesson and
                // the item is not their own; otherwise it just hides the keyboard.
                if(!isMyself||(isMyself&&isOwnItem)){
                    KeyboardHelper.hideImm(etContentInput);
                    return;
                }else{
                    hintText = "回复:"+replyName;
                    isReplay = true;
                    // The saved position is where onResult later reads the question id for the
                    // reply.
                    selectedPos = pos;
                    CommentEditPop.getInstance().liveCommentEdit(getActivity(), etContentInput,
                            ll_rootView, MicroLessonResponseFragment.this, hintText,null);
                }
                break;
            // Types 2 and 1 share this branch and open the detail screen for the tapped item's
            // lesson.
            case 2:

            case 1:
                MicroLessonDetailActivity.start(getActivity(), new MicroLessonDetailConnVo(mDataList.get(pos).getLessonId(), 2), null, -1);
                break;
            default:
                break;
        }
    }

    //联网获取数据
    private void initData() {
        mPage = 1;
        getListData(mPage);
    }

    @Override
    public void onResult(boolean isSend, String content) {
        if (isSend) {
            this.content = content;
            if (checkContent()) {
                etContentInput.clearFocus();
                    if (isReplay) {
                        // selectedPos must still be a valid index into mDataList when the popup
                        // returns.
                        querId = mDataList.get(selectedPos).getMqId();
                        putCommentData();
                    } else {
                        askquestion();
                }
                }
            isReplay = false;
        } else {
                etContentInput.clearFocus();
                KeyboardHelper.hideImm(etContentInput);
            isReplay = false;
            }
    }

    @Override
    public void onClick(View v) {
        // tv_commint posts the typed text as a new question; rl_error starts a pull refresh that
        // reloads page 1.
        switch (v.getId()) {
            case R.id.tv_commint:
                content = etContentInput.getText().toString().trim();
                if (checkContent()) {
                    isReplay = false;
                    askquestion();
                }
                break;
            case R.id.rl_error:
                mRefreshRecyclerView.doPullRefreshing(true, 100);
                break;
            default:
                break;
        }
    }

    //提出问题
    private void askquestion() {
        // Sends the lesson id with the content; the wait dialog stays up until onLoadFinished for
        // LOADER_ASKQUESTION dismisses it.
        getYGDialog().setWait(null).show();
        if (mDetail != null && mDetail.getList() != null) {
            AskQuestionRequest param = new AskQuestionRequest(mDetail.getList().getLessonId(), content);
            Bundle args = new Bundle();
            args.putParcelable(ARG_DETAIL, param);
            getLoaderManager().initLoader(LoaderId.LOADER_ASKQUESTION, args,
                    MicroLessonResponseFragment.this);
        }
    }

    //对问题答复
    private void putCommentData() {
        getYGDialog().setWait(null).show();
        // querId must already hold the tapped question's id, which onResult sets before calling
        // this.
        QuestionReplayRequest param = new QuestionReplayRequest(querId, content);
        Bundle arg = new Bundle();
        arg.putParcelable(ARG_DETAIL, param);
        getLoaderManager().initLoader(LoaderId.LOADER_QUESTIONREPLAY, arg,
                MicroLessonResponseFragment.this);
    }

    private boolean checkContent(){
        // Only types 1 and 3 reject empty text, each with its own toast; other types accept any
        // content.
        switch (showType) {
            case 1:
                if (TextUtils.isEmpty(content)) {
                    showYgToast("请输入您的答复内容", false);
                    return false;
                }
                break;
            case 3:
                if (TextUtils.isEmpty(content)) {
                    showYgToast("请选择您要提的问题", false);
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }
    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Hides the keyboard when the fragment becomes invisible, provided the input has been
        // bound.
        if (etContentInput != null) {
            KeyboardHelper.hideImm(etContentInput);
        }
    }
}
