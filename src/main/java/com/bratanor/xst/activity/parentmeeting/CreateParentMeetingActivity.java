/*
 * Lets a user create a parent meeting, or edit one passed in through the intent, by choosing a
 * class and a start and end time and submitting them. initViews reads the intent bean in initTitle
 * before initData, which either loads the selectable classes from the server or fills the form
 * from the bean. Picker callbacks store each chosen time three ways: display text in the views,
 * epoch milliseconds as strings in selectedTimeStart/selectedTimeEnd, and {year, month, day, hour,
 * minute} arrays in srartTimes/endTimes that bound the opposite picker. Confirm runs checkData,
 * asks for confirmation, then sends createParentMeeting, which on success sends an event and
 * finishes.
 */
package com.bratanor.xst.activity.parentmeeting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.EventTools;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.T;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.pickerwheel.picker.DataPicker;
import com.bratanor.widget.pickerwheel.picker.LoopDateTimePickerDlg;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetParentMeetingListHelper;
import com.bratanor.xst.model.ChangeParentMeetingBean;
import com.bratanor.xst.model.CreateParentMeetingRespVo;
import com.bratanor.xst.model.CreateParentMeetingVo;
import com.bratanor.xst.model.ParentMeetingOptionalClazzsVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreateParentMeetingActivity extends YGFrameBaseActivity implements
        View.OnClickListener {
    TextView tvClassNameDesc;
    TextView tvSelectClass;
    TextView tvSelectTimeStart;
    LinearLayout flSelectTimeStart;
    TextView textView;
    TextView tvSelectTimeEnd;
    LinearLayout flSelectTimeEnd;
    AppCompatButton bt_ok;

    /**
     * Intent extra key shared by start() and initTitle. It holds a Parcelable
     * ChangeParentMeetingBean or nothing.
     */
    private static final String EXTRA_DATA = "name_key";
    /**
     * The time picker most recently opened. The text callbacks of both pickers dismiss through
     * this field, so it is assigned right after create() and before show().
     */
    private LoopDateTimePickerDlg mDateDlg;
    /**
     * 班级名称
     */
    private String selectedClass;

    /**
     * 开始时间
     */
    private String selectedTimeStart;
    /**
     * 结束时间
     */
    private String selectedTimeEnd;
    /**
     * 编辑的家长会
     */
    private ChangeParentMeetingBean changeParentMeetingBean;

    /**
     * 选择的班级
     */
    private int selestedId;
    /**
     * 家长会id
     */
    private int pmId = -1;

    /**
     * Class names in the same order as clazzsVos.getClazzList(), so a picker index maps to the
     * matching class id. This stays null on the edit path, which never loads classes.
     */
    List<String> mClazzs;

    ParentMeetingOptionalClazzsVo clazzsVos;


    /**
     * Start time as {year, month 1–12, day, hour, minute}, filled by addDatas or the start picker.
     * When set, it restricts the end picker to the same day and a minimum hour.
     */
    private int[] srartTimes;


    /**
     * End time in the same layout. It bounds the start picker only while srartTimes is empty.
     */
    private int[] endTimes;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_parent_meeting_create;
    }

    /**
     * Passing a null bean opens the screen in create mode. A non-null bean opens edit mode with
     * its class and times prefilled.
     */
    public static void start(Activity activity, ChangeParentMeetingBean bean) {
        Intent intent = new Intent(activity, CreateParentMeetingActivity.class);
        intent.putExtra(EXTRA_DATA, bean);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // initTitle must run first, because it sets changeParentMeetingBean from the intent and
        // initData branches on whether that bean is null.
        initTitle();
        initData();
    }

    @Override
    public void initEvent() {
        // Retry from the error layout reruns initData, which on the create path shows loading
        // again and reloads the class list.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    private void initData() {
        if (changeParentMeetingBean == null) {
            showLoading();
            getSelectClass();
        } else {
            selestedId = changeParentMeetingBean.getClazzId();
            pmId = changeParentMeetingBean.getPmId();
            tvSelectClass.setText(changeParentMeetingBean.getClazzName());
            // Times are epoch-millisecond strings. convertTolong is given -1 as its fallback, and
            // the result is formatted with SDF_2 for display.
            selectedTimeStart = changeParentMeetingBean.getStartTime();
            selectedTimeEnd = changeParentMeetingBean.getEndTime();
            tvSelectTimeStart.setText(DateUtil.format(ObjectUtils.convertTolong(selectedTimeStart, -1), DateUtil.SDF_2));
            tvSelectTimeEnd.setText(DateUtil.format(ObjectUtils.convertTolong(selectedTimeEnd, -1), DateUtil.SDF_2));
            // Fills the arrays as well, so the pickers are bounded by the stored times just as
            // they are after a fresh pick.
            srartTimes = addDatas(selectedTimeStart);
            endTimes = addDatas(selectedTimeEnd);
        }
    }

    /**
     * Splits an epoch-millisecond string into {year, month, day, hour, minute} in the device's
     * default time zone. Calendar months are zero-based, so 1 is added: a March time reads MONTH 2
     * and is stored as 3.
     */
    private int[] addDatas(String selectedTimeStart) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(ObjectUtils.convertTolong(selectedTimeStart, -1));
        int[] datas = new int[]{
                instance.get(Calendar.YEAR),
                instance.get((Calendar.MONTH)) + 1,
                instance.get(Calendar.DAY_OF_MONTH),
                instance.get(Calendar.HOUR_OF_DAY),
                instance.get(Calendar.MINUTE)};
        return datas;
    }

    /**
     * 获取可选班级
     */
    private void getSelectClass() {
        addToSubscriptionList(GetParentMeetingListHelper.getOptionalClazzs(new BaseHttpHelper.DataCallback<ParentMeetingOptionalClazzsVo>() {
            @Override
            public void onSuccessMain(ParentMeetingOptionalClazzsVo parentMeetingOptionalClazzsVo) {
                showContent();
                // An empty class list replaces the form with the empty-state error and skips
                // analysisData, leaving mClazzs null.
                if (ListUtils.isEmpty(parentMeetingOptionalClazzsVo.getClazzList())) {
                    showError(ProgressLayout.ErrType.ERR_NULL, CreateParentMeetingActivity.this.getString(R.string.content_empty_class));
                    return;
                }
                analysisData(parentMeetingOptionalClazzsVo);
            }

            @Override
            public void onFail(YGException e) {
                showYgToast(e.getMessage(), false);
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    /**
     * 解析可选班级
     */
    private void analysisData(ParentMeetingOptionalClazzsVo parentMeetingOptionalClazzsVo) {
        // Rebuilds the name list on each load. Entry i of mClazzs is always the name of entry i in
        // getClazzList(), which showSelectClassDialog relies on when it maps an index back to an
        // id.
        mClazzs = new ArrayList<>();
        clazzsVos = parentMeetingOptionalClazzsVo;
        for (int i = 0; i < parentMeetingOptionalClazzsVo.getClazzList().size(); i++) {
            mClazzs.add(parentMeetingOptionalClazzsVo.getClazzList().get(i).getClazzName());
        }
    }

    private void initTitle() {
        // Sets the field that initData later branches on. A null bean means create mode, which
        // picks the create title.
        changeParentMeetingBean = getIntent().getParcelableExtra(EXTRA_DATA);
        if (changeParentMeetingBean == null) {
            mToolbar.setTitle(getString(R.string.parentmeeting_create_title));
        } else {
            mToolbar.setTitle(getString(R.string.parentmeeting_change_title));
        }
    }


    @Override
    public void onClick(View view) {
        // Every bound click listener lands here. Only the four ids listed are handled, and any
        // other id falls through silently.
        switch (view.getId()) {
            case R.id.bt_ok:
                if (checkData()) {
                    showPushDialog();
                }
                break;

            case R.id.ll_select_class:
                showSelectClassDialog();
                break;
            case R.id.ll_select_time_start:
                showStartTime();
                break;
            case R.id.ll_select_time_end:
                showEndTime();
                break;
        }
    }

    private boolean checkData() {
        // selectedClass is taken from the displayed text here, so createParentMeeting sends
        // whatever name is shown. The emptiness checks read the views, while the time comparisons
        // below read the millisecond fields.
        selectedClass = tvSelectClass.getText().toString().trim();
        String selectStart = tvSelectTimeStart.getText().toString().trim();
        String selectEnd = tvSelectTimeEnd.getText().toString().trim();
        if (TextUtils.isEmpty(selectedClass)) {
            showYgToast("请选择班级..", false);
            return false;
        }
        if (TextUtils.isEmpty(selectStart)) {
            showYgToast("请选择开始时间..", false);
            return false;
        }
        if (TextUtils.isEmpty(selectEnd)) {
            showYgToast("请选择结束时间..", false);
            return false;
        }
        // A start or end more than one minute in the past is rejected. For example, a start 90 000
        // ms ago fails (90 000 > 60 000), while one 30 000 ms ago passes.
        long nowTime = new Date().getTime();
        if (nowTime - ObjectUtils.convertTolong(selectedTimeStart, -1) > 1 * 60 * 1000) {
            showYgToast("开始时间已过..", false);
            return false;
        }
        if (nowTime - ObjectUtils.convertTolong(selectedTimeEnd, -1) > 1 * 60 * 1000) {
            showYgToast("结束时间已过..", false);
            return false;
        }
        // The end must be at least one minute after the start. A start of 10:00:00 and an end of
        // 10:00:30 differ by 30 000 ms, which is below 60 000, so the pair is rejected.
        if (ObjectUtils.convertTolong(selectedTimeEnd, -1) - ObjectUtils.convertTolong(selectedTimeStart, -1) < 1 * 60 * 1000) {
            showYgToast("结束时间必须大于开始时间..", false);
            return false;
        }
        return true;
    }

    private void showPushDialog() {
        String title = "";
        if (changeParentMeetingBean == null) {
            title = "是否创建家长会?";
        } else {
            title = "是否修改家长会?";
        }

        // The request is sent only from the dialog's confirm action; the null second listener
        // means the other choice sends nothing.
        getYGDialog().setConfirm(title, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createParentMeeting();
            }
        }).show();
    }

    private void createParentMeeting() {
        CreateParentMeetingVo createParentMeetingVo = new CreateParentMeetingVo();
        // selestedId comes from the class picker or the edited bean. pmId stays -1 unless a bean
        // was passed.
        createParentMeetingVo.setClazzId(selestedId);
        createParentMeetingVo.setClazzName(selectedClass);
        createParentMeetingVo.setStartTime(selectedTimeStart);
        createParentMeetingVo.setEndTime(selectedTimeEnd);
        createParentMeetingVo.setPmId(pmId);
        addToSubscriptionList(GetParentMeetingListHelper.createParentMeeting(createParentMeetingVo, new BaseHttpHelper.DataCallback<CreateParentMeetingRespVo>() {
            @Override
            public void onSuccessMain(CreateParentMeetingRespVo parentMeetingRespVo) {
                if (parentMeetingRespVo.getStatus()) {
                    if (changeParentMeetingBean == null) {
                        T.show("创建成功");
                    } else {
                        T.show("修改成功");
                    }
                    // On success, sends event code 80005 and closes the screen. A false status
                    // keeps the screen open and shows the message getMsg returns for the edited
                    // bean, which is null when creating.
                    EventTools.sendEventMessage(80005);
                    finish();
                } else {
                    showYgToast(parentMeetingRespVo.getMsg(changeParentMeetingBean), false);
                }


            }

            @Override
            public void onFail(YGException e) {
                showYgToast("创建失败", false);
            }
        }));
    }

    /**
     * The end picker writes three places: the text in tvSelectTimeEnd, the array in endTimes and
     * the epoch milliseconds in selectedTimeEnd. Only the text callback closes the dialog.
     */
    private void showEndTime() {
        LoopDateTimePickerDlg.Builder builder = new LoopDateTimePickerDlg.Builder(this);
        builder.setTitle("选择结束时间")
                .setOnDateSelectedListener(new LoopDateTimePickerDlg.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String data) {
                        tvSelectTimeEnd.setText(data);
                        mDateDlg.dismiss();
                    }

                    @Override
                    public void onDateSelected(int[] data) {
                        endTimes = data;
                    }


                    @Override
                    public void onDateSelected(long currentTime) {
                        selectedTimeEnd = currentTime + "";
                    }

                    @Override
                    public void onCancel() {

                    }

                });
        // With a start chosen, the end picker offers only the start's year, month and day, and no
        // hour earlier than the start hour. No minute bound is set here, so checkData's one-minute
        // rule still catches a same-hour end that is too early.
        if (!ListUtils.isIntArrEmpty(srartTimes)) {
            builder.setOnlyShowSelectedYear(srartTimes[0]);
            builder.setOnlyShowSelectedMonth(srartTimes[1]);
            builder.setOnlyShowSelectedDay(srartTimes[2]);
            builder.setMinHour(srartTimes[3]);
        }
        mDateDlg = builder.create();
        mDateDlg.show();
    }


    private void showStartTime() {

        LoopDateTimePickerDlg.Builder builder = new LoopDateTimePickerDlg.Builder(this);
        builder.setTitle("选择开始时间")
                .setOnDateSelectedListener(new LoopDateTimePickerDlg.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int[] data) {
                        srartTimes = data;
                    }

                    @Override
                    public void onDateSelected(long currentTime) {
                        selectedTimeStart = currentTime + "";
                    }

                    @Override
                    public void onDateSelected(String data) {

                        // Choosing a start while srartTimes holds a value clears the end text and
                        // endTimes. checkData then refuses to submit until an end is picked again,
                        // and that new end picker is bounded by the new start.
                        if (!ListUtils.isIntArrEmpty(srartTimes)) {
                            tvSelectTimeEnd.setText("");
                            endTimes = null;
                        }
                        tvSelectTimeStart.setText(data);
                        mDateDlg.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }

                });
        // The start picker is bounded by the end only when no start exists yet. In that case it
        // offers just the end's day and no hour later than the end hour.
        if (ListUtils.isIntArrEmpty(srartTimes) && !ListUtils.isIntArrEmpty(endTimes)) {
            builder.setOnlyShowSelectedYear(endTimes[0]);
            builder.setOnlyShowSelectedMonth(endTimes[1]);
            builder.setOnlyShowSelectedDay(endTimes[2]);
            builder.setMaxHour(endTimes[3]);
        }

        mDateDlg = builder.create();
        mDateDlg.show();
    }


    private void showSelectClassDialog() {
        // Lists the names in mClazzs with the first entry preselected.
        DataPicker datePickerSelect = new DataPicker.Builder(this)
                .setData(mClazzs)
                .setSelection(0)
                .setTitle(UIUtils.getString(R.string.parentmeeting_selectclass_title))
                .setOnDataSelectedListener(new DataPicker.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(final String dateType, final int index) {
                        tvSelectClass.setText(dateType);
                        // The index is looked up in clazzsVos, which is correct because
                        // analysisData built mClazzs in the same order.
                        selestedId = clazzsVos.getClazzList().get(index).getClazzId();

                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create();
        datePickerSelect.show();


    }


}
