/*
 * Edits an existing course assessment. The AssessListVo in the intent supplies the lesson id and
 * status. loadDetailDate fetches the full detail, stamps that id and status onto it, keeps it in
 * mAssessVo and shows a home fragment built from it. Each toEdit callback slides in a fragment for
 * one part (teacher, class, time, judges, table), each built from the same mAssessVo. editDone
 * sends an event, sets the result to OK, clears the stack and reloads the detail so the home
 * screen is rebuilt from fresh data.
 */
package com.bratanor.xst.activity.assess;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.bratanor.util.EventTools;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.CreateAssessTablePreviewFragment;
import com.bratanor.xst.fragment.EditAssessHomeFragment;
import com.bratanor.xst.fragment.EditAssessSelClsFragment;
import com.bratanor.xst.fragment.EditAssessSelJudgeFragment;
import com.bratanor.xst.fragment.EditAssessSelTchFragment;
import com.bratanor.xst.fragment.EditAssessSelTimeFragment;
import com.bratanor.xst.fragment.EditAssessSetTableFragment;
import com.bratanor.xst.fragment.EditAssessTablePreviewFragment;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.EditAssessHelper;
import com.bratanor.xst.model.AssessListVo;
import com.bratanor.xst.model.CreateAssessTableRespVo;
import com.bratanor.xst.model.EditAssessRespVo;
import com.bratanor.ygbase.YGBaseContainerActivity;
import com.bratanor.ygbase.view.ProgressLayout;

/*
 * 修改评课
 */
public class EditAssessActivity extends YGBaseContainerActivity implements
        EditAssessHomeFragment.OnFragmentInteractionListener, EditAssessSelTchFragment.OnFragmentInteractionListener
        , EditAssessSelClsFragment.OnFragmentInteractionListener
        , EditAssessSelTimeFragment.OnFragmentInteractionListener
        , EditAssessSelJudgeFragment.OnFragmentInteractionListener
        , EditAssessSetTableFragment.OnFragmentInteractionListener
        , EditAssessTablePreviewFragment.OnFragmentInteractionListener
        , CreateAssessTablePreviewFragment.OnFragmentInteractionListener {

    /**
     * Same key used by startForResult; loadDetailDate reads this extra on every load, and calls
     * getLessionId on it without a null check.
     */
    public static final String EXTRA_ASSESS = "name_key";

    private EditAssessHomeFragment mFmtHome;
    private EditAssessSelTchFragment mFmtTch;
    private EditAssessSelClsFragment mFmtCls;
    private EditAssessSelTimeFragment mFmtTime;
    private EditAssessSelJudgeFragment mFmtJudge;
    private EditAssessSetTableFragment mFmtTable;

    /**
     * Set only in onSuccessMain, so it is null until the first detail load succeeds, and it is
     * replaced on every reload.
     */
    private EditAssessRespVo mAssessVo;

    public static void startForResult(Activity activity, AssessListVo assessListVo, int requestCode) {
        Intent intent = new Intent(activity, EditAssessActivity.class);
        intent.putExtra(EXTRA_ASSESS, assessListVo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        loadDetailDate();
    }

    @Override
    public void initEvent() {

        // The error view's click repeats the whole detail load, including the loading state.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetailDate();
            }
        });
    }

    private void loadDetailDate() {
        showLoading();
        final AssessListVo assessListVo = getIntent().getParcelableExtra(EXTRA_ASSESS);
        addToSubscriptionList(EditAssessHelper.getDetail(assessListVo.getLessionId(), new BaseHttpHelper.DataCallback<EditAssessRespVo>() {
            @Override
            public void onSuccessMain(EditAssessRespVo ret) {
                // Id and status come from the list entry passed in the intent, not from the
                // response, so they are stamped on again after every load.
                ret.mId = assessListVo.getLessionId();
                ret.mStatus = assessListVo.getStatus();
                mAssessVo = ret;
                // A new home fragment is built from each loaded detail and replaces whatever is on
                // screen.
                mFmtHome = EditAssessHomeFragment.newInstance(ret);
                replaceFragment(mFmtHome);
                showContent();
            }

            @Override
            public void onFail(YGException ygEx) {
                showError(ProgressLayout.ErrType.ERR_OTHER, ygEx.getMessage());
            }
        }));
    }

    @Override
    public void back() {
        onBackPressed();
    }

    @Override
    public void toEditTeacher() {
        mFmtTch = EditAssessSelTchFragment.newInstance(mAssessVo);
        addFragment(mFmtTch, R.anim.translate_bottom_in, 0, 0, R.anim.translate_bottom_out, "");
    }

    @Override
    public void toEditClass() {
        mFmtCls = EditAssessSelClsFragment.newInstance(mAssessVo);
        addFragment(mFmtCls, R.anim.translate_bottom_in, 0, 0, R.anim.translate_bottom_out, "");
    }

    @Override
    public void toEditTime() {
        mFmtTime = EditAssessSelTimeFragment.newInstance(mAssessVo);
        addFragment(mFmtTime, R.anim.translate_bottom_in, 0, 0, R.anim.translate_bottom_out, "");
    }

    @Override
    public void toEditJudge() {
        mFmtJudge = EditAssessSelJudgeFragment.newInstance(mAssessVo);
        addFragment(mFmtJudge, R.anim.translate_bottom_in, 0, 0, R.anim.translate_bottom_out, "");
    }

    @Override
    public void toEditTable() {
        mFmtTable = EditAssessSetTableFragment.newInstance(mAssessVo);
        addFragment(mFmtTable, R.anim.translate_bottom_in, 0, 0, R.anim.translate_bottom_out, "");
    }

    @Override
    public void toTablePreview() {
        // This preview uses the assessment's own id as a string; the overload below previews a
        // table template by that template's id.
        addFragment(EditAssessTablePreviewFragment.newInstance(String.valueOf(mAssessVo.mId)), R.anim.translate_bottom_in, 0, 0, R.anim.translate_bottom_out, "");
    }

    @Override
    public void toTablePreview(CreateAssessTableRespVo.AssessTableVo assessTableVo) {
        addFragment(CreateAssessTablePreviewFragment.newInstance(assessTableVo.getId()), R.anim.translate_bottom_in, 0, 0, R.anim.translate_bottom_out, "");
    }

    @Override
    public void editDone() {
        // Uses the same event code, 30001, as a successful creation in CreateAssessActivity.
        EventTools.sendEventMessage(30001);
        // RESULT_OK reaches the caller only when this activity finishes, which editDone does not
        // do.
        setResult(RESULT_OK);
        // Popping the whole back stack removes the open edit panels and the old home fragment
        // before the reload builds a fresh one.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        loadDetailDate();
    }
}
