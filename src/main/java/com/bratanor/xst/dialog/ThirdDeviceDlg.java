/*
 * Bottom sheet that lists devices in a RecyclerView so the user can switch to one. initInflateView
 * sets up a vertical list with a line under each row and an adapter over the caller's list.
 * Tapping an item whose mStatus is 1 marks it selected, reports it through Callback.onChangeDevice
 * and closes the dialog. Any other status only shows a toast.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.util.T;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.ThirdDeviceAdapter;
import com.bratanor.xst.model.ThirdDeviceVo;

import java.util.List;

/**
 * 切换设备
 */
public class ThirdDeviceDlg extends BottomUpDialog implements View.OnClickListener {
	public interface Callback {
		void onChangeDevice(ThirdDeviceVo vo);
	}

	RecyclerView mRvDevice;

	/**
	 * The caller's list itself is stored. Clicks index into it by adapter position, so it must
	 * stay in step with the rows the adapter shows.
	 */
	private List<ThirdDeviceVo> mDataList;
	private ThirdDeviceAdapter mAdapter;
	private Callback mCallback;

	public ThirdDeviceDlg(Activity ctx, List<ThirdDeviceVo> dataList, Callback callback) {
		super(ctx);
		mDataList = dataList;
		mCallback = callback;
	}

	@Override
	protected View initInflateView() {
		View root = LayoutInflater.from(mContext).inflate(R.layout.dlg_live_third_device, null);
		ButterKnife.inject(this, root);

		mRvDevice.setLayoutManager(new LinearLayoutManager(getContext()));
		mRvDevice.addItemDecoration(new UniversalItemDecoration() {
			@Override
			public Decoration getItemOffsets(int position) {
				ColorDecoration decoration = new ColorDecoration();
				// Every row gets the same bottom line, sized and coloured from the common line
				// resources.
				decoration.bottom = mContext.getResources().getDimensionPixelSize(R.dimen.line_common_height);
				decoration.decorationColor = mContext.getResources().getColor(R.color.line_common_color);
				return decoration;
			}
		});

		// resetSelectedPosition later passes the same -1 to setSelectedPosition.
		mAdapter = new ThirdDeviceAdapter(mDataList, -1, new ThirdDeviceAdapter.Callback() {
			@Override
			public void onClick(int position) {
				ThirdDeviceVo vo = mDataList.get(position);
				// Only status 1 can be chosen. Any other value shows the disabled-device toast and
				// leaves the dialog open with no selection change.
				if (vo.mStatus == 1) {
					mAdapter.setSelectedPosition(position);
					mAdapter.notifyDataListChanged();

					mCallback.onChangeDevice(vo);
					dismiss();
				} else {
					T.show("设备已停用");
				}
			}
		});
		mRvDevice.setAdapter(mAdapter);

		return root;
	}

	/**
	 * Depends on mAdapter, which exists only after initInflateView has run.
	 */
	public void resetSelectedPosition() {
		mAdapter.setSelectedPosition(-1);
		mAdapter.notifyDataListChanged();
	}

	@Override
	public void onClick(View v) {

	}
}
