/*
 * Shows a radar chart of per-aspect percentages with a score, plus an expandable list of questions
 * that carry teacher comments, for one CommentedDetailVo. The object passed to newInstance
 * supplies the lession id, the aspect scores and the score. initViews shows content and calls
 * initRootView, which builds the radar from that object and then fetches the question list for the
 * lession id. The radar group and a no-data text are shown alternately. A failed question fetch
 * only raises a toast.
 */
package com.bratanor.xst.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.CustomExpandableListView;
import com.bratanor.widget.radar_chart.RadarData;
import com.bratanor.widget.radar_chart.RadarView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.AccessQuestAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetAssessDetialHelper;
import com.bratanor.xst.model.CommentedDetailVo;
import com.bratanor.xst.model.SynthesiscommentListBeanVo;
import com.bratanor.xst.model.SynthesiscommentListVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SynthesisAnalysisFragment extends YGFrameBaseFragment {

    /**
     * Argument key for the parcelled CommentedDetailVo.
     */
    private static final String ARG_COMMENTED_DETAIL = "name_key";
    RadarView mRadarView;
    LinearLayout llContent;
    TextView tvDataNull;
    TextView tvDataScore;
    CustomExpandableListView elvClasscommentRate;

    private AccessQuestAdapter mAdapter;

    private CommentedDetailVo mCommentedDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes arguments were set, as newInstance does; a fragment built without them throws
        // here.
        mCommentedDetail = getArguments().getParcelable(ARG_COMMENTED_DETAIL);
    }

    public static SynthesisAnalysisFragment newInstance(CommentedDetailVo detailVo) {
        SynthesisAnalysisFragment fragment = new SynthesisAnalysisFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_COMMENTED_DETAIL, detailVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        initUI();
    }

    private void initUI() {
        // Content is shown first so that an error raised by initRootView replaces it.
        showContent();

        initRootView();
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole build from the same mCommentedDetail.
                initRootView();
            }
        });
    }

    private void initRootView() {
        // A missing detail, or a lession id of -1, stops here with an error before the chart is
        // touched or any request is sent.
        if (mCommentedDetail==null || mCommentedDetail.getLessionId() == -1){
            showError(ProgressLayout.ErrType.ERR_OTHER, "网络异常，请检查网络");
            return;
        }
        // Runs before initRadarView calls addData, on every pass including retries.
        mRadarView.clearRadarData();

        initRadarView();

        getListDetailData(mCommentedDetail.getLessionId());
    }

    private void getListDetailData(int lessionId) {
        addToSubscriptionList(GetAssessDetialHelper.getSynthesiscommentList(lessionId, new BaseHttpHelper.DataCallback<SynthesiscommentListBeanVo>() {
            @Override
            public void onSuccessMain(SynthesiscommentListBeanVo data) {
                // An empty question list leaves the comment list without an adapter.
                if (!ListUtils.isEmpty(data.getQuestion())) {
                    initListView(data.getQuestion());
                }
            }

            @Override
            public void onFail(YGException e) {
                // Failure shows only a toast, so the radar and score already set stay as they are.
                showYgToast(e.getMessage(), false);
            }
        }));
    }

    private void initRadarView() {
        // With no aspect scores, the no-data text is shown and the score text is left unset.
        if (ListUtils.isEmpty(mCommentedDetail.getAspectScore())) {
            hideRadarView();
            return;
        }
        mRadarView.setEmptyHint("无数据");
        ArrayList<Integer> layerColor = new ArrayList<Integer>();
        Collections.addAll(layerColor,
           new Integer[] { -1, -1, -1, -1, -1});
        mRadarView.setLayerColor(layerColor);
        List<String> vertexTexts = new ArrayList<String>();

        List<Float> values = new ArrayList<Float>();
        // The chart stays hidden unless some aspect has a non-zero percent. For example, percents
        // [0, 0, 0] hide it and [0, 35, 0] show it.
        boolean isHideRadarView = true;
        for (int i = 0; i < mCommentedDetail.getAspectScore().size(); i++) {
            vertexTexts.add(mCommentedDetail.getAspectScore().get(i).getAspectName());
            float f = mCommentedDetail.getAspectScore().get(i).getPercent();
            if (f != 0){
                isHideRadarView = false;
            }
            // i always equals the current size, so this appends in the same order as vertexTexts.
            values.add(i, f);
        }

        mRadarView.setVertexText(vertexTexts);
        mRadarView.setVertexTextSize(UIUtils.dp2px(12));

        RadarData d = new RadarData(values);
        ArrayList<Integer> icons = new ArrayList<Integer>();
        Collections.addAll(icons,
                new Integer[]{
                        R.drawable.text_box_line, R.drawable.text_box_line, R.drawable.text_box_line, R.drawable.text_box_line, R.drawable.text_box_line,
                        R.drawable.text_box_line});
        mRadarView.setVertexIconResid(icons);
        d.setValueTextEnable(true);
        d.setVauleTextColor(Color.BLACK);
        d.setValueTextSize(UIUtils.dp2px(10));
        d.setLineWidth(UIUtils.dp2px(1));
        mRadarView.addData(d);
        // The score text is set even when the chart is about to be hidden; hideRadarView then sets
        // it to GONE.
        tvDataScore.setText("得分："+mCommentedDetail.getScore()+"分");
        if (isHideRadarView) {
            hideRadarView();
        }else {
            showRadarView();
        }
    }

    private void initListView(List<SynthesiscommentListVo> mData) {
        if (ListUtils.isEmpty(mData)) {
            return;
        }
        // Copies the first teacher comment's name and text into each question's top-answer fields
        // before the adapter sees the list. Questions without comments keep whatever those fields
        // already held.
        for(SynthesiscommentListVo vo: mData) {
            if (!ListUtils.isEmpty(vo.getTeacherComment())){
                SynthesiscommentListVo.TeacherCommentBean bean = vo.getTeacherComment().get(0);
                vo.setTopAnswers(bean.getTeacherName());
                vo.setTopAnswersContent(bean.getComment());
            }
        }
        // Removes the default group indicator drawable.
        elvClasscommentRate.setGroupIndicator(null);
        mAdapter = new AccessQuestAdapter(UIUtils.getContext(),mData);
        elvClasscommentRate.setAdapter(mAdapter);
    }

    /**
     * hideRadarView and showRadarView keep the container-plus-score pair and the no-data text
     * mutually exclusive.
     */
    private void hideRadarView(){
        llContent.setVisibility(View.GONE);
        tvDataScore.setVisibility(View.GONE);
        tvDataNull.setVisibility(View.VISIBLE);
    }

    private void showRadarView(){
        llContent.setVisibility(View.VISIBLE);
        tvDataScore.setVisibility(View.VISIBLE);
        tvDataNull.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowToolBar() {
        // No toolbar here, unlike the two permission pickers.
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_synthesisanalysis_new;
    }
}
