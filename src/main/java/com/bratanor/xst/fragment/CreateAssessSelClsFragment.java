/*
 * Drives the class-location step of a create-assessment flow. lazyLoad fetches the school's class
 * map, then a list of third-party devices, merges the devices into the map under one extra group
 * and hands the result to an expandable check-list adapter. The user picks one child row, which is
 * kept in mClassSelected with its mSelected flag, and the button passes it to the host activity
 * through OnFragmentInteractionListener. The two requests run in sequence because the device
 * callback reads and extends the map the first one stored.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.RecyclerViewItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.CreateAssessSelClsAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.CreateAssessHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.CreateAssessClassVo;
import com.bratanor.xst.model.ThirdDeviceVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreateAssessSelClsFragment extends YGFrameBaseFragment implements View.OnClickListener {
    Button mBtn;
    RecyclerView mRv;
    private OnFragmentInteractionListener mListener;
    private CreateAssessSelClsAdapter mAdapter;
    /**
     * The chosen entry, null until a row is tapped; its mSelected is 1 while chosen and drops to 0
     * when another row replaces it.
     */
    protected CreateAssessClassVo mClassSelected;
    /**
     * Class map from the first request, keyed by group name; stored before loadThirdDevice runs
     * and extended by it.
     */
    Map<String, List<CreateAssessClassVo>> createAssessClassVos;

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_create_assess_sel_cls;
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, otherwise attaching throws a
     * RuntimeException, so the click handlers can call mListener without a null check while
     * attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        mListener = null;
    }

    public static CreateAssessSelClsFragment newInstance() {
        CreateAssessSelClsFragment fragment = new CreateAssessSelClsFragment();
        return fragment;
    }

    @Override
    public void initViews() {
        // Shows the content layout at once; loadData switches to the error layout only on failure
        // or empty data.
        showContent();
        mToolbar.getLeftBtn().setOnClickListener(this);
        SpannableString s = new SpannableString("选择授课地点(2/5)");
        // Colors the last five characters, the step counter "(2/5)", in the main blue: the span
        // runs from length minus 5 to length.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_main_blue)),
                s.length() - 5, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mToolbar.getTitleView().setText(s);
        mToolbar.getTitleView().setOnClickListener(this);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getApplicationContext());
        mRv.setLayoutManager(layoutmanager);
        mRv.addItemDecoration(new RecyclerViewItemDecoration(2,
                Color.parseColor("#00000000")));
        mBtn.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    /**
     * Dispatches on the clicked view: back, the title jumps to step 2, the button advances, and
     * the error layout's btn_yg_err reruns the whole two-request load.
     */
    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mToolbar.getTitleView()) {
            mListener.showStepFragment(2);
        } else if (v == mBtn) {
            // Advancing requires a pick; with none, a failure dialog is shown and the listener is
            // not called.
            if (mClassSelected == null) {
                getYGDialog().setFail("您还没选择授课地点").show();
                return;
            }
            mListener.next(mClassSelected);
        } else if (v.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    /**
     * First of two chained requests, for the current user's school. Success stores the map and
     * starts loadThirdDevice; failure shows the error layout with the exception message and never
     * reaches the device request.
     */
    protected void loadData() {
        addToSubscriptionList(CreateAssessHelper.getClassList(
                CurrUserData.getInstance().getSchId(),
                new BaseHttpHelper.DataCallback<Map<String, List<CreateAssessClassVo>>>() {
                    @Override
                    public void onSuccessMain(Map<String, List<CreateAssessClassVo>> datas) {
                        createAssessClassVos = datas;
                        loadThirdDevice();
                    }

                    @Override
                    public void onFail(YGException e) {
                        showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                    }
                }));
    }


    /**
     * A null or empty map shows the no-data error; otherwise a new adapter is built on each call,
     * replacing the previous list and its check state.
     */
    protected void updateAdapterData(Map<String, List<CreateAssessClassVo>> datas) {
        if (datas == null || datas.size() == 0) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
            return;
        }
        mAdapter = new CreateAssessSelClsAdapter(datas);
        mRv.setAdapter(mAdapter);
        mAdapter.setChildClickListener(new OnCheckChildClickListener() {
            @Override
            public void onCheckChildCLick(View v, boolean isChecked, CheckedExpandableGroup group, int childIndex) {
                // When a row was already chosen, every check is cleared and only the tapped child
                // is checked again, so one row stays checked across all groups, and the previous
                // entry's flag drops to 0.
                if (mClassSelected != null) {
                    mAdapter.clearChoices();
                    group.checkChild(childIndex);
                    mClassSelected.mSelected = 0;
                }
                // The tapped row is stored whatever isChecked says, so tapping the chosen row
                // again keeps it as the selection.
                mClassSelected = (CreateAssessClassVo) group.getItems().get(childIndex);
                mClassSelected.mSelected = 1;
            }
        });
    }

    /**
     * Second request, called with the argument 0. Each device becomes a CreateAssessClassVo from
     * its id as a string, its name, the value 1, type, live state and status. Devices are merged
     * only when both the device list and the class map are non-empty; otherwise the class map is
     * shown as it is.
     */
    public void loadThirdDevice() {
        addToSubscriptionList(MienHelper.getThirdDevice(0,
                new BaseHttpHelper.DataListCallback<ThirdDeviceVo>() {
                    @Override
                    public void onSuccessMain(List<ThirdDeviceVo> datas) {
                        if (!ListUtils.isEmpty(datas) && createAssessClassVos != null && createAssessClassVos.size() > 0) {

                            List<CreateAssessClassVo> createAssessClassVoList = null;
                            for (ThirdDeviceVo thirdDeviceVo : datas) {
                                CreateAssessClassVo createAssessClassVo =
                                        new CreateAssessClassVo(String.valueOf(thirdDeviceVo.mId),
                                                thirdDeviceVo.mName, 1, thirdDeviceVo.mType,
                                                thirdDeviceVo.mLiveState, thirdDeviceVo.mStatus);
                                if (createAssessClassVoList == null) {
                                    createAssessClassVoList = new ArrayList<>();
                                }
                                createAssessClassVoList.add(createAssessClassVo);
                            }

                            if (!ListUtils.isEmpty(createAssessClassVoList)) {
                                // Map.put replaces any group under the same key, and the map is
                                // fresh on each load, so a retry does not duplicate the device
                                // group.
                                createAssessClassVos.put("第三方设备", createAssessClassVoList);
                            }
                        }
                        updateAdapterData(createAssessClassVos);
                    }

                    @Override
                    public void onFail(YGException e) {
                        // A failed device request still shows the classes the first request
                        // already stored.
                        updateAdapterData(createAssessClassVos);
                    }
                }));
    }

    public interface OnFragmentInteractionListener {
        void showStepFragment(int step);

        void back();

        void next(CreateAssessClassVo classSelected);
    }

}
