/*
 * Lets the user type a query, searches teacher classes over the network on the keyboard's search
 * action, shows the results in a three-column grid, and returns the tapped class to the caller.
 * initViews builds the adapter over the shared mDataList and then installs the input listeners.
 * search refills that same list in place and notifies the adapter. A selection in the adapter
 * callback sets the result and closes the screen, so callers launch it with startForResult and
 * read EXTRA_CLS.
 */
package com.bratanor.xst.activity.classlive;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.RecyclerViewGridItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.BaseFilterAdapter;
import com.bratanor.xst.adapter.SearchClsAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.TeacherClassVo;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索班级
 */
public class SearchClsActivity extends YGFrameBaseActivity implements View.OnClickListener {
    /**
     * Extra key under which the selected Class1Vo is returned in the result Intent.
     */
    public static final String EXTRA_CLS = "name_key";
    @InjectView(R.id.et_content_input)
    EditText etContentInput;
    @InjectView(R.id.tv_cancel)
    TextView tv_cancel;
    @InjectView(R.id.iv_clear)
    ImageView ivClear;
    @InjectView(R.id.rv)
    RecyclerView mRv;
    /**
     * The adapter holds this same list, so search clears and refills it instead of assigning a new
     * list.
     */
    private List<TeacherClassVo> mDataList = new ArrayList<>();
    private SearchClsAdapter mAdapter;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_search_cls;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initViews() {
        UIHelper.adjustToolBar((ViewGroup) findViewById(R.id.ll_select_input));

        initAdapter();
        initEvent();
    }

    private void initAdapter() {
        mAdapter = new SearchClsAdapter(mDataList, new BaseFilterAdapter.Callback() {

            @Override
            public void onChange(int groupPosition, int childPosition, boolean check, boolean changeUi) {
                // groupPosition picks the teacher entry and childPosition the class inside its
                // class list.
                Class1Vo vo = mDataList.get(groupPosition).getClsList().get(childPosition);
                // The check and changeUi flags are ignored, so any change reported by the adapter
                // ends the screen with that class as the result.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_CLS, vo));
                finish();
            }

            @Override
            public void onDone(Map<Integer, List<Integer>> getPositionResult2) {
                return;
            }
        });
        // Each grid row has 3 spans.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 3);
        mRv.setLayoutManager(gridLayoutManager);
        // 15 dp is converted to pixels once and used for both spacings of the grid decoration.
        int decoration = DensityUtil.dp2px(this.getApplicationContext(), 15f);
        mRv.addItemDecoration(new RecyclerViewGridItemDecoration(decoration, decoration));
        // The adapter decides how many of the 3 spans each position occupies.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getSpanSize(position);
            }
        });
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        // The clear icon shows only while the input has focus and holds text.
        etContentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (StringUtil.isEmpty(etContentInput.getText().toString())) {
                        ivClear.setVisibility(View.GONE);
                    } else {
                        ivClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });

        etContentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same visibility rule on every edit, including the one made by the
                // clear button.
                if (StringUtil.isEmpty(etContentInput.getText().toString())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        etContentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search action with only spaces trims to empty and returns false, so no request
                // is sent; a non-blank query hides the keyboard first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtil.isEmpty(etContentInput.getText().toString().trim())) {
                        return false;
                    } else {
                        KeyboardHelper.hideImm(etContentInput);
                        search();
                        return true;
                    }
                }
                // Every other editor action is reported as handled.
                return true;
            }
        });

        // Focus is requested after the listeners are attached, so the focus listener sets the
        // initial icon state.
        etContentInput.requestFocus();
    }

    private void search() {
        String content = etContentInput.getText().toString().trim();
        // The request is registered with the base activity's subscription list.
        addToSubscriptionList(LiveHelper.searchTeacherClass(content, new BaseHttpHelper.DataListCallback<TeacherClassVo>() {
            @Override
            public void onSuccessMain(List<TeacherClassVo> dataList) {
                // Clearing before adding makes each search replace the previous results; a null
                // list leaves the grid empty.
                mDataList.clear();
                if (dataList != null) {
                    mDataList.addAll(dataList);
                }

                mAdapter.notifyDataListChanged();
            }

            @Override
            public void onFail(YGException e) {
                // On failure the old results are dropped and the adapter is given the error
                // message to show.
                mDataList.clear();
                mAdapter.notifyError(e.getMessage());
            }
        }));
    }

    @OnClick({R.id.tv_cancel, R.id.iv_clear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clear:
                // Setting null empties the field, which fires afterTextChanged and hides the clear
                // icon.
                etContentInput.setText(null);
                break;

        }
    }

    /**
     * Started from a fragment, so the chosen class is delivered to that fragment's
     * onActivityResult.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SearchClsActivity.class), requestCode);
    }

}
