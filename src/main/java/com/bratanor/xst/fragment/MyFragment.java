package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.bratanor.util.FileUtils;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.dialog.BottomMenuDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.InfoPageActivity;
import com.bratanor.xst.activity.login.ChangeRoleActivity;
import com.bratanor.xst.activity.my.ChildMealActivity;
import com.bratanor.xst.activity.my.HelpCenterActivity;
import com.bratanor.xst.activity.my.MsgActivity;
import com.bratanor.xst.activity.my.MyChildAccountActivity;
import com.bratanor.xst.activity.my.MyCollectionActivity;
import com.bratanor.xst.activity.my.MyWalletActivity;
import com.bratanor.xst.activity.my.SettingsActivity;
import com.bratanor.xst.activity.my.StuPermissionActivity;
import com.bratanor.xst.activity.publics.SelectGalleryListActivity;
import com.bratanor.xst.adapter.MyChildAdapter;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.ChatMessageEvent;
import com.bratanor.xst.eventbus.ServerStatusEvent;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.eventbus.UserInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetParentMeetingListHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.helper.MyChildHelper;
import com.bratanor.xst.helper.MyWalletHelper;
import com.bratanor.xst.helper.OSSHelper;
import com.bratanor.xst.helper.PointsHelper;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.helper.UserHelper;
import com.bratanor.xst.helper.UserInfoHelper;
import com.bratanor.xst.model.AdminVo;
import com.bratanor.xst.model.CheckDirectorVo;
import com.bratanor.xst.model.ChildInfoVo;
import com.bratanor.xst.model.MyWalletRecordVo;
import com.bratanor.xst.model.PointsRespVo;
import com.bratanor.xst.model.StudentVo;
import com.bratanor.xst.model.TeacherVo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

public class MyFragment extends YGFrameBaseFragment implements View.OnClickListener {

    private static final int REQ_CODE_MEAL_RECHARGE = 12; //餐费充值成功

    public final static int REQ_CODE_JUMP = 12;
    private final static int REQUEST_CUT_PHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_TAKEPHOTO = 3;// 拍照

    NestedScrollView mSv;

    ImageView mIvHead;

    TextView mTvRole;

    TextView mTvRealName;

    TextView mTvSchName;

    TextView mTvTel;

    TextView mTvPoints;//奖励

    TextView mTvToInfoPage;//个人信息中心

    LinearLayout mRootAllChild;

    TextView mTvAllChild;

    RecyclerView mRvAllChild;

    LinearLayout mLlMsg;
    TextView mTvMsgUnread;

    LinearLayout mLlChgRole;

    LinearLayout mLlMyCollection;

    LinearLayout mLlSettings;

    LinearLayout mLlStuPermission;

    LinearLayout mLlAccount;

    TextView mTvLearnBeanNum;

    LinearLayout mLlMyWallet;

    LinearLayout mLlHelpCenter;

    private BottomMenuDialog mAddDlg;

    private UserVo mUserVo;
    private File tempFile = null;

    private List<ChildInfoVo> mChildList;
    private MyChildAdapter mChildAdapter;

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void onDestroyView() {
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void onVisible() {//可见时，填充本地数据
        loadLocalLearnBeanOverage();
        checkMsgUnread();
    }


    @Override
    public void initViews() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentRootView.getLayoutParams();
        lp.removeRule(RelativeLayout.BELOW);

        mRootView.bringChildToFront(mToolbar);
        mToolbar.getBackground().setAlpha(0);
        mToolbar.getLeftBtn().setImageResource(R.drawable.btn_toolbar_back_white);
        mToolbar.setTitle(getString(R.string.my));
        mToolbar.getTitleView().setTextColor(mToolbar.getTitleView().getTextColors().withAlpha(0));

        int add = getResources().getDimensionPixelSize(R.dimen.actionbar_height) + UIUtils.getStatusBarHeight();
        int padingTop = add + mSv.getChildAt(0).getPaddingTop();
        mSv.getChildAt(0).setPadding(0, padingTop, 0, 0);

        final int dp20 = UIUtils.dp2px(20);//最大透明度高度
        mSv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollY -= dp20;
                scrollY = scrollY > dp20 ? dp20 : (scrollY < -dp20 ? -dp20 : scrollY);

                int alpha = Math.abs(scrollY) * 255 / dp20;

                mToolbar.getBackground().setAlpha(scrollY < 0 ? 0 : alpha);
                mToolbar.getLeftBtn().setImageResource(scrollY < 0 ? R.drawable.btn_toolbar_back_white : R.drawable.btn_toolbar_back);
                mToolbar.getTitleView().setTextColor(mToolbar.getTitleView().getTextColors().withAlpha(scrollY < 0 ? 0 : alpha));
            }
        });

        mTvRealName.getPaint().setFakeBoldText(true);
        fillData();

        mTvRole.setVisibility(View.GONE);
        mLlAccount.setVisibility(View.GONE);

        switch (CurrUserData.getInstance().getRoleId()) {
            case 1://学校管理员
                mRootAllChild.setVisibility(View.GONE);
                break;
            case 2://老师
                mTvRole.setVisibility(View.VISIBLE);
                mRootAllChild.setVisibility(View.GONE);
                break;
            case 3://老师兼家长
            case 4://家长
                mTvAllChild.getPaint().setFakeBoldText(true);
                break;
            case 5://学生
                mTvRole.setVisibility(View.VISIBLE);
                mRootAllChild.setVisibility(View.GONE);
                break;
        }

        mLlChgRole.setVisibility(CurrUserData.getInstance().hasOtherRole() ? View.VISIBLE : View.GONE);

        JMessageClient.registerEventReceiver(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initEvent() {
        mTvToInfoPage.setOnClickListener(this);
        mLlMsg.setOnClickListener(this);
        mLlChgRole.setOnClickListener(this);
        mLlAccount.setOnClickListener(this);
        mLlMyWallet.setOnClickListener(this);
        mLlMyCollection.setOnClickListener(this);
        mLlSettings.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mLlHelpCenter.setOnClickListener(this);
    }

    private void fillData() {
        mTvRealName.setText(CurrUserData.getInstance().getRealName());
        ImageLoaderUtils.displayHead(this, CurrUserData.getInstance().getHeadUrl(), mIvHead, CurrUserData.getInstance().getRoleId());

        mUserVo = UserDao.getInstance().getUser(CurrUserData.getInstance().getUserID());//获取本地数据库用户信息
        if (null != mUserVo) {
            fillSchNameAndTel();
        } else {
            loadServerUserInfo();
        }

        //孩子列表
        if (CurrUserData.getInstance().getRoleId() == 4) {
            mTvAllChild.getPaint().setFakeBoldText(true);
            LinearLayoutManager lm = new LinearLayoutManager(getApplicationContext());
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvAllChild.setLayoutManager(lm);
            mChildList = new ArrayList<>();
            mChildAdapter = new MyChildAdapter(mChildList, new MyChildAdapter.Callback() {
                @Override
                public void onClick(ChildInfoVo vo) {
                    ChildMealActivity.startForResult(MyFragment.this, vo, REQ_CODE_MEAL_RECHARGE);
                }
            });
            mRvAllChild.setAdapter(mChildAdapter);
        }
    }

    private void fillSchNameAndTel() {
        String schName = null;
        if (mUserVo instanceof AdminVo) {
            schName = ((AdminVo) mUserVo).getSchoolName();
        }

        if (mUserVo instanceof TeacherVo) {
            schName = ((TeacherVo) mUserVo).getSchoolName();
        }

        if (mUserVo instanceof StudentVo) {
            schName = ((StudentVo) mUserVo).getSchoolName();
        }

        if (StringUtil.isEmpty(schName)) {
            schName = "";
        }
        //班主任，小班长
        int currRoleId = CurrUserData.getInstance().getRoleId();
        if (currRoleId == 2 || currRoleId == 5) {
            String teaSubName = CurrUserData.getInstance().getSubName();
            if (!StringUtil.isEmpty(teaSubName) && !teaSubName.contains(",")) {//只显示一个班级名
                schName += "·" + teaSubName + "老师";
            }
        }

        mTvSchName.setText(schName);
        mTvTel.setText(mUserVo.getTel());
    }

    @Override
    protected void lazyLoad() {
        loadServerBonus();
        loadLearnBeanOverage();
        mLlStuPermission.setVisibility(View.GONE);
        switch (CurrUserData.getInstance().getRoleId()) {
            case 1: //管理员
            case 2: //老师
            case 5: //学生
                checkIsClsAdvisor();
                break;
            case 3: //老师家长
                break;
            case 4: //家长
            {
                mChildAdapter.notifyWaiting();
                loadAllChild();
                break;
            }
        }
    }

    private void loadServerUserInfo() {
        Subscription subscription = UserHelper.getUser(CurrUserData.getInstance().getUserID(), new BaseHttpHelper.DataCallback<UserVo>() {
            @Override
            public void onSuccessMain(UserVo data) {
                if (null != data) {
                    mUserVo = data;
                    fillSchNameAndTel();
                    UserDao.getInstance().addOrUpdateUser(data);
                }
            }
        });

        addToSubscriptionList(subscription);
    }

    private void loadAllChild() {
        Subscription subscription = MyChildHelper.getAllChild(new BaseHttpHelper.DataListCallback<ChildInfoVo>() {
            @Override
            public void onSuccessMain(List<ChildInfoVo> childVoList) {
                mChildList.clear();
                if (!ListUtils.isEmpty(childVoList)) {
                    mChildList.addAll(childVoList);
                }
                mChildAdapter.notifyDataListChanged();
            }
        });
        addToSubscriptionList(subscription);
    }

    private void checkIsClsAdvisor() {
        Subscription subscription = GetParentMeetingListHelper.checkIsClazzDirector(new BaseHttpHelper.DataCallback<CheckDirectorVo>() {
            @Override
            public void onSuccessMain(CheckDirectorVo data) {
                if (data.getIsClazzDirector()) {
                    mLlStuPermission.setVisibility(View.VISIBLE);
                    mLlStuPermission.setOnClickListener(MyFragment.this);
                }
            }
        });
        addToSubscriptionList(subscription);
    }

    //加载本地教育豆余额
    private void loadLocalLearnBeanOverage() {
        String overage = CurrUserData.getInstance().getLearnBeanOverage() + getString(R.string.learn_bean);
        mTvLearnBeanNum.setText(overage);
    }

    private void loadLearnBeanOverage() {
        this.addToSubscriptionList(MyWalletHelper.getLearnBeanOverage(new BaseHttpHelper.DataCallback<MyWalletRecordVo>() {
            @Override
            public void onSuccessMain(MyWalletRecordVo vo) {
                loadLocalLearnBeanOverage();
            }
        }));
    }

    private void loadServerBonus() {
        addToSubscriptionList(
                PointsHelper.getPoints(new BaseHttpHelper.DataCallback<PointsRespVo>() {
            @Override
            public void onSuccessMain(PointsRespVo vo) {
                mTvPoints.setText(String.valueOf(vo.mPoints));
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v == mTvToInfoPage) {
            InfoPageActivity.start(getActivity(), CurrUserData.getInstance().getUserID());
        } else if (v == mLlMsg) {
            MsgActivity.start(this, -1);
        } else if (v == mLlChgRole) {
            startActivity(new Intent(getActivity(), ChangeRoleActivity.class));
        } else if (v == mLlMyWallet) {
            MyWalletActivity.start(getActivity(), false, -1);
        } else if (v == mLlMyCollection) {
            MyCollectionActivity.start(mContext);
        } else if (v == mLlSettings) {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        } else if (v == mLlStuPermission) {
            StuPermissionActivity.start(this);
        } else if (v == mLlAccount) {
            startActivity(new Intent(getActivity(), MyChildAccountActivity.class));
        } else if (v == mIvHead) {
            toChangeHead();
        } else if (v == mLlHelpCenter) {
            HelpCenterActivity.start(this);
        }
    }

    private void toChangeHead() {
        /*让用户选择打开图片目录,还是打开照相机*/
        PermissionUtils.getInstance().checkTakePhotoPermission(mContext, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object object) {
                FileUtils.createPath(ConstData.CACHE_OTHER_PATH);
                String timeStamp = (new SimpleDateFormat("yyyyMMddHHmmss",
                        Locale.getDefault()).format(new Date()));
                String filename = "IMG-" + CurrUserData.getInstance().getUserID() + "-" + timeStamp + ".jpg";
                tempFile = new File(ConstData.CACHE_OTHER_PATH, filename);
                showAddDlg();
            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    private void showAddDlg() {
        if (null == mAddDlg) {
            mAddDlg = new BottomMenuDialog(getActivity(), new String[]{"拍照", "从相册选择"}, new BottomMenuDialog.Listener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0:// 拍照换头像
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 存储照片文件
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                            startActivityForResult(intent1, PHOTO_REQUEST_TAKEPHOTO);
                            break;
                        case 1:// 选择图库换头像
                            SelectGalleryListActivity.startSelectPic(MyFragment.this, 1, true, SelectGalleryListActivity.CROP_TYPE_NATIVE, PHOTO_REQUEST_GALLERY);
                            break;
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mAddDlg.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_MEAL_RECHARGE && resultCode == Activity.RESULT_OK) {
            loadAllChild();
        } else
        if (resultCode == Activity.RESULT_OK) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                showYgToast(getString(R.string.sdCard_not_available), false);
                return;
            }
            switch (requestCode) {
                case REQUEST_CUT_PHOTO:// 切图完成
                    setPicToView();
                    break;

                case PHOTO_REQUEST_GALLERY:// 系统相册
                    if (data == null) {
                        return;
                    }

                    List<FileInfo> selectPics = data.getParcelableArrayListExtra("name_key");
                    if (ListUtils.isEmpty(selectPics)) {
                        return;
                    }
                    String picPath = selectPics.get(0).getPath();
                    tempFile = new File(picPath);
                    setPicToView();
                    break;
                case PHOTO_REQUEST_TAKEPHOTO:// 相机
                    if (tempFile != null) {
                        startPhotoZoom(Uri.fromFile(tempFile), 120);
                    }

                    break;

            }
        }
    }

    public void onEventMainThread(ServerStatusEvent event) {
        switch (event.getType()) {
            case syncSuccess:
                mUserVo = UserDao.getInstance().getUser(CurrUserData.getInstance().getUserID());//获取本地数据库用户信息
                fillSchNameAndTel();
                break;
        }
    }

    public void onEventMainThread(UnreadEvent event) {
        if (event.getType() == 10000 ||//app消息更新
                event.getType() == 10002 ||//公告消息更新
                event.getType() == 90000//系统消息
                ) {

            checkMsgUnread();
        }
    }

    private void checkMsgUnread() {
        int unreadCount = UnreadHelper.getUnreadNum(90000);
        mTvMsgUnread.setText(unreadCount > 99 ? "99" : String.valueOf(unreadCount));
        mTvMsgUnread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int size) {

        // 设置跳转系统裁剪图片裁剪框比例为1:1,并按size设置输出尺寸
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);

        Uri outiconUri = Uri.parse("file://" + ConstData.CACHE_OTHER_PATH + tempFile.getName());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outiconUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 1);
    }


    /**
     * 裁剪图片后
     */
    private void setPicToView() {
        if (tempFile != null && tempFile.exists()) {
            uploadPic();
        }
    }

    private void uploadPic() {
        final OSSAsyncTask task = OSSHelper.uploadLocal(tempFile.getAbsolutePath(), new OSSHelper.Listener() {
            @Override
            public void onSuccess(final String ossUrl) {
                //获取url成功，更新用户头像
                mUserVo.setHeadUrl(ossUrl);
                Subscription subscription = UserInfoHelper.changeUserHead(ossUrl, new BaseHttpHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain(String data) {
                        ImHelper.updateHead(ossUrl);
                        //更新成功
                        getYGDialog().dismiss();
                        ImageLoaderUtils.displayHead(MyFragment.this, mUserVo.getHeadUrl(), mIvHead, mUserVo.getRoleId());
                        if (tempFile != null && tempFile.exists()) {
                            tempFile.delete();
                        }
                        EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.Type.meUpdate));
                    }

                    @Override
                    public void onFail(YGException e) {
                        getYGDialog().dismiss();
                        mSafeHandler.sendEmptyMessage(1);
                    }
                });
                addToSubscriptionList(subscription);

            }

            @Override
            public void onFailed(String errorMsg) {
                L.e(TAG, "头像上传失败");
                mSafeHandler.sendEmptyMessage(1);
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

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                getYGDialog().dismiss();
                showYgToast("修改头像失败", false);
                return true;
        }
        return super.handleMessage(msg);
    }

    public void onEventMainThread(MessageEvent event) {
        checkMsgUnread();
    }

    public void onEventMainThread(ChatMessageEvent event) {
        switch (event.getType()) {
            case offlineMessageDone:
            case deleteSingle:
            case delete:
            case deleteAll:
                if (isVisible()) {
                    checkMsgUnread();
                }
                break;
        }
    }
}
