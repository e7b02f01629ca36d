/*
 * Hosts the flow for creating a live broadcast, or passes an existing one straight on to its live
 * screen. When the Intent carries a MienInfoVo, onCreate routes it by source and shows no form;
 * otherwise it shows CreateLiveFragment and serves as listener for it and for the class/camera and
 * viewer-permission selection fragments. Selection fragments are swapped in with replaceFragment,
 * and their choices are written back into the one kept CreateLiveFragment before popping back to
 * it. Every live screen opened here receives RequestCode.MIEN_DISPLAY, and onActivityResult turns
 * a RESULT_OK into FinishLiveFragment and any other result for that code into finishing.
 */
package com.bratanor.xst.activity.mien;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bratanor.util.L;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.RequestCode;
import com.bratanor.xst.dialog.SelAppointmentDlg;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.CreateLiveFragment;
import com.bratanor.xst.fragment.FinishLiveFragment;
import com.bratanor.xst.fragment.SelClsCameraFragment;
import com.bratanor.xst.fragment.SelWhoViewFragment;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.CreateAssessTimeVo;
import com.bratanor.xst.model.CreateLiveRespVo;
import com.bratanor.xst.model.CreateMienLiveVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.xst.model.response.ClsCameraRespVo;
import com.bratanor.ygbase.YGBaseContainerActivity;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import rx.Subscription;

public class CreateLiveActivity extends YGBaseContainerActivity implements CreateLiveFragment.OnFragmentInteractionListener
        , SelClsCameraFragment.OnFragmentInteractionListener
        , SelWhoViewFragment.OnFragmentInteractionListener
{
    /**
     * Keys for the extras that start writes and onCreate reads; they only have to match each
     * other, since the other mien activities use their own constants.
     */
    private static final String EXTRA_MIEN_INFO = "name_key";
    private static final String EXTRA_SERVICE_TIME = "name_key_2";
    private static final String EXTRA_LOCAL_TIME = "name_key_3";
    /**
     * The create form that the selection callbacks update in place; it stays null when onCreate
     * takes the continue path or stops at the school check.
     */
    private CreateLiveFragment mFmtCreateLive;
    /**
     * Built on the first toSelAppointment call and reused afterwards, so its callback always
     * writes into the same mFmtCreateLive.
     */
    private SelAppointmentDlg mSelAppointmentDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An incoming MienInfoVo means an existing live is being continued, and its live screen's
        // result comes back through onActivityResult.
        if (getIntent() != null && getIntent().getParcelableExtra(EXTRA_MIEN_INFO) != null) {
            MienInfoVo mienInfo = getIntent().getParcelableExtra(EXTRA_MIEN_INFO);
            String serviceTime = getIntent().getStringExtra(EXTRA_SERVICE_TIME);
            // Falls back to 0 when the caller gave no local time.
            long ms_local = getIntent().getLongExtra(EXTRA_LOCAL_TIME, 0);
            // Source 1 goes through MienHelper.toExistPhoneLive, sources 2 and 3 both open
            // MienDisplayActivity with the passed times, and any other value only shows a toast.
            if ( mienInfo.getSource() == 1) {
                L.i( TAG, "继续我的手机直播" );
                MienHelper.toExistPhoneLive(this, mienInfo, RequestCode.MIEN_DISPLAY);
            } else if ( mienInfo.getSource() == 2) {
                L.i( TAG, "继续我的教室直播" );
                MienDisplayActivity.start( this, mienInfo, serviceTime, ms_local, null, RequestCode.MIEN_DISPLAY );
            } else if ( mienInfo.getSource() == 3) {
                L.i( TAG, "继续我的第三方设备直播" );
                MienDisplayActivity.start( this, mienInfo, serviceTime, ms_local, null, RequestCode.MIEN_DISPLAY );
            } else {
                showYgToast( "无效的直播来源", false );
            }
            // Returning here skips the create form, so for an unknown source the activity stays
            // open with nothing but the toast.
            return;
        }

        // For role id 4 with no current child school id, only a toast is shown and no fragment is
        // added.
        if (CurrUserData.getInstance().getRoleId() == 4
                && CurrUserData.getInstance().getCurrChildSchId() == null) {
            showYgToast("孩子所属学校获取失败，请稍后再试", false);
            return;
        }

        mFmtCreateLive = CreateLiveFragment.newInstance();
        replaceFragment( mFmtCreateLive );
    }

    /**
     * Only an Activity or a support Fragment caller starts anything; any other type returns
     * silently. For an Activity caller the Intent is built from its application context.
     */
    public static <T> void start(T t, MienInfoVo mienInfo, String serviceTime, long ms_local){
        boolean isActivity = t instanceof Activity;
        Context context = null;
        if (isActivity) {
            context = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        } else {
            return;
        }
        Intent intent = new Intent( context, CreateLiveActivity.class );
        intent.putExtra( EXTRA_MIEN_INFO, mienInfo );
        intent.putExtra( EXTRA_SERVICE_TIME, serviceTime );
        intent.putExtra( EXTRA_LOCAL_TIME, ms_local );
        // With request code -1, Android starts the activity without returning a result to the
        // caller.
        if (isActivity) {
            ((Activity) t).startActivityForResult(intent, -1);
        } else {
            ((Fragment) t).startActivityForResult(intent, -1);
        }
    }
    @Override
    protected void initViews() {

    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_create_live;
    }

    /**
     * Pops the current selection fragment, returning to the create form without changing it.
     */
    @Override
    public void back(){
        popBackStack();
    }

    /**
     * The chosen class/camera is written into the form first, then the selection fragment is
     * popped so the form is on top again.
     */
    @Override
    public void next( ClsCameraRespVo.ClsVo clsVo ) {
        mFmtCreateLive.update( clsVo );
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void toPermission(String id, List<Class1Vo> list) {
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException.
        replaceFragment( SelWhoViewFragment.newInstance( id, (ArrayList<Class1Vo>) list ) );
    }

    @Override
    public void AllSchool() {
        // The no-argument updatePermission is the whole-school choice, as opposed to partCls,
        // which passes the selected classes.
        mFmtCreateLive.updatePermission();
        popBackStack();
    }

    @Override
    public void partCls(List<Class1Vo> list) {
        mFmtCreateLive.updatePermission( list );
        popBackStack();
    }

    @Override
    public void toSelCls() {
        replaceFragment( SelClsCameraFragment.newInstance() );
    }

    @Override
    public void toSelAppointment( @Nullable String assessId ) {
        // assessId may be null and is handed to show on every call, while the dialog itself is
        // created only once.
        if ( mSelAppointmentDlg == null ) {
                mSelAppointmentDlg = new SelAppointmentDlg( CreateLiveActivity.this, new SelAppointmentDlg.Callback() {
                    @Override
                    public void confirm( CreateAssessTimeVo.DateVo date, CreateAssessTimeVo time ) {
                        mFmtCreateLive.updateAppointment( date, time );
                        mSelAppointmentDlg.dismiss();
                    }
                } );
        }
        mSelAppointmentDlg.show( assessId );
    }

    @Override
    public void toStartLive(CreateMienLiveVo mien) {
        MienDisplayActivity.startForResult( this, mien, RequestCode.MIEN_DISPLAY );
    }

    @Override
    public void toStartPhoneLive(CreateMienLiveVo mien) {
        MienHelper.toPhoneLive( this, mien, RequestCode.MIEN_DISPLAY );
    }

    @Override
    public void toStartThirdDevice( final CreateMienLiveVo mien ) {

        // Only when both appointment date and time are set is the live created here over HTTP;
        // otherwise it opens the live screen just as toStartLive does.
        if ( mien.mAppointmentDate != null && mien.mAppointmentTime != null ) {
            final Subscription subscribe = MienHelper.createThirdDeviceLive( mien, new BaseHttpHelper.DataCallback<CreateLiveRespVo>(){

                @Override
                public void onSuccessMain( CreateLiveRespVo data ) {
                    // Status 0 counts as success: the add event lets EventBus subscribers learn of
                    // the new entry before this activity closes.
                    if ( data.getStatus() == 0 ) {
                        com.bratanor.util.T.show( "创建成功" );
                        MienInfoEvent mienInfoEvent = new MienInfoEvent( MienInfoEvent.Type.add );
                        EventBus.getDefault().post( mienInfoEvent );
                        finish();
                    } else {
                        getYGDialog().setFail( "创建失败" ).show();
                    }
                }

                @Override
                public void onFail( YGException e ) {
                    getYGDialog().setFail( e.getMessage() ).show();
                }
            } );
            // The subscription is also held locally so cancelling the wait dialog below can
            // unsubscribe, which stops the pending callbacks from running.
            addToSubscriptionList( subscribe );
            getYGDialog().setWait( new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel( DialogInterface dialog ) {
                    subscribe.unsubscribe();
                }
            } ).show();
        } else {
            MienDisplayActivity.startForResult( this, mien, RequestCode.MIEN_DISPLAY );
        }

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // RESULT_OK comes from MienDisplayActivity.finishLive, whose MienInfoVo is read with that
        // class's key and shown in FinishLiveFragment; any other MIEN_DISPLAY result, such as a
        // back press, closes this activity as well.
        if (requestCode == RequestCode.MIEN_DISPLAY
                && resultCode == RESULT_OK) {

            FinishLiveFragment fragment = FinishLiveFragment.newInstance( (MienInfoVo) data.getParcelableExtra( MienDisplayActivity.EXTRA_MIEN_INFO ) );
            replaceFragment( fragment );
        } else if ( requestCode == RequestCode.MIEN_DISPLAY ) {
            finish();
        } else {
            super.onActivityResult( requestCode, resultCode, data );
        }
    }

}
