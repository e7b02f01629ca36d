/*
 * Plays a class replay URL in the base player screen with orientation changes turned off, and
 * reports the viewing stay duration to the statistics service when the screen is destroyed. The
 * replay and school id are read only after the base initViews has run.
 */
package com.bratanor.xst.activity.classreplay;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratanor.xst.activity.publics.MNPlayerActivity;
import com.bratanor.xst.model.ClsReplayVo;
import com.bratanor.xst.model.request.StatisticsRequest;
import com.bratanor.xst.service.StatisticalJobService;

public class ClsReplayMNPlayerActivity extends MNPlayerActivity {
    private static final String EXTRA_CLS_REPLAY = "name_key_4";
    private static final String EXTRA_SCH_ID = "name_key_5";
    private ClsReplayVo mClsReplay;
    private String mSchId;

    @Override
    protected void onDestroy() {
        if (mClsReplay != null) {
            StatisticalJobService.startService(this, StatisticalJobService.STATISTICAL_CLS_REPLAY,
                    new StatisticsRequest(1, mPlayer.getStatisticalStayDuration(), mSchId, Integer.parseInt(mClsReplay.getClsId())));
        }
        super.onDestroy();
    }

    /**
     * Besides the replay and school id, the replay URL is also put under the "name_key" extra.
     */
    public static void startForResult(Fragment fmt, ClsReplayVo classReplayVo, String schId, int reqCode) {
        Intent intent = new Intent(fmt.getActivity(), ClsReplayMNPlayerActivity.class);
        intent.putExtra(EXTRA_CLS_REPLAY, classReplayVo);
        intent.putExtra(EXTRA_SCH_ID, schId);
        intent.putExtra("name_key", classReplayVo.getUrl());
        fmt.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void initViews() {
        super.initViews();

        /* 禁止切换屏幕方向 */
        mPlayer.disableOrientation();

        // Read after the base setup; onDestroy sends statistics only if the replay extra was
        // present.
        mClsReplay = getIntent().getParcelableExtra(EXTRA_CLS_REPLAY);
        mSchId = getIntent().getStringExtra(EXTRA_SCH_ID);
    }
}
