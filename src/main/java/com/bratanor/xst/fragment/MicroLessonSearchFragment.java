/*
 * Search input screen that returns the typed query to the activity that started it. initViews
 * adjusts the search bar for the toolbar and shows the content, and initEvent focuses the field
 * and wires up the keyboard's search action. Both the search action and a tap on the right-hand
 * text view end in exit, which puts the trimmed text into the result Intent and finishes the
 * activity.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.ygbase.YGFrameBaseFragment;

public class MicroLessonSearchFragment extends YGFrameBaseFragment implements View.OnClickListener {
    EditText etSearchBar;
    TextView tvRight;
    LinearLayout llSearchBar;

    public static MicroLessonSearchFragment newInstance() {
        MicroLessonSearchFragment fragment = new MicroLessonSearchFragment();
        return fragment;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_micro_lesson_search;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initViews() {
        UIHelper.adjustToolBar(llSearchBar);
        showContent();
    }

    @Override
    public void onClick(View v) {
        // Only tv_right is handled, and it returns the current text even when that text is empty.
        switch (v.getId()) {
            case R.id.tv_right:
                exit();
                break;
        }
    }

    @Override
    public void initEvent() {
        etSearchBar.requestFocus();

        etSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action with blank text returns false, leaving the action unhandled;
                // with text, it hides the keyboard and then returns the query. Any other action id
                // returns true, so that action is consumed without effect.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtil.isEmpty(etSearchBar.getText().toString().trim())) {
                        return false;
                    }
                    KeyboardHelper.hideImm(etSearchBar);
                    exit();
                }
                return true;
            }
        });
    }

    private void exit() {
        // The trimmed query is stored under the key name_key with RESULT_OK; getActivity() is
        // dereferenced, so this only works while the fragment is attached.
        Intent result = new Intent();
        result.putExtra("name_key", etSearchBar.getText().toString().trim());
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }
}
