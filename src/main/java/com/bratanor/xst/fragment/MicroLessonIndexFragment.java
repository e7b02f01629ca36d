/*
 * Shows the micro-lesson home screen: a title bar with a grade selector, search and a room
 * shortcut, and a ViewPager of subject pages with a tab strip kept in step. initViews builds the
 * title bar and starts the loader. onLoadFinished parses the grade and subject lists, then
 * setSelectedGra picks the current grade, builds tab titles with a leading combined tab, fills
 * allSubs and creates the pager adapter. Tab taps, page swipes and the subject popup all move the
 * same pager. The chosen grade and search text are kept in fields read through public getters, and
 * a change of either sends event 90004.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratanor.util.EventTools;
import com.bratanor.util.GsonUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.widget.OnTabSelectListener;
import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.microlesson.MicroLessonRoomListTeacherActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonRoomListWatchAndPayActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonSearchActivity;
import com.bratanor.xst.adapter.BaseFilterAdapter;
import com.bratanor.xst.adapter.MicroLessonIndexPagerAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.MicroLessonHelper;
import com.bratanor.xst.helper.loader.GetMicroLessonIndexLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.MicroLessonSearchVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 微课首页对外入口
 */
public class MicroLessonIndexFragment extends YGFrameBaseFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<String> {

    /**
     * Title of the first tab, which covers all subjects together. It is also the name of the extra
     * first entry in allSubs.
     */
    public static final String TAB_ZONG_HE = "综合";
    /**
     * ivMore, slidingTabs, actionbar and vpContent are assigned by the view injector from the same
     * package, so they cannot be private.
     */
    ImageView ivMore;
    SlidingTabLayout slidingTabs;
    ViewGroup actionbar;
    ViewPager vpContent;
    /**
     * titleBar and tvSelectedGra come from initTitleBar, not from the injector.
     */
    View titleBar;
    TextView tvSelectedGra;

    /**
     * Index 0 is the combined tab and index i+1 is subject i. This lines up with allSubs and with
     * the pager pages.
     */
    String[] mPagerTitles;
    ArrayList <MicroLessonSearchVo.SubjectBean> allSubs = new ArrayList <>();
    /**
     * Each popup is built on first use and reused afterwards.
     */
    PopupWindow selectSubPop, selectGraPop;

    /**
     * Last parsed grade and subject lists. It is null until a load returns data.
     */
    MicroLessonSearchVo mMicroLessonSearchVo;
    /**
     * Grade shown in the title bar. It is set from the loaded flags or from the grade popup.
     */
    private MicroLessonSearchVo.GradeBean selectedGra;
    /**
     * Search text returned by the search screen. It is null until one returns.
     */
    private String mSearchPoint;
    /**
     * Its text is passed as the first argument of the combined subject entry built in
     * setSelectedGra.
     */
    private StringBuilder subs = new StringBuilder();

    public static MicroLessonIndexFragment newInstance() {
        MicroLessonIndexFragment fragment = new MicroLessonIndexFragment();
        return fragment;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_microlesson_index;
    }

    @Override
    public void initViews() {
        // The title bar is inflated on its own and handed to the base class. The loading state
        // stays up until onLoadFinished shows content or an error.
        titleBar = initTitleBar();
        setTitleView(titleBar);
        showLoading();
        getSearchClassData();
    }

    private View initTitleBar() {
        View titleBar = View.inflate(mContext, R.layout.layout_micro_lesson_head, null);
        titleBar.findViewById(R.id.tv_left).setOnClickListener(this);
        titleBar.findViewById(R.id.tv_search_bar).setOnClickListener(this);
        titleBar.findViewById(R.id.iv_kj).setOnClickListener(this);
        tvSelectedGra = (TextView) titleBar.findViewById(R.id.tv_selected_class);
        tvSelectedGra.setOnClickListener(this);

        return titleBar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                showSubPopup();
                break;
            case R.id.iv_kj:
                tokj();
                break;
            case R.id.tv_selected_class:
                showGraPopup();
                break;
            case R.id.tv_search_bar:
                // Request code 100 is the one onActivityResult checks to read the search text.
                MicroLessonSearchActivity.start(this, 100);
                break;
            case R.id.tv_left:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initEvent() {
        // Tabs and pager stay in step both ways: a tab tap moves the pager, and any page change
        // moves the tab and updates the subject flags.
        slidingTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpContent.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                slidingTabs.setCurrentTab(position);
                checkSelectedData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The retry action on the error view runs the load again.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearchClassData();
            }
        });
    }

    //慕课PopWindow  刷新数据
    private void checkSelectedData(int position) {
        // Flags only allSubs[position] as selected, because pager page i shows allSubs[i]. For
        // example, with subjects Math and English, page 2 selects English and clears the combined
        // entry and Math. Before the first load fills the list, the method returns early.
        if (ListUtils.isEmpty(allSubs)) {
            return;
        }
        for (int i = 0; i < allSubs.size(); i++) {
            if (i == position) {
                allSubs.get(i).setIsSelect(true);
            } else {
                allSubs.get(i).setIsSelect(false);
            }
        }
        // The popup adapter is read from a static field on MicroLessonHelper, and it is refreshed
        // only when that field is set.
        if (MicroLessonHelper.mMicroLessonSelectSubAdapter != null) {
            MicroLessonHelper.mMicroLessonSelectSubAdapter.notifyDataSet();
        }
    }

    @Override
    public Loader <String> onCreateLoader(int id, Bundle args) {
        Loader <String> outLoader = null;
        // Only the search-class id gets a loader. Any other id yields null.
        if (id == LoaderId.LOADER_MICROLLESSON_SEARCHCLASS) {
            outLoader = new GetMicroLessonIndexLoader(mContext, id, args);
        }
        return outLoader;
    }

    @Override
    public void onLoadFinished(Loader <String> loader, String data) {
        // The loader is destroyed first so that the next initLoader with this id, for example from
        // retry, starts a fresh load instead of redelivering this result.
        getLoaderManager().destroyLoader(loader.getId());
        if (loader.getId() == LoaderId.LOADER_MICROLLESSON_SEARCHCLASS) {
            mMicroLessonSearchVo = new GsonUtil <MicroLessonSearchVo>() {
            }.deal(data);
            // The error is shown only when both grades and subjects are missing. One non-empty
            // list is enough to go on.
            if (mMicroLessonSearchVo == null || (ListUtils.isEmpty(mMicroLessonSearchVo.getGrade()) && ListUtils.isEmpty( mMicroLessonSearchVo.getSubject()))) {
                showError(ProgressLayout.ErrType.ERR_OTHER, "没有学校信息");
                return;
            }
            showContent();
            setSelectedGra();

        }
    }

    @Override
    public void onLoaderReset(Loader <String> loader) {

    }

    /**
     * Keeps at most one grade flagged: the first flagged grade becomes selectedGra and later
     * flagged ones are cleared. For example, flags [false, true, true] select the second grade and
     * clear the third. With all flags false, the loop reaches the last index with selectedGra
     * still null, so the first grade is selected. If selectedGra was already set, every flagged
     * grade is cleared instead. With an empty grade list the loop does not run.
     */
    private void setSelectedGra() {
        showContent();
        for (int i = 0; i < mMicroLessonSearchVo.getGrade().size(); i++) {
            MicroLessonSearchVo.GradeBean gradeBean= mMicroLessonSearchVo.getGrade().get(i);
            if (gradeBean.getIsSelect() && selectedGra == null) {
                selectedGra = gradeBean;
                tvSelectedGra.setText(selectedGra.getGraName());
            }else if(gradeBean.getIsSelect() && selectedGra != null){
                gradeBean.setIsSelect(false);
            }
            if (i == mMicroLessonSearchVo.getGrade().size() - 1 && selectedGra == null) {
                //如果都没有选中  默认选中第一个
                selectedGra = mMicroLessonSearchVo.getGrade().get(0);
                mMicroLessonSearchVo.getGrade().get(0).setIsSelect(true);
                tvSelectedGra.setText(selectedGra.getGraName());
            }
        }

        // There is one more slot than subjects, for the leading combined tab. Subject flags are
        // cleared so that the combined entry starts as the only selected one.
        mPagerTitles = new String[mMicroLessonSearchVo.getSubject().size() + 1];
        mPagerTitles[0] = TAB_ZONG_HE;
        for (int i = 0; i < mMicroLessonSearchVo.getSubject().size(); i++) {
            MicroLessonSearchVo.SubjectBean subjectBean=  mMicroLessonSearchVo.getSubject().get(i);
            if (subjectBean.getIsSelect()) {
                subjectBean.setIsSelect(false);
            }
            mPagerTitles[i + 1] = subjectBean.getSubName();
        }

        // allSubs mirrors mPagerTitles: the combined entry, flagged selected, at 0, then the
        // subjects in their loaded order.
        allSubs.add(new MicroLessonSearchVo.SubjectBean(subs.toString(), TAB_ZONG_HE, true));//第一个是综合
        allSubs.addAll(mMicroLessonSearchVo.getSubject());
        initViewPager();
    }

    private void initViewPager() {
        // The adapter gets allSubs and the titles together, so both must be filled first. The tab
        // strip then takes its titles from the same array.
        MicroLessonIndexPagerAdapter adapter = new MicroLessonIndexPagerAdapter(getChildFragmentManager(), allSubs, mPagerTitles);
        vpContent.setAdapter(adapter);
        slidingTabs.setViewPager(vpContent, mPagerTitles);
    }

    /**
     * 获取班级 和学科数据
     */
    @SuppressWarnings("unchecked")
    private void getSearchClassData() {
        getLoaderManager().initLoader(LoaderId.LOADER_MICROLLESSON_SEARCHCLASS, null, this);
    }

    /**
     * 展示学科
     */
    private void showSubPopup() {
        // Nothing is shown before subjects are loaded.
        if (ListUtils.isEmpty(allSubs)) {
            return;
        }
        if (selectSubPop == null) {
            // The popup height is the pager height when the popup is first built. It stays fixed
            // because the popup is cached. The callback's position is used as the page index, and
            // the page listener then updates the tabs and flags.
            selectSubPop = MicroLessonHelper.getSubPopup(getActivity(), vpContent.getHeight(), "科目分类", allSubs, new BaseFilterAdapter.Callback() {
                @Override
                public void onChange(int section, int position, boolean isAll, boolean isSelect) {
                    vpContent.setCurrentItem(position);
                    selectSubPop.dismiss();
                }

                @Override
                public void onDone(Map<Integer, List<Integer>> selectedLists) {
                }
            });
        }
        selectSubPop.showAsDropDown(actionbar);
    }

    /**
     * 展示年级 popup
     */
    private void showGraPopup() {
        // Without grades, a toast is shown instead of the popup.
        if (mMicroLessonSearchVo == null || ListUtils.isEmpty(mMicroLessonSearchVo.getGrade())) {
            showYgToast("没有学校信息", false);
            return;
        }
        if (selectGraPop == null) {
            // The grade popup is sized from the content root height at first creation and is
            // anchored below the title bar.
            selectGraPop = MicroLessonHelper.getGraPopup(getActivity(), mContentRootView.getHeight(), "年级分类", mMicroLessonSearchVo.getGrade(), new BaseFilterAdapter.Callback() {
                @Override
                public void onChange(int section, int position, boolean isAll, boolean isSelect) {
                    selectGraPop.dismiss();
                    // Stores the picked grade and sends event 90004, the same event sent when new
                    // search text arrives. The grade flags are not changed here.
                    selectedGra = mMicroLessonSearchVo.getGrade().get(position);
                    EventTools.sendEventMessage(90004);
                    tvSelectedGra.setText(mMicroLessonSearchVo.getGrade().get(position).getGraName());
                }

                @Override
                public void onDone(Map <Integer, List <Integer>> selectedLists) {

                }
            });
        }
        selectGraPop.showAsDropDown(titleBar);
    }

    /**
     * 直播间
     */
    private void tokj() {
        // The role id picks the room list: 2 and 5 open the teacher list, and 1, 3 and 4 open the
        // watch-and-pay list. Any other role does nothing.
        switch (CurrUserData.getInstance().getRoleId()) {
            case 2:
                MicroLessonRoomListTeacherActivity.start(mContext, false);
                break;
            case 5:
                MicroLessonRoomListTeacherActivity.start(mContext, false);
                break;
            case 1:
            case 3:
            case 4:
                MicroLessonRoomListWatchAndPayActivity.start(mContext, true, 0);
                break;
            default:
                break;
        }

    }

    /**
     * Returns the selected grade id as text, or null before a grade is chosen.
     */
    public String getSelectedGra() {
        if (selectedGra == null) {
            return null;
        }
        return selectedGra.getGraId() + "";
    }

    public String getSearchPoint() {
        return mSearchPoint;
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results with data are read. Request 100 carries the search text under name_key,
        // and event 90004 is then sent, as after a grade change.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 100:
                    mSearchPoint = data.getStringExtra("name_key");
                    EventTools.sendEventMessage(90004);
                    break;
            }
        }
    }
}
