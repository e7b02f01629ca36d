/*
 * Lets the user pick a date from a server-supplied list, a start and end time and a judging
 * deadline, then hands them to the host activity. lazyLoad fetches the dates, and mDateIndex into
 * mDateList is the selection every later step reads. With the device flag set, that device's
 * bookings for the date are fetched into devRecBean, turned into label pairs split at noon and
 * drawn as bookmarks on two seekbars of twelve hours each, in seconds. A time picked in the dialog
 * is checked against now, the other time and the unselected bookings, then added to devRecBean as
 * a selected record and redrawn. The Next button re-validates and calls the listener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.util.WindowUtil;
import com.bratanor.widget.NoSlidingBookmarkSeekbar;
import com.bratanor.widget.pickerwheel.picker.LoopDateTimePickerDlg;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.AppointmentTimeListAdapter;
import com.bratanor.xst.adapter.SelDateAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.CreateAssessHelper;
import com.bratanor.xst.model.CreateAssessTimeVo;
import com.bratanor.xst.model.DevRecBean;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CreateAssessSelTimeFragment extends YGFrameBaseFragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must stay identical.
     */
    private static final String ARG_IS_THIRD_DEVICE = "name_key";
    private static final String ARG_DEVICE_ID = "name_key_2";
    /**
     * Index into mDateList of the chosen date; starts at 0 and is read by the judge-date,
     * time-picker and Next logic.
     */
    protected int mDateIndex = 0;
    protected List<CreateAssessTimeVo.DateVo> mDateList = new ArrayList<>();
    RecyclerView mRvDate;
    TextView mTvDate;
    Button mBtnNext;
    TextView mTvStartTime;
    TextView mTvEndTime;
    TextView mTvJudgeEndDate;
    TextView mTvEditJudgeEndDate;
    ImageView mIvLeft;
    ImageView mIvRight;
    RecyclerView ll_text_box1;
    RecyclerView ll_text_box2;
    NoSlidingBookmarkSeekbar rvAppointmentTop;
    NoSlidingBookmarkSeekbar rvAppointment;
    LinearLayout layout_ll_bar;

    private float screenWidth;
    /**
     * 86400; addDevDataList splits record times at half of this, so values below 43200 belong to
     * the top bar and the rest to the bottom one.
     */
    final int MAX_MILLISECONDMUM = 24*60*60;   //一天的秒数
    final int MAX_TOP_MILLISECONDMUM = 12*60*60;   //半天的秒数

    AppointmentTimeListAdapter mBox1Adapter;
    AppointmentTimeListAdapter mBox2Adapter;

    /**
     * 是否有硬件
     */
    private boolean isThirdDevice;
    protected SelDateAdapter mDateAdapter;
    /**
     * mDateFormat parses the server date strings and writes the date part of mJudgeEndTime;
     * mDisplayDateFormat only builds the label text.
     */
    protected SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    protected SimpleDateFormat mDisplayDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    protected Calendar mCalendar = Calendar.getInstance();
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to index 0.
     */
    protected String[] mWeeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Judging deadline as "yyyy-MM-dd HH:mm:00"; null until fillJudgeTime or the deadline picker
     * sets it, and Next refuses to continue while it is null.
     */
    protected String mJudgeEndTime;

    /**
     * The dialog currently shown; the picker callbacks dismiss it through this field.
     */
    private LoopDateTimePickerDlg mDateDlg;
    private OnFragmentInteractionListener mListener;
    /**
     * Bookings of the device for the selected date plus any locally picked record; replaced on
     * every fetch and appended to by addDevDataList(String, String).
     */
    DevRecBean devRecBean;

    public CreateAssessSelTimeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement OnFragmentInteractionListener; any other host fails
        // here with a RuntimeException.
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance not built by newInstance, so these reads assume
        // that factory was used.
        isThirdDevice = getArguments().getBoolean(ARG_IS_THIRD_DEVICE, false);
        mDeviceId = getArguments().getString(ARG_DEVICE_ID);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * @param isThirdDevice 是否有第三方硬件
     * @param deviceId      硬件ID
     */
    public static CreateAssessSelTimeFragment newInstance(boolean isThirdDevice, String deviceId) {
        CreateAssessSelTimeFragment fragment = new CreateAssessSelTimeFragment();
        Bundle arg = new Bundle();
        arg.putBoolean(ARG_IS_THIRD_DEVICE, isThirdDevice);
        arg.putString(ARG_DEVICE_ID, deviceId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void initViews() {
        // The toolbar's left button and title both report to onClick, which sends them to back()
        // and showStepFragment(3).
        mToolbar.setLeftBtn(this);
        SpannableString spannableString = new SpannableString("选择时间(3/5)");
        // The span starts five characters before the end, so for the nine-character title it
        // colours characters 4 to 9, which is "(3/5)".
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                .common_main_blue)), spannableString.length() - 5, spannableString
                .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mToolbar.getTitleView().setText(spannableString);
        mToolbar.getTitleView().setOnClickListener(this);

        // The seekbars and their label rows are set up only with the device flag; otherwise the
        // bar container is hidden and no booking data is fetched.
        if (isThirdDevice) {
            layout_ll_bar.setVisibility(View.VISIBLE);
            initSeekBar();
            initAdapter();
        } else {
            layout_ll_bar.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvDate.setLayoutManager(linearLayoutManager);
        // Selecting a date updates the index, the date label and the default judging deadline, and
        // with the device flag reloads that date's bookings.
        mDateAdapter = new SelDateAdapter(mDateList, new SelDateAdapter.Callback() {
            @Override
            public void onSelect(int position) {
                mDateIndex = position;
                mTvDate.setText(mDateList.get(position).getTimeDes());
                fillJudgeTime();

                if(isThirdDevice){
                    getAppointmentList(mDateList.get(mDateIndex).getTime());
                }
            }
        });
        mRvDate.setAdapter(mDateAdapter);
        mRvDate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mIvLeft.setEnabled(mRvDate.canScrollHorizontally(-1));
                mIvRight.setEnabled(mRvDate.canScrollHorizontally(1));
            }
        });
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvEditJudgeEndDate.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_create_assess_sel_time;
    }

    @Override
    protected void lazyLoad() {
        // Also called from the btn_yg_err branch of onClick, so a failed load can be retried.
        loadDateData();
    }


    /**
     * Both bars get the half-day range and the same horizontal margin of screenWidth / 26,
     * rounded: a 1080-pixel width gives 41.54, plus 0.5, cast to 42. The LayoutParams object read
     * from rvAppointment is set on both bars, so they share one instance.
     */
    private void initSeekBar() {
        screenWidth= WindowUtil.getScreenWidth(UIUtils.getContext());
        rvAppointment.setMax(MAX_TOP_MILLISECONDMUM);
        rvAppointmentTop.setMax(MAX_TOP_MILLISECONDMUM);
        int leftMargin = (int)(screenWidth/26f+0.5);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvAppointment.getLayoutParams();
        layoutParams.setMargins(leftMargin,0,leftMargin,0);
        rvAppointmentTop.setLayoutParams(layoutParams);
        rvAppointment.setLayoutParams(layoutParams);
    }


    protected void loadDateData() {
        showLoading();
        // The callback clears mDateList first, so an empty response leaves no dates and shows the
        // no-data error instead of the content.
        addToSubscriptionList(CreateAssessHelper.getDateList(new BaseHttpHelper.DataListCallback<CreateAssessTimeVo.DateVo>() {
            @Override
            public void onSuccessMain(List<CreateAssessTimeVo.DateVo> datas) {
                mDateList.clear();
                if (ListUtils.isEmpty(datas)) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                } else {
                    mDateList.addAll(datas);

                    // Bookings are requested for the date at mDateIndex before the date bar and
                    // judging deadline are filled.
                    if(isThirdDevice){
                        getAppointmentList(mDateList.get(mDateIndex).getTime());
                    }
                    showContent();
                    fillDateBar();
                    fillJudgeTime();
                }
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void getAppointmentList( String date) {
        rvAppointment.clearBookmark(2,true);
        rvAppointmentTop.clearBookmark(2,true);
        addToSubscriptionList(CreateAssessHelper.getAppointmentList(mDeviceId, date, new BaseHttpHelper.DataCallback<DevRecBean>() {
            @Override
            public void onSuccessMain(DevRecBean data) {
                devRecBean = data;
                if(!ListUtils.isEmpty(devRecBean.getDevRecBean())){
                    addDevDataList();
                    fillDate(devRecBean);
                }

            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }


    /**
     * Labels are consumed in pairs (0,1), (2,3) and so on, each pair becoming one bookmark, and an
     * odd trailing label is ignored. Both bars are refreshed once, after the last record, so an
     * empty record list draws nothing.
     */
    private void fillDate(DevRecBean devRecBean) {
        for(int i=0;i<devRecBean.getDevRecBean().size();i++){
            DevRecBean.DevRec devRec=devRecBean.getDevRecBean().get(i);
            for(int j=0;j<devRec.getLabels().size();j++){
                if(j%2==1){
                    addBookmark(devRec.getLabels().get(j-1),devRec.getLabels().get(j));
                }
            }
            if(i==devRecBean.getDevRecBean().size()-1){
                rvAppointmentTop.refresh();
                rvAppointment.refresh();
            }
        }
    }

    /**
     * A pair whose labels share a tag lies within one half-day and goes on one bar, tag 0 on the
     * top bar and any other tag on the bottom. Otherwise the range crosses noon and is split:
     * 11:00 to 13:00 gives labels (0, 39600) and (1, 3600), drawn as 39600..43200 on top and
     * 0..3600 below.
     */
    private void addBookmark(DevRecBean.DevRec.LabelVo labelVo, DevRecBean.DevRec.LabelVo labelV1) {
        if(labelVo.getTag()==labelV1.getTag()){
            if(labelVo.getTag()==0){
               rvAppointmentTop.addBookmark(labelVo.isSelected(),labelVo.getValues(),labelV1.getValues());
            }else {
                rvAppointment.addBookmark(labelVo.isSelected(),labelVo.getValues(),labelV1.getValues());
            }
        }else{
            rvAppointmentTop.addBookmark(labelVo.isSelected(),labelVo.getValues(),MAX_TOP_MILLISECONDMUM);
            rvAppointment.addBookmark(labelV1.isSelected(),0,labelV1.getValues());
        }
    }


    private void initAdapter() {
        // Each label row shows one resource string array as a horizontal list, independent of the
        // booking data.
        String[] arrAppointmentTime1= getResources().getStringArray(R.array.appointment_time_1);
        String[] arrAppointmentTime2= getResources().getStringArray(R.array.appointment_time_2);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        mBox1Adapter=new AppointmentTimeListAdapter(Arrays.asList(arrAppointmentTime1));
        ll_text_box1.setLayoutManager(linearLayoutManager1);
        ll_text_box1.setAdapter(mBox1Adapter);

        mBox2Adapter=new AppointmentTimeListAdapter(Arrays.asList(arrAppointmentTime2));
        ll_text_box2.setLayoutManager(linearLayoutManager2);
        ll_text_box2.setAdapter(mBox2Adapter);
    }


    /*将当前选择的时间段加入预约列表*/
    private void addDevDataList(String startTime, String endTime) {
        // Without the device flag there is no booking model, so a picked time changes nothing on
        // the bars.
        if(!isThirdDevice){
            return;
        }
        //"15:45" "16:45"
        DevRecBean.DevRec devRec=new DevRecBean.DevRec(DateUtil.splitTime(startTime),DateUtil.splitTime(endTime),true);

        // No model yet creates one, an empty list is replaced by a new ArrayList, otherwise the
        // record is appended; the list must allow removal because the time picker removes entries
        // through its iterator.
        if(devRecBean==null){
            devRecBean=new DevRecBean();
            ArrayList<DevRecBean.DevRec> list=new ArrayList<>();
            list.add(devRec);
            devRecBean.setDevRecBean(list);
        } else if (ListUtils.isEmpty(devRecBean.getDevRecBean())) {
            ArrayList<DevRecBean.DevRec> list=new ArrayList<>();
            list.add(devRec);
            devRecBean.setDevRecBean(list);
        } else {
            devRecBean.getDevRecBean().add(devRec);
        }

        //将硬件对象转换成bookmark
        addDevDataList();
        //定位bookmark
        fillDate(devRecBean);
    }
    /**
     * Rebuilds both labels of every record; devRecBean must hold a list, which both callers
     * ensure. Start and end seconds are parsed with DateUtil.SDF_4 only while still 0 and then
     * cached, so a time stored as 0 is parsed again each call. Below 43200 gives tag 0 with the
     * value unchanged; 43200 to 86400 gives tag 1 minus 43200, so 15:45 = 56700 becomes tag 1,
     * 13500. A value outside 0..86400 leaves that label as its constructor made it.
     */
    private void addDevDataList() {
        DevRecBean.DevRec.LabelVo labelVo;
        DevRecBean.DevRec.LabelVo labelV1;
        for(DevRecBean.DevRec devRec:devRecBean.getDevRecBean()){
            List<DevRecBean.DevRec.LabelVo> labels=new ArrayList<>();
            labelVo=new DevRecBean.DevRec.LabelVo(devRec.isSelected());
            labelV1=new DevRecBean.DevRec.LabelVo(devRec.isSelected());
            int stateSecond=devRec.getStartMillisecond();
            int endSenond=devRec.getEndMillisecond();
            if(stateSecond==0){
               stateSecond = DateUtil.getSecond(devRec.getStartTime(), DateUtil.SDF_4);
                devRec.setStartMillisecond(stateSecond);
            }
            if(endSenond==0){
                endSenond = DateUtil.getSecond(devRec.getEndTime(), DateUtil.SDF_4);
                devRec.setEndMillisecond(endSenond);
            }
            //上午(00:00：-12:00:00) 当天上午
            if (stateSecond >= 0 && stateSecond < MAX_MILLISECONDMUM / 2) {
                labelVo.setTag(0);
                labelVo.setValues(stateSecond);
            //下午 当天下午
            } else if (stateSecond<=MAX_MILLISECONDMUM&&MAX_MILLISECONDMUM/2<=stateSecond){
                labelVo.setTag(1);
                labelVo.setValues(stateSecond-MAX_MILLISECONDMUM/2);
            }

            //上午
            if(endSenond >= 0 && endSenond < (MAX_MILLISECONDMUM / 2)){
                labelV1.setTag(0);
                labelV1.setValues(endSenond);
            }else if(endSenond<=MAX_MILLISECONDMUM&&MAX_MILLISECONDMUM/2<=endSenond){
                labelV1.setTag(1);
                labelV1.setValues(endSenond-MAX_MILLISECONDMUM/2);
            }
            labels.add(labelVo);
            labels.add(labelV1);
            devRec.setLabels(labels);

        }
    }

    private void fillDateBar() {
        // Does nothing for an empty list; otherwise the adapter redraws and the label shows the
        // date at mDateIndex.
        if (!ListUtils.isEmpty(mDateList)) {
            mDateAdapter.notifyDataSetChanged();
            CreateAssessTimeVo.DateVo dateVo = mDateList.get(mDateIndex);
            mTvDate.setText(dateVo.getTimeDes());
        }
    }

    /**
     * The default deadline is seven days after the selected date at the current end time, or 00:00
     * without one. The label gets the display date, weekday name and that time; mJudgeEndTime gets
     * the same instant as "yyyy-MM-dd HH:mm:00". Because the time picker and the date list call
     * this, a deadline picked earlier is overwritten. A parse failure is only logged and leaves
     * both values unchanged.
     */
    private void fillJudgeTime() {
        try {
            mCalendar.setTime(mDateFormat.parse(mDateList.get(mDateIndex).getTime()));
            mCalendar.add(Calendar.DATE, 7);
            String s = mDisplayDateFormat.format(mCalendar.getTime()) + "  " + mWeeks[mCalendar.get(Calendar.DAY_OF_WEEK) - 1] + "  " + getJudgeEndTime();
            mTvJudgeEndDate.setText(s);
            mJudgeEndTime = mDateFormat.format(mCalendar.getTime()) + " " + getJudgeEndTime() + ":00";
        } catch (ParseException e) {
            L.e(TAG, "评课截止日期", e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mToolbar.getTitleView()) {
            mListener.showStepFragment(3);
        } else if (v == mTvStartTime) {
            showSelectTime("选择开始时间", mTvStartTime);
        } else if (v == mTvEndTime) {
            showSelectTime("选择结束时间", mTvEndTime);
        } else if (v == mTvEditJudgeEndDate) {
            showSelectJudgeEndDate();
        } else if (v == mBtnNext) {
            // Both times must be filled; then the start must be later than now, a deadline must
            // exist, and the start must precede the deadline. Each failure shows a dialog and
            // returns before the listener is called.
            String startTime = mTvStartTime.getText().toString();
            String endTime = mTvEndTime.getText().toString();

            //开始听课不能早于当前时间
            Calendar calendar = Calendar.getInstance();
            // Zero-padding to "yyyy-MM-dd HH:mm" makes String.compareTo order match time order,
            // which the checks below rely on.
            String startDateShowStr=calendar.get(Calendar.YEAR) + "-" + String.format("%02d",calendar.get(Calendar.MONTH) + 1) + "-" + String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH))+" "+String.format("%02d",calendar.get(Calendar.HOUR_OF_DAY)) +":"+String.format("%02d",calendar.get(Calendar.MINUTE));//当前时间
            if (!StringUtil.isEmpty(startTime) && !StringUtil.isEmpty(endTime))
            {
                // A start within the current minute compares equal and is rejected, as is any
                // earlier one.
                if(((mDateList.get(mDateIndex).getTime()+" "+startTime).compareTo(startDateShowStr)<=0)){
                    getYGDialog().setFail("听课时间不能早于现在～").show();
                    return;
                }else if(mJudgeEndTime==null){
                    getYGDialog().setFail("您还没选择评课截止日期～").show();
                    return;
                }else if(((mDateList.get(mDateIndex).getTime()+" "+startTime+":00").compareTo(mJudgeEndTime)>=0)){
                    getYGDialog().setFail("评课截止日期不能早于听课日期～").show();
                    return;
                }
                CreateAssessTimeVo createAssessTimeVo = new CreateAssessTimeVo();
                createAssessTimeVo.mStartTime = startTime;
                createAssessTimeVo.mEndTime = endTime;
                createAssessTimeVo.mJudgeEndDate = mJudgeEndTime;
                mListener.next(mDateList.get(mDateIndex), createAssessTimeVo);
            }else {
                getYGDialog().setFail("您还没选择听课时间～").show();
                return;
            }
        } else if (v.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    /**
     * Opens a time-only picker pinned to the selected date and applies the picked time to the
     * given field; if that date cannot be parsed, no dialog is shown.
     */
    private void showSelectTime(String title, final TextView view) {
        Date date;
        try {
            date = mDateFormat.parse(mDateList.get(mDateIndex).getTime());
        } catch (ParseException e) {
            L.e(TAG, "转化评课日期", e);
            return;
        }

        LoopDateTimePickerDlg.Builder builder = new LoopDateTimePickerDlg.Builder(getApplicationContext());
        builder.setTitle(title).setOnDateSelectedListener(new LoopDateTimePickerDlg.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] value) {
            }

            @Override
            public void onDateSelected(long datetime) {
            }

            @Override
            public void onDateSelected(String datetime) {
                Calendar calendar = Calendar.getInstance();
                // Same zero-padded current time as in onClick; the picked string is compared with
                // it whole, so only later times are accepted.
                String startDateShowStr=calendar.get(Calendar.YEAR) + "-" + String.format("%02d",calendar.get(Calendar.MONTH) + 1) + "-" + String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH))+" "+String.format("%02d",calendar.get(Calendar.HOUR_OF_DAY)) +":"+String.format("%02d",calendar.get(Calendar.MINUTE));//当前时间
                if(datetime.compareTo(startDateShowStr)<=0){
                    showYgToast("听课时间不能早于现在～", false);
                    return;
                }
                // Dropping the first 11 characters ("yyyy-MM-dd ") leaves the time part written
                // into the field.
                String selectTime=datetime.substring(11);
                // The previous text is kept so each later rejection can put it back.
                String text = view.getText().toString();
                view.setText(selectTime);
                //如果有结束时间
                String mTvStartTimeStr=mTvStartTime.getText().toString();
                String mTvEndTimeStr=mTvEndTime.getText().toString();

                if(!StringUtil.isEmpty(mTvStartTimeStr) && !StringUtil.isEmpty(mTvEndTimeStr)){
                    // Zero-padded "HH:mm" strings compare in time order; equal start and end count
                    // as a conflict.
                    if((mTvStartTimeStr.compareTo(mTvEndTimeStr)>=0)){
                        showYgToast("起始时间不能晚于结束时间～", false);
                        view.setText(text);
                        return;
                    }
                }
                //时间段转化为秒
                String d=startDateShowStr.split(" ")[0]+" "+mTvStartTimeStr;
                String d1=startDateShowStr.split(" ")[0]+" "+mTvEndTimeStr;
                int mTvStartTimeSeconds = DateUtil.getSecond(d, DateUtil.SDF_2,DateUtil.SDF_4);
                int mTvEndTimeSeconds = DateUtil.getSecond(d1, DateUtil.SDF_2, DateUtil.SDF_4);

                //如果结束时间，起始时间有一个为零，重新选择
                if(mTvStartTimeSeconds == 0 || mTvEndTimeSeconds == 0){
                    mDateDlg.dismiss();
                    return;
                }
                //获取准备预约的时间段
                if(devRecBean!=null&&!ListUtils.isEmpty(devRecBean.getDevRecBean())){
                    boolean isExistSelectedTime=false;
                    for(Iterator<DevRecBean.DevRec> iterator=devRecBean.getDevRecBean().iterator();iterator.hasNext();){
                        DevRecBean.DevRec devRec=iterator.next();
                        boolean isContain=devRec.getStartMillisecond()<=mTvStartTimeSeconds&&mTvStartTimeSeconds<devRec.getEndMillisecond();
                        isContain = devRec.getStartMillisecond()<mTvEndTimeSeconds&&mTvEndTimeSeconds<=devRec.getEndMillisecond()||isContain;
                        isContain = mTvStartTimeSeconds<=devRec.getStartMillisecond()&&devRec.getEndMillisecond()<=mTvEndTimeSeconds?true:isContain;

                        if (((!devRec.isSelected()) && isContain)) {
                            showYgToast("时间已被占用，请重新选择", false);
                            view.setText(text);
                            return;
                        } else if (devRec.isSelected()) {
                            //移除准备预约的时间段
                            iterator.remove();
                            isExistSelectedTime=true;
                        }
                    }
                    if(isExistSelectedTime){
                        rvAppointmentTop.clearBookmark(1,true);
                        rvAppointment.clearBookmark(1,true);
                    }
                }
                mDateDlg.dismiss();

                rvAppointmentTop.clearBookmark(0,true);
                rvAppointment.clearBookmark(0,true);

                //将当前选择的时间段封装到接口
                addDevDataList(mTvStartTimeStr,mTvEndTimeStr);
                //设置进度条上的临时标记
                if(isThirdDevice){
                    if(!TextUtils.isEmpty(mTvStartTimeStr)){
                        int secondBetweenSeekbar1AndDialog=DateUtil.splitTime(mTvStartTimeStr);
                        if(secondBetweenSeekbar1AndDialog>=0&&secondBetweenSeekbar1AndDialog<=MAX_TOP_MILLISECONDMUM){
                            rvAppointmentTop.setTemporaryBookmark(true, secondBetweenSeekbar1AndDialog);
                        }else{
                            rvAppointment.setTemporaryBookmark(true, secondBetweenSeekbar1AndDialog-MAX_TOP_MILLISECONDMUM);
                        }
                    }
                    if(!TextUtils.isEmpty(mTvEndTimeStr)){
                        int secondBetweenSeekbar1AndDialog=DateUtil.splitTime(mTvEndTimeStr);
                        if(secondBetweenSeekbar1AndDialog>=0 && secondBetweenSeekbar1AndDialog<=MAX_TOP_MILLISECONDMUM){
                            rvAppointmentTop.setTemporaryBookmark(true, secondBetweenSeekbar1AndDialog);
                        }else{
                            rvAppointment.setTemporaryBookmark(true, secondBetweenSeekbar1AndDialog-MAX_TOP_MILLISECONDMUM);
                        }
                    }
                }
                fillJudgeTime();
            }

            @Override
            public void onCancel() {
            }
        });
        // java.util.Date counts years from 1900 and months from 0, hence the corrections.
        builder.setOnlyShowSelectedYear(date.getYear() + 1900);
        builder.setOnlyShowSelectedMonth(date.getMonth() + 1);
        builder.setOnlyShowSelectedDay(date.getDate());
        builder.setOnlyShowTime();
        mDateDlg = builder.create();
        mDateDlg.show();
    }

    /**
     * Opens a date-only picker whose earliest day is seven days after the selected date, kept in
     * mCalendar, starting at the current deadline or, without one, the selected date. Parsing
     * mJudgeEndTime with the date-only format reads just its leading date, since DateFormat.parse
     * ignores trailing text.
     */
    private void showSelectJudgeEndDate() {
        Date date;
        try {
            mCalendar.setTime(mDateFormat.parse(mDateList.get(mDateIndex).getTime()));
            mCalendar.add(Calendar.DATE, 7);
            if (null == mJudgeEndTime) {
                date = mDateFormat.parse(mDateList.get(mDateIndex).getTime());
            } else {
                date = mDateFormat.parse(mJudgeEndTime);
            }
        } catch (ParseException e) {
            L.e(TAG, "转化评课日期", e);
            return;
        }

        LoopDateTimePickerDlg.Builder builder = new LoopDateTimePickerDlg.Builder(getApplicationContext());
        builder.setTitle("选择评课截止日期").setOnDateSelectedListener(new LoopDateTimePickerDlg.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] value) {
            }

            @Override
            public void onDateSelected(long datetime) {
                // The long callback only updates the label, with weekday and current end time, and
                // closes the dialog.
                mCalendar.setTime(new Date(datetime));
                String s = mDisplayDateFormat.format(mCalendar.getTime()) + "  " + mWeeks[mCalendar.get(Calendar.DAY_OF_WEEK) - 1] + "  " + getJudgeEndTime();
                mTvJudgeEndDate.setText(s);
                mDateDlg.dismiss();
            }

            @Override
            public void onDateSelected(String datetime) {
                // The stored deadline is set from the string callback: its first 10 characters
                // give the date, followed by the current end time and ":00".
                mJudgeEndTime = datetime.substring(0, 10) + " " + getJudgeEndTime() + ":00";
            }

            @Override
            public void onCancel() {
            }
        });
        // Minimum year, month and day come from mCalendar, the selected date plus seven days; hour
        // and minute are fixed at 0 since only the date is picked.
        builder.setMinYear(mCalendar.get(Calendar.YEAR)).setMaxYear(2050).setSelectYear(date.getYear() + 1900);
        builder.setMinMonth(mCalendar.get(Calendar.MONTH) + 1).setSelectMonth(date.getMonth() + 1);
        builder.setMinDay(mCalendar.get(Calendar.DAY_OF_MONTH)).setSelectDay(date.getDate());
        builder.setOnlyShowSelectedHour(0);
        builder.setOnlyShowSelectedMinute(0);
        builder.setOnlyShowDate();
        mDateDlg = builder.create();
        mDateDlg.show();
    }

    /**
     * Returns the end-time field, or "00:00" when it is empty, as the time part of the deadline.
     */
    private String getJudgeEndTime() {
        String mTvEndTimeStr=mTvEndTime.getText().toString();
        if(StringUtil.isEmpty(mTvEndTimeStr)){
            mTvEndTimeStr="00:00";
        }
        return mTvEndTimeStr;
    }

    /**
     * Implemented by the host activity: back() for the toolbar button, next() with the chosen date
     * and times, showStepFragment(3) when the title is tapped.
     */
    public interface OnFragmentInteractionListener {
        void back();

        void next(CreateAssessTimeVo.DateVo dateVo, CreateAssessTimeVo createAssessTimeVo);

        void showStepFragment(int step);
    }
}
