/*
 * Shows a recharge screen: the wallet balance plus a three-column grid of recharge meals, fetched
 * from the server when the fragment lazily loads. The adapter's submit callback passes a payment
 * type to submit, which creates a WeChat or Alipay order for the selected meal and hands the reply
 * to MyWalletHelper to start payment. Alipay results are handled as messages with what 1 in
 * handleMessage, the handler having been passed to showAliPay, and WeChat results as a WXEvent
 * through EventBus. A success on either path calls rechargeDone on the host activity, which must
 * implement OnFragmentInteractionListener and also receives the back button.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayResult;
import com.bratanor.util.DensityUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MyWalletRechargeMealAdapter;
import com.bratanor.xst.eventbus.WXEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MyWalletHelper;
import com.bratanor.xst.model.AliPayVo;
import com.bratanor.xst.model.MyWalletRechargeMealVo;
import com.bratanor.xst.model.MyWalletRechargeRespVo;
import com.bratanor.xst.model.WXPayVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类说明：充值
 */
public class MyWalletRechargeFragment extends YGFrameBaseFragment implements View.OnClickListener {

    public static MyWalletRechargeFragment newInstance() {
        MyWalletRechargeFragment fragment = new MyWalletRechargeFragment();
        return fragment;
    }

    /**
     * Set in onAttach and cleared in onDetach; back and recharge-complete notifications go through
     * it.
     */
    private OnFragmentInteractionListener mListener;
    TextView mTvLearnBeanOverage;
    RecyclerView mRvRecharge;

    /**
     * Backing list for the grid; fillData refills this same object rather than replacing it, and
     * submit indexes into it with the adapter's selected index.
     */
    private List<MyWalletRechargeMealVo> mDataList = new ArrayList<>();
    private MyWalletRechargeMealAdapter mAdapter;

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_my_wallet_recharge;
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public void initViews() {
        mToolbar.setLeftBtn(this);
        mToolbar.setTitle(getString(R.string.recharge));
        // Three spans per row, with the width in spans of each position decided by the adapter's
        // getSpanSize.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return mAdapter.getSpanSize(i);
            }
        });
        mRvRecharge.setLayoutManager(manager);
        mRvRecharge.addItemDecoration(new RechargeItemDecoration());
        mAdapter = new MyWalletRechargeMealAdapter(mDataList, new MyWalletRechargeMealAdapter.Callback() {
            @Override
            public void submit(int payType) {
                MyWalletRechargeFragment.this.submit(payType);
            }
        });
        mRvRecharge.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroyView, keeping the two calls paired around
        // the view's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initEvent() {
        // Routes the error layout's retry button to onClick, which reloads through lazyLoad.
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Also reused as the retry action, so each retry shows the loading state again before
        // requesting.
        showLoading();
        loadData();
    }

    private void loadData() {
        // The request is added to the subscription list; on success the content layout is shown
        // before the views are filled, and on failure the error layout shows the exception
        // message.
        addToSubscriptionList(MyWalletHelper.getRechargeMeal(new BaseHttpHelper.DataCallback<MyWalletRechargeRespVo>() {
            @Override
            public void onSuccessMain(MyWalletRechargeRespVo template) {
                showContent();
                fillData(template);
            }

            @Override
            public void onFail(YGException ex) {
                showError(ProgressLayout.ErrType.ERR_OTHER, ex.getMessage());
            }
        }));
    }

    private void fillData(MyWalletRechargeRespVo vo) {
        mTvLearnBeanOverage.setText(vo.mOverage);
        mDataList.clear();
        // A null record list leaves the grid empty instead of failing.
        if (vo.mRecordList != null) {
            mDataList.addAll(vo.mRecordList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The toolbar back button goes to the host; the error retry button, id btn_yg_err,
        // restarts loading.
        if (view == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (view.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time when the host lacks the listener, so later calls through mListener
        // need no type check.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Spaces grid cells so that neighbouring cells share one full gap, splitting it between them
     * by span index.
     */
    public class RechargeItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Both spacings are 15dp converted to pixels once, when the decoration is created.
         */
        private int mVerticalSpace = DensityUtil.dp2px(MyWalletRechargeFragment.this.getApplicationContext(), 15);
        private int mHorizontalSpace = DensityUtil.dp2px(MyWalletRechargeFragment.this.getApplicationContext(), 15);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //parent  使用的recyclerview;
            //state  RecyclerView的一些状态
            int childPosition = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();

            int spanIndex = 0; // item's span index (column)
            int spanSize = 1; // item's span size (column width)
            int spanCount = 1; // span count (column count)
            int orientation;            //列表的方向，0表示从左到右，每一个item都有固定的宽度；1表示从上到下，每一个item都有固定的高度

            // Span data come from the item's layout params; with any other layout manager the
            // defaults give one column in vertical orientation.
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                spanIndex = lp.getSpanIndex();
                spanSize = lp.getSpanSize();

                GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
                spanCount = manager.getSpanCount();
                orientation = manager.getOrientation();
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp =
                        (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                spanIndex = lp.getSpanIndex();

                StaggeredGridLayoutManager manager =
                        (StaggeredGridLayoutManager) parent.getLayoutManager();
                spanCount = manager.getSpanCount();
                // A full-span staggered item is treated as covering every column.
                spanSize = lp.isFullSpan() ? spanCount : 1;

                orientation = manager.getOrientation();
            } else {
                orientation = OrientationHelper.VERTICAL;
            }

            //position of item to the left & right & top & below of this view
            int posLeft = childPosition > 0 ? (childPosition - 1) : -1;
            int posRight = childPosition < adapter.getItemCount() - 1
                    ? (childPosition + 1) : -1;
            // Only items with no row above get -1; with span index 2, position 2 gives -1 and
            // position 5 gives 5 - 3 = 2.
            int posTop = childPosition > spanIndex
                    ? (childPosition - (spanIndex + 1)) : -1;
            int posBelow = childPosition < adapter.getItemCount()
                    - (spanCount - spanIndex) ? (childPosition + (spanCount - spanIndex)) : -1;

            // item in the first row or column
            boolean isLeadingEdge = childPosition == 0 || posLeft == -1 || posTop == -1;
            boolean isLastItem = childPosition == adapter.getItemCount() - 1;

            int left, top, right, bottom;
            if (orientation == OrientationHelper.VERTICAL) {
                // With spanCount 3 and a 30px space, span indexes 0, 1, 2 get left 30, 20, 10 and
                // right 10, 20, 30, so each inner gap is 10 + 20 or 20 + 10 = 30 and both outer
                // edges get 30.
                left = (mVerticalSpace * (spanCount - spanIndex) / spanCount);
                right = (mVerticalSpace * (spanIndex + (spanSize - 1) + 1) / spanCount); //右边占满列数
                // Only cells with no item above get top spacing, so gaps between rows are not
                // doubled; every cell gets bottom spacing.
                top = isLeadingEdge ? mHorizontalSpace : 0;
                bottom = mHorizontalSpace;
            } else {
                // Mirrors the vertical split with the axes swapped: the span share goes to top and
                // bottom, the leading-edge rule to left.
                left = isLeadingEdge ? mVerticalSpace : 0;
                right = mVerticalSpace;
                top = (mHorizontalSpace * (spanCount - spanIndex) / spanCount);
                bottom = (mHorizontalSpace * (spanIndex + (spanSize - 1) + 1) / spanCount);
            }
            // Position 0 and positions past the meal count get zero offsets, so those adapter
            // items sit flush while positions 1 to mDataList.size() are spaced.
            if (childPosition == 0 || childPosition > mDataList.size()) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(left, top, right, bottom);
            }
        }

    }

    /**
     * 此接口用来在使用该Fragment的Activity中实现外部交互
     */
    public interface OnFragmentInteractionListener {

        /**
         * Called when the toolbar back button is pressed.
         */
        void back();

        /**
         * Called after an Alipay status of 9000 or a PAY_SUCC WeChat event.
         */
        void rechargeDone();
    }

    /**
     * payType 0 creates a WeChat order and any other value an Alipay order, both for the meal at
     * the adapter's selected index, which must be a valid index into mDataList. Each callback
     * resets the adapter's submit button first, on success and failure alike.
     */
    private void submit(int payType) {
        if (payType == 0) {
            addToSubscriptionList(MyWalletHelper.createWechatPay(mDataList.get(mAdapter.getSelectedIndex()).mId
                    , new BaseHttpHelper.DataCallback<WXPayVo>() {
                        @Override
                        public void onSuccessMain(WXPayVo template) {
                            mAdapter.resetSubmitBtn();
                            // Starting the payment is left to MyWalletHelper; the WeChat outcome
                            // is handled in onEventMainThread.
                            MyWalletHelper.showWXPay(template);
                        }

                        @Override
                        public void onFail(YGException ex) {
                            mAdapter.resetSubmitBtn();
                            getYGDialog().setAlert(ex.getMessage()).show();
                        }
                    }));
        } else {
            addToSubscriptionList(MyWalletHelper.createAliPay(mDataList.get(mAdapter.getSelectedIndex()).mId
                    , new BaseHttpHelper.DataCallback<AliPayVo>() {
                        @Override
                        public void onSuccessMain(AliPayVo template) {
                            mAdapter.resetSubmitBtn();
                            // mSafeHandler is passed along so that the Alipay result can come back
                            // as a message to handleMessage.
                            MyWalletHelper.showAliPay(getActivity(), template.getStr(), mSafeHandler);
                        }

                        @Override
                        public void onFail(YGException ex) {
                            mAdapter.resetSubmitBtn();
                            getYGDialog().setAlert(ex.getMessage()).show();
                        }
                    }));
        }
    }

    /**
     * 调用支付宝时的回调
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // msg.obj is cast unchecked to a String map, which PayResult reads the status
                // from.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                int result;
                // Only the 9000 status, mapped to 0, leads to rechargeDone; any other status, such
                // as 6001 giving 5, just consumes the message.
                switch (resultStatus) {
                    case "4000":
                        result = 2;
                        break;
                    case "5000":
                        result = 4;
                        break;
                    case "6001":
                        result = 5;
                        break;
                    case "6002":
                        result = 6;
                        break;
                    case "6004":
                        result = 3;
                        break;
                    case "8000":
                        result = 1;
                        break;
                    case "9000":
                        result = 0;
                        break;
                    default:
                        result = -1;
                        break;
                }
                if (result == 0) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    mListener.rechargeDone();
                }
                // Returning true marks what 1 as handled; other codes fall through to the base
                // class.
                return true;
            }
            default:
                return super.handleMessage(msg);
        }
    }

    /**
     * 微信支付返回
     */
    public void onEventMainThread(WXEvent event) {
        // Called on the main thread through EventBus's onEventMainThread naming; success notifies
        // the host, failure and cancel only show a toast, and other types are ignored.
        WXEvent.Type type = event.getType();
        switch (type) {
            case PAY_SUCC:
                mListener.rechargeDone();
                break;
            case PAY_FAIL:
                showYgToast("支付失败", false);
                break;
            case PAY_CANCEL:
                showYgToast("支付取消", false);
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, pairing the registration in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
