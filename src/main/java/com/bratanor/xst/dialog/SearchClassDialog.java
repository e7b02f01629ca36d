/*
 * Shows a bottom-up search dialog with a text input and a grade and subject filter grid driven by
 * a MicroLessonFilterAdapter. The caller passes in the grade and subject lists, plus
 * StringBuilders and string lists that the dialog overwrites with the chosen ids and names. When
 * the adapter calls onDone, the selected positions are mapped back to ids and names. These go to
 * the registered Callback's searchOk together with the trimmed input text. setCallback must be
 * called before onDone or the close button fire, because mCallback is used without a null check.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.RecyclerViewGridItemDecoration;
import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.BaseFilterAdapter;
import com.bratanor.xst.adapter.MicroLessonFilterAdapter;
import com.bratanor.xst.model.MicroLessonSearchVo;

import java.util.List;
import java.util.Map;

public class SearchClassDialog extends BottomUpDialog implements View.OnClickListener {
	@InjectView(R.id.et_content_input)
	EditText etContentInput;
	@InjectView(R.id.ll_select_input)
	LinearLayout llSelectInput;
	@InjectView(R.id.rv_micro_lesson_filter)
	RecyclerView mRvFilter;

	@InjectView(R.id.ll_rootView)
	RelativeLayout llRootView;
	@InjectView(R.id.iv_clear)
	ImageView ivClear;
	@InjectView(R.id.bt_Reset)
	AppCompatButton btReset;
	@InjectView(R.id.bt_ok)
	AppCompatButton btOk;
	//筛选选择后记录的数据
	StringBuilder gras, subs;
	/**
	 * Shared with the caller: onDone clears and refills these same objects, so the caller reads
	 * the new selection through its own references.
	 */
	List<String> graArr, subsArr;
	private MicroLessonFilterAdapter mFilterAdapter;
	private List<MicroLessonSearchVo.GradeBean> gradeBeans;
	private List<MicroLessonSearchVo.SubjectBean> subjectBeans;
	MicroLessonSearchVo mMicroLessonSearchVo;
	private Callback mCallback;

	protected int height;

	/**
	 * Stores every list and builder by reference. onDone looks up the adapter's selected positions
	 * in gradeBeans and subjectBeans, so their order must match the groups built from vo.
	 */
	public SearchClassDialog(Activity activity, List<MicroLessonSearchVo.GradeBean> gradeBeans, List<MicroLessonSearchVo.SubjectBean> subjectBeans,
	                         StringBuilder gras, StringBuilder subs, List<String> graArr, List<String> subsArr, MicroLessonSearchVo vo) {
		super(activity);
		this.gras = gras;
		this.subs = subs;
		this.graArr = graArr;
		this.subsArr = subsArr;
		this.gradeBeans = gradeBeans;
		this.subjectBeans = subjectBeans;
		this.mMicroLessonSearchVo = vo;
		//点击Dialog外部不消失
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected View initInflateView() {
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.dlg_search_class, null);
		// Views are bound before initTag and initEvent, because both use the fields.
		ButterKnife.inject(this, inflate);
		initTag();
		initEvent();
		return inflate;
	}

	/**
	 * 事件
	 */
	private void initEvent() {
		//焦点监听
		etContentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While the input is focused, the clear icon shows only if the text is non-empty;
				// losing focus always hides it.
				if (hasFocus) {
					if (StringUtil.isEmpty(etContentInput.getText().toString())) {
						ivClear.setVisibility(View.GONE);
					} else {
						ivClear.setVisibility(View.VISIBLE);
					}
				} else {
					ivClear.setVisibility(View.GONE);
				}

			}
		});


		etContentInput.addTextChangedListener(new TextWatcher() {
												  @Override
												  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

												  }

												  @Override
												  public void onTextChanged(CharSequence s, int start, int before, int count) {
												  }

												  @Override
												  public void afterTextChanged(Editable s) {
													  // Re-checked on every edit, without regard to focus.
													  // For example, typing one character shows the icon,
													  // and deleting it hides the icon again.
													  if (StringUtil.isEmpty(etContentInput.getText().toString())) {
														  ivClear.setVisibility(View.GONE);
													  } else {
														  ivClear.setVisibility(View.VISIBLE);
													  }

												  }
											  }

		);
		// Enter hides the keyboard and asks the adapter to finish. Returning false leaves the key
		// to the EditText's own handling.
		etContentInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				if (i == KeyEvent.KEYCODE_ENTER) {
					//隐藏输入法
					KeyboardHelper.hideImm(etContentInput);
					search();
				}
				return false;
			}

			private void search() {
				mFilterAdapter.done();
			}
		});
	}

	private void initTag() {

		// The adapter is built from vo. Its onDone receives a map from group index to selected
		// positions: key 0 holds grades and key 1 holds subjects.
		mFilterAdapter = new MicroLessonFilterAdapter(mMicroLessonSearchVo, new BaseFilterAdapter.Callback() {
			@Override
			public void onDone(Map<Integer, List<Integer>> selectMap) {
				//dialog消失
				dismiss();
				// Earlier selections are wiped first, so each completion replaces the old values
				// rather than adding to them.
				graArr.clear();
				gras.delete(0, gras.length());
				subsArr.clear();
				subs.delete(0, subs.length());
				//记录选择信息
				for (Map.Entry<Integer, List<Integer>> entry : selectMap.entrySet()) {
					Integer key = entry.getKey();
					// Keys other than 0 and 1 are ignored.
					if (key == 0) {
						//年级
						List<Integer> gradePosList = entry.getValue();
						// A null list records the label 全部 and the id -1 followed by a comma, so
						// gras becomes "-1,".
						if (gradePosList == null) {
							graArr.add("全部");
							gras.append(-1).append(",");
						} else {
							for (Integer pos : gradePosList) {
								graArr.add(gradeBeans.get(pos).getGraName());
								// Ids are joined with commas and no trailing comma. For example,
								// two positions whose grades have ids 3 and 7 give "3,7", and two
								// names are added to graArr.
								if (gras.length() == 0) {
									gras.append(gradeBeans.get(pos).getGraId());
								} else {
									gras.append(",").append(gradeBeans.get(pos).getGraId());
								}
							}
						}
					} else if (key == 1) {
						//学科
						List<Integer> subPosList = entry.getValue();
						if (subPosList == null) {
							subsArr.add("全部");
							subs.append(-1).append(",");
						} else {
							for (Integer pos : subPosList) {
								subsArr.add(subjectBeans.get(pos).getSubName());
								if (subs.length() == 0) {
									subs.append(subjectBeans.get(pos).getSubId());
								} else {
									subs.append(",").append(subjectBeans.get(pos).getSubId());
								}
							}
						}
					}
				}
				// Runs after every entry is processed, so the callback sees the complete
				// selection.
				showOK();
			}

			@Override
			public void onChange(int groupPos, int childPos, boolean isShow, boolean isAddMode) {
			}
		});
		// Three columns. The adapter's span sizes set how many columns each item takes, so each
		// must lie between 1 and 3.
		GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return mFilterAdapter.getSpanSize(position);
			}
		});
		mRvFilter.setLayoutManager(layoutManager);
		// 15dp is converted to pixels for the current density and passed as both spacing
		// arguments.
		int itemSpace = DensityUtil.dp2px(mContext, 15);
		mRvFilter.addItemDecoration(new RecyclerViewGridItemDecoration(itemSpace, itemSpace));
		mRvFilter.setAdapter(mFilterAdapter);
	}

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public SearchClassDialog setCallback(Callback callback) {
		mCallback = callback;
		return this;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_Reset:
				// Reset clears the input and the adapter's selections. It leaves gras, subs and
				// the name lists untouched, and the dialog stays open.
				etContentInput.setText(null);
				mFilterAdapter.reset();
				break;
			case R.id.bt_ok:
				mFilterAdapter.done();
				break;
			case R.id.iv_clear:
				etContentInput.setText(null);
				break;
			// Reached only if the layout has iv_close. The adapter's cancel runs first, then the
			// dialog closes, then the callback's dismiss is notified.
			case R.id.iv_close:
				mFilterAdapter.cancel();
				dismiss();
				mCallback.dismiss();
				break;

		}
	}

	/**
	 * 回调搜索条件并关闭
	 */
	private void showOK() {
		// The input is trimmed, so text made only of spaces gives an empty search string.
		mCallback.searchOk(gras, subs, etContentInput.getText().toString().trim(), graArr, subsArr);
		dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Implemented by the caller to receive the chosen filters and to learn when the close button
	 * has dismissed the dialog.
	 */
	public interface Callback {
		void dismiss();

		void searchOk(StringBuilder gras, StringBuilder subs, String contentInput, List<String> graArr, List<String> subsArr);

		void searchReset();
	}
}
