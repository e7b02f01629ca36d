/*
 * Lays out the recharge list as one section header, one cell per meal in mDataList and a trailing
 * recharge footer, so adapter position p maps to meal p - 1. Tapping a meal stores its index in
 * mSelectedIndex and redraws the list so that only that cell is selected. The footer switches
 * between two payment options and, on submit, disables its button and passes 0 or 1 to the
 * Callback until resetSubmitBtn enables it again. getSpanSize makes the header and footer span 3
 * columns while each meal takes 1.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.MyWalletRechargeMealVo;

import java.util.List;

public class MyWalletRechargeMealAdapter extends
		YGRecyclerViewAdapter<RecyclerView.ViewHolder, MyWalletRechargeMealVo> {
	public interface Callback {
		// 0 = WeChat, 1 = Alipay
		void submit(int payType);
	}

	private Callback mCallback;

	private final int TYPE_MEAL_SECTION = 1;

	private final int TYPE_MEAL = 2;

	private final int TYPE_RECHARGE = 3;

	/**
	 * This is an index into mDataList, not an adapter position; it starts at 0, so the first meal
	 * is selected before any tap.
	 */
	private int mSelectedIndex = 0;
	
	/**
	 * Holds the submit button of the last footer holder created, so resetSubmitBtn can enable it
	 * again; it stays null until the footer has been created.
	 */
	private Button mBtnSubmit;

	public MyWalletRechargeMealAdapter(List<MyWalletRechargeMealVo> dataList,
			Callback callback) {
		super(dataList);
		mCallback = callback;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderForData(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder viewHolder = null;

		switch (viewType) {
		case TYPE_MEAL_SECTION:
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_my_wallet_meal_section, parent, false);
			viewHolder = new EmptyViewHolder(v);
			break;
		case TYPE_RECHARGE:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_my_wallet_recharge, parent, false);
			RechargeViewHolder rechargeViewHolder = new RechargeViewHolder(v);
			rechargeViewHolder.mCtvWechat
					.setOnClickListener(rechargeViewHolder);
			rechargeViewHolder.mCtvAli.setOnClickListener(rechargeViewHolder);
			mBtnSubmit = rechargeViewHolder.mBtnSubmit;
			mBtnSubmit.setOnClickListener(rechargeViewHolder);
			// For role ids 2 and 5 the tip text is cut at its last full-width comma, dropping that
			// comma and everything after it.
			if (CurrUserData.getInstance().getRoleId() == 2
					|| CurrUserData.getInstance().getRoleId() == 5) {
				String str = rechargeViewHolder.mTvMyWalletRechargeTip
						.getText().toString();
				String str1 = str
						.substring(0, str.lastIndexOf("，"));
				rechargeViewHolder.mTvMyWalletRechargeTip.setText(str1);

			}
			viewHolder = rechargeViewHolder;
			break;
		// Every type other than header and footer, in practice TYPE_MEAL, gets a meal cell.
		default:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_my_wallet_meal, parent, false);
			MealViewHolder mealViewHolder = new MealViewHolder(v);
			mealViewHolder.mTvLearnBeanNum.getPaint().setFakeBoldText(true);
			viewHolder = mealViewHolder;
			break;
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolderForData(RecyclerView.ViewHolder holder,
			final int position) {
		// Only meal cells need binding; the header holds no data and the footer was wired when it
		// was created.
		int viewType = getItemViewTypeForData(position);

		if (viewType == TYPE_MEAL) {
			// Position 0 holds the header, so position 1 is the first meal; for example, position
			// 3 binds mDataList.get(2).
			final MyWalletRechargeMealVo mealVo = mDataList.get(position - 1);
			final MealViewHolder mealViewHolder = (MealViewHolder) holder;
			mealViewHolder.mRlRoot.setSelected(mSelectedIndex == (position - 1));
			mealViewHolder.mTvLearnBeanNum.setText(String
					.valueOf(mealVo.mLearnBeanNum) + "学豆");
			mealViewHolder.mTvMoneyNum.setText(mealVo.mMoneyNum + "元");

			mealViewHolder.mRlRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final and captured, so the listener records the meal that this
					// cell showed when it was bound.
					mSelectedIndex = position - 1;
					notifyDataListChanged();
				}
			});
		}
	}

	@Override
	protected int getItemViewTypeForData(int position) {
		int type = TYPE_MEAL;
		// With three meals the rows are: 0 header, 1 to 3 meals, and 4 (size + 1) footer.
		if (position == 0) {
			type = TYPE_MEAL_SECTION;
		} else if (position == mDataList.size() + 1) {
			type = TYPE_RECHARGE;
		}
		return type;
	}

	@Override
	protected int getItemCountForData() {
		// When ListUtils reports the list empty there are no rows at all, not even header and
		// footer; otherwise two rows are added around the meals.
		return ListUtils.isEmpty(mDataList) ? 0 : mDataList.size() + 2;
	}

	static class MealViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout mRlRoot;
		TextView mTvLearnBeanNum;
		TextView mTvMoneyNum;

		MealViewHolder(View v) {
			super(v);
			ButterKnife.inject(this, v);
		}
	}

	class RechargeViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		CheckedTextView mCtvWechat;
		CheckedTextView mCtvAli;
		Button mBtnSubmit;
		TextView mTvMyWalletRechargeTip;

		public RechargeViewHolder(View v) {
			super(v);
			ButterKnife.inject(this, v);
		}

		@Override
		public void onClick(View v) {
			if (v == mCtvWechat) {
				mCtvWechat.setChecked(true);
				mCtvAli.setChecked(false);
			} else if (v == mCtvAli) {
				mCtvWechat.setChecked(false);
				mCtvAli.setChecked(true);
			} else if (v == mBtnSubmit) {
				submit();
			}
		}

		/**
		 * Disabling the button blocks repeated submits until resetSubmitBtn runs; WeChat checked
		 * sends 0, and anything else sends 1, so Alipay is used when neither option is checked.
		 */
		private void submit() {
			mBtnSubmit.setEnabled(false);
			if (mCtvWechat.isChecked()) {
				mCallback.submit(0);
			} else {
				mCallback.submit(1);
			}
		}
	}

	public int getSpanSize(int position) {
		if (getItemViewTypeForData(position) == TYPE_MEAL_SECTION
				|| getItemViewTypeForData(position) == TYPE_RECHARGE) {
			return 3;
		}
		return 1;
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}
	
	public void resetSubmitBtn(){
		mBtnSubmit.setEnabled(true);
	}
}
