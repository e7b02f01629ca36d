/*
 * Bottom dialog for choosing a class, with two modes sharing one three-column RecyclerView: a
 * grade-then-class grid built from the list passed in, and a search mode filled by
 * LiveHelper.searchTeacherClass. Either kind of pick is reported through Callback.onSelect and
 * closes the dialog. mGdeIndex and mClsIndex hold the committed grade and class position. dismiss
 * writes them back into the grid adapter and show switches back to the grid, so each opening
 * starts from the last choice. Searches are kept in a CompositeSubscription and cancelled on
 * dismiss.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.util.UIUtils;
import com.bratanor.util.WindowUtil;
import com.bratanor.widget.RecyclerViewGridItemDecoration;
import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.BaseFilterAdapter;
import com.bratanor.xst.adapter.ChgClsAdapter;
import com.bratanor.xst.adapter.SearchClsAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.GradeVo;
import com.bratanor.xst.model.TeacherClassVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/*
搜索班级
 */
public class ClsLiveChgClsDlg extends BottomUpDialog implements View.OnClickListener {

    /**
     * Grade and class positions in mClsList of the committed choice; both become -1 after a search
     * pick that matches no listed class.
     */
    private int mGdeIndex = 0;
    private int mClsIndex = 0;

    private List<GradeVo> mClsList; // 班级列表
    /**
     * Owned here and handed to SearchClsAdapter by reference, so clearing and refilling it changes
     * the search rows.
     */
    private List<TeacherClassVo> mTchList = new ArrayList<>();

    @InjectView(R.id.et_content_input)
    EditText mEtInput;
    @InjectView(R.id.iv_clear)
    ImageView mIvClear;
    @InjectView(R.id.tv_cancel)
    TextView mTvCancel;
    @InjectView(R.id.rv)
    RecyclerView mRv;

    private View mRoot;

    private ChgClsAdapter mChgClsAdapter; // 切换班级适配器
    private SearchClsAdapter mSearchClsAdapter; // 搜索班级适配器

    private GridLayoutManager mGlm;
    private Callback mCallback;

    public ClsLiveChgClsDlg(Activity activity, List<GradeVo> clsList, Callback callback) {
        super(activity);
        mClsList = clsList;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mRoot is assigned in initInflateView, which must have run by this point; on a
        // 1920px-tall screen the dialog body becomes 1280px.
        mRoot.getLayoutParams().height = WindowUtil.getScreenHeight(mContext) * 2 / 3;
    }

    @Override
    protected View initInflateView() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.activity_search_cls, null);
        ButterKnife.inject(this, mRoot);

        initAdapter();

        initEvent();

        return mRoot;
    }

    private void initAdapter() {
        // Three spans per row; each adapter sets its own span sizes through setChgClsAdapter or
        // setSearchClsAdapter.
        mGlm = new GridLayoutManager(mContext, 3);
        mRv.setLayoutManager(mGlm);
        // 15dp converted to pixels is used for both the horizontal and the vertical gaps.
        int spaceDp = DensityUtil.dp2px(mContext, 15);
        mRv.addItemDecoration(new RecyclerViewGridItemDecoration(spaceDp, spaceDp));

        mChgClsAdapter = new ChgClsAdapter(mClsList, mGdeIndex, mClsIndex, new BaseFilterAdapter.Callback() {
            @Override
            public void onChange(int outerIndex, int innerIndex, boolean waved, boolean bold) {
                // Row 0 is the grade selector: picking a grade clears the class choice with -1 and
                // redraws. Row 1 is the class selector, where a pick ends the selection.
                if (outerIndex == 0) {
                    mChgClsAdapter.setSelectedIndex(innerIndex, -1);
                    mChgClsAdapter.notifyDataListChanged();
                } else if (outerIndex == 1) {
                    mChgClsAdapter.done();
                }
            }

            @Override
            public void onDone(Map<Integer, List<Integer>> indexMap) {
                // Expects both keys to be present with at least one index each; the first index
                // under key 0 is the grade and the first under key 1 is the class.
                mGdeIndex = indexMap.get(0).get(0);
                mClsIndex = indexMap.get(1).get(0);
                mCallback.onSelect(mClsList.get(mGdeIndex).getClsList().get(mClsIndex));

                dismiss();
            }
        });
        setChgClsAdapter();

        mSearchClsAdapter = new SearchClsAdapter(mTchList, new BaseFilterAdapter.Callback() {
            @Override
            public void onChange(int outerIndex, int innerIndex, boolean waved, boolean bold) {
                // outerIndex picks the teacher entry and innerIndex the class inside it.
                TeacherClassVo classVo = mTchList.get(outerIndex);
                Class1Vo vo = classVo.getClsList().get(innerIndex);

                mCallback.onSelect(vo);

                // 将老师的班级 绑定到显示班级分组list
                mGdeIndex = -1;
                mClsIndex = -1;
                // Searches by id through every grade's classes so the grid shows the same class
                // next time. For example, a match at grade 2, class 0 sets (2, 0); the inner break
                // leaves the class loop and the check below stops the grade loop. Each listed
                // class id must be non-null for equals.
                for (int i = 0; i < mClsList.size(); i++) {
                    for (int j = 0; j < mClsList.get(i).getClsList().size(); j++) {
                        if (mClsList.get(i).getClsList().get(j).getId().equals(vo.getId())) {
                            mGdeIndex = i;
                            mClsIndex = j;
                            break;
                        }
                    }

                    if (mGdeIndex != -1 && mClsIndex != -1) {
                        break;
                    }
                }
                // No match leaves both indexes at -1, and dismiss hands that pair to the grid
                // adapter.
                if (mGdeIndex == -1 || mClsIndex == -1) {
                    T.show("教师的班级 对应不到 班级列表");
                }

                dismiss();
            }

            @Override
            public void onDone(Map<Integer, List<Integer>> indexMap) {
            }
        });
    }

    private void initEvent() {
        mTvCancel.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        // The icon starts hidden. Focus and text changes then fade it in only when the input is
        // non-empty, and losing focus always hides it.
        mIvClear.setVisibility(View.GONE);
        mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (StringUtil.isEmpty(mEtInput.getText().toString())) {
                        UIUtils.goneFade(mIvClear);
                    } else {
                        UIUtils.visibleFade(mIvClear);
                    }
                } else {
                    UIUtils.goneFade(mIvClear);
                }
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtil.isEmpty(mEtInput.getText().toString())) {
                    UIUtils.goneFade(mIvClear);
                } else {
                    UIUtils.visibleFade(mIvClear);
                }
            }
        });
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Returning false for blank input leaves the search action unhandled; any
                    // other action is reported as handled without a search.
                    if (StringUtil.isEmpty(mEtInput.getText().toString().trim())) {
                        return false;
                    }
                    KeyboardHelper.hideImm(mEtInput);
                    search();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mTvCancel) {
            dismiss();
        } else if (v == mIvClear) {
            // Setting null empties the field, which fires afterTextChanged and hides the icon.
            mEtInput.setText(null);
        }
    }

    private void search() {
        // The grid switches to search mode and shows the waiting state before the request, so
        // results or errors land in the search adapter.
        setSearchClsAdapter();
        mSearchClsAdapter.notifyWaiting();
        // The trimmed text is the query. The subscription is tracked so dismiss cancels a search
        // that is still running.
        addToSubscriptionList(LiveHelper.searchTeacherClass(mEtInput.getText().toString().trim(), new BaseHttpHelper.DataListCallback<TeacherClassVo>() {
            @Override
            public void onSuccessMain(List<TeacherClassVo> list) {
                mTchList.clear();
                // A null result is treated as an empty list.
                if (list != null) {
                    mTchList.addAll(list);
                }
                mSearchClsAdapter.notifyDataListChanged();
            }

            @Override
            public void onFail(YGException e) {
                mTchList.clear();
                mSearchClsAdapter.notifyError(e.getMessage());
            }
        }));
    }

    private void setChgClsAdapter() {
        // Both adapters share mGlm, so the span lookup must be swapped together with the adapter;
        // otherwise rows would be sized by the wrong one.
        mGlm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mChgClsAdapter.getSpanSize(position);
            }
        });
        // Re-applies the committed selection each time grid mode is shown.
        mChgClsAdapter.setSelectedIndex(mGdeIndex, mClsIndex);
        mRv.setAdapter(mChgClsAdapter);
    }

    private void setSearchClsAdapter() {
        mGlm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mSearchClsAdapter.getSpanSize(position);
            }
        });
        mRv.setAdapter(mSearchClsAdapter);
    }

    @Override
    public void show() {
        super.show();
        // Returning to grid mode on every show discards a search view left over from the last
        // opening.
        setChgClsAdapter();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Writing the committed indexes back discards a grade pick that never reached onDone.
        mChgClsAdapter.setSelectedIndex(mGdeIndex, mClsIndex);
        mChgClsAdapter.reset();
        // Cancels pending searches. clear keeps the composite usable for the next opening, unlike
        // unsubscribe.
        clearSubscriptionList();
        mEtInput.setText(null);
        mEtInput.clearFocus();
    }

    private CompositeSubscription mCompositeSubscription = null;

    protected void addToSubscriptionList(Subscription subscription) {
        // Created on first use and reused across openings.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    protected void clearSubscriptionList() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    public interface Callback {

        /**
         * Receives the chosen class from either mode.
         */
        void onSelect(Class1Vo vo);

    }

}
