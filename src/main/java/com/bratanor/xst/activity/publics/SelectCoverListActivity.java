/*
 * Shows a paged two-column grid of cover templates and returns the user's choice to the caller,
 * either a template from the grid or one picture from the album. A pull-down loads page 1 and a
 * pull-up loads the next page. Each load runs through a loader under one id; its finished callback
 * destroys that loader, parses the JSON list and either replaces or extends coverLists. The
 * isRefresh and isLoadMore flags record which kind of load is pending and are reset when it
 * completes. The OK button stays disabled until the adapter reports a selection, and both result
 * paths go through setResult(Intent), which finishes the screen.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.bratanor.util.GsonUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelectCoverListAdapter;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.helper.loader.MicroLessonLessonCoverAndOpeningLoader;
import com.bratanor.xst.model.CoverVo;
import com.bratanor.xst.model.request.CoverRequest;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectCoverListActivity extends YGFrameBaseActivity implements View.OnClickListener, SelectCoverListAdapter.OnSelectedListener, LoaderManager.LoaderCallbacks<String> {
    /**
     * Only results carrying this request code are turned into an album-picture result in
     * onActivityResult.
     */
    private final static int REQUEST_GET_LOCATION_PHOTO = 1;
    /**
     * Intent key for the cover type, which is read into mType and sent with each page request.
     */
    private final static String EXTRA_TYPE = "et";
    PullToRefreshRecyclerView mRefresh_layout;
    Button btOk;
    private boolean isLoadMore = false;
    private boolean isRefresh;
    private final int REQ_CODE_INTERNET = 0;
    private final int REQ_CODE_LOCAL = 1;
    private int mType;
    /**
     * Page number of the latest request: a pull-down resets it to 1 and a pull-up increments it.
     */
    private int PAGENO;

    /*
     * RecyclerView
     */
    RecyclerView mListView;
    SelectCoverListAdapter mPhotoAdapter;
    List<CoverVo> coverLists = new ArrayList<>();

    /**
     * The launch helpers differ only in which component starts the screen and whether a result is
     * expected; each one puts the cover type under EXTRA_TYPE.
     */
    public static void startForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, SelectCoverListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, SelectCoverListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    public static void startForResult(Fragment fragment, int type, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectCoverListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_select_convers;
    }

    @Override
    protected void initViews() {
        initView();
        initList();
    }

    @Override
    public void initEvent() {
        // Tapping the error view retries by starting a pull-down refresh, which reloads page 1.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefresh_layout.doPullRefreshing(true, 100);
            }
        });
    }

    private void initList() {
        showLoading();
        // mType must be read before the refresh at the end of this method, because every page
        // request carries it; it defaults to 0 when the extra is missing.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mListView = mRefresh_layout.getRefreshableView();
        mRefresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                isRefresh = true;
                PAGENO = 1;
                getCoverList(PAGENO);
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                isLoadMore = true;
                // The page number advances before the request is sent and is stepped back when the
                // request fails.
                PAGENO++;
                getCoverList(PAGENO);
            }
        });
        // Two columns, with each item offset 10 dp from the top and left by a transparent gap.
        mListView.setLayoutManager(new GridLayoutManager(this, 2));
        mListView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = UIUtils.dp2px(10);
                decoration.left = UIUtils.dp2px(10);
                decoration.decorationColor = Color.TRANSPARENT;
                return decoration;
            }
        });
        mPhotoAdapter = new SelectCoverListAdapter(this, this);
        mListView.setAdapter(mPhotoAdapter);
        mRefresh_layout.doPullRefreshing(true, 100);
    }

    public void initView() {
        mToolbar.setTitle("选择封面模板");
        mToolbar.setRightBtn(0, "从相册选", this);
        // OK stays disabled until onSelectedPos reports a chosen cover.
        btOk.setEnabled(false);
        btOk.setTextColor(UIUtils.getColor(R.color.white));
    }


    private void getCoverList(int page) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key",new CoverRequest(page,mType));
        // initLoader reuses a loader that already exists under this id and ignores the new bundle.
        // onLoadFinished therefore destroys the loader, so that the next call builds a fresh
        // loader with the new page.
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_COVERLIST,bundle,this);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        if (id == LoaderId.LOADER_MICROLESSON_COVERLIST) {
            return new MicroLessonLessonCoverAndOpeningLoader(this, id, args);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Destroying the loader before any early return means the failure paths leave no loader
        // behind either.
        getSupportLoaderManager().destroyLoader(loader.getId());
        if(loader.getId()==LoaderId.LOADER_MICROLESSON_COVERLIST){
            if (responseFilter(data)) {// 请求失败
                // A failed load-more keeps the items already shown, steps the page number back and
                // toasts. A failed refresh replaces the screen with the empty-cover error view.
                if (isLoadMore) {// 加载更多
                    isLoadMore = false;
                    PAGENO--;
                    mRefresh_layout.onPullUpRefreshComplete();
                    showYgToast("请检查网络..",false);
                } else if (isRefresh) {// 刷新
                    isRefresh = false;
                    mRefresh_layout.onPullDownRefreshComplete();
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_cover));
                }
                return;
            }
            // 请求成功，处理数据。
            List<CoverVo> list = new GsonUtil<List<CoverVo>>(){}.deal(data);
            if (isRefresh) {// 刷新
                if (!ListUtils.isEmpty(list)) {
                    // A refresh with data replaces the whole list and disables OK again until a
                    // new selection is reported.
                    coverLists.clear();
                    coverLists.addAll(list);
                    mPhotoAdapter.setList(coverLists);
                    btOk.setEnabled(false);
                    showContent();
                }else {
                    //无数据
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_cover));
                }
                mRefresh_layout.onPullDownRefreshComplete();
                isRefresh = false;
            } else {// 加载更多
                if (!ListUtils.isEmpty(list)) {
                    coverLists.addAll(list);
                    mPhotoAdapter.notifyDataSetChanged();
                }
                mRefresh_layout.onPullUpRefreshComplete();
                isLoadMore = false;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:// 确定
                Intent intent = new Intent();
                // The result carries whatever getSelectedPos returns under the key path, with type
                // 0 marking a template choice.
                intent.putExtra("path", mPhotoAdapter.getSelectedPos());
                intent.putExtra("type", 0);
                setResult(intent);
                break;
            case R.id.tvToolBarRight:// 从相册选.
                SelectGalleryListActivity.startSelectPic(this, 1, true,1,1);
                break;
        }
    }

    @Override
    public void onSelectedPos(int position, String path) {
        // Any selection enables OK. Position and path are not kept here, because the OK handler
        // reads the selection back from the adapter.
        btOk.setEnabled(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A result is ignored with a toast when external storage is not mounted.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                showYgToast(getString(R.string.sdCard_not_available), false);
                return;
            }
            if (requestCode == REQUEST_GET_LOCATION_PHOTO) {
                List<FileInfo> listFileInfo = data.getParcelableArrayListExtra("name_key");
                // Only the first picked file is used, and an empty list returns without finishing.
                if (ListUtils.isEmpty(listFileInfo)) {
                    return;
                }
                String path = listFileInfo.get(0).getPath();
                Intent intent = new Intent();
                intent.putExtra("path", path);
                // Type 1 tells the caller that the path is a local album picture rather than a
                // template.
                intent.putExtra("type", 1);
                setResult(intent);
            }
        }
    }

    /**
     * Returns RESULT_OK with the given intent and closes the screen; a null intent leaves the
     * screen open.
     */
    private void setResult(Intent intent) {
        if (intent == null) {
            return;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

}
