/*
 * Shows a centred confirmation dialog that previews what is about to be forwarded, either as an
 * image thumbnail or as text. The chained setters only store values, and onCreate reads them once,
 * so they must be called before the first show(). The forward type picks the layout: types 1 and 6
 * show the image at confirm_path, and every other type shows the content text with emotion markup
 * parsed. OK and Cancel both close the dialog before calling their optional listener.
 */
package com.bratanor.xst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.EmotionUtil;
import com.bratanor.util.StringUtil;
import com.bratanor.util.WindowUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.ImagePreviewActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

public class ForwardDlg extends Dialog {
	private Button btnConfirmCamcel, btnConfirmOK;
	private RelativeLayout layoutConfirmForward;
	private ConfirmCancelListener cancelListener;
	private ConfirmOkListener okListener;
	private ImageView ivPic;
	private TextView tvTitle, tvContent;
	private String title;
	private String content;
	private String confirm_ok;
	private String confirm_cancel;
	private String confirm_path;
	private Context mContext;
	/**
	 * Chooses the preview. 1 shows a tappable image, 6 shows an image that cannot be tapped, and
	 * any other value shows text.
	 */
	private int forwardType;

	public int getForwardType() {
		return forwardType;
	}

	public ForwardDlg setForwardType(int forwardType) {
		this.forwardType = forwardType;
		return this;
	}

	public ForwardDlg(Context context) {
		super(context, R.style.dialog_style);
		mContext = context;
	}

	public ForwardDlg setTitle(String title) {
		this.title = title;
		return this;
	}

	public ForwardDlg setContent(String content) {
		this.content = content;
		return this;
	}

	public ForwardDlg setConfirm_ok(String confirm_ok) {
		this.confirm_ok = confirm_ok;
		return this;
	}

	public ForwardDlg setConfirm_cancel(String confirm_cancel) {
		this.confirm_cancel = confirm_cancel;
		return this;
	}

	public ForwardDlg setConfirm_path(String confirm_path) {
		this.confirm_path = confirm_path;
		return this;
	}

	public ForwardDlg setOkListener(ConfirmOkListener okListener) {
		this.okListener = okListener;
		return this;
	}

	public ForwardDlg setCancelListener(ConfirmCancelListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Chainable wrapper around setCancelable, which returns void and so cannot be chained itself.
	 */
	public ForwardDlg setCancelables(boolean cancelables) {
		this.setCancelable(cancelables);
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_forward);
		// 与其他确认框一样：居中，比屏幕窄 60 px
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// For example, a 1080 px wide screen gives a dialog 1020 px wide.
		lp.width = WindowUtil.getScreenWidth(mContext) - 60;
		getWindow().setAttributes(lp);
		tvTitle = (TextView) findViewById(R.id.confirm_title);
		tvContent = (TextView) findViewById(R.id.confirm_content);
		ivPic = (ImageView) findViewById(R.id.confirm_iv_forward);
		layoutConfirmForward = (RelativeLayout) findViewById(R.id.confirm_layout_forward);
		btnConfirmCamcel = (Button) findViewById(R.id.confirm_cancel);
		btnConfirmOK = (Button) findViewById(R.id.confirm_ok);
		
		// An exception while filling the title or preview is only printed, and the button setup
		// below still runs.
		try{
			// A null or empty title hides the title view instead of leaving an empty line.
			if (!StringUtil.isEmpty(title)) {
				tvTitle.setText(title);
			} else {
				tvTitle.setVisibility(View.GONE);
			}
			if (forwardType == 1) {
				layoutConfirmForward.setVisibility(View.VISIBLE);
				ivPic.setVisibility(View.VISIBLE);
				tvContent.setVisibility(View.GONE);
				ImageLoaderUtils.displayThumbnail(getContext(), confirm_path, ivPic);
			} else if(forwardType == 6){
				layoutConfirmForward.setVisibility(View.VISIBLE);
				ivPic.setVisibility(View.VISIBLE);
				tvContent.setVisibility(View.GONE);
				ImageLoaderUtils.displayThumbnail(getContext(), confirm_path, ivPic);
				// The image is not clickable for type 6 only.
				ivPic.setClickable(false);
			} else {
				layoutConfirmForward.setVisibility(View.GONE);
				// The content view stays visible here and shows the text after emotion markup has
				// been parsed.
				tvContent.setText(EmotionUtil.parseEmotion(mContext, tvContent, content));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The button labels are applied even when they were never set, in which case they are
		// null.
		btnConfirmCamcel.setText(confirm_cancel);
		btnConfirmOK.setText(confirm_ok);
		// Without a listener, Cancel only dismisses the dialog. With one, it dismisses first and
		// then notifies the listener.
		btnConfirmCamcel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (cancelListener == null) {
					dismiss();
				} else {
					dismiss();
					cancelListener.onConfirmCancelClick();
				}
			}
		});
		btnConfirmOK.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (okListener == null) {
					dismiss();
				} else {
					dismiss();
					okListener.onConfirmOkClick();
				}
			}
		});
		// Tapping the thumbnail opens a preview of just this one path.
		ivPic.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View v) {
				
				ImagePreviewActivity.start(ForwardDlg.this, new String[]{confirm_path}, 0, 0, null, -1);
			
				
			}
		});
		// On Android, setting a click listener makes the view clickable again, so the earlier
		// setClickable(false) for type 6 has to be repeated here.
		if (forwardType == 6) {
			ivPic.setClickable(false);
		}
	}

	public interface ConfirmOkListener {
		void onConfirmOkClick();
	}

	public interface ConfirmCancelListener {
		void onConfirmCancelClick();
	}
}
