/*
 * Lets the user pick one of up to four roles (admin, teacher, student, parent) from the user
 * entries in a login response, and reports the chosen entry's index to the host activity.
 * initViews hides every row, then walks the user list and, for each recognised role id, loads the
 * head image, records that entry's index and wires the click listener. lazyLoad later reveals the
 * rows that got an index and spreads them out with a short animation whose layout depends on how
 * many distinct rows are shown. A click maps the row's id back to the stored index and passes it
 * to the activity through OnFragmentInteractionListener, which onAttach requires the activity to
 * implement.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.xst.model.LoginUserVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment must implement the
 * {@link SelRoleFragment.OnFragmentInteractionListener} interface to handle interaction events.
 * Use the {@link SelRoleFragment#newInstance} factory method to create an instance of this
 * fragment.
 */
public class SelRoleFragment extends YGFrameBaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the login response and onCreate reads it back.
     */
    public static final String ARG_LOGIN_RESP = "name_key";

    /**
     * Set in onAttach and cleared in onDetach; onClick reports the selection through it.
     */
    private OnFragmentInteractionListener mListener;
    private LoginRespVo mLoginResp;
    LinearLayout mLlAdmin;
    ImageView mIvAdmin;
    LinearLayout mLlTeacher;
    ImageView mIvTeacher;
    LinearLayout mLlStudent;
    ImageView mIvStudent;
    LinearLayout mLlParent;
    ImageView mIvParent;

    /**
     * Index into the response's user list of the entry shown in that row; -1 means no entry has
     * that role, so lazyLoad leaves the row invisible. When several entries share a role the loop
     * overwrites it, so the last one wins.
     */
    private int mAdminIndex = -1;
    private int mTeacherIndex = -1;
    private int mStudentIndex = -1;
    private int mParentIndex = -1;

    /**
     * Rows that received at least one entry, in order of first appearance in the user list and
     * each at most once; its size picks the layout in startAnimation and initPosition.
     */
    private List<LinearLayout> mLlRoleList;
    /**
     * Its head URL for the current id is compared with each entry's URL to choose which row is
     * brought to the front.
     */
    private GlobalData mGlobalData;

    public SelRoleFragment() {
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     */
    public static SelRoleFragment newInstance(LoginRespVo param1) {
        // The response travels in the arguments Bundle rather than a field, so it is available
        // again when the system recreates the fragment.
        SelRoleFragment fragment = new SelRoleFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LOGIN_RESP, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time instead of at the first click if the host cannot receive the
        // selection.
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
        mGlobalData = GlobalData.getInstance();
        mLlRoleList = new ArrayList<>();
        // Without arguments mLoginResp stays null and initViews leaves every row hidden.
        if (getArguments() != null) {
            mLoginResp = (LoginRespVo) getArguments().getSerializable(ARG_LOGIN_RESP);
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_sel_role;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initViews() {
        showContent();
        // All rows start invisible; lazyLoad shows only those that received a role.
        mLlAdmin.setVisibility(View.INVISIBLE);
        mLlTeacher.setVisibility(View.INVISIBLE);
        mLlStudent.setVisibility(View.INVISIBLE);
        mLlParent.setVisibility(View.INVISIBLE);
        // No response means no listeners, every index stays -1 and nothing is ever revealed.
        if (mLoginResp == null) {
            return;
        }
        List<LoginUserVo> userList = mLoginResp.getUserList();
        // Ends up as the row whose head URL equals the current user's stored head URL; if several
        // match, the last matching entry wins.
        View view = null;
        for (int i = 0; i < userList.size(); i++) {
            int roleId = userList.get(i).getRoleId();
            String headUrl = userList.get(i).getHeadUrl();
            if (StringUtil.isEmpty(headUrl)) {
                headUrl = "";
            } else if (headUrl.startsWith("/")) {
                headUrl = "http://" + mLoginResp.getFileServerIP() + ":" + mLoginResp.getFileServerPort() + headUrl;
            }
            // Role ids 2 and 5 share the teacher row, so whichever comes later in the list sets
            // mTeacherIndex. Ids other than 1 to 5 are skipped, leaving no row and no index for
            // that entry.
            switch (roleId) {
                case 1:
                    mAdminIndex = i;
                    ImageLoaderUtils.displayHead(this, headUrl, mIvAdmin, 1);
                    mLlAdmin.setOnClickListener(this);
                    view = headUrl.equals(mGlobalData.getHeadUrl(mGlobalData.getId())) ? mLlAdmin : view;

                    // The contains check keeps a row from being added twice, e.g. when entries
                    // with role 2 and role 5 both map to the teacher row.
                    if (!mLlRoleList.contains(mLlAdmin)) {
                        mLlRoleList.add(mLlAdmin);
                    }
                    break;
                case 2:
                case 5:
                    mTeacherIndex = i;
                    ImageLoaderUtils.displayHead(this, headUrl, mIvTeacher, 2);
                    mLlTeacher.setOnClickListener(this);
                    view = headUrl.equals(mGlobalData.getHeadUrl(mGlobalData.getId())) ? mLlTeacher : view;

                    if (!mLlRoleList.contains(mLlTeacher)) {
                        mLlRoleList.add(mLlTeacher);
                    }
                    break;
                case 3:
                    mStudentIndex = i;
                    ImageLoaderUtils.displayHead(this, headUrl, mIvStudent, 0);
                    mLlStudent.setOnClickListener(this);
                    view = headUrl.equals(mGlobalData.getHeadUrl(mGlobalData.getId())) ? mLlStudent : view;

                    if (!mLlRoleList.contains(mLlStudent)) {
                        mLlRoleList.add(mLlStudent);
                    }
                    break;
                case 4:
                    mParentIndex = i;
                    ImageLoaderUtils.displayHead(this, headUrl, mIvParent, 4);
                    mLlParent.setOnClickListener(this);
                    view = headUrl.equals(mGlobalData.getHeadUrl(mGlobalData.getId())) ? mLlParent : view;

                    if (!mLlRoleList.contains(mLlParent)) {
                        mLlRoleList.add(mLlParent);
                    }
                    break;
            }
        }

        // Raises the matched row to the top of its parent's drawing order so it is drawn over the
        // other rows where they overlap after being moved.
        if (view != null) {
            ((ViewGroup) view.getParent()).bringChildToFront(view);
        }
    }

    @Override
    protected void lazyLoad() {
        //延迟显示已有的角色并执行动画
        mSafeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only rows whose index was set in initViews become visible; the others stay
                // invisible but keep their layout space.
                if (mAdminIndex != -1) {
                    mLlAdmin.setVisibility(View.VISIBLE);
                }
                if (mTeacherIndex != -1) {
                    mLlTeacher.setVisibility(View.VISIBLE);
                }
                if (mStudentIndex != -1) {
                    mLlStudent.setVisibility(View.VISIBLE);
                }
                if (mParentIndex != -1) {
                    mLlParent.setVisibility(View.VISIBLE);
                }
                startAnimation();
            }
        }, 500);
    }

    /**
     * Moves each shown row relative to its current spot over 150 ms, by the given dp offsets. With
     * 2 rows they go down 50 and out 80 to the left and right; with 3 the first goes up 60 and the
     * other two go down-left and down-right; with 4 they take the four corners. With 0 or 1 rows
     * nothing moves.
     */
    private void startAnimation() {

        switch (mLlRoleList.size()) {
            case 2:
                mLlRoleList.get(0).animate().yBy(DensityUtil.dp2px(getApplicationContext(), 50)).xBy(DensityUtil.dp2px(getApplicationContext(), -80)).setDuration(150).start();
                mLlRoleList.get(1).animate().yBy(DensityUtil.dp2px(getApplicationContext(), 50)).xBy(DensityUtil.dp2px(getApplicationContext(), 80)).setDuration(150).start();
                break;
            case 3:
                mLlRoleList.get(0).animate().yBy(DensityUtil.dp2px(getApplicationContext(), -60)).setDuration(150).start();
                mLlRoleList.get(1).animate().yBy(DensityUtil.dp2px(getApplicationContext(), 50)).xBy(DensityUtil.dp2px(getApplicationContext(), -80)).setDuration(150).start();
                mLlRoleList.get(2).animate().yBy(DensityUtil.dp2px(getApplicationContext(), 50)).xBy(DensityUtil.dp2px(getApplicationContext(), 80)).setDuration(150).start();
                break;
            case 4:
                mLlRoleList.get(0).animate().yBy(DensityUtil.dp2px(getApplicationContext(), -60)).xBy(DensityUtil.dp2px(getApplicationContext(), -80)).setDuration(150).start();
                mLlRoleList.get(1).animate().yBy(DensityUtil.dp2px(getApplicationContext(), -60)).xBy(DensityUtil.dp2px(getApplicationContext(), 80)).setDuration(150).start();
                mLlRoleList.get(2).animate().yBy(DensityUtil.dp2px(getApplicationContext(), 50)).xBy(DensityUtil.dp2px(getApplicationContext(), -80)).setDuration(150).start();
                mLlRoleList.get(3).animate().yBy(DensityUtil.dp2px(getApplicationContext(), 50)).xBy(DensityUtil.dp2px(getApplicationContext(), 80)).setDuration(150).start();
                break;
        }
    }

    /**
     * Applies the same offsets as startAnimation, but instantly through setX and setY rather than
     * with an animation.
     */
    private void initPosition() {

        switch (mLlRoleList.size()) {
            case 2:
                mLlRoleList.get(0).setY(mLlRoleList.get(0).getY() + DensityUtil.dp2px(getApplicationContext(),
                        50));
                mLlRoleList.get(0).setX(mLlRoleList.get(0).getX() - DensityUtil.dp2px(getApplicationContext(), 80));
                mLlRoleList.get(1).setY(mLlRoleList.get(1).getY() + DensityUtil.dp2px(getApplicationContext(),
                        50));
                mLlRoleList.get(1).setX(mLlRoleList.get(1).getX() + DensityUtil.dp2px(getApplicationContext(), 80));
                break;
            case 3:
                mLlRoleList.get(0).setY(mLlRoleList.get(0).getY() - DensityUtil.dp2px(getApplicationContext(),
                        60));
                mLlRoleList.get(1).setY(mLlRoleList.get(1).getY() + DensityUtil.dp2px(getApplicationContext(),
                        50));
                mLlRoleList.get(1).setX(mLlRoleList.get(1).getX() - DensityUtil.dp2px(getApplicationContext(), 80));
                mLlRoleList.get(2).setY(mLlRoleList.get(2).getY() + DensityUtil.dp2px(getApplicationContext(),
                        50));
                mLlRoleList.get(2).setX(mLlRoleList.get(2).getX() + DensityUtil.dp2px(getApplicationContext(), 80));
                break;
            case 4:
                mLlRoleList.get(0).setY(mLlRoleList.get(0).getY() - DensityUtil.dp2px(getApplicationContext(),
                        60));
                mLlRoleList.get(0).setX(mLlRoleList.get(0).getX() - DensityUtil.dp2px(getApplicationContext(), 80));
                mLlRoleList.get(1).setY(mLlRoleList.get(1).getY() - DensityUtil.dp2px(getApplicationContext(),
                        60));
                mLlRoleList.get(1).setX(mLlRoleList.get(1).getX() + DensityUtil.dp2px(getApplicationContext(), 80));
                mLlRoleList.get(2).setY(mLlRoleList.get(2).getY() + DensityUtil.dp2px(getApplicationContext(),
                        50));
                mLlRoleList.get(2).setX(mLlRoleList.get(2).getX() - DensityUtil.dp2px(getApplicationContext(), 80));
                mLlRoleList.get(3).setY(mLlRoleList.get(3).getY() + DensityUtil.dp2px(getApplicationContext(),
                        50));
                mLlRoleList.get(3).setX(mLlRoleList.get(3).getX() + DensityUtil.dp2px(getApplicationContext(), 80));
                break;
        }
    }

    /**
     * Only the four rows get this listener in initViews, so v is always one of them.
     */
    @Override
    public void onClick(View v) {
        mListener.onSelRole(transLoginVoId(v.getId()));
    }

    /**
     * Turns a row id into the user list index stored for it; an id that is not one of the four
     * rows returns 0. E.g. with users [student, teacher], clicking the teacher row returns 1.
     */
    private int transLoginVoId(int id) {
        int index = 0;
        switch (id) {
            case R.id.ll_admin:
                index = mAdminIndex;
                break;
            case R.id.ll_teacher:
                index = mTeacherIndex;
                break;
            case R.id.ll_student:
                index = mStudentIndex;
                break;
            case R.id.ll_parent:
                index = mParentIndex;
                break;
        }
        return index;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href= "http://developer.android.com/training/basics/fragments/communicating.html" >
     * Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        /**
         * loginVoIndex is a position in the user list of the login response passed to newInstance.
         */
        public void onSelRole(int loginVoIndex);
    }
}
