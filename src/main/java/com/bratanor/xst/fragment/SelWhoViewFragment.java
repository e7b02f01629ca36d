/*
 * Lets the user choose who can view something: either the whole school or a set of classes grouped
 * by grade. newInstance packs a preselected id and class list into arguments, and onCreate reads
 * them back. lazyLoad either fetches grades from the server or reuses the cached ones, then
 * fillData flattens them into a two-column grid of WrapItems. The header checkboxes and
 * SelWhoViewAdapter are handed the same mClsSelectedList, and the confirm button reports the
 * outcome to the host activity through OnFragmentInteractionListener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelWhoViewAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.GradeVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class SelWhoViewFragment extends YGFrameBaseFragment implements View.OnClickListener {

    private static final String ARG_SCH_SELECTED_ID = "name_key";
    private static final String ARG_CLS_SELECTED_LIST = "name_key_2";

    private OnFragmentInteractionListener mListener;
    private String mSchIdSelected;
    private SelWhoViewAdapter mAdapter;
    CheckedTextView mCtvAll;
    CheckedTextView mCtvPart;
    RecyclerView mRv;
    Button mBtnConfirm;
    /**
     * Cached grades. While this list is non-empty, lazyLoad rebuilds the grid from it without a
     * network call.
     */
    private List<GradeVo> mDataList = new ArrayList<>();
    private List<Class1Vo> mClsSelectedList = new ArrayList<>();
    /**
     * Flat grid source passed to the adapter. Besides one entry per class it holds null-class
     * padding entries that fillData inserts.
     */
    private List<SelWhoViewAdapter.WrapItem> mAdapterDataList = new ArrayList<>();
    /**
     * Counts only real classes, not padding entries, so it can be compared with the selection size
     * to decide the part checkbox.
     */
    private int mClsCount;

    public SelWhoViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener; attaching to any other activity throws.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSchIdSelected = getArguments().getString(ARG_SCH_SELECTED_ID);
            // Raw list read from the arguments. It is null when newInstance got a null list, in
            // which case the selection stays empty.
            ArrayList list = getArguments().getParcelableArrayList(ARG_CLS_SELECTED_LIST);
            if (list != null) {
                mClsSelectedList.addAll(list);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     *
     * @param selWhoId 非空则选中全部
     * @param list 选中的班级
     */
    public static SelWhoViewFragment newInstance(String selWhoId, ArrayList<Class1Vo> list) {
        SelWhoViewFragment fragment = new SelWhoViewFragment();
        Bundle args = new Bundle();
        // A non-null selWhoId later makes fillData check the all-school box. A null list is
        // allowed, since onCreate skips it.
        args.putString(ARG_SCH_SELECTED_ID, selWhoId);
        args.putParcelableArrayList(ARG_CLS_SELECTED_LIST, list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        mToolbar.setLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.back();
            }
        });
        mToolbar.setTitle("谁可以看");
        mCtvAll.setOnClickListener(this);
        mCtvPart.setOnClickListener(this);

        // Two columns. How many columns each cell spans is delegated per position to the adapter,
        // which fillData creates before the grid is laid out.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getSpanSize(position);
            }
        });
        mRv.setLayoutManager(layoutManager);
        final int dp15 = DensityUtil.dp2px(mContext, 15);
        final int dp5 = DensityUtil.dp2px(mContext, 5);
        mRv.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.decorationColor = 0;
                decoration.right = decoration.left = dp15;
                // A class at index 0 or 1 sits in its grade's first row and gets 15dp above it,
                // while later rows get 5dp. For a grade with 3 classes (indexes 0, 1, 2, plus
                // padding at 3), the tops are 15, 15, 5, 5.
                if (mAdapterDataList.size() > 0) {
                    decoration.top = mAdapterDataList.get(position).mClsIndex <= 1 ? dp15 : dp5;
                } else {
                    decoration.top = dp15;
                }
                decoration.bottom = dp5;
                return decoration;
            }
        });
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // The loading state is shown first. It is replaced by content in fillData or by an error
        // in loadServerData.
        showLoading();
        if (ListUtils.isEmpty(mDataList)) {
            loadServerData();
        } else {
            fillData();
        }
    }

    private void loadServerData() {
        //判断当前角色,查不同的列表
        String childId = null;
        // Only role id 4 sends the current child id; every other role queries with null.
        if (CurrUserData.getInstance().getRoleId() == 4) {
            childId = CurrUserData.getInstance().getCurrChildId();
        }
        addToSubscriptionList(MienHelper.selWhoView(childId, new BaseHttpHelper.DataListCallback<GradeVo>() {
            @Override
            public void onSuccessMain(List<GradeVo> data) {
                // Clearing before adding makes a repeat load replace the cache rather than append
                // to it. A null result leaves it empty, and fillData then hides the class section.
                mDataList.clear();
                if (data != null) {
                    mDataList.addAll(data);
                }
                fillData();
            }

            @Override
            public void onFail(YGException e) {
                // A failure shows the error view. Its retry button reaches onClick and runs
                // lazyLoad again.
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void fillData() {
        // The all-school box reflects whether a school id arrived in the arguments.
        mCtvAll.setChecked(mSchIdSelected != null);
        boolean dataEmpty = ListUtils.isEmpty(mDataList);
        ((ViewGroup)mCtvPart.getParent()).setVisibility(dataEmpty ? View.INVISIBLE : View.VISIBLE);
        mRv.setVisibility(dataEmpty ? View.INVISIBLE : View.VISIBLE);
        // Count and grid list are reset so that a refill from the cache does not duplicate
        // entries.
        mClsCount = 0;
        mAdapterDataList.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            List<Class1Vo> clsList = mDataList.get(i).getClsList();
            if (clsList == null) {
                continue;
            }
            for (int j = 0; j < clsList.size(); j++) {
                mClsCount ++;
                mAdapterDataList.add(new SelWhoViewAdapter.WrapItem(i, j, clsList.get(j)));
                // If a grade's last class lands at an even index (an odd class count), a null
                // entry at j+1 fills the second column, so the next grade starts on a new row. For
                // example, 3 classes gives indexes 0, 1, 2 plus padding at 3, while 2 classes
                // gives no padding. A grade with an empty list adds nothing.
                if (j == clsList.size() - 1 && j % 2 == 0) {
                    mAdapterDataList.add(new SelWhoViewAdapter.WrapItem(i, j + 1, null));
                }
            }
        }
        if (mClsSelectedList.size() > 0) {
            //此时mClsSelectedList的Class1Vo实例为以前引用 mDataList 的实例,要将其替换
            List<Class1Vo> tempList = new ArrayList<>();
            for (Class1Vo selectVo : mClsSelectedList) {
                for (SelWhoViewAdapter.WrapItem wrapItem : mAdapterDataList) {
                    // Matching is by id against the freshly built entries. A selected class whose
                    // id is no longer in the loaded data drops out of the selection.
                    if (wrapItem.mCls != null && selectVo.getId().equals(wrapItem.mCls.getId())) {
                        tempList.add(wrapItem.mCls);
                        break;
                    }
                }
            }
            mClsSelectedList.clear();
            mClsSelectedList.addAll(tempList);
        }
        // The part box is checked only when the selection size equals the class count. Example: 5
        // classes with 5 selected is checked, with 4 selected it is not. With no classes and no
        // selection, 0 == 0 also checks it.
        mCtvPart.setChecked(mClsSelectedList.size() == mClsCount);
        // A new adapter is built on every fill around the shared lists. Whenever it reports a
        // change, the all-school box is cleared and the part box is recomputed from the selection
        // size.
        mAdapter = new SelWhoViewAdapter(mAdapterDataList, mClsSelectedList, new SelWhoViewAdapter.Callback() {
            @Override
            public void selectChange(Class1Vo data, boolean select) {
                mCtvAll.setChecked(false);
                mCtvPart.setChecked(mClsSelectedList.size() == mClsCount);
            }
        });
        mRv.setAdapter(mAdapter);
        showContent();
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // All-school and class selection exclude each other: toggling all-school unchecks the part
        // box and empties the selection.
        if (v == mCtvAll) {
            mCtvAll.setChecked(!mCtvAll.isChecked());
            mCtvPart.setChecked(false);
            mClsSelectedList.clear();
            mAdapter.notifyDataListChanged();
        } else if (v == mCtvPart) {
            mCtvAll.setChecked(false);
            boolean isChecked = !mCtvPart.isChecked();
            mCtvPart.setChecked(isChecked);
            // Checking selects every class from mDataList, the same instances the grid entries
            // wrap. Unchecking empties the selection.
            if (isChecked) {
                mClsSelectedList.clear();
                for (int i = 0; i < mDataList.size(); i++) {
                    List<Class1Vo> clsList = mDataList.get(i).getClsList();
                    if (clsList == null) {
                        continue;
                    }
                    for (int j = 0; j < clsList.size(); j++) {
                        mClsSelectedList.add(clsList.get(j));
                    }
                }
                mAdapter.notifyDataListChanged();
            } else {
                mClsSelectedList.clear();
                mAdapter.notifyDataListChanged();
            }
        } else if (v == mBtnConfirm) {
            // All-school wins over any selection. Otherwise the live selection list itself,
            // possibly empty, is passed to the host.
            if (mCtvAll.isChecked()) {
                mListener.AllSchool();
            } else {
                mListener.partCls(mClsSelectedList);
            }
        } else if (v.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_sel_who_view;
    }

    public interface OnFragmentInteractionListener {
        void back();
        void AllSchool();
        void partCls(List<Class1Vo> list);
    }

}
