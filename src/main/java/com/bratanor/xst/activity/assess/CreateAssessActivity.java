/*
 * Runs the step-by-step creation of a course assessment as a chain of fragments in one container.
 * Each step fragment calls one of the next overloads, which copies its choice into a single lazily
 * created CreateAssessVo and replaces the screen with the following step: teacher, class, time,
 * judges, assessment table, then submit. The progress fragment is kept in mFmtStep and slid in
 * over the current step by showStepFragment. After a successful submit the back stack is cleared
 * and a success fragment is shown; from there detail opens the created assessment and closes this
 * activity.
 */
package com.bratanor.xst.activity.assess;

import android.support.v4.app.FragmentManager;

import com.bratanor.util.EventTools;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.fragment.CreateAssessProgressFragment;
import com.bratanor.xst.fragment.CreateAssessSelClsFragment;
import com.bratanor.xst.fragment.CreateAssessSelJudgeFragment;
import com.bratanor.xst.fragment.CreateAssessSelTchFragment;
import com.bratanor.xst.fragment.CreateAssessSelTimeFragment;
import com.bratanor.xst.fragment.CreateAssessSetTableFragment;
import com.bratanor.xst.fragment.CreateAssessSubmitFragment;
import com.bratanor.xst.fragment.CreateAssessSuccessFragment;
import com.bratanor.xst.fragment.CreateAssessTablePreviewFragment;
import com.bratanor.xst.model.CreateAssessClassVo;
import com.bratanor.xst.model.CreateAssessTableRespVo;
import com.bratanor.xst.model.CreateAssessTchVo;
import com.bratanor.xst.model.CreateAssessTimeVo;
import com.bratanor.xst.model.CreateAssessVo;
import com.bratanor.ygbase.YGBaseContainerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * 创建评课活动
 */
public class CreateAssessActivity extends YGBaseContainerActivity implements CreateAssessProgressFragment.OnFragmentInteractionListener, CreateAssessSelTchFragment.OnFragmentInteractionListener, CreateAssessSelClsFragment.OnFragmentInteractionListener, CreateAssessSelTimeFragment.OnFragmentInteractionListener, CreateAssessSelJudgeFragment.OnFragmentInteractionListener, CreateAssessSetTableFragment.OnFragmentInteractionListener, CreateAssessTablePreviewFragment.OnFragmentInteractionListener, CreateAssessSubmitFragment.OnFragmentInteractionListener, CreateAssessSuccessFragment.OnFragmentInteractionListener {

    protected SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    protected Calendar mCalendar = Calendar.getInstance();

    /**
     * Kept across steps so showStepFragment can update and re-add the same progress fragment
     * instance.
     */
    private CreateAssessProgressFragment mFmtStep;

    @Override
    protected void initViews() {
        // The first screen is the progress fragment; its start callback moves on to teacher
        // selection.
        showContent();
        mFmtStep = CreateAssessProgressFragment.newInstance();
        replaceFragment(mFmtStep, 0, 0, 0, 0, null);
    }

    @Override
    public void back() {
        onBackPressed();
    }

    @Override
    public void hideProgressFragment() {
        // Pops the top back-stack entry, which is the progress overlay when showStepFragment has
        // added it.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void start() {
        replaceFragment(CreateAssessSelTchFragment.newInstance());
    }

    @Override
    public void showStepFragment(int assessStepTch) {
        // The step is set before the fragment is added again, so it shows the caller's step when
        // it slides in from the bottom over the current step.
        mFmtStep.setStep(assessStepTch);
        addFragment(mFmtStep, R.anim.translate_bottom_in, 0, 0, R.anim.translate_bottom_out, "");
    }

    /*
     * 记录被评老师的学科、年级、ID、姓名，进入选班
     */
    @Override
    public void next(CreateAssessTchVo.TchRespVo tchRespVo) {
        // Every next overload writes into the same CreateAssessVo, so values from earlier steps
        // stay in place as later steps add theirs.
        getCreateAssessVo().setSubName(tchRespVo.getSubName());
        getCreateAssessVo().setGraName(tchRespVo.getGraName());
        getCreateAssessVo().setTeacherId(tchRespVo.getId());
        getCreateAssessVo().setTeacherName(tchRespVo.getName());
        getCreateAssessVo().setSubjectId(tchRespVo.getSubjectId());
        replaceFragment(CreateAssessSelClsFragment.newInstance());
    }

    /*
     * 带入上一参数，添加：班级ID，年级ID
     */
    @Override
    public void next(CreateAssessClassVo classVo) {
        getCreateAssessVo().setClassId(classVo.getClassId());
        getCreateAssessVo().setClassName(classVo.getClassName());
        getCreateAssessVo().setGradeId(classVo.getGradeId());
        // 学校id
        getCreateAssessVo().setSchId(CurrUserData.getInstance().getSchId());
        // 设备类型
        getCreateAssessVo().setDeviceType(classVo.getDeviceType());
        // The time step is told whether the class's device type equals 1, and it gets the class
        // id.
        replaceFragment(CreateAssessSelTimeFragment.newInstance(classVo.getDeviceType() == 1, classVo.getClassId()));
    }

    /*
     * 带入上二参数，添加：starttime，endtime
     */
    @Override
    public void next(CreateAssessTimeVo.DateVo dateVo, CreateAssessTimeVo timeVo) {
        // Start and end are the chosen date, a space, then the slot's times; e.g. date D with slot
        // 08:00 to 08:45 gives "D 08:00" and "D 08:45".
        getCreateAssessVo().setStartTime(dateVo.getTime() + " " + timeVo.mStartTime);
        getCreateAssessVo().setEndTime(dateVo.getTime() + " " + timeVo.mEndTime);
        // getTimeDes() must contain a space: substring starts at the first space and keeps it. An
        // indexOf result of -1 would make substring throw. E.g. timeDes "A B" adds " B", giving "D
        // B 08:00-08:45".
        StringBuilder sb = new StringBuilder(dateVo.getTime()).append(dateVo.getTimeDes().substring(dateVo.getTimeDes().indexOf(" "))).append(" ").append(timeVo.mStartTime).append("-").append(timeVo.mEndTime);
        getCreateAssessVo().setDescription(sb.toString());
        getCreateAssessVo().setJudgeEndTime(timeVo.mJudgeEndDate);
        replaceFragment(CreateAssessSelJudgeFragment.newInstance(getCreateAssessVo().getTeacherId()));
    }

    /*
     * 带入上三参数，添加：评课组员，逗号分隔
     */
    @Override
    public void next(List<CreateAssessTchVo.SubjectGroupRespVo> subjectGroupVoList) {

        // The set stores a teacher id only once even when that teacher is selected under several
        // grades or groups, so each judge id is sent once. The group text still counts teachers
        // per grade.
        Set teacherIdSet = new HashSet<>();
        StringBuilder groupStr = new StringBuilder();

        for (CreateAssessTchVo.SubjectGroupRespVo subjectGroupVo : subjectGroupVoList) {
            if (ListUtils.isEmpty(subjectGroupVo.getSubjectGradeList())) {
                continue;
            }
            for (CreateAssessTchVo.SubjectGradeRespVo subjectGradeVo : subjectGroupVo.getSubjectGradeList()) {
                if (ListUtils.isEmpty(subjectGradeVo.getTeacherList())) {
                    continue;
                }
                int groupCount = 0;
                for (CreateAssessTchVo.TchRespVo tchRespVo : subjectGradeVo.getTeacherList()) {
                    // Only teachers whose mSelected is 2 are counted and collected.
                    if (tchRespVo.mSelected == 2) {
                        groupCount++;
                        teacherIdSet.add(tchRespVo.getId());
                    }
                }
                // Each grade with at least one selected teacher adds one entry "grade  group等N人",
                // and entries are joined by commas; e.g. two picks in grade G of group P give "G
                // P等2人".
                if (groupCount > 0) {
                    if (groupStr.length() > 0) {
                        groupStr.append(",");
                    }
                    groupStr.append(subjectGradeVo.getName());
                    groupStr.append("  ");
                    groupStr.append(subjectGroupVo.getName());
                    groupStr.append("等");
                    groupStr.append(groupCount);
                    groupStr.append("人");
                }

            }
        }
        // ListUtils.join receives the ids in HashSet iteration order, which is not the order in
        // which they were selected.
        getCreateAssessVo().setAssessTeacherIds(ListUtils.join(new ArrayList(teacherIdSet)));
        getCreateAssessVo().setAssessGroup(groupStr.toString());
        L.d(TAG, "AssessGroup=" + groupStr.toString());
        replaceFragment(CreateAssessSetTableFragment.newInstance());
    }

    @Override
    public void toTablePreview(CreateAssessTableRespVo.AssessTableVo assessTableVo) {
        // The preview is added on top, so the current step stays underneath and comes back when
        // the preview is popped.
        addFragment(CreateAssessTablePreviewFragment.newInstance(assessTableVo.getId()), R.anim.translate_bottom_in, 0, 0, R.anim.translate_bottom_out, "");
    }

    /*
     * 带入上四参数，添加：评课表模板id，评课内容多个id，逗号分隔
     */
    @Override
    public void next(CreateAssessTableRespVo.AssessTableVo assessTableVo, List<CreateAssessTableRespVo.AspectVo> aspectVoList) {
        getCreateAssessVo().setAssessTempId(assessTableVo.getId());
        // An empty or null list clears any aspect ids already stored on the shared CreateAssessVo.
        if (!ListUtils.isEmpty(aspectVoList)) {
            // Each id is followed by a comma and the last comma is then removed, e.g. ids 3 and 7
            // give "3,7". The list is non-empty here, so deleteCharAt always has a character to
            // remove.
            StringBuilder sb = new StringBuilder();
            for (CreateAssessTableRespVo.AspectVo aspectVo : aspectVoList) {
                sb.append(aspectVo.getId());
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            getCreateAssessVo().setAspectIds(sb.toString());
        } else {
            getCreateAssessVo().setAspectIds(null);
        }
        // The submit step receives the whole CreateAssessVo built up over all steps.
        replaceFragment(CreateAssessSubmitFragment.newInstance(getCreateAssessVo()));
    }

    @Override
    public void success(CreateAssessVo createAssessVo) {
        // An event with code 30001 is sent before the screens change; EditAssessActivity sends the
        // same code after an edit.
        EventTools.sendEventMessage(30001);
        // 弹出栈顶之前所有页面
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Clearing the back stack first leaves none of the creation steps under the success
        // screen.
        replaceFragment(CreateAssessSuccessFragment.newInstance(createAssessVo));
    }

    @Override
    public void detail(CreateAssessVo createAssessVo) {
        // The created id is converted to int with -1 as the fallback. This activity then finishes,
        // so going back does not return to the creation flow.
        NoCommentAssessDetailActivity.start(this, true, ObjectUtils.convertToInt(createAssessVo.getId(), -1), 2);
        finish();
    }

    private CreateAssessVo mCreateAssessVo;

    /**
     * Created on first use and then shared by every step; fields set by earlier steps persist
     * until a later step overwrites them.
     */
    public CreateAssessVo getCreateAssessVo() {
        if (mCreateAssessVo == null) {
            mCreateAssessVo = new CreateAssessVo();
        }
        return mCreateAssessVo;
    }

    private String fillJudgeTime(String time, String judgeTime) {
        try {
            if (StringUtil.isEmpty(judgeTime)) {
                judgeTime = "00:00";
            }
            mCalendar.setTime(mDateFormat.parse(time));
            mCalendar.add(Calendar.DAY_OF_MONTH, 7);
            return mDateFormat.format(mCalendar.getTime()) + " " + judgeTime + ":00";
        } catch (ParseException e) {
            L.e(TAG, "评课截止日期", e);
        }
        return "00:00";
    }

}
