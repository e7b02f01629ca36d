/*
 * Bottom sheet that offers four share options and reports the chosen one through a Callback.
 * initInflateView inflates the layout, pads it and binds the views with ButterKnife. When isOpen
 * is false, it hides tvShareQqKj and tvShareWxPyq. A click on any option arrives in onClick and is
 * mapped by view id to one Callback method.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.DensityUtil;
import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.xst.R;

/**
 * 底部分享窗口
 */
public class ShareBottomUpDialog extends BottomUpDialog implements View.OnClickListener {

  TextView tvShareQqFriend;
  TextView tvShareQqKj;
  TextView tvShareWx;
  TextView tvShareWxPyq;


  private Callback mCallback;
  /**
   * Defaults to true, which shows all four options. The value is read only in initInflateView.
   */
  boolean isOpen = true;


  public interface Callback {


    void qq();

    void qqkj();

    void wx();

    void wxpyq();
  }

  public ShareBottomUpDialog(Activity ctx) {
    super(ctx);
  }

  public ShareBottomUpDialog(Activity ctx, boolean isOpen) {
    super(ctx);
    this.isOpen = isOpen;
  }


  @Override
  protected View initInflateView() {
    LinearLayout llRoot = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_item_share, null);
    llRoot.setBackgroundResource(R.drawable.bg_bottom_up_dlg);
    // Converts 20 dp of top and bottom padding to pixels for the current screen density.
    int padding = DensityUtil.dp2px(getContext(), 20);
    llRoot.setPadding(0, padding, 0, padding);
    // Must run before the visibility calls below, because it fills the fields they use.
    ButterKnife.inject(this, llRoot);
    if(isOpen){
      tvShareQqKj.setVisibility(View.VISIBLE);
      tvShareWxPyq.setVisibility(View.VISIBLE);
    }else {
      tvShareQqKj.setVisibility(View.GONE);
      tvShareWxPyq.setVisibility(View.GONE);
    }
    return llRoot;
  }

  /**
   * Returns this so the call can be chained after the constructor. While no callback is set,
   * onClick ignores every click.
   */
  public ShareBottomUpDialog setCallback(Callback callback) {
    mCallback = callback;
    return this;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_share_qq_friend:
        if (mCallback != null) {
          mCallback.qq();
        }
        break;
      case R.id.tv_share_qq_kj:
        if (mCallback != null) {
          mCallback.qqkj();
        }
        break;
      case R.id.tv_share_wx:
        if (mCallback != null) {
          mCallback.wx();
        }
        break;
      case R.id.tv_share_wx_pyq:
        if (mCallback != null) {
          mCallback.wxpyq();
        }
        break;
    }
  }
}
