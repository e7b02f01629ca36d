/*
 * Lists meal packages in a RecyclerView framed by a header row and a payment row. The user picks
 * one unbought package and a payment choice, then submits through a Callback. Row 0 is the header,
 * rows 1 to n show data indices 0 to n-1, and row n+1 is the payment row. Meal rows and the
 * payment row share state through mSelectedIndex and mPaySelectedIndex: tapping a meal sets the
 * first, the payment holder sets the second, and submit reads both.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.ListUtils;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.ChildMealVo;

import java.util.List;

public class ChildMealAdapter extends YGRecyclerViewAdapter<ChildMealAdapter.BaseViewHolder, ChildMealVo> {

    private static final int TYPE_TOPIC = 1;
    private static final int TYPE_MEAL = 2;
    private static final int TYPE_PAY = 3;

    /**
     * Holds a data index, not an adapter position, matching the shifted index that bindMealHolder
     * receives.
     */
    private int                mSelectedIndex     = -1; // -1 表示未选择套餐
    /**
     * Payment choice: 0 for the ctv_wechat view, 1 for ctv_ali and 2 for ctv_learn_bean. The same
     * number is passed to Callback.submit as payType.
     */
    private int                mPaySelectedIndex  = 0;
    /**
     * The balance is read once, when the adapter is constructed, and not read again afterwards.
     */
    private float              mLearnBeanOverage  = CurrUserData.getInstance().getLearnBeanOverage();
    private Callback           mCallback;
    /**
     * Kept when the payment holder is created so that resetSubmitBtn can reach the button. It
     * stays null until that row has been created.
     */
    private Button             mBtnSubmit;

    public ChildMealAdapter(List<ChildMealVo> list, Callback callback) {
        super(list);
        mCallback = callback;
    }

    @Override
    public BaseViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        // Any view type other than topic or pay takes the meal branch.
        if (viewType == TYPE_TOPIC) {
            View topic = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_meal_topic, parent, false);
            return new BaseViewHolder(topic);
        } else if (viewType == TYPE_PAY) {
            View pay = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_meal_pay, parent, false);
            PayViewHolder viewHolder = new PayViewHolder(pay);
            // The holder is the listener for its five clickable views, and its onClick dispatches
            // on the view id.
            viewHolder.mCtvWechat.setOnClickListener(viewHolder);
            viewHolder.mCtvAli.setOnClickListener(viewHolder);
            viewHolder.mCtvLearnBean.setOnClickListener(viewHolder);
            viewHolder.mTvAgreement.setOnClickListener(viewHolder);
            mBtnSubmit = viewHolder.mBtnSubmit;
            viewHolder.mBtnSubmit.setOnClickListener(viewHolder);
            return viewHolder;
        } else {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_meal, parent, false);
            return new MealViewHolder(item);
        }
    }

    @Override
    public void onBindViewHolderForData(BaseViewHolder holder, int position) {
        final int type = getItemViewTypeForData(position);
        if (type == TYPE_TOPIC) {
            // Nothing
        } else if (type == TYPE_PAY) {
            bindPayHolder((PayViewHolder) holder);
        } else {
            // Shifts by one to skip the header row: adapter position 3 reads data index 2.
            bindMealHolder((MealViewHolder) holder, position - 1);
        }
    }

    private void bindMealHolder(MealViewHolder holder, final int position) {
        final ChildMealVo vo = mDataList.get(position);
        if (vo.mBought == 1) {
            holder.mRoot.setBackgroundResource(R.drawable.bg_child_meal_gray);
        } else {
            // Unbought rows alternate colours by data index: index 0 is red, 1 is blue and 2 is
            // red again.
            if (position % 2 == 0) {
                holder.mRoot.setBackgroundResource(R.drawable.bg_child_meal_red);
            } else {
                holder.mRoot.setBackgroundResource(R.drawable.bg_child_meal_blue);
            }
        }
        holder.mTvMoneyNum.setText(String.valueOf(vo.mAmount));
        holder.mTvMealName.setText(vo.mMealName);
        // Rows are numbered from one and padded to two digits: index 0 shows "01" and index 11
        // shows "12".
        holder.mTvNo.setText(String.format("%02d", position + 1));
        holder.mTvExpire.setText("截止日期：" + vo.mEndDate);
        holder.mIvSel.setVisibility(mSelectedIndex == position ? View.VISIBLE : View.GONE);
        holder.mIvBuy.setVisibility(vo.mBought == 1 ? View.VISIBLE : View.GONE);

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bought package cannot be selected, so the tap is ignored.
                if (vo.mBought == 1) {
                    return;
                }
                // Only the index is stored here. mIvSel and the payment row read mSelectedIndex
                // only when they are bound, which is why notifyDataListChanged follows.
                mSelectedIndex = position;
                notifyDataListChanged();
            }
        });
    }

    private void bindPayHolder(PayViewHolder holder) {
        if (mSelectedIndex >= 0) {
            // The learn-bean price is ten times mAmount, rounded to four decimals: mAmount 9.9
            // gives 99.0, and 0.12345 gives 1.2345.
            float learnBeanSum = Math.round(mDataList.get(mSelectedIndex).mAmount * 10 * 10000) / 10000f;
            // For example, a balance of 50 against a price of 99.0 disables the learn-bean option.
            boolean enableLearnBean = mLearnBeanOverage >= learnBeanSum;
            holder.mCtvLearnBean.setEnabled(enableLearnBean);

            // 学豆余额不足时，学豆禁用并设置为选中物状态时，默认选择微信支付
            if (!enableLearnBean && (mPaySelectedIndex == 2)) {
                mPaySelectedIndex = 0;
            }
        }
        // With no package selected, the checks still follow mPaySelectedIndex and the learn-bean
        // option keeps whatever enabled state it already had.
        holder.mCtvWechat.setChecked(mPaySelectedIndex == 0);
        holder.mCtvAli.setChecked(mPaySelectedIndex == 1);
        holder.mCtvLearnBean.setChecked(mPaySelectedIndex == 2);
        holder.mCtvLearnBean.setText("学豆余额（剩余"+mLearnBeanOverage+"学豆）");

        // showAmount changes nothing while no package is selected.
        holder.showAmount();
    }

    @Override
    protected int getItemCountForData() {
        // Adds two rows for the header and the payment row, but shows no rows at all for an empty
        // list: 3 packages give 5 rows.
        return ListUtils.isEmpty(mDataList) ? 0 : super.getItemCountForData() + 2;
    }

    @Override
    protected int getItemViewTypeForData(int position) {
        if (position == 0) {
            return TYPE_TOPIC;
        } else if (position == mDataList.size() + 1) {
            return TYPE_PAY;
        } else {
            return TYPE_MEAL;
        }
    }

    /**
     * submit disables the button before calling Callback.submit, and this is the only method that
     * enables it again.
     */
    public void resetSubmitBtn() {
        mBtnSubmit.setEnabled(true);
    }

    /**
     * Called back to the host: toAgreement when tv_agreement is tapped, and submit with payType 0
     * to 2 and the selected ChildMealVo once every check in submit passes.
     */
    public interface Callback {
        void toAgreement();
        void submit(int payType,ChildMealVo vo);
    }

    /**
     * A common holder type lets one adapter return header, meal and payment holders. The header
     * uses this type directly.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class  MealViewHolder extends BaseViewHolder{
        ViewGroup mRoot;
        TextView  mTvMoneyNum;
        TextView  mTvMealName;
        TextView  mTvNo;
        TextView  mTvExpire;
        ImageView mIvSel;
        ImageView mIvBuy;

        MealViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Not static, because its handlers read and write the adapter's selection fields, mDataList
     * and mCallback.
     */
    class PayViewHolder extends BaseViewHolder implements View.OnClickListener {
        CheckedTextView mCtvWechat;
        CheckedTextView mCtvAli;
        CheckedTextView mCtvLearnBean;
        TextView        mTvAmount;
        CheckBox        mCbAgreement;
        TextView        mTvAgreement;
        Button          mBtnSubmit;

        PayViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        @Override
        public void onClick(View v) {
            final int vid = v.getId();
            if (vid == R.id.ctv_wechat) {
                changePay(0);
            } else if (vid == R.id.ctv_ali) {
                changePay(1);
            } else if (vid == R.id.ctv_learn_bean) {
                changePay(2);
            } else if (vid == R.id.tv_agreement) {
                mCallback.toAgreement();
            } else if (vid == R.id.btn_submit) {
                submit();
            }
        }

        /**
         * Updates the three checks in place instead of rebinding the row, then refreshes the
         * amount text.
         */
        private void changePay(int position) {
            mPaySelectedIndex = position;
            mCtvWechat.setChecked(mPaySelectedIndex == 0);
            mCtvAli.setChecked(mPaySelectedIndex == 1);
            mCtvLearnBean.setChecked(mPaySelectedIndex == 2);
            showAmount();
        }

        /**
         * Example: a price of 9.9 paid in learn beans gives "应付99.0学豆", which is 8 characters, and
         * span 2..6 colours "99.0". Any other choice gives "应付9.9元", and the span colours "9.9".
         */
        private void showAmount() {
            if (mSelectedIndex == -1) {
                return;
            }
            String sign;
            if (mPaySelectedIndex == 2) {
                sign = "应付" +Math.round(mDataList.get(mSelectedIndex).mAmount * 10 * 10000) / 10000f + "学豆";
            } else {
                sign = "应付" + mDataList.get(mSelectedIndex).mAmount + "元";
            }
            SpannableString ss = new SpannableString(sign);
            ForegroundColorSpan span = new ForegroundColorSpan(EduSunApp.getInstance().getResources().getColor(R.color.common_main_blue));
            if (mPaySelectedIndex == 2) {
                // Leaves out the two-character prefix and the two-character suffix.
                ss.setSpan(span, 2, ss.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // The suffix here is one character long.
                ss.setSpan(span, 2, ss.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mTvAmount.setText(ss);
        }

        private void submit(){
            // The checks run in this order: no package, learn beans chosen while that option is
            // disabled, agreement unticked. The first one that fails calls T.show with a message
            // and returns.
            if (mSelectedIndex < 0) {
                T.show("请选择一个套餐");
                return;
            }
            if (mPaySelectedIndex ==2 && !mCtvLearnBean.isEnabled()){
                T.show("请选择一种支付方式");
                return;
            }
            if (!mCbAgreement.isChecked()){
                T.show("请同意协议");
                return;
            }
            // Disabled before the callback so that further taps cannot submit again until
            // resetSubmitBtn is called.
            mBtnSubmit.setEnabled(false);
            mCallback.submit(mPaySelectedIndex,mDataList.get(mSelectedIndex));
        }
    }

}
