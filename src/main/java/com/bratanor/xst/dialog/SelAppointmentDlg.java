/*
 * Bottom sheet for choosing an appointment day and a time span on that day. The first show fetches
 * a start date and builds 180 consecutive days for a horizontal date list. When a device id is
 * set, it fetches that device's booked periods for the chosen day and draws them as bookmarks on
 * two seek bars, each covering half the day. The time picker adds a custom period to the same
 * records, and confirm validates the span before handing it to the Callback. All requests share
 * one CompositeSubscription, which dismiss clears.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.util.UIUtils;
import com.bratanor.util.WindowUtil;
import com.bratanor.widget.NoSlidingBookmarkSeekbar;
import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.widget.pickerwheel.picker.LoopDateTimeRangePicker;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.AppointmentTimeListAdapter;
import com.bratanor.xst.adapter.SelDateAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.CreateAssessHelper;
import com.bratanor.xst.model.CreateAssessTimeVo;
import com.bratanor.xst.model.DevRecBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SelAppointmentDlg extends BottomUpDialog implements View.OnClickListener {

    TextView mTvConfirm;
    TextView mTvDateBlue;
    ImageView mIvSelAppointmentPre;
    ImageView mIvSelAppointmentNext;
    RecyclerView mRvDate;
    TextView mTvDate;
    LoopDateTimeRangePicker mPicker;
    NoSlidingBookmarkSeekbar rvAppointmentTop;
    NoSlidingBookmarkSeekbar rvAppointment;
    RecyclerView ll_text_box1;
    RecyclerView ll_text_box2;

    /**
     * Position in mDateList of the selected day. fillDateBar, getAppointmentList and
     * onClickConfirm read it, so it must point into a filled list whenever they run.
     */
    protected int mDateIndex = 0;
    protected List<CreateAssessTimeVo.DateVo> mDateList = new ArrayList<>();
    protected SelDateAdapter mDateAdapter;

    /**
     * 24*60*60 = 86400 units cover the whole day, and each bar holds half of that, 43200.
     * Positions below 43200 go on the top bar, and the rest go on the lower bar shifted down by
     * 43200.
     */
    final int MAX_MILLISECONDMUM = 24 * 60 * 60;
    final int MAX_TOP_MILLISECONDMUM = 12 * 60 * 60;
    protected SimpleDateFormat mDisplayDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Sunday comes first, so Calendar.DAY_OF_WEEK minus one (Sunday is 1) indexes this array
     * directly.
     */
    protected String[] mWeeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private CompositeSubscription mCompositeSubscription = null;
    private Callback mCallback;
    private String mDeviceId;
    private float screenWidth;

    public interface Callback {

        void confirm(CreateAssessTimeVo.DateVo dateVo, CreateAssessTimeVo assessTime);
    }

    /**
     * Periods for the current day and device: entries from the server plus custom ones marked
     * selected from the picker. It is reset to null at the start of each fetch.
     */
    DevRecBean devRecBean;

    AppointmentTimeListAdapter mBox1Adapter,mBox2Adapter;

    public SelAppointmentDlg(Activity activity, Callback callback) {
        super(activity);
        mCallback = callback;
    }

    @Override
    protected View initInflateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_sel_appointment, null);
        ButterKnife.inject(this, view);

        mTvConfirm.setOnClickListener(this);
        // Confirm stays hidden until loadDateData has filled mDateList, because onClickConfirm
        // indexes that list.
        mTvConfirm.setVisibility(View.GONE);
        initSeekBar();
        initAdapter();
        rvAppointment.setMax(MAX_TOP_MILLISECONDMUM);
        rvAppointmentTop.setMax(MAX_TOP_MILLISECONDMUM);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvDate.setLayoutManager(layoutManager);
        // Picking a day updates the header labels and refetches that day's booked periods.
        mDateAdapter = new SelDateAdapter(mDateList, new SelDateAdapter.Callback() {
            @Override
            public void onSelect(int index) {
                mDateIndex = index;
                fillDateBar();
                getAppointmentList();
            }
        });
        mRvDate.setAdapter(mDateAdapter);

        mIvSelAppointmentPre.setOnClickListener(this);
        mIvSelAppointmentNext.setOnClickListener(this);
        return view;

    }
    private void initSeekBar() {
        screenWidth = WindowUtil.getScreenWidth(UIUtils.getContext());
        rvAppointment.setMax(MAX_TOP_MILLISECONDMUM);
        rvAppointmentTop.setMax(MAX_TOP_MILLISECONDMUM);
        // The side margin is a 26th of the screen width, rounded: a 1080-pixel screen gives 41.54
        // + 0.5, cast to 42. Both bars get the same LayoutParams object, and the cast needs their
        // parent to be a LinearLayout.
        int i = (int) ((screenWidth / 26f) + 0.5);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvAppointment.getLayoutParams();
        layoutParams.setMargins(i, 0, i, 0);
        rvAppointmentTop.setLayoutParams(layoutParams);
        rvAppointment.setLayoutParams(layoutParams);
    }


    private void loadDateData() {
        addToSubscriptionList(CreateAssessHelper.getDateList(new BaseHttpHelper.DataListCallback<CreateAssessTimeVo.DateVo>() {
            @Override
            public void onSuccessMain(List<CreateAssessTimeVo.DateVo> data) {
                String tag = null;
                Calendar calendar = Calendar.getInstance();
                // Only the first returned entry is used, as the start day; with no entries the
                // list starts from today.
                if (!ListUtils.isEmpty(data)) {
                    tag = data.get(0).getTime();
                    calendar.setTime(DateUtil.parse(tag, DateUtil.SDF_3));
                }
                mDateList.clear();
                // Each step stores the weekday without 周, the day of month, the SDF_3 date text
                // and a display text, then moves one day on.
                for (int i = 0; i < 180; i++) {
                    String weeks = mWeeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                    int date = calendar.get(Calendar.DAY_OF_MONTH);
                    String time = DateUtil.format(calendar.getTimeInMillis(), DateUtil.SDF_3);
                    String timeDes = DateUtil.format(calendar.getTimeInMillis(), mDisplayDateFormat) + " " + weeks;
                    CreateAssessTimeVo.DateVo dateVo = new CreateAssessTimeVo.DateVo(weeks.replace("周", ""), String.valueOf(date), time, timeDes);
                    mDateList.add(dateVo);
                    calendar.add(Calendar.DATE, 1);
                }
                mDateAdapter.notifyDataListChanged();
                fillDateBar();
                getAppointmentList();
                showSelectTime();

                mTvConfirm.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(YGException e) {
                mDateAdapter.notifyError(e.getMessage());
            }
        }));
    }

    private void getAppointmentList() {
        devRecBean = null;
        // With no device there is nothing to fetch, so the row holding the top bar is hidden.
        // devRecBean stays null, which checkData treats as no booked periods.
        if (mDeviceId == null) {
            ((View) rvAppointmentTop.getParent()).setVisibility(View.GONE);
            return;
        } else {
            ((View) rvAppointmentTop.getParent()).setVisibility(View.VISIBLE);
        }
        rvAppointment.clearBookmark(2, true);
        rvAppointmentTop.clearBookmark(2, true);
        String date = mDateList.get(mDateIndex).getTime();
        addToSubscriptionList(CreateAssessHelper.getAppointmentList(mDeviceId, date, new BaseHttpHelper.DataCallback<DevRecBean>() {
            @Override
            public void onSuccessMain(DevRecBean data) {
                devRecBean = data;
                // Labels are computed and bookmarks drawn only when the day has at least one
                // period; the bars were already cleared above.
                if (!ListUtils.isEmpty(devRecBean.getDevRecBean())) {
                    addDevDataList();
                    fillDate(devRecBean);
                }
            }

            @Override
            public void onFail(YGException e) {
                T.show(e.getMessage());
            }
        }));

    }


    private void initAdapter(){
        String[] content1  =   this.getContext().getResources().getStringArray(R.array.appointment_time_1);
        String[] content2=  this.getContext().getResources().getStringArray(R.array.appointment_time_2);
        LinearLayoutManager layoutManager1= new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutManager2= new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBox1Adapter = new   AppointmentTimeListAdapter(Arrays.asList(content1));
        ll_text_box1.setLayoutManager(layoutManager1);
        ll_text_box1.setAdapter(mBox1Adapter);

        mBox2Adapter = new   AppointmentTimeListAdapter(Arrays.asList(content2));
        ll_text_box2.setLayoutManager(layoutManager2);
        ll_text_box2.setAdapter(mBox2Adapter);

    }

    /**
     * 增加自定义时间段
     */
    private void addDevDataList(String startTime, String endTime) {
        // The new period is marked selected, so checkData skips it and the picker listener removes
        // it on the next change. The list is created when missing or empty, and then every record
        // is relabelled and redrawn.
        DevRecBean.DevRec devRec = new DevRecBean.DevRec(DateUtil.splitTime(startTime), DateUtil.splitTime(endTime), true);
        if (devRecBean == null) {
            devRecBean = new DevRecBean();
            List<DevRecBean.DevRec> devRecList = new ArrayList<>();
            devRecBean.setDevRecBean(devRecList);
        }
        if (devRecBean != null) {
            if (ListUtils.isEmpty(devRecBean.getDevRecBean())) {
                List<DevRecBean.DevRec> devRecList = new ArrayList<>();
                devRecBean.setDevRecBean(devRecList);
            }
        }
        devRecBean.getDevRecBean().add(devRec);
        addDevDataList();
        fillDate(devRecBean);
    }


    private void addDevDataList() {
        //计算坐标
        for (DevRecBean.DevRec devRec : devRecBean.getDevRecBean()) {
            List<DevRecBean.DevRec.LabelVo> labels = new ArrayList<>();
            DevRecBean.DevRec.LabelVo from = new DevRecBean.DevRec.LabelVo(devRec.isSelected());
            DevRecBean.DevRec.LabelVo to = new DevRecBean.DevRec.LabelVo(devRec.isSelected());

            int startMillisecond = devRec.getStartMillisecond();
            int endMillisecond = devRec.getEndMillisecond();
            // A stored 0 means not yet computed, so the value is derived from the time text with
            // SDF_4 and cached on the record. A period starting exactly at 0 is therefore
            // recomputed on every pass.
            if (startMillisecond == 0) {
                startMillisecond = DateUtil.getSecond(devRec.getStartTime(), DateUtil.SDF_4);
                devRec.setStartMillisecond(startMillisecond);
            }
            if (endMillisecond == 0) {
                endMillisecond = DateUtil.getSecond(devRec.getEndTime(), DateUtil.SDF_4);
                devRec.setEndMillisecond(endMillisecond);
            }


            // Tag 0 places a position on the top bar as is; tag 1 places it on the lower bar minus
            // 43200, so 50000 gives tag 1, value 6800. A value below 0 or above 86400 sets no tag
            // or value.
            if (startMillisecond >= 0 && startMillisecond < MAX_TOP_MILLISECONDMUM) {
                from.setTag(0);
                from.setValues(startMillisecond);
            } else if (startMillisecond <= MAX_MILLISECONDMUM && MAX_TOP_MILLISECONDMUM <= startMillisecond) {
                from.setTag(1);
                from.setValues(startMillisecond - MAX_TOP_MILLISECONDMUM);
            }
            if (endMillisecond >= 0 && endMillisecond < MAX_TOP_MILLISECONDMUM) {
                to.setTag(0);
                to.setValues(endMillisecond);
            } else if (endMillisecond <= MAX_MILLISECONDMUM && MAX_TOP_MILLISECONDMUM <= endMillisecond) {
                to.setTag(1);
                to.setValues(endMillisecond - MAX_TOP_MILLISECONDMUM);
            }
            // from and to are stored as a consecutive pair, which fillDate relies on.
            labels.add(from);
            labels.add(to);

            devRec.setLabels(labels);
        }

    }

    private void fillDate(DevRecBean devRecBean) {
        //填充数据
        for (int i = 0; i < devRecBean.getDevRecBean().size(); i++) {
            DevRecBean.DevRec devRec = devRecBean.getDevRecBean().get(i);
            // Labels are read in pairs: at each odd j, the pair (j-1, j) becomes one bookmark.
            for (int j = 0; j < devRec.getLabels().size(); j++) {
                if (j % 2 == 1) {
                    addBookmark(devRec.getLabels().get(j - 1), devRec.getLabels().get(j));
                }
            }
            // Both bars are refreshed once, after the last record's bookmarks are added; an empty
            // record list draws and refreshes nothing.
            if (i == devRecBean.getDevRecBean().size() - 1) {
                rvAppointmentTop.refresh();
                rvAppointment.refresh();
            }
        }
    }

    /**
     * 添加Bookmark
     */
    private void addBookmark(DevRecBean.DevRec.LabelVo from, DevRecBean.DevRec.LabelVo to) {
        if (from.getTag() == to.getTag()) {//说明在上/在下
            if (from.getTag() == 0) {//上部分
                rvAppointmentTop.addBookmark(from.isSelected(), from.getValues(), to.getValues());
            } else {
                rvAppointment.addBookmark(from.isSelected(), from.getValues(), to.getValues());
            }
        } else {//跨越两个
            // When the two ends fall on different bars, the top bar gets from..43200 and the lower
            // bar 0..to. So 40000 to 50000 becomes 40000..43200 above and 0..6800 below.
            rvAppointmentTop.addBookmark(from.isSelected(), from.getValues(), MAX_TOP_MILLISECONDMUM);
            rvAppointment.addBookmark(to.isSelected(), 0, to.getValues());
        }
    }

    private void fillDateBar() {
        CreateAssessTimeVo.DateVo dateVo = mDateList.get(mDateIndex);
        String date = dateVo.getTimeDes();
        // A description shaped yyyy年MM月dd日 周X becomes yyyy 年 MM 月dd日 周X. The blue label therefore
        // gets everything through 月, which is the year and month, and the plain label keeps the
        // original text.
        date = date.replace("年", " 年 ");
        date = date.replace("月", " 月");
        mTvDateBlue.setText(date.substring(0, date.indexOf("月") + 1));
        mTvDate.setText(dateVo.getTimeDes());
    }

    @Override
    public void onClick(View v) {
        if (v == mIvSelAppointmentPre) {
            mRvDate.scrollBy(-mRvDate.getWidth(), 0);
        } else if (v == mIvSelAppointmentNext) {
            mRvDate.scrollBy(mRvDate.getWidth(), 0);
        } else if (v == mTvConfirm) {
            onClickConfirm();
        }
    }

    private void showSelectTime() {
        mPicker.setOnlyShowTime();
        mPicker.create();
        mPicker.setOnDateChangedListener(new LoopDateTimeRangePicker.OnDateChangedListener() {
            @Override
            public void onDateSelected(String from, String to) {
                // Only one custom period is kept. Earlier selected records are removed, and if
                // there were any, their bookmarks are cleared from both bars.
                if (devRecBean != null && !ListUtils.isEmpty(devRecBean.getDevRecBean())) {
                    boolean isDone = false;
                    Iterator<DevRecBean.DevRec> it = devRecBean.getDevRecBean().iterator();
                    while (it.hasNext()) {
                        DevRecBean.DevRec devRec = it.next();
                        if (devRec.isSelected()) {// 已经添加到自定义区域
                            isDone = true;
                            it.remove();
                        }
                    }
                    if (isDone) {
                        rvAppointmentTop.clearBookmark(1, true);
                        rvAppointment.clearBookmark(1, true);
                    }
                }
                // Each picker string must contain a space, and the part after it is the time.
                // Times are compared as text, so equal or reversed times leave no custom period
                // drawn.
                String startTime = from.split(" ")[1];
                String endTime = to.split(" ")[1];
                rvAppointmentTop.clearBookmark(0, true);
                rvAppointment.clearBookmark(0, true);
                if (startTime.compareTo(endTime) >= 0) {
                    // 结束时间不晚于开始时间
                    return;
                }
                addDevDataList(startTime, endTime);

                // An end at up to and including 43200 is marked on the top bar, and a larger one
                // on the lower bar shifted by 43200. So exactly 43200 lands at the top bar's end.
                int startSecond = DateUtil.splitTime(startTime);
                if (startSecond >= 0 && startSecond <= MAX_TOP_MILLISECONDMUM) {
                    rvAppointmentTop.setTemporaryBookmark(true, startSecond);
                } else {
                    rvAppointment.setTemporaryBookmark(true, startSecond - MAX_TOP_MILLISECONDMUM);
                }

                int endSecond = DateUtil.splitTime(endTime);
                if (endSecond >= 0 && endSecond <= MAX_TOP_MILLISECONDMUM) {
                    rvAppointmentTop.setTemporaryBookmark(true, endSecond);
                } else {
                    rvAppointment.setTemporaryBookmark(true, endSecond - MAX_TOP_MILLISECONDMUM);
                }
            }

        });
    }

    private void onClickConfirm() {
        String[] date = mPicker.getDateSelectedToString();
        String from = date[0];
        String to = date[1];
        // The time text is taken from after the first space. With no space, indexOf gives -1 and
        // the whole string is kept.
        from = from.substring(from.indexOf(" ") + 1);
        to = to.substring(to.indexOf(" ") + 1);

        Calendar calendar = Calendar.getInstance();
        // Current time as yyyy-MM-dd HH:mm with zero padding. The text comparison below orders by
        // time only while the day text uses the same padded form.
        String current = calendar.get(Calendar.YEAR) + "-" +
                String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "-" +
                String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + " " +
                String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                String.format("%02d", calendar.get(Calendar.MINUTE));

        // The checks run in order: empty, start not in the future, start not before end, and
        // overlap with a booked period. The first one that fails shows a toast, and the callback
        // is not called.
        if (StringUtil.isEmpty(from) || StringUtil.isEmpty(to)) {
            T.show("您还没选择时间～");
            return;
        }
        if ((mDateList.get(mDateIndex).getTime() + " " + from).compareTo(current) <= 0) {
            T.show("起始时间不能早于现在～");
            return;
        }
        if (from.compareTo(to) >= 0) {
            T.show("起始时间不能晚于结束时间～");
            return;
        }
        if (checkData(from, to)) {
            T.show("时间已被占用，请重新选择");
            return;
        }
        CreateAssessTimeVo mTimeVo = new CreateAssessTimeVo();
        // ":00" is appended to both ends before the selected day and span go to the Callback.
        mTimeVo.mStartTime = from + ":00";
        mTimeVo.mEndTime = to + ":00";
        mCallback.confirm(mDateList.get(mDateIndex), mTimeVo);
    }

    /**
     * @return 重复时间返回true
     */
    private boolean checkData(String from, String to) {
        // Both ends are converted with the SDF_5 and SDF_4 patterns into the same units as the
        // records' cached start and end values.
        int startMillisecond = DateUtil.getSecond(from, DateUtil.SDF_5, DateUtil.SDF_4);
        int endMillisecond = DateUtil.getSecond(to, DateUtil.SDF_5, DateUtil.SDF_4);

        if (devRecBean != null && !ListUtils.isEmpty(devRecBean.getDevRecBean())) {
            for (DevRecBean.DevRec devRec : devRecBean.getDevRecBean()) {
                // The user's own custom period never counts as taken.
                if (devRec.isSelected()) {
                    continue;
                }
                // A record overlaps if the new start lies in [s, e), the new end lies in (s, e],
                // or the new span covers the record. For a record 36000..39600, a new span
                // 39600..41400 matches none of these, so touching ends are allowed.
                if ((devRec.getStartMillisecond() <= startMillisecond && startMillisecond < devRec.getEndMillisecond())
                        || (devRec.getStartMillisecond() < endMillisecond && endMillisecond <= devRec.getEndMillisecond())
                        || (startMillisecond <= devRec.getStartMillisecond() && devRec.getEndMillisecond() <= endMillisecond)
                        )
                        {
                    return true;
                }
            }
        }

        return false;
    }

    private void updateDeviceId(String deviceId) {
        // A repeated id, including two nulls, changes nothing. Otherwise the id is stored and the
        // periods are refetched, which hides the bar row when the id is null.
        if (deviceId == null && mDeviceId == null) {
            return;
        } else if (deviceId != null && deviceId.equals(mDeviceId)) {
            return;
        }
        mDeviceId = deviceId;
        getAppointmentList();
    }

    public void show(String deviceId) {
        super.show();
        // The first show, or a show after a failed date load, sets the id and starts loading.
        // Later shows go through updateDeviceId.
        if (ListUtils.isEmpty(mDateList)) {
            //加载日期数据
            mDeviceId = deviceId;
            mDateAdapter.notifyWaiting();
            loadDateData();
        } else {
            //更新设备ID
            updateDeviceId(deviceId);
        }
    }

    @Override
    public void dismiss() {
        // clear unsubscribes pending requests but leaves the CompositeSubscription usable.
        // Callbacks then no longer reach the dismissed dialog, and a later show can add new
        // requests.
        clearSubscriptionList();
        super.dismiss();
    }

    protected void addToSubscriptionList(Subscription subscription) {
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

}
