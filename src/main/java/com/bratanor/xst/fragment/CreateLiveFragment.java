/*
 * Collects the inputs for a new live broadcast into one shared CreateMienLiveVo: title, cover,
 * video source, an optional appointment slot, and school/class scope from the base class. It then
 * hands that object to the host activity. Clicks and host callbacks (update, updateAppointment,
 * updatePermission) write into that object and into the selected state of three source views, and
 * each change reruns checkCanStart to gate the start button. On start, a local cover is uploaded
 * before toCreateLive dispatches by source. onAttach rejects any host that does not implement
 * OnFragmentInteractionListener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.SelectCoverListActivity;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.ThirdDeviceDlg;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.OSSHelper;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.CreateAssessTimeVo;
import com.bratanor.xst.model.CreateMienLiveVo;
import com.bratanor.xst.model.ThirdDeviceVo;
import com.bratanor.xst.model.response.ClsCameraRespVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * 创建直播
 */
public class CreateLiveFragment extends PublishMienBaseFragment {

    /**
     * Request code for the cover picker; onActivityResult ignores results carrying any other code.
     */
    private static final int REQ_CODE_SEL_COVER = 1;

    @InjectView(R.id.iv_cover)
    ImageView mIvCover;
    @InjectView(R.id.tv_chg_cover)
    TextView mTvChgCover;
    @InjectView(R.id.et_title)
    EditText mEtTitle;
    @InjectView(R.id.tv_live_device_phone)
    TextView mTvPhone;
    @InjectView(R.id.tv_live_device_cls)
    TextView mTvClsCamera;
    @InjectView(R.id.tv_live_device_other)
    TextView mTvThirdDevice;
    @InjectView(R.id.root_appointment)
    ViewGroup mRootAppointment;
    @InjectView(R.id.tv_appointment)
    TextView mTvAppointment;
    @InjectView(R.id.btn_start)
    Button mBtnStart;

    /**
     * Created in initViews but attached only between onResume and onPause, so title edits recheck
     * the start button only while the fragment is resumed.
     */
    private TextWatcher mTextWatcher;

    private OnFragmentInteractionListener mListener;

    /**
     * Filled by loadThirdDevice; its size decides in onClick whether a device is picked directly
     * or through the dialog.
     */
    private List<ThirdDeviceVo> mThirdDeviceList = new ArrayList<>();
    /**
     * Built lazily on the first multi-device pick and reused afterwards; a phone or class-camera
     * choice resets its selected position.
     */
    private ThirdDeviceDlg mThirdDeviceDlg;

    /**
     * Non-null only when the chosen cover is a local file, and in that case mCoverUrl is null
     * until the upload finishes; a remote cover sets the reverse.
     */
    private String mCoverLocalPath;

    /**
     * 创建创建直播的对象
     */
    private CreateMienLiveVo mCreateMienLive;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throwing here guarantees mListener is non-null from attach until onDetach.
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
        // One object per fragment creation; every later selection accumulates into it until start.
        mCreateMienLive = new CreateMienLiveVo();
    }

    @Override
    public void onResume() {
        super.onResume();
        mEtTitle.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause to mirror the add in onResume, so the same watcher is never
        // attached twice.
        mEtTitle.removeTextChangedListener(mTextWatcher);
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Hides the soft keyboard tied to the title field when the fragment stops being visible.
        KeyboardHelper.hideImm(mEtTitle);
    }

    public static CreateLiveFragment newInstance() {
        CreateLiveFragment fragment = new CreateLiveFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mIvCover.setOnClickListener(this);
        mTvChgCover.setVisibility(View.GONE);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only this callback is used: any title change re-evaluates whether start is allowed.
            @Override
            public void afterTextChanged(Editable s) {
                checkCanStart();
            }
        };

        mTvPhone.setOnClickListener(this);

        // Only roles 1, 2 and 5 get the class-camera and third-device options and trigger the
        // device load; every other role sees the phone option only and content shows at once.
        int roleId = CurrUserData.getInstance().getRoleId();
        if (roleId == 1
                || roleId == 2
                || roleId == 5) {
            mTvClsCamera.setOnClickListener(this);
            mTvThirdDevice.setOnClickListener(this);
            // The loading state lasts until loadThirdDevice's callback calls showContent, on
            // success or failure.
            showLoading();
            loadThirdDevice();
        } else {
            mTvClsCamera.setVisibility(View.GONE);
            mTvThirdDevice.setVisibility(View.GONE);
            showContent();
        }

        // 预约只有选择班级摄像机或第三方设备时才需要显示
        mRootAppointment.setVisibility(View.GONE);
        mRootAppointment.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
        // Starts disabled; from here on only checkCanStart and the upload path change it.
        mBtnStart.setEnabled(false);
    }

    private void loadThirdDevice() {
        addToSubscriptionList(MienHelper.getThirdDevice(0, new BaseHttpHelper.DataListCallback<ThirdDeviceVo>() {
            @Override
            public void onSuccessMain(List<ThirdDeviceVo> list) {
                showContent();
                mThirdDeviceList.clear();
                // A null result is treated as an empty list, which leaves the third-device view's
                // visibility unchanged.
                if (list != null) {
                    mThirdDeviceList.addAll(list);
                }
                if (!ListUtils.isEmpty(mThirdDeviceList)) {
                    mTvThirdDevice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(YGException e) {
                showContent();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v == mIvCover) {
            SelectCoverListActivity.startForResult(this, 2, REQ_CODE_SEL_COVER);
        } else if (v == mTvPhone) {
            update();
        } else if (v == mTvClsCamera) {
            mListener.toSelCls();
        } else if (v == mTvThirdDevice) {
            // 打开第三方设备选择
            if (ListUtils.isEmpty(mThirdDeviceList)) {
                showYgToast("暂无第三方设备连接，请联系校视通工作人员添加", false);
            } else if (mThirdDeviceList.size() == 1) {
                update(mThirdDeviceList.get(0));
            } else {
                showSelThirdDevice();
            }
        } else if (v == mBtnStart) {
            // Title, school id and class list are copied from the form and the base class only at
            // start time, so earlier edits need no syncing.
            mCreateMienLive.setTitle(mEtTitle.getText().toString());
            mCreateMienLive.mSchId = mSchId;
            mCreateMienLive.mClsList = mClsList;
            if (mCoverLocalPath != null) {
                // Disabling blocks repeated taps during the upload; the failure path re-enables it
                // through checkCanStart.
                mBtnStart.setEnabled(false);
                uploadPic();
            } else {
                toCreateLive();
            }
        } else if (v == mRootAppointment) {
            // A device id is passed only while the third-device option is selected; otherwise the
            // host receives null.
            String id = mTvThirdDevice.isSelected() ? String.valueOf(mCreateMienLive.getThirdDevice().mId) : null;
            mListener.toSelAppointment(id);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void toPermission(String schId, List<Class1Vo> clsList) {
        mListener.toPermission(schId, clsList);
    }

    private void showSelThirdDevice() {
        if (mThirdDeviceDlg == null) {
            mThirdDeviceDlg = new ThirdDeviceDlg(getActivity(), mThirdDeviceList, new ThirdDeviceDlg.Callback() {
                @Override
                public void onChangeDevice(ThirdDeviceVo vo) {
                    update(vo);
                }
            });
        }
        mThirdDeviceDlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_SEL_COVER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String path = data.getStringExtra("path");
                // An empty path is ignored, which keeps the previously chosen cover.
                if (StringUtil.isEmpty(path)) {
                    return;
                }
                if (path.startsWith("http://")) {
                    mCoverLocalPath = null;
                    mCreateMienLive.mCoverUrl = path;
                    ImageLoaderUtils.displayPicR(mContext, path, mIvCover);
                } else {
                    mCoverLocalPath = path;
                    mCreateMienLive.mCoverUrl = null;
                    ImageLoaderUtils.displayPicR(mContext, "file://" + mCoverLocalPath, mIvCover);
                }
                mTvChgCover.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updatePermission() {
        super.updatePermission();
        checkCanStart();
    }

    @Override
    public void updatePermission(List<Class1Vo> clsList) {
        super.updatePermission(clsList);
        checkCanStart();
    }

    /**
     * Phone source: marks the phone view selected, clears the other two, sets source 1 and hides
     * the appointment row, so no appointment is required.
     */
    private void update() {
        mTvPhone.setSelected(true);

        mTvClsCamera.setSelected(false);
        mTvClsCamera.setText(null);

        mTvThirdDevice.setSelected(false);
        mTvThirdDevice.setText(null);

        mCreateMienLive.setSource(1);
        mCreateMienLive.setCameraCls(null);
        mCreateMienLive.setThirdDevice(null);

        // Clears the dialog's remembered choice so it does not show a device that is no longer
        // selected.
        if (mThirdDeviceDlg != null) {
            mThirdDeviceDlg.resetSelectedPosition();
        }

        mRootAppointment.setVisibility(View.GONE);
        checkCanStart();
    }

    /**
     * Class-camera source (2), chosen by the host; a null argument returns early and leaves the
     * current selection untouched.
     */
    public void update(ClsCameraRespVo.ClsVo clsVo) {
        if (clsVo == null) {
            return;
        }
        mTvPhone.setSelected(false);

        mTvClsCamera.setSelected(true);
        mTvClsCamera.setText(clsVo.mName);

        mTvThirdDevice.setSelected(false);
        mTvThirdDevice.setText(null);

        mCreateMienLive.setSource(2);
        mCreateMienLive.setCameraCls(clsVo);
        mCreateMienLive.setThirdDevice(null);

        if (mThirdDeviceDlg != null) {
            mThirdDeviceDlg.resetSelectedPosition();
        }

        // Showing the appointment row makes checkCanStart require both an appointment date and
        // time.
        mRootAppointment.setVisibility(View.VISIBLE);
        checkCanStart();
    }

    /**
     * Third-device source (3); vo must be non-null because its name is read straight away.
     */
    public void update(ThirdDeviceVo vo) {
        mTvPhone.setSelected(false);

        mTvClsCamera.setSelected(false);
        mTvClsCamera.setText(null);

        mTvThirdDevice.setSelected(true);
        mTvThirdDevice.setText(vo.mName);

        mCreateMienLive.setSource(3);
        mCreateMienLive.setCameraCls(null);
        mCreateMienLive.setThirdDevice(vo);

        mRootAppointment.setVisibility(View.VISIBLE);
        checkCanStart();
    }

    public void updateAppointment(CreateAssessTimeVo.DateVo mAppointmentDate, CreateAssessTimeVo time) {
        String date = mAppointmentDate.getTimeDes();
        // Spaces in the date text become line breaks, and each time is cut to its first five
        // characters, so start "09:30:00" and end "10:15:00" give "<date>\n... 09:30-10:15"; both
        // times must be at least five characters long.
        String str = date.replace(" ", "\n") + " " + time.mStartTime.substring(0, 5) + "-" + time.mEndTime.substring(0, 5);

        mTvAppointment.setText(str);

        mCreateMienLive.mAppointmentDate = mAppointmentDate;
        mCreateMienLive.mAppointmentTime = time;

        checkCanStart();
    }

    private void checkCanStart() {
        // Start needs all four: a non-empty title, a school id or at least one class, one selected
        // source, and, when the appointment row is visible, both an appointment date and time.
        boolean canStart = !StringUtil.isEmpty(mEtTitle.getText().toString())
                && (!StringUtil.isEmpty(mSchId) || !ListUtils.isEmpty(mClsList))
                && (mTvPhone.isSelected() || mTvClsCamera.isSelected() || mTvThirdDevice.isSelected())
                && (mRootAppointment.getVisibility() != View.VISIBLE || (mCreateMienLive.mAppointmentDate != null && mCreateMienLive.mAppointmentTime != null));
        mBtnStart.setEnabled(canStart);
    }

    private void uploadPic() {
        // On success the uploaded URL is stored before creation continues; on failure a toast
        // appears and checkCanStart restores the button.
        OSSHelper.uploadLocal(mCoverLocalPath, new OSSHelper.Listener() {
            @Override
            public void onSuccess(String fullUrl) {
                mCreateMienLive.mCoverUrl = fullUrl;
                toCreateLive();
            }

            @Override
            public void onFailed(String msg) {
                L.e(TAG, "封面上传失败");
                showYgToast("封面上传失败", false);
                checkCanStart();
            }

            @Override
            public void onProgress(double percent) {
            }
        });
    }

    private void toCreateLive() {
        // Tags from the base class are attached at dispatch time; a source outside 1–3 dispatches
        // nothing.
        mCreateMienLive.mTagList = mTagList;
        if (mCreateMienLive.getSource() == 2) {
            mListener.toStartLive(mCreateMienLive);
        } else if (mCreateMienLive.getSource() == 1) {
            mListener.toStartPhoneLive(mCreateMienLive);
        } else if (mCreateMienLive.getSource() == 3) {
            mListener.toStartThirdDevice(mCreateMienLive);
        }
    }

    @Override
    protected int tellMeLayout() {
        // Layout whose view ids the generated injector binds to the fields above.
        return R.layout.fragment_create_live;
    }

    /**
     * Host contract: the activity performs navigation and starts the broadcast, while the fragment
     * only gathers input.
     */
    public interface OnFragmentInteractionListener {
        /**
         * 选择班级
         */
        void toSelCls();

        /**
         * 即可开始
         */
        void toStartLive(CreateMienLiveVo mien);

        /**
         * 直接打开摄像头等待
         */
        void toStartPhoneLive(CreateMienLiveVo mien);

        /**
         * 启动第三方设备直播
         */
        void toStartThirdDevice(CreateMienLiveVo mien);

        /**
         * 权限预览
         */
        void toPermission(String schId, List<Class1Vo> clsList);

        /**
         * 选择预约时间
         */
        void toSelAppointment(@Nullable String deviceId);
    }
}
