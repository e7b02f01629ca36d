/*
 * Lets a teacher fill in, save as a draft, or publish a micro-lesson built from a recording, and
 * shows whether the video is still uploading, being generated or under review. getCuttingDetial
 * copies the launch request into microLessonPulishRequest and starts loaders. When the grade and
 * subject lists arrive, the draft or edit data is loaded, and getDataFillView puts it into both
 * the fields and that request. checkDataIsChange later compares the fields against those request
 * values. Saving and publishing go through an optional cover upload, then fillingData, then a
 * loader. onLoadFinished handles every loader by id, while checkVideoIsGenerateRunnable polls
 * status every five seconds until a final state stops it.
 */
package com.bratanor.xst.activity.microlesson;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratanor.util.EventTools;
import com.bratanor.util.GsonUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.SwitchView;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.widget.dialog.BottomMenuDialog;
import com.bratanor.widget.dialog.SwitchSelectMenuDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerActivity;
import com.bratanor.xst.activity.publics.SelectCoverListActivity;
import com.bratanor.xst.adapter.BaseFilterAdapter;
import com.bratanor.xst.adapter.MicroLessonPopAdapter;
import com.bratanor.xst.adapter.MicroLessonSelectGradeAdapter;
import com.bratanor.xst.adapter.MicroLessonSelectSubAdapter;
import com.bratanor.xst.dialog.MicroLessonOpeningListDialog;
import com.bratanor.xst.dialog.MicrolessonSubOrGradeDialog;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.eventbus.UploadEvent;
import com.bratanor.xst.eventbus.UploadProgressEvent;
import com.bratanor.xst.helper.OSSHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.helper.loader.MicroLessonLessonCoverAndOpeningLoader;
import com.bratanor.xst.helper.loader.MicroLessonLessonPublishLoader;
import com.bratanor.xst.model.MicroLessonCuttingVo;
import com.bratanor.xst.model.MicroLessonSearchVo;
import com.bratanor.xst.model.MicrolessonEditVo;
import com.bratanor.xst.model.MicrolessonPointVo;
import com.bratanor.xst.model.OpeningVo;
import com.bratanor.xst.model.request.DraftDetailsRequest;
import com.bratanor.xst.model.request.MicroLessonGrandSublistRequest;
import com.bratanor.xst.model.request.MicroLessonPayRequest;
import com.bratanor.xst.model.request.MicroLessonPulishRequest;
import com.bratanor.xst.model.request.PointRequest;
import com.bratanor.xst.model.request.PushRecDataRequest;
import com.bratanor.xst.model.response.GetMicroLessonDraftIdOrLessonIdVo;
import com.bratanor.xst.model.response.MNRespVo;
import com.bratanor.xst.model.response.MicroLessonRecordStatusRespVo;
import com.bratanor.xst.service.MicrolessonUploadFilesService;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.StringUtils;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.InjectView;

public class MicroLessonPublishActivity extends YGFrameBaseActivity implements LoaderManager.LoaderCallbacks<String>, MicroLessonPopAdapter.OnItemDataListener, View.OnClickListener {

    /**
     * Delay in milliseconds, 5000, before the first status poll and between later polls of
     * checkVideoIsGenerateRunnable.
     */
    public final int SEND_MSG_DELAY = 5 * 1000;
    /**
     * Intent key under which start stores the PushRecDataRequest and getCuttingDetial reads it
     * back.
     */
    private static final String EXTRA_DATA = "name_key_4";

    /**
     * Request code that onActivityResult expects for a cover returned by the cover picker.
     */
    private final int REQUEST_GET_COVER = 1;
    /**
     * Comes from the launch request. 2 means editing an already published lesson: edit data is
     * loaded instead of a draft, save and opening are hidden, and back leaves without the draft
     * prompt. finishResultData also branches on 0, 1 and 2.
     */
    private int formType;
    /**
     * Values for currentOperatingType, which tells uploadCover's success callback whether to
     * continue with saveData or uploadData. -1 means no cover upload is pending.
     */
    public final int OPERATING_TYPE_SAVEDATA = 0;
    public final int OPERATING_TYPE_PUBLISHDATA = 1;
    private int currentOperatingType = -1;

    /**
     * True when the cover is a local file picked with type 1 that has to go to OSS before a save
     * or publish. displayCover sets it.
     */
    boolean isNeedUpload = false;
    /**
     * True means no price is charged. The switch sets it, and getDataFillView derives it from the
     * loaded price.
     */
    boolean isFree = true;

    /**
     * Current cover, either a local path or a remote URL. uploadCover replaces a local path with
     * the uploaded URL.
     */
    String coverPath;

    /**
     * Range type 1, 2 or 3, matching shareTypes positions 0, 1 and 2. The default of 2 matches the
     * school label set in initViews.
     */
    int shareType = 2;//分享的范围
    /**
     * Free group while charging: 1 is class, 2 is school, 3 is none, going by the labels isFree
     * chooses. fillingData forces it to 3 whenever the lesson is free.
     */
    int freeCrowd = 3;
    /**
     * Id of the opening picked in the opening dialog. It stays 0 until a pick, and fillingData
     * sends it.
     */
    int openingId;
    /**
     * 1 when teachers of the same school watch for free, otherwise 0. It is shown as the prefix of
     * the free-person summary.
     */
    int isTeacherFree = 1;//老师是否免费
    @InjectView(R.id.rl_content)
    RelativeLayout rlContent;
    @InjectView(R.id.iv_close)
    ImageView ivClose;
    @InjectView(R.id.iv_play)
    ImageView ivPlay;
    @InjectView(R.id.tv_save)
    TextView tvSave;
    @InjectView(R.id.svContent)
    ScrollView svContent;
    @InjectView(R.id.etInputSourceName)
    EditText etInputSourceName;
    @InjectView(R.id.tv_source_desc)
    TextView tvSourceDesc;
    @InjectView(R.id.tv_input_source_name_desc)
    TextView tvInputSourceNameDesc;
    @InjectView(R.id.et_inputCourseContent)
    EditText etInputCourseContent;
    @InjectView(R.id.tv_coursecontent_desc)
    TextView tvCourseContentDesc;
    @InjectView(R.id.tv_input_coursecontent_desc)
    TextView tvInputCourseContentDesc;
    @InjectView(R.id.et_input_point)
    EditText etInputPoint;
    @InjectView(R.id.v_line)
    View viewLine;
    @InjectView(R.id.et_left)
    TextView tvEtLeft;
    @InjectView(R.id.et_inputSourcePrice)
    EditText etInputSourcePrice;
    @InjectView(R.id.swSwitch)
    SwitchView swSwitch;
    @InjectView(R.id.tv_freepersonselectedcontent)
    TextView tvFreePersonSelectedContent;
    @InjectView(R.id.tv_cover)
    TextView tvCover;
    @InjectView(R.id.tv_edit_video)
    TextView tvEditVideo;
    @InjectView(R.id.tv_courseContent)
    TextView tvCourseContent;
    @InjectView(R.id.ll_select_subject)
    LinearLayout llSelectSubject;
    @InjectView(R.id.ll_select_grade)
    LinearLayout llSelectGrade;
    @InjectView(R.id.ll_select_share)
    LinearLayout llSelectShare;
    @InjectView(R.id.v_space)
    Space viewSpace;
    @InjectView(R.id.tv_shareselectedcontent)
    TextView tvShareSelectedContent;
    @InjectView(R.id.tv_selectsubjectselectedcontent)
    TextView tvSelectSubjectSelectedContent;
    @InjectView(R.id.tv_publish)
    TextView tvPublish;
    @InjectView(R.id.tv_selectgradeselectedcontent)
    TextView tvSelectGradeSelectedContent;
    @InjectView(R.id.rl_select_free_person)
    RelativeLayout rlSelectFreePerson;
    @InjectView(R.id.rl_select_isFree)
    RelativeLayout rlSelectIsfree;
    @InjectView(R.id.tv_openingtitle)
    TextView tvOpeningtitle;
    @InjectView(R.id.tv_source)
    TextView tvSource;
    @InjectView(R.id.tv_left)
    ImageButton tvToolBarLeft;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_currentdivided)
    TextView tvCurrentdivided;
    @InjectView(R.id.tv_loading_desc)
    TextView tvLoadingDesc;
    @InjectView(R.id.pr_loading)
    ProgressBar prLoading;
    @InjectView(R.id.tv_free_person_dsc)
    TextView tvFreePersonDsc;
    @InjectView(R.id.pb_progressbar)
    ProgressBar pbProgressbar;
    @InjectView(R.id.tv_toolbar_name)
    TextView tvBarTitle;
    @InjectView(R.id.tv_source_length)
    TextView tvSourceLength;
    @InjectView(R.id.fl_title)
    FrameLayout flTitle;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;

    /**
     * Filled by the opening-list loader and handed to each new opening dialog. A successful load
     * clears it and refills it in place.
     */
    List<OpeningVo> openingVoList = new ArrayList<>();
    MicroLessonOpeningListDialog mDialog;

    /**
     * Full grade and subject lists from the server, each entry carrying its own selected flag.
     * initTag clears and refills these same list objects rather than assigning new ones, and the
     * selection callbacks index into them by position.
     */
    List<MicroLessonSearchVo.GradeBean> selectedGras = new ArrayList<>();
    List<MicroLessonSearchVo.SubjectBean> selectedSubs = new ArrayList<>();
    /**
     * Adapter for the knowledge-point suggestion popup. It starts with a null list and gets each
     * search result through setList in showPop.
     */
    MicroLessonPopAdapter microLessonPopAdapter;//弹出框Adapter
    MicroLessonSelectGradeAdapter mSelectGradeAdapter;
    MicroLessonSelectSubAdapter mSelectSubjectAdapter;

    MicrolessonSubOrGradeDialog mSelectGradeDialog;
    MicrolessonSubOrGradeDialog mSelectSubjectDialog;
    BottomMenuDialog mShareDialog;
    SwitchSelectMenuDialog mSelectFreePersonDialog;
    /**
     * Result of the latest point search, null before the first one. showPop and getSelectedPop
     * read it by position.
     */
    private List<MicrolessonPointVo> microlessonPointVos;//相关知识点列表

    /**
     * Labels for the publish range. Position plus one gives shareType, as in getDataFillView and
     * the share dialog.
     */
    String[] shareTypes = {"全平台", "仅限全校", "仅限任教班级"};
    /**
     * Comma-joined grade names and ids, plus the single subject name and id. fillingData copies
     * them into the request, and checkDataIsChange compares them against it.
     */
    StringBuilder textGras;
    StringBuilder textGrasId;
    String textSubs = "";
    String textSubsId;

    /**
     * Built in getCuttingDetial. It holds the loaded baseline that checkDataIsChange compares
     * against, and after fillingData it is the payload sent to the save and publish loaders.
     */
    private MicroLessonPulishRequest microLessonPulishRequest;
    private MicroLessonSearchVo mMicroLessonSearchVos;
    /**
     * Position of the chosen opening, passed back to the dialog so it reopens with the same row
     * marked.
     */
    int mSelectedPos;
    /**
     * Cut-time string from the launch request. fillingData copies it into the request only when it
     * is not empty.
     */
    private String pushTimes;

    /**
     * Full point text that last started a search. Typing that same text again does not query the
     * server a second time.
     */
    private String lastPoint;//上次搜索的知识点

    int checkVideoStatue;//0查询录制状态，其他查询审核状态

    /**
     * Dropdown shown under etInputPoint that lists the point suggestions.
     */
    PopupWindow popupWindow;

    /**
     * Opens the screen with the data that getCuttingDetial later reads back under EXTRA_DATA.
     */
    public static void start(Context context, PushRecDataRequest pushRecDataRequest) {
        Intent intent = new Intent(context, MicroLessonPublishActivity.class);
        intent.putExtra(EXTRA_DATA, pushRecDataRequest);
        context.startActivity(intent);
    }

    /**
     * Sets up the screen in order. Event registration is undone in onDestroy. The grade string
     * builders are created before getCuttingDetial runs last, so the loaders it starts can fill
     * them when their results come back.
     */
    @Override
    protected void initViews() {
        UIHelper.adjustToolBar(findViewById(R.id.ll_title));
        EventTools.register(this);
        textGras = new StringBuilder();
        textGrasId = new StringBuilder();
        tvShareSelectedContent.setText(UIUtils.getString(R.string.text_publish_type_school));
        initTitle();
        initAdaper();
        initPop();
        getCuttingDetial();
    }


    /**
     * Builds the suggestion popup once. It is not focusable, so etInputPoint keeps keyboard input
     * while the list is open. Outside touches are enabled together with a background drawable, so
     * a tap elsewhere can close it.
     */
    private void initPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_listview, null, false);
        microLessonPopAdapter = new MicroLessonPopAdapter(this, microlessonPointVos, this);
        RecyclerView rvcView = inflate.findViewById(R.id.pop_listView);
        rvcView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        rvcView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                // Each suggestion row gets a 1dp bottom divider in the common line color.
                ColorDecoration decoration = new ColorDecoration();
                decoration.bottom = UIUtils.dp2px(1);
                decoration.decorationColor = UIUtils.getColor(R.color.line_common_color);
                return decoration;
            }
        });
        rvcView.setAdapter(microLessonPopAdapter);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setContentView(inflate);
    }

    /**
     * Shows suggestions only if at least one returned point has text. It toggles: when the popup
     * is already open, the call closes it instead of refreshing it. For example, a second search
     * result arriving while the list is open dismisses it.
     */
    private void showPop() {
        if (microlessonPointVos == null) {
            return;
        }
        boolean isEmpty = true;
        // The loop does not stop early; any single non-empty point clears isEmpty.
        for (int i = 0; i < microlessonPointVos.size(); i++) {
            if (!TextUtils.isEmpty(microlessonPointVos.get(i).getPoint())) {
                isEmpty = false;
            }
        }

        if (!isEmpty) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(etInputPoint);
                microLessonPopAdapter.setList(microlessonPointVos);
            }
        }
    }

    /**
     * Creates the grade and subject adapters, whose onDone runs when the user confirms a dialog.
     * Only map key 0 is read, and its list holds positions in selectedGras or selectedSubs.
     */
    private void initAdaper() {
        mSelectGradeAdapter = new MicroLessonSelectGradeAdapter(selectedGras, new BaseFilterAdapter.Callback() {
            @Override
            public void onDone(Map<Integer, List<Integer>> selectedPos) {
                // Rebuilds the grade names and ids from scratch on every confirm. For example,
                // positions [1, 3] give names "G1,G3" and the matching ids "id1,id3", with the
                // comma added only after the first entry.
                mSelectGradeDialog.dismiss();
                //更新缓存数据
                textGras = textGras.delete(0, textGras.length());
                textGrasId = textGrasId.delete(0, textGrasId.length());
                for (Map.Entry<Integer, List<Integer>> entry : selectedPos.entrySet()) {
                    if (entry.getKey() == 0) {
                        List<Integer> integers = entry.getValue();
                        // A null list for key 0 means every grade. The name becomes the single
                        // "全部" label, while the ids still list every grade in selectedGras.
                        if (integers == null) {
                            textGras.append("全部");
                            for (MicroLessonSearchVo.GradeBean gb : selectedGras) {
                                if (textGrasId.length() == 0) {
                                    textGrasId.append(gb.getGraId());
                                } else {
                                    textGrasId.append(",").append(gb.getGraId());
                                }
                            }
                        } else {
                            // Each integer is an index into selectedGras, not a grade id.
                            for (Integer integer : integers) {//GradeIds
                                MicroLessonSearchVo.GradeBean gradeModel = selectedGras.get(integer);
                                if (textGras.length() == 0) {
                                    textGras.append(gradeModel.getGraName());
                                    textGrasId.append(gradeModel.getGraId());
                                } else {
                                    textGras.append(",").append(gradeModel.getGraName());
                                    textGrasId.append(",").append(gradeModel.getGraId());
                                }
                            }
                        }

                    }
                }
                tvSelectGradeSelectedContent.setText(textGras.toString());
            }

            @Override
            public void onChange(int index, int count, boolean isSelected, boolean isAllSelected) {

            }
        });

        mSelectSubjectAdapter = new MicroLessonSelectSubAdapter(selectedSubs, new BaseFilterAdapter.Callback() {
            @Override
            public void onDone(Map<Integer, List<Integer>> selectedPos) {
                mSelectSubjectDialog.dismiss();
                for (Map.Entry<Integer, List<Integer>> entry : selectedPos.entrySet()) {
                    if (entry.getKey() == 0 && entry.getValue() != null) {
                        int subscriptionPos = selectedPos.get(0).get(0);
                        selectedSubs.get(subscriptionPos).setIsSelect(1);
                        textSubsId = selectedSubs.get(subscriptionPos).getSubId() + "";
                        textSubs = selectedSubs.get(subscriptionPos).getSubName();
                        tvSelectSubjectSelectedContent.setText(textSubs.toString());
                    }
                }
            }

            @Override
            public void onChange(int index, int count, boolean isSelected, boolean isAllSelected) {

            }
        });
    }


    /**
     * Central refresh of the charging section. It syncs the switch, turns freeCrowd into a label,
     * and prefixes the label with the teacher-free wording. The price input and the free-person
     * row appear only while charging, and the row also needs shareType other than 3.
     */
    public void isFree(boolean isFree) {
        this.isFree = isFree;
        swSwitch.toggleSwitch(this.isFree);

        String freeName = "";
        switch (freeCrowd) {
            case 1:
                freeName = UIUtils.getString(R.string.text_class_free_share);
                break;
            case 2:
                freeName = UIUtils.getString(R.string.text_school_free_share);
                break;
            default:
                // Any freeCrowd other than 1 or 2 is normalized to 3 here. For example, a draft
                // value of 0 becomes 3 the next time this runs.
                freeCrowd = 3;
                freeName = UIUtils.getString(R.string.text_all_no_free_share);
                break;
        }
        if (this.isTeacherFree == 1) {
            tvFreePersonSelectedContent.setText("本校老师免费，" + freeName);
        } else {
            tvFreePersonSelectedContent.setText("本校老师不免费，" + freeName);
        }
        if (!this.isFree) {//收费
            tvEtLeft.setVisibility(View.VISIBLE);
            etInputSourcePrice.setVisibility(View.VISIBLE);
            // The class-only range (3) offers no free-person choice, so that row stays hidden even
            // while charging.
            if (shareType != 3) {
                rlSelectFreePerson.setVisibility(View.VISIBLE);
            } else {
                rlSelectFreePerson.setVisibility(View.GONE);
            }
        } else {
            tvEtLeft.setVisibility(View.GONE);
            etInputSourcePrice.setVisibility(View.GONE);
            rlSelectFreePerson.setVisibility(View.GONE);
        }
    }

    //设置不收费群体类型
    public String[] setFreeShareData(int shareType) {
        switch (shareType) {
            case 1://全平台
                return getResources().getStringArray(R.array.all_free_share);
            case 2://全校
                return getResources().getStringArray(R.array.school_free_share);
            case 3://班级
                return getResources().getStringArray(R.array.free_share);
        }
        return getResources().getStringArray(R.array.all_free_share);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_subject://选择科目
                showSelectSubjectDialog();
                break;
            case R.id.ll_select_grade://选择年级
                showSelectGradeDialog();
                break;
            case R.id.ll_select_share://选择分享人群类型
                showSelectShareDialog();
                break;
            case R.id.tv_publish://发布
                publishData();
                break;
            // There is no break here on purpose: closing the hint hides it and then falls through
            // to the save case below.
            case R.id.iv_close://关闭提示后保存
                tvTitle.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
            case R.id.tv_save:
                checkSaveData();
                break;
            case R.id.tv_cover://封面
                SelectCoverListActivity.startForResult(this, 1, 1);
                break;
            case R.id.tv_edit_video:
                editVideo();
                break;
            case R.id.tv_left:
                // Back leaves at once when nothing differs from the loaded values, or when editing
                // a published lesson. Otherwise the user is asked about a draft, and choosing to
                // save sets isCheckFinish so a successful draft save closes the screen.
                if (!checkDataIsChange() || formType == 2) {
                    finish();
                    return;
                }
                new YGDialog(this).setConfirm("是否存为草稿？", "不保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "存草稿", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCheckFinish = true;
                        checkSaveData();
                    }
                }).show();
                break;
            case R.id.rl_select_free_person:
                showSelectFreePersonDialog(setFreeShareData(shareType));
                break;
            // Playback runs only when mStatus is "1". "2" shows the rejected toast, and any other
            // value, including null before a status has come back, shows the in-review toast.
            case R.id.rl_content:
                if ("1".equals(mStatus)) {
                    MNPlayerActivity.start(this, microLessonPulishRequest.getSourceUrl(), coverPath, true, -1);
                } else if ("2".equals(mStatus)) {
                    showYgToast("视频审核不通过..", false);
                } else {
                    showYgToast("视频审核中..", false);
                }
                break;
            case R.id.tv_openingtitle:

                showOpeningListDialog();

                break;

        }
    }

    /**
     * Reports whether any input differs from the baseline in microLessonPulishRequest, stopping at
     * the first difference and logging which field it was. The baseline comes from the draft or
     * edit data, or from the last fillingData.
     */
    private boolean checkDataIsChange() {
        String etSourceName = etInputSourceName.getText().toString().trim();
        String inputSourcePrice = etInputSourcePrice.getText().toString().trim();
        String inputCourseContent = etInputCourseContent.getText().toString().trim();
        String inputPoint = etInputPoint.getText().toString().trim();
        // The same string test is used for each field. It counts as a change when at least one
        // side has text and either one side is empty or the texts differ. So null against "" is
        // unchanged, while "G1" against null is a change.
        if ((!TextUtils.isEmpty(textGras.toString()) || !TextUtils.isEmpty(microLessonPulishRequest.getGradeName())) &&
                (TextUtils.isEmpty(textGras.toString()) || TextUtils.isEmpty(microLessonPulishRequest.getGradeName())
                        || !microLessonPulishRequest.getGradeName().equals(textGras.toString()))) {

            L.e("wwz", "gradeName");
            return true;
        } else if ((!TextUtils.isEmpty(textGrasId.toString()) || !TextUtils.isEmpty(microLessonPulishRequest.getGradeId())) &&
                (TextUtils.isEmpty(textGrasId.toString()) || TextUtils.isEmpty(microLessonPulishRequest.getGradeId())
                        || !microLessonPulishRequest.getGradeId().equals(textGrasId.toString()))) {
            L.e("wwz", "gradeId");
            return true;
        } else if ((!TextUtils.isEmpty(textSubs) || !TextUtils.isEmpty(microLessonPulishRequest.getSubjectName())) &&
                (TextUtils.isEmpty(textSubs) || TextUtils.isEmpty(microLessonPulishRequest.getSubjectName())
                        || !microLessonPulishRequest.getSubjectName().equals(textSubs))) {
            L.e("wwz", "subjectName");
            return true;
        } else if ((!TextUtils.isEmpty(textSubsId) || !TextUtils.isEmpty(microLessonPulishRequest.getSubjectId())) &&
                (TextUtils.isEmpty(textSubsId) || TextUtils.isEmpty(microLessonPulishRequest.getSubjectId())
                        || !microLessonPulishRequest.getSubjectId().equals(textSubsId))) {
            L.e("wwz", "subjectId");
            return true;
        } else if ((!TextUtils.isEmpty(etSourceName) || !TextUtils.isEmpty(microLessonPulishRequest.getLessonName())) &&
                (TextUtils.isEmpty(etSourceName) || TextUtils.isEmpty(microLessonPulishRequest.getLessonName())
                        || !microLessonPulishRequest.getLessonName().equals(etSourceName))) {
            L.e("wwz", "sourceName");
            return true;
        } else if ((!TextUtils.isEmpty(coverPath) || !TextUtils.isEmpty(microLessonPulishRequest.getCoverUrl())) &&
                (TextUtils.isEmpty(coverPath) || TextUtils.isEmpty(microLessonPulishRequest.getCoverUrl())
                        || !microLessonPulishRequest.getCoverUrl().equals(coverPath))) {
            L.e("wwz", "coverPath");
            return true;
        } else if ((!TextUtils.isEmpty(inputPoint) || !TextUtils.isEmpty(microLessonPulishRequest.getkldPoint())) &&
                (TextUtils.isEmpty(inputPoint) || TextUtils.isEmpty(microLessonPulishRequest.getkldPoint())
                        || !microLessonPulishRequest.getkldPoint().equals(inputPoint))) {
            L.e("wwz", "inputPoint");
            return true;
        } else if ((!TextUtils.isEmpty(pushTimes) || !TextUtils.isEmpty(microLessonPulishRequest.getDevCutTimeStr())) &&
                (TextUtils.isEmpty(pushTimes) || TextUtils.isEmpty(microLessonPulishRequest.getDevCutTimeStr())
                        || !microLessonPulishRequest.getDevCutTimeStr().equals(pushTimes))) {
            L.e("wwz", "devCutTimeStr");
            return true;
        } else if ((!TextUtils.isEmpty(inputCourseContent) || !TextUtils.isEmpty(microLessonPulishRequest.getInstroduction())) &&
                (TextUtils.isEmpty(inputCourseContent) || TextUtils.isEmpty(microLessonPulishRequest.getInstroduction())
                        || !microLessonPulishRequest.getInstroduction().equals(inputCourseContent))) {
            L.e("wwz", "instroduction");
            return true;
        } else if ((!TextUtils.isEmpty(inputSourcePrice) || !TextUtils.isEmpty(microLessonPulishRequest.getPrice())) &&
                (TextUtils.isEmpty(inputSourcePrice) || TextUtils.isEmpty(microLessonPulishRequest.getPrice())
                        || !microLessonPulishRequest.getPrice().equals(inputSourcePrice))) {
            L.e("wwz", "sourcePrice");
            return true;
        } else if (microLessonPulishRequest.getFreeCrowd() != freeCrowd) {
            L.e("wwz", "freeCrowd");
            return true;
        } else if (microLessonPulishRequest.getIsTeacherFree() != isTeacherFree) {
            L.e("wwz", "isTeacherFree");
            return true;
        } else if (microLessonPulishRequest.getRangeType() != shareType) {
            L.e("wwz", "shareType");
            return true;
        }
        return false;
    }

    /**
     * Passes the recording context to the cutting screen. The cut times come from
     * getDevCutTimeStrTo, which getDataFillView fills from the loaded data, rather than from the
     * launch value.
     */
    private void editVideo() {
        MicroLessonCuttingVo microLessonCuttingVo = new MicroLessonCuttingVo(formType, microLessonPulishRequest.getRecordType(), microLessonPulishRequest.getRecordStatus());
        microLessonCuttingVo.setLessonId(microLessonPulishRequest.getLessonId());
        microLessonCuttingVo.setSourceUrl(microLessonPulishRequest.getOrgSourceUrl());
        microLessonCuttingVo.setDevCutTimeStr(microLessonPulishRequest.getDevCutTimeStrTo());
        microLessonCuttingVo.setClsRecId(microLessonPulishRequest.getClsRecId());
        microLessonCuttingVo.setClsId(microLessonPulishRequest.getClsId());
        microLessonCuttingVo.setClsName(microLessonPulishRequest.getClsName());
        microLessonCuttingVo.setStartTime(microLessonPulishRequest.getStartTime());
        microLessonCuttingVo.setEndTime(microLessonPulishRequest.getEndTime());
        MicroLessonCuttingActivity.start(this, microLessonCuttingVo);
    }

    /**
     * The dialog is built once and reused. Position maps to the pair (shareType, freeCrowd) as
     * 0→(1,2), 1→(2,1), 2→(3,3). isFree then re-applies visibility, so picking position 2 while
     * charging hides the free-person row that was just shown.
     */
    private void showSelectShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new BottomMenuDialog(this, shareTypes, "发布范围", null, new BottomMenuDialog.Listener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onItemClick(int position) {
                    tvShareSelectedContent.setText(shareTypes[position]);
                    rlSelectFreePerson.setVisibility(View.VISIBLE);
                    switch (position) {
                        case 0:
                            shareType = 1;
                            freeCrowd = 2;
                            break;
                        case 1:
                            shareType = 2;
                            freeCrowd = 1;
                            break;
                        case 2:
                            shareType = 3;
                            freeCrowd = 3;
                            break;
                    }
                    isFree(isFree);
                }
            });
        }
        mShareDialog.show();
    }

    /**
     * Built once with the grade adapter. Cancelling it calls the adapter's cancel, while
     * confirming reaches the onDone callback from initAdaper.
     */
    private void showSelectGradeDialog() {
        if (mSelectGradeDialog == null) {
            mSelectGradeDialog = new MicrolessonSubOrGradeDialog(this, 4, "确认", "年级", mSelectGradeAdapter);
            mSelectGradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    mSelectGradeAdapter.cancel();
                }
            });
        }
        mSelectGradeDialog.show();

    }

    /**
     * Same pattern as the grade dialog, but with the subject adapter.
     */
    private void showSelectSubjectDialog() {
        if (mSelectSubjectDialog == null) {
            mSelectSubjectDialog = new MicrolessonSubOrGradeDialog(this, 4, "确认", "科目", mSelectSubjectAdapter);
            mSelectSubjectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    mSelectSubjectAdapter.cancel();
                }
            });
        }

        mSelectSubjectDialog.show();
    }

    /**
     * The first call builds the dialog with the options and sets its switch from isTeacherFree.
     * Later calls only swap the option list, so the switch keeps whatever state it was left in.
     */
    private void showSelectFreePersonDialog(String[] shareType) {
        if (mSelectFreePersonDialog == null) {
            mSelectFreePersonDialog = new SwitchSelectMenuDialog(this, shareType, "选择免费人群", "是否对本校老师免费", new SwitchSelectMenuDialog.Listener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onItemClick(String[] list, int position) {
                    // Ignores positions outside the list that was passed in.
                    if (position >= list.length) {
                        return;
                    }
                    // freeCrowd is found by matching the chosen label against the string
                    // resources. A label that matches none of them leaves freeCrowd unchanged,
                    // although the summary still shows that label.
                    if (list[position].equals(UIUtils.getString(R.string.text_school_free_share))) {
                        freeCrowd = 2;
                    } else if (list[position].equals(UIUtils.getString(R.string.text_class_free_share))) {
                        freeCrowd = 1;
                    } else if (list[position].equals(UIUtils.getString(R.string.text_all_no_free_share))) {
                        freeCrowd = 3;
                    }
                    if (isTeacherFree == 1) {
                        tvFreePersonSelectedContent.setText("本校老师免费，" + list[position]);
                    } else {
                        tvFreePersonSelectedContent.setText("本校老师不免费，" + list[position]);
                    }
                }

                @Override
                public void isOpen(boolean isOpen) {
                    String freeName = "";
                    switch (freeCrowd) {
                        case 1:
                            freeName = UIUtils.getString(R.string.text_class_free_share);
                            break;
                        case 2:
                            freeName = UIUtils.getString(R.string.text_school_free_share);
                            break;
                        default:
                            freeName = UIUtils.getString(R.string.text_all_no_free_share);
                            break;
                    }
                    if (isOpen) {
                        isTeacherFree = 1;
                        tvFreePersonSelectedContent.setText("本校老师免费，" + freeName);
                    } else {
                        isTeacherFree = 0;
                        tvFreePersonSelectedContent.setText("本校老师不免费，" + freeName);
                    }
                }
            });
            mSelectFreePersonDialog.openSwitch(isTeacherFree == 1);
        } else {
            mSelectFreePersonDialog.setList(shareType);
        }
        mSelectFreePersonDialog.show();
    }

    /**
     * Creates a new dialog on each tap from the current list and the last chosen position. If the
     * opening list failed to load, the dialog gets an empty list.
     */
    private void showOpeningListDialog() {

        mDialog = new MicroLessonOpeningListDialog(MicroLessonPublishActivity.this, openingVoList, mSelectedPos, new MicroLessonOpeningListDialog.Callback() {
            @Override
            public void selectedOpening(int selectedPos, OpeningVo openingVo) {
                mSelectedPos = selectedPos;
                openingId = openingVo.getOpeningId();
                tvOpeningtitle.setText(openingVo.getOpeningTitle());
            }
        });
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }


    /**
     * A local cover has to be uploaded first. The recorded operation makes uploadCover continue
     * with saveData once the upload succeeds.
     */
    private void checkSaveData() {
        if (isNeedUpload) {
            currentOperatingType = OPERATING_TYPE_SAVEDATA;
            uploadCover();
        } else {
            saveData();
        }
    }

    /**
     * fillingData runs first so the draft request carries the current inputs. onLoadFinished
     * destroys this loader, so a later save creates a new loader instead of receiving the earlier
     * cached result.
     */
    private void saveData() {
        fillingData();
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", microLessonPulishRequest);
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_SAVEDRAFT, bundle, this);
    }

    /**
     * Set by the draft choice in the back dialog, so the SAVEDRAFT result finishes the screen
     * after a successful save.
     */
    boolean isCheckFinish = false;

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCuttingDetial();
            }
        });
        swSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView switchView) {
                isFree(false);
            }

            @Override
            public void toggleToOn(final SwitchView switchView) {
                // Switching to free updates the section after a 400 ms delay on the switch view,
                // while switching to charged applies at once.
                switchView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFree(true);
                    }
                }, 400);
            }
        });

        etInputSourcePrice.setFilters(new InputFilter[]{StringUtils.getLimitFilter()});
        etInputPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each non-empty edit starts a search. Clearing the text starts none and leaves an
                // open popup as it is.
                if (!TextUtils.isEmpty(charSequence)) {
                    searchPoint(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etInputCourseContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Live counter against a 120-character limit. For example, 130 characters shows
                // "130/120" with "130" in the warning color and the warning text visible, and
                // checkData refuses to continue over the limit.
                if (!TextUtils.isEmpty(charSequence)) {
                    if (charSequence.length() > 120) {
                        StringUtils.StringInterceptionChange(tvCourseContentDesc, new StyleSpan(Typeface.NORMAL), charSequence.length() + "/" + 120, UIUtils.getColor(R.color.color_ff6f39), 0, (charSequence.length() + ""));
                        tvInputCourseContentDesc.setVisibility(View.VISIBLE);
                    } else {
                        tvCourseContentDesc.setText(charSequence.length() + "/" + 120);
                        tvInputCourseContentDesc.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tvCourseContentDesc.setText("0/" + 120);
                    tvInputCourseContentDesc.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etInputSourceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same counter for the title, with a 20-character limit. For example, 25
                // characters shows "25/20" with "25" in the warning color.
                if (!TextUtils.isEmpty(charSequence)) {
                    if (charSequence.length() > 20) {
                        StringUtils.StringInterceptionChange(tvSourceDesc, new StyleSpan(Typeface.NORMAL), charSequence.length() + "/" + 20, UIUtils.getColor(R.color.color_ff6f39), 0, (charSequence.length() + ""));

                        tvInputSourceNameDesc.setVisibility(View.VISIBLE);
                    } else {
                        tvSourceDesc.setText(charSequence.length() + "/" + 20);
                        tvInputSourceNameDesc.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tvSourceDesc.setText("0/" + 20);
                    tvInputSourceNameDesc.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        if (id == LoaderId.LOADER_SEARCHPOINT) {
            return new MicroLessonLessonPublishLoader(this, id, args);
        } else if (id == LoaderId.LOADER_SELECTGRAANDSUBLIST) {
            return new MicroLessonLessonPublishLoader(this, id, args);
        } else if (id == LoaderId.LOADER_PUBLISHDATA) {
            return new MicroLessonLessonPublishLoader(this, id, args);
        } else if (id == LoaderId.LOADER_MICROLESSON_DRAFTDETAILS) {
            return new MicroLessonLessonPublishLoader(this, id, args);
        } else if (id == 31) {
            return new MicroLessonLessonPublishLoader(this, id, args);
        } else if (id == LoaderId.LOADER_MICROLESSON_GETEDITDATA) {
            return new MicroLessonLessonPublishLoader(this, id, args);
        } else if (id == LoaderId.LOADER_MICROLESSON_OPENINGLIST) {//片头列表
            return new MicroLessonLessonCoverAndOpeningLoader(this, id, args);
        } else if (id == LoaderId.LOADER_MICROLESSON_GET_MISCRORECORDSTATUS) {
            return new MicroLessonLessonPublishLoader(this, id, args);
        } else if (id == LoaderId.LOADER_MICROLESSON_SAVEDRAFT) {
            return new MicroLessonLessonPublishLoader(this, id, args);
        } else if (id == LoaderId.LOADER_MICROLESSON_GET_MISCRORECORD_REVIEW_STATUS) {
            return new MicroLessonLessonPublishLoader(this, id, args);
        }
        return null;
    }

    /**
     * Playback state shown by the cover tap: "1" playable or approved, "2" rejected, and "0" or
     * null still pending.
     */
    private String mStatus;

    @Override
    public void onLoadFinished(Loader<String> loader, String s) {
        getSupportLoaderManager().destroyLoader(loader.getId());
        switch (loader.getId()) {
            case LoaderId.LOADER_SEARCHPOINT://搜索知识点的数据。
                if (responseFilter(s)) {
                    return;
                }
                // Replaces the suggestion list with the new result, then shows or toggles the
                // popup.
                microlessonPointVos = new GsonUtil<List<MicrolessonPointVo>>() {
                }.deal(s);
                showPop();
                break;
            case 31://当前分成
                L.e("wwz", "getCurrentDivided end");
                try {
                    // The revenue share text comes from the response's "data" string. An empty
                    // response is ignored, and a missing key is caught as JSONException.
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        tvCurrentdivided.setVisibility(View.VISIBLE);
                        tvCurrentdivided.setText(data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case LoaderId.LOADER_PUBLISHDATA://发布
                if (responseFilter(s)) {
                    return;
                }
                // A successful publish leaves through finishResultData.
                finishResultData();
                break;
            case LoaderId.LOADER_MICROLESSON_GETEDITDATA://获取编辑数据
                if (responseFilter(s)) {
                    return;
                }
                L.e("wwz", "LOADER_MICROLESSON_GETEDITDATA 获取编辑数据 end");
                MicrolessonEditVo microlessonEditVo = new GsonUtil<MicrolessonEditVo>() {
                }.deal(s);
                if (microlessonEditVo == null || microlessonEditVo.jumpEditMiscroVo == null) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_error_data));
                    return;
                }
                // Teacher-free is written to both the field and the baseline request before
                // filling the views, so checkDataIsChange does not report it as a change.
                isTeacherFree = microlessonEditVo.jumpEditMiscroVo.getIsFreeTeacher();
                microLessonPulishRequest.setIsTeacherFree(isTeacherFree);
                getDataFillView(microlessonEditVo.jumpEditMiscroVo);
                break;
            case LoaderId.LOADER_SELECTGRAANDSUBLIST://获取年级和科目
                if (responseFilter(s)) {
                    return;
                }
                L.e("wwz", "LOADER_SELECTGRAANDSUBLIST 教师发布的时候获取年级和科目 end");
                mMicroLessonSearchVos = new GsonUtil<MicroLessonSearchVo>() {
                }.deal(s);
                if (mMicroLessonSearchVos == null) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_error_data));
                    return;
                }
                // Draft and edit data are requested only after this list arrives, because
                // getDataFillView matches their ids against the selectedGras and selectedSubs that
                // initTag fills here.
                initTag();
                if (formType != 2) {
                    getDraftDetial();
                } else {
                    getEditLessonData(microLessonPulishRequest.getLessonId());
                }

                break;
            case LoaderId.LOADER_MICROLESSON_DRAFTDETAILS://获取草稿详情
                if (responseFilter(s)) {
                    return;
                }
                L.e("wwz", "LOADER_MICROLESSON_DRAFTDETAILS 获取草稿详情 end");
                MicrolessonEditVo draftVo = new GsonUtil<MicrolessonEditVo>() {
                }.deal(s);
                // With no draft data, the defaults chosen in initTag stay as they are.
                if (draftVo == null || draftVo.draftDetailVo == null) {
                    return;
                } else {
                    isTeacherFree = draftVo.draftDetailVo.getIsTeacherFree();
                    microLessonPulishRequest.setIsTeacherFree(isTeacherFree);
                    getDataFillView(draftVo.draftDetailVo);
                }
                break;
            case LoaderId.LOADER_MICROLESSON_OPENINGLIST://获取片头
                if (responseFilter(s)) {
                    showYgToast("获取片头失败", false);
                    return;
                }
                L.e("wwz", "LOADER_MICROLESSON_OPENINGLIST 获取片头 end");
                List<OpeningVo> voList = new GsonUtil<List<OpeningVo>>() {
                }.deal(s);
                if (ListUtils.isEmpty(voList)) {
                    showYgToast("获取片头失败", false);
                    return;
                }
                // The list is refilled in place, so the next opening dialog gets the new entries.
                openingVoList.clear();
                openingVoList.addAll(voList);
                break;
            case LoaderId.LOADER_MICROLESSON_GET_MISCRORECORDSTATUS://获取微课录制状态
                if (responseFilter(s)) {
                    return;
                }
                L.e("wwz", "LOADER_MICROLESSON_GET_MISCRORECORDSTATUS 获取微课录制状态 end");
                MicroLessonRecordStatusRespVo microLessonRecordStatusRespVo = new GsonUtil<MicroLessonRecordStatusRespVo>() {
                }.deal(s);
                // Only record status 2 counts as ready: the play URL is stored, polling stops, and
                // the screen switches to the ready state. Any other status leaves the runnable
                // polling.
                if (microLessonRecordStatusRespVo != null && microLessonRecordStatusRespVo.getRecordStatus() == 2) {
                    microLessonPulishRequest.setRecordStatus(microLessonRecordStatusRespVo.getRecordStatus());
                    microLessonPulishRequest.setSourceUrl(microLessonRecordStatusRespVo.getSourceUrl());
                    mSafeHandler.removeCallbacks(checkVideoIsGenerateRunnable);
                    mStatus = "1";
                    changeTitleShowStatus(0);
                }
                break;
            case LoaderId.LOADER_MICROLESSON_GET_MISCRORECORD_REVIEW_STATUS://获取微课审核状态
                if (responseFilter(s)) {
                    return;
                }
                L.e("wwz", "LOADER_MICROLESSON_GET_MISCRORECORD_REVIEW_STATUS 获取微课审核状态 end");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Review status 0 keeps polling. 1 stops polling and shows the ready state,
                    // and 2 stops polling and reports rejection. Any other value only updates
                    // mStatus.
                    mStatus = jsonObject.getString("data");
                    //审核状态(0待审核，1审核通过，2审核拒绝)
                    switch (mStatus) {
                        case "0"://等待审核
                            break;
                        case "1"://审核通过
                            showYgToast("审核通过..", true);
                            mSafeHandler.removeCallbacks(checkVideoIsGenerateRunnable);
                            changeTitleShowStatus(0);
                            break;
                        case "2":
                            mSafeHandler.removeCallbacks(checkVideoIsGenerateRunnable);
                            showYgToast("审核不通过..", false);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case LoaderId.LOADER_MICROLESSON_SAVEDRAFT://保存草稿
                if (responseFilter(s)) {
                    return;
                }
                // The draft list refresh is posted before the draft id is checked.
                EventBus.getDefault().post(new UploadProgressEvent(UploadProgressEvent.Type.TYPE_PUSH_MICROLESSON_DRAFTBOX_DATA_LIST));
                GetMicroLessonDraftIdOrLessonIdVo getMicroLessonDraftIdOrLessonIdVo = new GsonUtil<GetMicroLessonDraftIdOrLessonIdVo>() {
                }.deal(s);
                // A missing result or a draft id of 0 or less ends here, with no success toast and
                // no finish.
                if (getMicroLessonDraftIdOrLessonIdVo == null || getMicroLessonDraftIdOrLessonIdVo.getDraftId() <= 0) {
                    return;
                }
                showYgToast("保存成功..", true);
                if (isCheckFinish) {
                    finish();
                }
                // Later save and publish requests carry this draft id.
                microLessonPulishRequest.setDraftId(getMicroLessonDraftIdOrLessonIdVo.getDraftId() + "");
                break;
        }
    }

    /**
     * Writes the loaded values into both the inputs and the baseline request, so right after
     * loading checkDataIsChange finds them equal. It then restores the charging state, range
     * label, cover, and the grade and subject choices.
     */
    private void getDataFillView(MicrolessonEditVo.DraftDetailVo vo) {
        etInputSourceName.setText(vo.getLessonName());
        etInputSourcePrice.setText(vo.getPrice());
        etInputCourseContent.setText(vo.getInstroduction());
        etInputPoint.setText(vo.getPoint());
        // A range type of 0 or less keeps the current shareType, which defaults to 2.
        if (vo.getRangeType() > 0) {
            shareType = vo.getRangeType();
            microLessonPulishRequest.setRangeType(shareType);
        }

        // The lesson counts as free when the price parses to 0 or less, or cannot be parsed
        // (default 0). For example, "9.9" gives charged and "" gives free.
        isFree = ObjectUtils.convertToDouble(vo.getPrice(), 0) <= 0;
        freeCrowd = vo.getFreeCrowd();

        microLessonPulishRequest.setLessonName(vo.getLessonName());
        microLessonPulishRequest.setPrice(vo.getPrice());
        microLessonPulishRequest.setInstroduction(vo.getInstroduction());
        microLessonPulishRequest.setkldPoint(vo.getPoint());
        microLessonPulishRequest.setFreeCrowd(freeCrowd);
        microLessonPulishRequest.setSubjectId(vo.getSubjectId());
        microLessonPulishRequest.setGradeId(vo.getGradeId());
        microLessonPulishRequest.setSubjectName(vo.getSubjectName());
        microLessonPulishRequest.setGradeName(vo.getGradeName());
        microLessonPulishRequest.setClsId(vo.getClsId());
        microLessonPulishRequest.setStartTime(vo.getStartTime());
        microLessonPulishRequest.setEndTime(vo.getEndTime());
        microLessonPulishRequest.setClsRecId(vo.getClsRecId());
        microLessonPulishRequest.setSourceUrl(vo.getSourceUrl());
        microLessonPulishRequest.setCoverUrl(vo.getCoverUrl());
        microLessonPulishRequest.setOrgSourceUrl(vo.getOrgSourceUrl());
        // With no original source URL there is nothing to cut, so the edit-video entry is hidden.
        if (TextUtils.isEmpty(vo.getOrgSourceUrl())) {
            tvEditVideo.setVisibility(View.GONE);
        }
        microLessonPulishRequest.setDevCutTimeStrTo(vo.getDevCutTimeStr());
        // A title equal to the literal text "null" is treated as absent.
        if (!TextUtils.isEmpty(vo.getOpeningTitle()) && !"null".equals(vo.getOpeningTitle())) {
            tvOpeningtitle.setText(vo.getOpeningTitle());
        }
        // A remote cover is shown with isNeedUpload false, so saving does not upload it again.
        displayCover(vo.getCoverUrl(), false);

        // Runs after freeCrowd is set so the free-person summary and visibility match the loaded
        // values.
        isFree(isFree);

        switch (shareType) {
            case 1:
                tvShareSelectedContent.setText(shareTypes[0]);
                break;
            case 2:
                tvShareSelectedContent.setText(shareTypes[1]);
                break;
            case 3:
                tvShareSelectedContent.setText(shareTypes[2]);
        }
        // Grade and subject matching needs both server lists, so it stops here when either list is
        // missing.
        if (mMicroLessonSearchVos == null || ListUtils.isEmpty(mMicroLessonSearchVos.getGrade()) || ListUtils.isEmpty(mMicroLessonSearchVos.getSubject())) {
            return;
        }

        // Marks each grade selected exactly when its id is in the comma list. For example, with
        // ids "3,5", grade 5 is first marked 0 on comparing with 3, then marked 1 on 5, and the
        // loop breaks.
        if (!TextUtils.isEmpty(vo.getGradeId())) {
            textGras = textGras.delete(0, textGras.length());
            textGrasId = textGrasId.delete(0, textGrasId.length());
            String[] gradeIds = vo.getGradeId().split(",");

            if (!ListUtils.isArrEmpty(gradeIds)) {
                for (int i = 0; i < selectedGras.size(); i++) {
                    MicroLessonSearchVo.GradeBean So = selectedGras.get(i);
                    for (String subId : gradeIds) {
                        if (subId.equals(String.valueOf(So.getGraId()))) {
                            So.setIsSelect(1);
                            if (textGras.length() == 0) {
                                textGras.append(So.getGraName());
                                textGrasId.append(So.getGraId());
                            } else {
                                textGras.append(",").append(So.getGraName());
                                textGrasId.append(",").append(So.getGraId());
                            }
                            break;
                        } else {
                            So.setIsSelect(0);
                        }
                    }
                }
                mSelectGradeAdapter.notifyDataSet();
                tvSelectGradeSelectedContent.setText(textGras.toString());
            }
        }

        // Subject id "0" counts as none. If no subject matches, the last iteration falls back to
        // the first subject; for example, an id of "7" that is not in the list selects the first
        // subject.
        if (!TextUtils.isEmpty(vo.getSubjectId()) && !vo.getSubjectId().equals("0")) {
            textSubs = "";
            for (int i = 0; i < selectedSubs.size(); i++) {
                MicroLessonSearchVo.SubjectBean caSo = selectedSubs.get(i);
                if (caSo.getSubId().equals(vo.getSubjectId())) {
                    caSo.setIsSelect(1);
                    textSubsId = caSo.getSubId() + "";
                    textSubs = caSo.getSubName();
                } else {
                    caSo.setIsSelect(0);
                }
                if (i == selectedSubs.size() - 1 && TextUtils.isEmpty(textSubs)) {
                    selectedSubs.get(0).setIsSelect(true);
                    textSubs = selectedSubs.get(0).getSubName();
                    textSubsId = selectedSubs.get(0).getSubId() + "";
                }
            }
            mSelectSubjectAdapter.notifyDataSet();
            tvSelectSubjectSelectedContent.setText(textSubs);
        }
    }

    /**
     * Copies the server's grade and subject lists into the selection lists and builds the display
     * strings from their selected flags. Every flagged grade is joined into the strings, but only
     * the first flagged subject is kept and the other subject flags are cleared.
     */
    private void initTag() {
        if (mMicroLessonSearchVos == null || ListUtils.isEmpty(mMicroLessonSearchVos.getGrade()) || ListUtils.isEmpty(mMicroLessonSearchVos.getSubject())) {
            return;
        }
        selectedGras.clear();
        selectedSubs.clear();
        textGras = textGras.delete(0, textGras.length());
        textGrasId = textGrasId.delete(0, textGrasId.length());
        selectedGras.addAll(mMicroLessonSearchVos.getGrade());
        selectedSubs.addAll(mMicroLessonSearchVos.getSubject());

        for (int i = 0; i < selectedGras.size(); i++) {
            MicroLessonSearchVo.GradeBean gradeBean = selectedGras.get(i);
            if (gradeBean.getIsSelect()) {
                if (textGras.length() == 0) {
                    textGras.append(gradeBean.getGraName());
                    textGrasId.append(gradeBean.getGraId());
                } else {
                    textGras.append(",").append(gradeBean.getGraName());
                    textGrasId.append(",").append(gradeBean.getGraId());
                }
            }
            // When the last grade is reached with nothing flagged, the first grade is chosen as
            // the default.
            if (i == selectedGras.size() - 1 && textGras.length() == 0) {
                selectedGras.get(0).setIsSelect(true);
                textGras.append(selectedGras.get(0).getGraName());
                textGrasId.append(selectedGras.get(0).getGraId());
            }
        }
        for (int i = 0; i < selectedSubs.size(); i++) {
            MicroLessonSearchVo.SubjectBean subject = selectedSubs.get(i);
            if (subject.getIsSelect() && TextUtils.isEmpty(textSubs)) {
                textSubsId = subject.getSubId() + "";
                textSubs = subject.getSubName();
            } else {
                subject.setIsSelect(0);
            }

            // Same default for subjects: when none is flagged, the first subject is chosen.
            if (i == selectedSubs.size() - 1 && TextUtils.isEmpty(textSubs)) {
                selectedSubs.get(0).setIsSelect(true);
                textSubs = selectedSubs.get(0).getSubName();
                textSubsId = selectedSubs.get(0).getSubId() + "";
            }
        }
        mSelectGradeAdapter.notifyDataSet();
        mSelectSubjectAdapter.notifyDataSet();
        tvSelectGradeSelectedContent.setText(textGras.toString());
        tvSelectSubjectSelectedContent.setText(textSubs);
        isFree(isFree);
    }

    @Override
    public void getSelectedPop(int pos) {
        etInputPoint.setText(microlessonPointVos.get(pos).getPoint());
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    /**
     * Checks the inputs in a fixed order and shows one toast for the first failure. A charged
     * price must parse to more than 0, so "abc" parses as 0 and is rejected.
     */
    private boolean checkData() {
        String sourceName = etInputSourceName.getText().toString().trim();
        String sourcePrice = etInputSourcePrice.getText().toString().trim();
        String courseContent = etInputCourseContent.getText().toString().trim();
        String inputPoint = etInputPoint.getText().toString().trim();
        if (microLessonPulishRequest == null) {
            showYgToast("网络异常，请检查网络", false);
            return false;
        } else if (TextUtils.isEmpty(sourceName)) {
            showYgToast("请填写课程标题", false);
            return false;
        } else if (sourceName.length() > 20) {
            showYgToast("课程标题最多输入20个文字", false);
            return false;
        } else if (TextUtils.isEmpty(courseContent)) {
            showYgToast("请输入课程介绍", false);
            return false;
        } else if (courseContent.length() > 120) {
            showYgToast("课程介绍最多输入120个文字", false);
            return false;
        } else if (TextUtils.isEmpty(inputPoint)) {
            showYgToast("请填写与课程相关的知识点", false);
            return false;
        } else if (TextUtils.isEmpty(textGras.toString())) {
            showYgToast("请选择年级", false);
            return false;
        } else if (TextUtils.isEmpty(textSubs.toString())) {
            showYgToast("请选择科目", false);
            return false;
        } else if (!isFree && TextUtils.isEmpty(sourcePrice)) {
            showYgToast("请设置价格", false);
            return false;
        } else if (!isFree && !TextUtils.isEmpty(sourcePrice) && ObjectUtils.convertToDouble(sourcePrice, 0) <= 0) {
            showYgToast("请设置大于0的数字", false);
            return false;
        }
        return true;
    }

    /**
     * Publishes only after validation. A local cover is uploaded first, and uploadCover then
     * continues with uploadData.
     */
    public void publishData() {
        if (!checkData()) {
            return;
        }
        if (isNeedUpload) {
            currentOperatingType = OPERATING_TYPE_PUBLISHDATA;
            uploadCover();
        } else {
            uploadData();
        }

    }

    /**
     * Asks for the recording status by lesson id. The result is handled under
     * LOADER_MICROLESSON_GET_MISCRORECORDSTATUS.
     */
    private void getMicrolessonStatus() {
        L.e("wwz", "LOADER_MICROLESSON_GET_MISCRORECORDSTATUS 获取微课录制状态 start");
        Bundle metaData = new Bundle();
        metaData.putParcelable("name_key", new MicroLessonPayRequest(microLessonPulishRequest.getLessonId()));
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_GET_MISCRORECORDSTATUS, metaData, this);
    }

    /**
     * Asks for the review status, sending the whole current request.
     */
    private void getMicrolessonReviewStatus() {
        L.e("wwz", "LOADER_MICROLESSON_GET_MISCRORECORD_REVIEW_STATUS 获取微课审核状态 start");
        Bundle metaData = new Bundle();
        metaData.putParcelable("name_key", microLessonPulishRequest);
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_GET_MISCRORECORD_REVIEW_STATUS, metaData, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkVideoIsGenerateRunnable != null) {
            mSafeHandler.removeCallbacks(checkVideoIsGenerateRunnable);
        }
        EventTools.unregister(this);
    }

    /**
     * Uploads the local cover to OSS behind a waiting dialog, and cancelling that dialog cancels
     * the task. On success with a URL, coverPath becomes the remote URL and the recorded operation
     * continues. Every outcome resets currentOperatingType to -1.
     */
    private void uploadCover() {
        final OSSAsyncTask task = OSSHelper.uploadLocal(coverPath, new OSSHelper.Listener() {
            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    getYGDialog().dismiss();
                    coverPath = url;
                    if (currentOperatingType == OPERATING_TYPE_PUBLISHDATA) {
                        uploadData();
                    } else {
                        saveData();
                    }
                    currentOperatingType = -1;
                } else {
                    getYGDialog().dismiss();
                    currentOperatingType = -1;
                    showYgToast("上传封面失败", false);
                }


            }

            @Override
            public void onFailed(String message) {
                getYGDialog().dismiss();
                currentOperatingType = -1;
                L.e(TAG, "封面上传失败");
                showYgToast("上传封面失败", false);
            }

            @Override
            public void onProgress(double progress) {
            }
        });
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (task != null) {
                    task.cancel();
                }
            }
        }).show();
    }


    /**
     * Handles upload events on the main thread. Progress updates the bar and both texts. Returned
     * cloud data stores the cover, bac id and play URL, switches to the generating state, and
     * starts review polling (checkVideoStatue 1).
     */
    public void onEventMainThread(UploadProgressEvent event) {
        switch (event.getType()) {
            case TYPE_MICROLESSON_ROOM_PROGRESS_TYPE_UPLOAD://视频上传
                int progress = (Integer) event.getData();
                pbProgressbar.setProgress(progress);
                tvTitle.setText(getString(R.string.text_publish_title_loading, progress));
                tvLoadingDesc.setText(getString(R.string.text_publish_loading, progress));
                break;
            case TYPE_MICROLESSON_GETBACDATA:
                MNRespVo mnRespVo = (MNRespVo) event.getData();
                microLessonPulishRequest.setCoverUrl(mnRespVo.getCoverUrl());
                microLessonPulishRequest.setBacId(mnRespVo.getBacId());
                microLessonPulishRequest.setSourceUrl(mnRespVo.getPlayUrl());
                microLessonPulishRequest.setRecordStatus(2);
                changeTitleShowStatus(1);
                checkVideoStatue = 1;
                mSafeHandler.postDelayed(checkVideoIsGenerateRunnable, SEND_MSG_DELAY);
                displayCover(microLessonPulishRequest.getCoverUrl(), false);
                break;
        }
    }


    /**
     * Polls recording status while checkVideoStatue is 0 and review status otherwise, then
     * reschedules itself every SEND_MSG_DELAY. Only the removeCallbacks calls in onLoadFinished
     * and onDestroy stop it.
     */
    Runnable checkVideoIsGenerateRunnable = new Runnable() {
        @Override
        public void run() {
            if (checkVideoStatue == 0) {
                getMicrolessonStatus();
            } else {
                getMicrolessonReviewStatus();
            }
            mSafeHandler.postDelayed(this, SEND_MSG_DELAY);
        }
    };


    /**
     * Builds the request from the intent, sets the cover and cut-time baseline, and starts the
     * grade and subject, revenue share and opening loaders. It then picks the video state from
     * formType, record type, record status, local file path and bac status, starting polling or
     * the upload service where needed.
     */
    private void getCuttingDetial() {
        PushRecDataRequest pushRecDataRequest = getIntent().getParcelableExtra(EXTRA_DATA);
        formType = pushRecDataRequest.getFormType();
        microLessonPulishRequest = new MicroLessonPulishRequest();
        microLessonPulishRequest.setClsId(pushRecDataRequest.getClsId());
        microLessonPulishRequest.setClsName(pushRecDataRequest.getClsName());

        microLessonPulishRequest.setStartTime(pushRecDataRequest.getStartTime());
        microLessonPulishRequest.setEndTime(pushRecDataRequest.getEndTime());

        microLessonPulishRequest.setClsRecId(pushRecDataRequest.getClsRecId());
        microLessonPulishRequest.setSourceUrl(pushRecDataRequest.getSourceUrl());
        microLessonPulishRequest.setRecordType(pushRecDataRequest.getRecordType());
        microLessonPulishRequest.setRecordStatus(pushRecDataRequest.getRecordStatus());
        microLessonPulishRequest.setDraftId(pushRecDataRequest.getDraftId());
        microLessonPulishRequest.setBacId(pushRecDataRequest.getBacId());

        microLessonPulishRequest.setBacStatus(pushRecDataRequest.getBacStatus());
        microLessonPulishRequest.setLessonId(pushRecDataRequest.getLessonId());
        microLessonPulishRequest.setDevCutTimeStr(pushRecDataRequest.getDevCutTimeStr());
        microLessonPulishRequest.setCoverUrl(pushRecDataRequest.getCoverUrl());
        // The launch cover also becomes the baseline that checkDataIsChange compares against
        // coverPath.
        coverPath = pushRecDataRequest.getCoverUrl();

        microLessonPulishRequest.setLength(pushRecDataRequest.getLength());

        pushTimes = microLessonPulishRequest.getDevCutTimeStr();

        tvSourceLength.setText(microLessonPulishRequest.getLength());
        if (pushRecDataRequest == null) {
            return;
        }
        getSearchClassData(microLessonPulishRequest.getRecordType());
        getCurrentDivided();
        getOpeningVoList();
        if (formType != 2) {
            tvOpeningtitle.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);
            if (pushRecDataRequest.getRecordType() != 2) {//云录制
                if (checkLessonIsGenerate(pushRecDataRequest) && !TextUtils.isEmpty(microLessonPulishRequest.getLessonId())) {//录制的视频可能已经存在生成的微课
                    // checkVideoStatue is still 0 here, so the runnable polls the recording
                    // status.
                    mSafeHandler.postDelayed(checkVideoIsGenerateRunnable, SEND_MSG_DELAY);
                    changeTitleShowStatus(1);
                } else {
                    mStatus = "1";
                    changeTitleShowStatus(0);
                }
            } else {
                //是否是本地上传(添加了本地视频地址后证明是本地视频上送)
                if (!TextUtils.isEmpty(pushRecDataRequest.getSelectedFilePath())) {
                    // Shows the uploading state before the local file is handed to the upload
                    // service.
                    changeTitleShowStatus(2);
                    if (TextUtils.isEmpty(pushRecDataRequest.getSelectedFilePath())) {
                        showYgToast("本地视频不存在..", false);
                        return;
                    }

                    MicrolessonUploadFilesService.startService(this, new UploadEvent(UploadEvent.Type.EXTRA_UPLOAD_DATA, pushRecDataRequest.getSelectedFilePath()));
                } else if (pushRecDataRequest.getBacStatus() == 1) {//录播的视频
                    mStatus = "1";
                    changeTitleShowStatus(0);
                } else if (pushRecDataRequest.getBacStatus() == 2) {
                    changeTitleShowStatus(1);
                } else {//录播裁剪上传(如果本地视频地址为空，则证明不是本地视频上传)
                    changeTitleShowStatus(1);
                    checkVideoStatue = 1;
                    mSafeHandler.postDelayed(checkVideoIsGenerateRunnable, SEND_MSG_DELAY);//等待云端视频返回..
                }
            }
        } else {
            tvOpeningtitle.setVisibility(View.INVISIBLE);
            tvSave.setVisibility(View.INVISIBLE);
            mStatus = "1";
            changeTitleShowStatus(0);
        }
    }

    /**
     * Switches the cover area between ready (0: publish enabled, play icon, edit-video unless
     * record type 2), generating (1: publish disabled, title and close shown), and uploading (2:
     * progress views shown). Any other value changes nothing.
     */
    private void changeTitleShowStatus(int loadingType) {
        switch (loadingType) {
            case 0://加载完成
                tvPublish.setEnabled(true);
                tvTitle.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
                prLoading.setVisibility(View.GONE);
                pbProgressbar.setVisibility(View.GONE);
                if (microLessonPulishRequest.getRecordType() != 2) {
                    tvEditVideo.setVisibility(View.VISIBLE);
                }
                break;
            case 1://生成中
                tvPublish.setEnabled(false);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.text_publish_title));
                ivClose.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                tvLoadingDesc.setVisibility(View.GONE);
                prLoading.setVisibility(View.GONE);
                pbProgressbar.setVisibility(View.GONE);
                tvEditVideo.setVisibility(View.GONE);
                break;
            case 2://上传中
                tvPublish.setEnabled(false);
                tvTitle.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                tvLoadingDesc.setVisibility(View.VISIBLE);
                prLoading.setVisibility(View.VISIBLE);
                pbProgressbar.setVisibility(View.VISIBLE);
                tvEditVideo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Requests the draft only when a draft id exists. Otherwise the defaults from initTag stand.
     */
    private void getDraftDetial() {
        if (!TextUtils.isEmpty(microLessonPulishRequest.getDraftId())) {
            L.e("wwz", "LOADER_MICROLESSON_DRAFTDETAILS 获取草稿详情 start");
            Bundle metaData = new Bundle();
            metaData.putParcelable("name_key", new DraftDetailsRequest(microLessonPulishRequest.getDraftId()));
            getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_DRAFTDETAILS, metaData, this);
        }
    }


    private void initTitle() {
        tvBarTitle.setText("发布微课");
        tvBarTitle.getPaint().setFakeBoldText(true);
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_micro_lesson_publish;
    }

    /**
     * Record status 1 or 3 means the recording may already have a generated lesson, so
     * getCuttingDetial polls for it.
     */
    private boolean checkLessonIsGenerate(PushRecDataRequest pushRecDataRequest2) {
        return pushRecDataRequest2.getRecordStatus() == 1 || pushRecDataRequest2.getRecordStatus() == 3;
    }


    /**
     * Starts the opening-list request; the bundle holds a null request object.
     */
    private void getOpeningVoList() {
        L.e("wwz", "LOADER_MICROLESSON_OPENINGLIST 获取片头 start");
        Bundle metaData = new Bundle();
        metaData.putParcelable("name_key", null);
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_OPENINGLIST, metaData, this);
    }

    /**
     * Asks for the published lesson's edit data by lesson id. The result is handled under
     * LOADER_MICROLESSON_GETEDITDATA.
     */
    private void getEditLessonData(String lessonId) {
        L.e("wwz", "LOADER_MICROLESSON_GETEDITDATA 获取编辑数据 start");
        Bundle metaData = new Bundle();
        metaData.putParcelable("name_key", new MicroLessonPayRequest(lessonId));
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_GETEDITDATA, metaData, this);
    }


    //展示封面
    private void displayCover(String coverPath, boolean isNeedUpload) {
        Glide.with(this).load(coverPath).into(new ViewTarget<View, Drawable>(rlContent) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource.getCurrent());
            }
        });
        this.coverPath = coverPath;
        this.isNeedUpload = isNeedUpload;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GET_COVER:
                    if (data == null) {
                        return;
                    }
                    String path = data.getStringExtra("path");
                    int type = data.getIntExtra("type", 0);
                    displayCover(path, type == 1);
                    break;
            }
        }
    }

    /**
     * Picks where to go after publishing. formType 0 returns result 103. formType 1 refreshes the
     * draft list, then opens the published list for record type 2 or otherwise returns 103.
     * formType 2 opens the published list. Any other value just finishes.
     */
    private void finishResultData() {
        L.e("wwz", " finishResultData  formType : " + formType);
        switch (this.formType) {
            case 0:
                setResult(RESULT_OK, new Intent().putExtra("extra_key_go_type", 103));
                break;
            case 1:
                EventBus.getDefault().post(new UploadProgressEvent(UploadProgressEvent.Type.TYPE_PUSH_MICROLESSON_DRAFTBOX_DATA_LIST));
                if (microLessonPulishRequest.getRecordType() == 2) {
                    MicroLessonPublishedListActivity.start(this);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("extra_key_go_type", 103));
                }
                break;
            case 2:
                MicroLessonPublishedListActivity.start(this);
                break;
        }
        finish();
    }

    /**
     * Searches only the text after the last ASCII or full-width comma. For example, "a,b，c"
     * searches "c", while "a，" leaves nothing, so there is no request and lastPoint is not
     * updated. Text equal to lastPoint is skipped.
     */
    public void searchPoint(String charSequence) {
        if (!TextUtils.isEmpty(lastPoint) && lastPoint.equals(charSequence)) {
            return;
        }
        String p = null;
        if (charSequence.contains(",") || charSequence.contains("，")) {
            int lastIndex = charSequence.lastIndexOf(",");
            int lastIndexC = charSequence.lastIndexOf("，");

            if (lastIndexC >= lastIndex) {
                lastIndex = lastIndexC;
            }
            if (charSequence.length() > lastIndex) {
                p = charSequence.substring((lastIndex + 1), charSequence.length());
            }
        } else {
            p = charSequence;
        }
        if (TextUtils.isEmpty(p)) {
            return;
        }
        lastPoint = charSequence;
        PointRequest pointRequest = new PointRequest(p);
        Bundle metaData = new Bundle();
        metaData.putParcelable("name_key", pointRequest);
        getSupportLoaderManager().initLoader(LoaderId.LOADER_SEARCHPOINT, metaData, this);
    }


    /**
     * Fills the request from the inputs and starts the publish loader. Its result is handled in
     * onLoadFinished, which calls finishResultData.
     */
    private void uploadData() {
        fillingData();
        Bundle metaData = new Bundle();
        metaData.putParcelable("name_key", microLessonPulishRequest);
        getSupportLoaderManager().initLoader(LoaderId.LOADER_PUBLISHDATA, metaData, this);
    }

    /**
     * Copies the current UI state into the request. A free lesson sends isFree 1 and forces
     * freeCrowd to 3 in both the field and the request. The price text is copied whether or not
     * the lesson is free.
     */
    private void fillingData() {
        String sourceName = etInputSourceName.getText().toString().trim();
        String sourcePrice = etInputSourcePrice.getText().toString().trim();
        String courseContent = etInputCourseContent.getText().toString().trim();
        String inputPoint = etInputPoint.getText().toString().trim();
        microLessonPulishRequest.setGradeId(textGrasId.toString());
        microLessonPulishRequest.setSubjectId(textSubsId);
        microLessonPulishRequest.setLessonName(sourceName);
        microLessonPulishRequest.setGradeName(textGras.toString());
        microLessonPulishRequest.setSubjectName(textSubs.toString());
        microLessonPulishRequest.setRangeType(shareType);
        microLessonPulishRequest.setkldPoint(inputPoint);
        if (!TextUtils.isEmpty(pushTimes)) {
            microLessonPulishRequest.setDevCutTimeStr(pushTimes.toString());
        }
        microLessonPulishRequest.setInstroduction(courseContent);
        if (isFree) {
            microLessonPulishRequest.setIsFree(1);
            freeCrowd = 3;
        } else {
            microLessonPulishRequest.setIsFree(0);
        }
        microLessonPulishRequest.setFreeCrowd(freeCrowd);
        microLessonPulishRequest.setIsTeacherFree(isTeacherFree);
        microLessonPulishRequest.setPrice(sourcePrice);
        microLessonPulishRequest.setCoverUrl(coverPath);
        microLessonPulishRequest.setOpeningId(openingId);
    }

    /**
     * Loader 31 takes no arguments. Its "data" text fills tvCurrentdivided.
     */
    private void getCurrentDivided() {
        L.e("wwz", "getCurrentDivided start");
        getSupportLoaderManager().initLoader(31, null, this);
    }

    /**
     * Asks for the grades and subjects for this record type. Their arrival chains to the draft or
     * edit data load.
     */
    private void getSearchClassData(int recordType) {
        L.e("wwz", "LOADER_SELECTGRAANDSUBLIST 教师发布的时候获取年级和科目 start");
        MicroLessonGrandSublistRequest microLessonGrandSublistRequest = new MicroLessonGrandSublistRequest(recordType);
        Bundle metaData = new Bundle();
        metaData.putParcelable("name_key", microLessonGrandSublistRequest);
        getSupportLoaderManager().initLoader(LoaderId.LOADER_SELECTGRAANDSUBLIST, metaData, this);
    }

}
