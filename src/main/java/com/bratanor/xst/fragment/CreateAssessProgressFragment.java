/*
 * Shows a five-step progress strip and a start button, and forwards user actions to the host
 * activity through OnFragmentInteractionListener, which onAttach requires. Before the first
 * setStep call, the left toolbar button finishes the activity and back presses fall through to the
 * host. The first setStep call switches the fragment to its later mode: the start button is
 * hidden, the left button shows a close icon, and both that button and back ask the host to hide
 * the fragment.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bratanor.xst.R;
import com.bratanor.ygbase.YGFrameBaseFragment;

public class CreateAssessProgressFragment extends YGFrameBaseFragment implements View.OnClickListener {

    @InjectView(R.id.tv_start)
    TextView mTvStart;

    @InjectView(R.id.tv_step_1)
    TextView mTvStep1;
    @InjectView(R.id.tv_step_no_1)
    TextView mTvStepNo1;

    @InjectView(R.id.tv_step_2)
    TextView mTvStep2;
    @InjectView(R.id.tv_step_no_2)
    TextView mTvStepNo2;

    @InjectView(R.id.tv_step_3)
    TextView mTvStep3;
    @InjectView(R.id.tv_step_no_3)
    TextView mTvStepNo3;

    @InjectView(R.id.tv_step_4)
    TextView mTvStep4;
    @InjectView(R.id.tv_step_no_4)
    TextView mTvStepNo4;

    @InjectView(R.id.tv_step_5)
    TextView mTvStep5;
    @InjectView(R.id.tv_step_no_5)
    TextView mTvStepNo5;
    //开始按钮
    @InjectView(R.id.btn_start)
    Button mBtnStart;

    @InjectView(R.id.iv_start)
    ImageView mIvStart;
    @InjectView(R.id.iv_arrow_1)
    ImageView mIvArrow1;
    @InjectView(R.id.iv_arrow_2)
    ImageView mIvArrow2;
    @InjectView(R.id.iv_arrow_3)
    ImageView mIvArrow3;
    @InjectView(R.id.iv_arrow_4)
    ImageView mIvArrow4;
    @InjectView(R.id.iv_end)
    ImageView mIvEnd;
    @InjectView(R.id.tv_end)
    TextView mTvEnd;

    //宿主Activity的事件监听器
    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement the listener fails here, at attach time, rather than on
        // the first click.
        super.onAttach(activity);
        //获取事件监听器
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach, so clicks that arrive afterwards would hit a null listener.
        mListener = null;
    }

    public static CreateAssessProgressFragment newInstance() {
        return new CreateAssessProgressFragment();
    }

    @Override
    protected boolean isSaveRootView() {
        // Returning true asks the base fragment to keep its root view instead of rebuilding it, so
        // the step highlights set by setStep survive.
        return true;
    }

    @Override
    public void initViews() {
        mToolbar.setLeftBtn(this);
        mToolbar.setTitle("创建评课");
        showContent();
        mBtnStart.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            // mFirst stays true until setStep runs once. Before that the left button closes the
            // whole activity, and afterwards it only asks the host to hide this fragment.
            if (mFirst) {
                getActivity().finish();
            } else {
                mListener.hideProgressFragment();
            }
        } else if (v == mBtnStart) {
            mListener.start();
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_create_assess_progress;
    }

    /**
     * Set only by setStep and never reset, so the first call decides once for all later mode
     * checks.
     */
    private boolean mFirst = true;

    /**
     * Each item is selected when step reaches its position, and deselected again for a lower step.
     * For example, step 3 selects the start items, steps 1 to 3 and arrows 1 and 2, and leaves
     * steps 4 and 5 with arrows 3 and 4 unselected. The end icon and label are not touched.
     */
    public void setStep(int step) {
        mTvStart.setSelected(step >= 1);
        mIvStart.setSelected(step >= 1);

        mTvStep1.setSelected(step >= 1);
        mTvStepNo1.setSelected(step >= 1);

        mIvArrow1.setSelected(step >= 2);
        mTvStep2.setSelected(step >= 2);
        mTvStepNo2.setSelected(step >= 2);

        mIvArrow2.setSelected(step >= 3);
        mTvStep3.setSelected(step >= 3);
        mTvStepNo3.setSelected(step >= 3);

        mIvArrow3.setSelected(step >= 4);
        mTvStep4.setSelected(step >= 4);
        mTvStepNo4.setSelected(step >= 4);

        mIvArrow4.setSelected(step >= 5);
        mTvStep5.setSelected(step >= 5);
        mTvStepNo5.setSelected(step >= 5);

        if (mFirst) {
            mFirst = false;
            mToolbar.getLeftBtn().setImageResource(R.drawable.btn_close3);
            mBtnStart.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false lets the host handle back itself. Returning true marks the press as
        // consumed after the fragment is hidden.
        if (mFirst) {//第一步返回
            return false;
        } else {//隐藏进度页
            mListener.hideProgressFragment();
            return true;
        }
    }

    /**
     * The host implements this. start is called from the start button and hideProgressFragment
     * from the left button or back once steps have begun. back is not called anywhere in this
     * class.
     */
    public interface OnFragmentInteractionListener {
        public void start();

        public void hideProgressFragment();

        public void back();
    }

}
