/*
 * Lets the user type a name, runs a teacher search on the keyboard's search action, and returns
 * the tapped result to the caller as RESULT_OK with the SearchTeacherVo under EXTRA_TCH. initViews
 * wires the adapter and the input listeners, so the view fields must already be bound when it
 * runs. search() puts the adapter into a waiting state, and the callback then refills mDataList in
 * place before telling the adapter to refresh or to show an error.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SearchTeacherAdapter;
import com.bratanor.xst.data.RequestCode;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.TeacherHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.SearchTeacherVo;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchTeacherActivity extends YGFrameBaseActivity implements View.OnClickListener {
    public static final String EXTRA_TCH = "name_key";
    /**
     * Package-private so the view injector can assign them.
     */
    EditText etContentInput;
    TextView tv_cancel;
    ImageView ivClear;
    RecyclerView mRv;
    private SearchTeacherAdapter mAdapter;
    /**
     * Search callbacks change this list in place and only then notify the adapter that was built
     * with it.
     */
    private List<SearchTeacherVo> mDataList = new ArrayList<>();


    /**
     * Both overloads use RequestCode.SEARCH_TCH, so the caller's onActivityResult must check that
     * code and read EXTRA_TCH from the data.
     */
    public static void startForResult(Activity aty) {
        aty.startActivityForResult(new Intent(aty, SearchTeacherActivity.class), RequestCode.SEARCH_TCH);

    }

    /**
     * The result goes to the fragment's onActivityResult; the fragment must be attached so
     * getActivity is non-null.
     */
    public static void startForResult(Fragment frg) {
        Intent intent = new Intent(frg.getActivity(), SearchTeacherActivity.class);
        frg.startActivityForResult(intent, RequestCode.SEARCH_TCH);
    }

    @Override
    protected void initViews() {
        // initAdapter and initEvent both dereference bound views, so they run here after binding.
        initAdapter();
        initEvent();
        UIHelper.adjustToolBar(findViewById(R.id.ll_select_input));
    }

    private void initAdapter() {
        mAdapter = new SearchTeacherAdapter(mDataList, new SearchTeacherAdapter.Callback() {
            @Override
            public void onClick(SearchTeacherVo vo) {
                // putExtra only compiles with a Serializable or Parcelable value, so
                // SearchTeacherVo is one of these. Picking a row ends the screen at once.
                setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_TCH, vo));
                finish();
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_search_cls;
    }


    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initEvent() {

        // The clear icon shows only while the field has focus and holds text; losing focus hides
        // it even when text remains.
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
                // Same rule after every edit: tapping iv_clear calls setText(null), which lands
                // here with empty text and hides the icon.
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
                // A blank query such as "  " trims to empty, so false is returned and nothing is
                // sent; any other action id is consumed without searching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtil.isEmpty(etContentInput.getText().toString().trim())) {
                        return false;
                    }
                    // The keyboard is hidden before the request so the results list is not
                    // covered.
                    KeyboardHelper.hideImm(etContentInput);
                    search();
                }
                return true;
            }
        });
    }

    private void search() {
        // The waiting state shows until one of the callbacks below replaces it.
        mAdapter.notifyWaiting();
        addToSubscriptionList(TeacherHelper.searchTeacher(etContentInput.getText().toString().trim(),
                new BaseHttpHelper.DataListCallback<SearchTeacherVo>() {
                    @Override
                    public void onSuccessMain(List<SearchTeacherVo> dataList) {
                        // Clearing first means a null result list shows as empty instead of
                        // keeping the previous results.
                        mDataList.clear();
                        if (dataList != null) {
                            mDataList.addAll(dataList);
                        }
                        mAdapter.notifyDataListChanged();
                    }

                    @Override
                    public void onFail(YGException e) {
                        // A failure also drops old results, and the adapter shows the exception's
                        // message.
                        mDataList.clear();
                        mAdapter.notifyError(e.getMessage());
                    }
                }
        ));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // No setResult here, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.iv_clear:
                // Any other view id falls through with no action.
                etContentInput.setText(null);
                break;
        }
    }
}
