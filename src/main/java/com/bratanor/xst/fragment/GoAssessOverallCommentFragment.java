/*
 * Shows the first page of an assessment form: an expandable list of objective aspects rated with
 * stars, and a footer of text rows for subjective aspects. The display data comes from the
 * fragment arguments. Alongside it the fragment builds request lists with the same indices, which
 * hold the answers to submit. If the shared user cache holds answers for the same lesson, they are
 * copied first into the display objects and then into the request lists. Every rating or text
 * change updates the request lists and passes both to the host activity's listener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.ListLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.GoAssessOverallCommentAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.AccessCacheVo;
import com.bratanor.xst.model.AspectDetailsVo;
import com.bratanor.xst.model.AssessDetailNoCommentVo;
import com.bratanor.xst.model.NoWriteDataBean;
import com.bratanor.xst.model.ObjectiveAspectsVo;
import com.bratanor.xst.model.SubjectiveAspectsVo;
import com.bratanor.xst.model.request.AspectDetailsRequestVo;
import com.bratanor.xst.model.request.ObjectiveAspectsRequestVo;
import com.bratanor.xst.model.request.SubjectiveAspectsRequestVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GoAssessOverallCommentFragment extends YGFrameBaseFragment implements GoAssessOverallCommentAdapter.OnItemDataListener, ListLayout.OnEditTextDataListener {
	/**
	 * Argument keys that newInstance uses to store, and onCreate uses to read back, the assessment
	 * data and the status value.
	 */
	private static final String ARG_COMMENT = "name_key" ;
	private static final String ARG_STATUS = "name_key_2" ;
	/**
	 * Bound by the generated view injector and needed before initViews runs, since initEvent adds
	 * the footer to it.
	 */
	ExpandableListView elv_classcomment_rate;
	GoAssessOverallCommentAdapter mAdapter;
	/**
	 * Set from the host activity in onAttach; it stays null when the activity does not implement
	 * OnAllDataListener, and every notification checks for that.
	 */
	OnAllDataListener listener;
	//第一个页面的数据集合
	private ArrayList<ObjectiveAspectsRequestVo> objectiveAspectsRequest;// 客观评估页面需要未答题目数据
	private ArrayList<SubjectiveAspectsRequestVo> subjectiveAspectRequest;//主观页面需要未答题目数据
	private ArrayList<ObjectiveAspectsVo> objectiveAspectsVo;//第一个页面展现数据的集合
	/**
	 * Display data for the subjective aspects; setProblemsData builds one footer row per entry,
	 * and cached text is written into it by index.
	 */
	private ArrayList<SubjectiveAspectsVo> subjectiveAspects;
	private AssessDetailNoCommentVo mAssessDetailNoCommentVo;
	LinearLayout ll_classcomment_rate_box;
	/**
	 * Status from the arguments, 0 when absent, passed on to the adapter and to every subjective
	 * row.
	 */
	int currentStatus;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws when the activity lacks the interface; the exception is caught so
		// attaching still succeeds, and listener stays null.
		try {
			addItemDataListener((OnAllDataListener) activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Relies on creation through newInstance: without arguments or the parcel, the calls on
		// args or mAssessDetailNoCommentVo below fail.
		mAssessDetailNoCommentVo = args.getParcelable(ARG_COMMENT);
		currentStatus=args.getInt(ARG_STATUS,0);
		objectiveAspectsVo=mAssessDetailNoCommentVo.getObjectiveAspects();
		subjectiveAspects=mAssessDetailNoCommentVo.getSubjectiveAspects();
	}
	public static GoAssessOverallCommentFragment newInstance(AssessDetailNoCommentVo assessDetailNoCommentVo,int current_status) {
		GoAssessOverallCommentFragment fragment = new GoAssessOverallCommentFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_COMMENT, assessDetailNoCommentVo);
		args.putInt(ARG_STATUS, current_status);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void initViews() {
		// The order matters: initEvent adds the footer before initData sets the adapter, because
		// older platform versions of ListView accept footers only before setAdapter.
		initEvent();
		initData();
	}

	@Override
	public void initEvent() {
		ll_classcomment_rate_box = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_classcommentdetial_footerview, null);
		elv_classcomment_rate.addFooterView(ll_classcomment_rate_box);

	}

	/**
	 * Returns true only when a cache exists for the same lesson as the shown data. It then fills
	 * the display objects from the cached answers, builds the list and footer from them, and
	 * copies the answers into the new request lists. The display objects must hold the cached
	 * values before the adapter and footer rows read them, and restoreRequestData needs the lists
	 * that initRequestData creates. On false nothing has been built, so initData builds the list
	 * itself.
	 */
	private boolean getCacheData() {
		CurrUserData currUserData=CurrUserData.getInstance();
		AccessCacheVo mAccessCacheData=(AccessCacheVo) currUserData.getAccessCacheData();
		if(mAccessCacheData==null
				||mAssessDetailNoCommentVo==null
				||mAccessCacheData.getLessionId()!=mAssessDetailNoCommentVo.getLessionId()
				){
			return false;
		}
		ArrayList<ObjectiveAspectsRequestVo> objectiveAspects=mAccessCacheData.getObjectiveAspectsRequest();
		ArrayList<SubjectiveAspectsRequestVo> subjectiveAspects=mAccessCacheData.getSubjectiveAspectRequest();
		if (!ListUtils.isEmpty(objectiveAspects)){
			forObjectiveAspectsData(objectiveAspects);
		}
		if (!ListUtils.isEmpty(subjectiveAspects)){
			forSubjectiveAspectsData(subjectiveAspects);
		}
		initListView();
		restoreRequestData(objectiveAspects, subjectiveAspects);
		return true;
	}
	/**
	 * Copies cached answers into the request lists built by initRequestData, by position.
	 */
	private void restoreRequestData(ArrayList<ObjectiveAspectsRequestVo> objectiveAspects, ArrayList<SubjectiveAspectsRequestVo> subjectiveAspects) {
		// Zero scores and empty texts are skipped, so those request entries keep their defaults.
		// The cached lists must be in the same order as the current ones and no longer than them.
		if (!ListUtils.isEmpty(objectiveAspects)) {
			for (int i = 0; i < objectiveAspects.size(); i++) {
				List<AspectDetailsRequestVo> aspectDetails = objectiveAspects.get(i).getAspectDetails();
				if (ListUtils.isEmpty(aspectDetails)) {
					continue;
				}
				for (int j = 0; j < aspectDetails.size(); j++) {
					int aspectDetailScore = aspectDetails.get(j).getAspectDetailScore();
					if (aspectDetailScore != 0) {
						objectiveAspectsRequest.get(i).getAspectDetails().get(j).setAspectDetailScore(aspectDetailScore);
					}
				}
			}
		}
		if (!ListUtils.isEmpty(subjectiveAspects)) {
			for (int i = 0; i < subjectiveAspects.size(); i++) {
				String content = subjectiveAspects.get(i).getContent();
				if (!TextUtils.isEmpty(content)) {
					subjectiveAspectRequest.get(i).setContent(content);
				}
			}
		}
		// Notifies again, so the host gets the restored answers and not only the empty lists sent
		// during initRequestData.
		if (listener != null) {
			listener.getAllRateData(objectiveAspectsRequest, subjectiveAspectRequest);
		}
	}
	/**
	 * Writes cached text into the display object at the same index, which the footer row shows
	 * later; empty text leaves the entry unchanged.
	 */
	private void forSubjectiveAspectsData(ArrayList<SubjectiveAspectsRequestVo> subjectiveAspects) {
		for(int i=0;i<subjectiveAspects.size();i++){
			String content= subjectiveAspects.get(i).getContent();
			if(!TextUtils.isEmpty(content)){
				this.subjectiveAspects.get(i).setSubjectiveAspectContent(content);
			}
		}
	}
	/**
	 * Each nonzero cached score marks the matching display detail as rated and sets its star
	 * count. For example, a cached score 4 at aspect 1, detail 0 makes objectiveAspectsVo[1]
	 * detail 0 commented with 4 stars. A score of 0 counts as unrated.
	 */
	private void forObjectiveAspectsData(ArrayList<ObjectiveAspectsRequestVo> objectiveAspects) {
		for(int i=0;i<objectiveAspects.size();i++){
			List<AspectDetailsRequestVo> aspectDetails = objectiveAspects.get(i).getAspectDetails();
			if(!ListUtils.isEmpty(aspectDetails)){
				for(int j=0;j<aspectDetails.size();j++){
					int aspectDetailScore = aspectDetails.get(j).getAspectDetailScore();
					if(aspectDetailScore!=0){
						objectiveAspectsVo.get(i).getAspectDetails().get(j).setIscommented(true);
						objectiveAspectsVo.get(i).getAspectDetails().get(j).setStarNum(aspectDetailScore);
					}
				}

			}
		}
	}

	private void initListView() {
		elv_classcomment_rate.setGroupIndicator(null);
		// The adapter gets this fragment as its callback, so star changes come back through
		// getRateData.
		mAdapter = new GoAssessOverallCommentAdapter(UIUtils.getContext(), objectiveAspectsVo,currentStatus, this);
		elv_classcomment_rate.setAdapter(mAdapter);
		// Empties the footer so that setProblemsData adds exactly one row per subjective aspect.
		ll_classcomment_rate_box.removeAllViews();

		// Expanding every group shows all detail rows at once; with no groups the loop is skipped.
		if (elv_classcomment_rate.getExpandableListAdapter().getGroupCount() > 0) {
			//展开所有group
			for (int i = 0; i < elv_classcomment_rate.getExpandableListAdapter().getGroupCount(); i++) {
				elv_classcomment_rate.expandGroup(i);
			}
		}

		// The nested scrolling call exists only from Lollipop on, so older versions skip it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			elv_classcomment_rate.setNestedScrollingEnabled(true);
		}
		// Runs after the adapter is set and the footer is cleared, because initRequestData ends by
		// filling the footer.
		initRequestData();


	}

	private void initData() {
		// Falls back to a list without cached answers when the cache is absent or belongs to
		// another lesson; in both cases the content is shown afterwards.
		if(!getCacheData()){
			initListView();
		}
		showContent();
	}

	/**
	 * 构建提交第一个page页面数据
	 */
	private void initRequestData() {
		// 客观评估提交数据
		if (ListUtils.isEmpty(objectiveAspectsVo)) {
			// With no objective aspects the method stops here, so no subjective requests or footer
			// rows are built and the listener is not called.
			return;
		}
		// Each request entry takes the aspect id, and each detail takes its detail id, at the same
		// indices as the display list. Group and child positions from the adapter therefore
		// address the right request. An aspect without details still gets an entry with an empty
		// list, which keeps the indices aligned.
		objectiveAspectsRequest = new ArrayList<>(objectiveAspectsVo.size());
		// 循环大分类
		for (int i = 0; i < objectiveAspectsVo.size(); i++) {
			if (ListUtils.isEmpty(objectiveAspectsVo.get(i).getAspectDetails())) {
				objectiveAspectsRequest.add(i, new ObjectiveAspectsRequestVo(objectiveAspectsVo.get(i).getAspectId(), new ArrayList<AspectDetailsRequestVo>()));
				continue;
			}
			int aspectId = objectiveAspectsVo.get(i).getAspectId();
			ArrayList<AspectDetailsRequestVo> aspectDetailsRequest = new ArrayList<>();
			// 循环小分类
			for (int j = 0; j < objectiveAspectsVo.get(i).getAspectDetails().size(); j++) {
				AspectDetailsVo aspectDetailsVo = objectiveAspectsVo.get(i).getAspectDetails().get(j);
				int aspectDetailId = aspectDetailsVo.getAspectDetailId();
				// 第i个大分类的第j个小分类实体对象
				AspectDetailsRequestVo obj = new AspectDetailsRequestVo(aspectDetailId);
				aspectDetailsRequest.add(j, obj);
			}
			ObjectiveAspectsRequestVo objRequest = new ObjectiveAspectsRequestVo(aspectId, aspectDetailsRequest);
			objectiveAspectsRequest.add(i, objRequest);
		}
		// 主观评估提交数据
		if (ListUtils.isEmpty(subjectiveAspects)) {
			// Without subjective aspects the method returns before it notifies the listener or
			// builds footer rows.
			return;
		}
		subjectiveAspectRequest = new ArrayList<>(subjectiveAspects.size());
		for (int j = 0; j < subjectiveAspects.size(); j++) {
			int subjectiveAspectId = subjectiveAspects.get(j).getSubjectiveAspectId();
			SubjectiveAspectsRequestVo subjectiveAspectsRequestVo = new SubjectiveAspectsRequestVo(subjectiveAspectId);
			subjectiveAspectRequest.add(j, subjectiveAspectsRequestVo);
		}
		if (listener != null) {
			// This first notification passes lists that hold only ids, before any answer is given.
			listener.getAllRateData(objectiveAspectsRequest, subjectiveAspectRequest);
		}
		setProblemsData();
	}

	private void setProblemsData() {
		if (ListUtils.isEmpty(subjectiveAspects)) {
			return;
		}
		for (int j = 0; j < subjectiveAspects.size(); j++) {
			SubjectiveAspectsVo subjectiveAspectsVo = subjectiveAspects.get(j);
			// The status is set before buildView so the row is built with it.
			subjectiveAspectsVo.setCurrentStatus(currentStatus);
			// Each row gets its index j and this fragment as listener, so text edits come back
			// through onDataChanged with that index.
			ListLayout item = new ListLayout(getActivity(), j, this);
			View view = item.buildView(subjectiveAspectsVo);
			ll_classcomment_rate_box.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// After the row is built, setValue fills it from the same object, including any cached
			// text.
			item.setValue(subjectiveAspectsVo);
		}
	}

	/**
	 * Implemented by the host activity. After each change it receives the full request lists, not
	 * just the changed entry.
	 */
	public interface OnAllDataListener {
		void getAllRateData(ArrayList<ObjectiveAspectsRequestVo> objectiveAspectsRequest, ArrayList<SubjectiveAspectsRequestVo> subjectiveAspectsRequest);
	}

	/**
	 * 获取客观题数据
	 */
	@Override
	public void getRateData(int gourp, int child, int childOfChild, int type, int rate_num) {
		// gourp and child are positions in objectiveAspectsRequest, which mirrors the adapter's
		// groups and children; the new score replaces any earlier one.
		ObjectiveAspectsRequestVo bean = objectiveAspectsRequest.get(gourp);
		AspectDetailsRequestVo aspectDetailsRequestVo = bean.getAspectDetails().get(child);
		aspectDetailsRequestVo.setAspectDetailScore(rate_num);
		if (listener != null) {
			listener.getAllRateData(objectiveAspectsRequest, subjectiveAspectRequest);
		}
	}


	/**
	 * 获取主观题数据
	 */
	@Override
	public void onDataChanged(int position, String content) {
		// position is the index given to the ListLayout row in setProblemsData, which equals the
		// index in subjectiveAspectRequest.
		SubjectiveAspectsRequestVo bean = subjectiveAspectRequest.get(position);
		bean.setContent(content);
		if (listener != null) {
			listener.getAllRateData(objectiveAspectsRequest, subjectiveAspectRequest);
		}
	}

	/**
	 * 展开指定数据组。
	 */
	private void expandGroup(List<NoWriteDataBean.GroupBean> groupIndexList) {
		for (NoWriteDataBean.GroupBean groupBean : groupIndexList) {
			int groupIndex = groupBean.getGroupPosition();
			elv_classcomment_rate.expandGroup(groupIndex);
		}
	}
	@Override
	public boolean isShowToolBar() {
		return false;
	}

	@Override
	protected int tellMeLayout() {
		return R.layout.fragment_go_assess_overall_comment;
	}

	public void addItemDataListener(OnAllDataListener listener) {
		this.listener = listener;
	}

}
