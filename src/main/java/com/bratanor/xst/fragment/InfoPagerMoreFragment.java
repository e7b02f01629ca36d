/*
 * Profile tab showing a user's like and collection counts, taken from a UserInfoVo passed in
 * through the arguments. Tapping either count opens that user's like list or collection list. The
 * view fields and click binding come from InfoPagerMoreFragment$$ViewInjector, driven by the
 * InjectView and OnClick annotations. Nothing is loaded from the network here.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.activity.mien.MienLikeListActivity;
import com.bratanor.xst.activity.my.MyCollectionActivity;
import com.bratanor.xst.model.UserInfoVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import butterknife.InjectView;
import butterknife.OnClick;

public class InfoPagerMoreFragment extends YGFrameBaseFragment implements View.OnClickListener {

    /**
     * Same key string as the mien tab, but it is stored in this fragment's own Bundle, so the two
     * do not clash.
     */
    private static final String ARG_USER_INFO = "name_key";

    @InjectView(R.id.tv_collect_num)
    TextView tvCollectNum;
    @InjectView(R.id.ll_collect)
    LinearLayout llCollect;
    @InjectView(R.id.tv_like_num)
    TextView tvLikeNum;
    @InjectView(R.id.ll_like)
    LinearLayout llLike;

    /**
     * Read in onCreate and used by initViews and onClick; null if the fragment was not made
     * through newInstance.
     */
    UserInfoVo infoVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        infoVo = args.getParcelable(ARG_USER_INFO);

    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    public static InfoPagerMoreFragment newInstance(UserInfoVo param1) {
        InfoPagerMoreFragment fragment = new InfoPagerMoreFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER_INFO, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_infopager_more;
    }

    @Override
    protected void initViews() {
        tvLikeNum.setText(String.valueOf(infoVo.getLikeNum()));
        tvCollectNum.setText(String.valueOf(infoVo.getCollectNum()));

        // Counts come straight from the passed object, so the content is shown at once.
        showContent();
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.ll_collect, R.id.ll_like})
    public void onClick(View v) {
        // Both targets open with the profile owner's id, not the viewer's.
        switch (v.getId()) {
            case R.id.ll_collect:
                MyCollectionActivity.start(mContext, infoVo.getUserId());
                break;
            case R.id.ll_like:
                MienLikeListActivity.start(mContext, infoVo.getUserId());
                break;
        }
    }
}
