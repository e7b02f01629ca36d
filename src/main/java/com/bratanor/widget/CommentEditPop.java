/*
 * Shows a full-width comment input popup at the bottom of the screen, with send and cancel
 * buttons, and reports the outcome through a liveCommentResult callback. The view, the popup and
 * the last result live in static fields reached through getInstance, so one comment box is shared.
 * liveCommentEdit must run before dismiss or onClick have anything to act on. On every call it
 * re-binds the listener, the texts and the click handlers and opens the keyboard. Every close,
 * including an outside touch, empties the input field through the dismiss listener.
 */
package com.bratanor.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;

/**
 * Singleton with static state; the view and popup are built on the first call, reused by later
 * calls from the same Activity and rebuilt when a call comes from a different Activity.
 */
public class CommentEditPop implements View.OnClickListener{
	/**
	 * Callback from the most recent liveCommentEdit call; each call replaces it.
	 */
	public static liveCommentResult liveCommentResult;
	public static View commentView;
    public static PopupWindow commentPopup;
    public static EditText popup_live_comment_edit;
    public static TextView popup_live_comment_send;
    public static TextView popup_live_comment_cannel;
    /**
     * Trimmed text of the last send tap; it is kept after the popup closes.
     */
    public static String result = "";
    
    Activity context;
    private static CommentEditPop sInstance = null;
    
    private void CommentEditPop() {
	}

	/**
	 * Created lazily on first use; synchronized so concurrent first calls share one instance.
	 */
	public static synchronized CommentEditPop getInstance() {
	        if(sInstance == null){
	        	sInstance = new CommentEditPop();
	        }
	    return sInstance;
	}
    
    public void liveCommentEdit(final Activity context, View parent, ViewGroup viewGroup, liveCommentResult listener, String commentInfo, String plhodel){
    	liveCommentResult = listener;
    	this.context = context;
    	// A view inflated for another Activity is rebuilt, and the popup is cleared so the next
    	// step wraps a new popup around the new view.
    	if(commentView == null || commentView.getContext() != context){
    		commentView = context.getLayoutInflater().inflate(R.layout.popup_live_comment, viewGroup, false); 	
    		commentPopup = null;
    	}
    	if(commentPopup == null){
    		// Full width and 100dp tall.
    		commentPopup = new PopupWindow(commentView, ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(100));		
    	}
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setBackgroundDrawable(new BitmapDrawable());
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // setSoftInputMode keeps a single value, so ADJUST_RESIZE replaces STATE_UNCHANGED.
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popup_live_comment_edit = (EditText) commentView.findViewById(R.id.popup_live_comment_edit);
        popup_live_comment_send = (TextView) commentView.findViewById(R.id.popup_live_comment_send);
        popup_live_comment_cannel = (TextView) commentView.findViewById(R.id.popup_live_comment_cannel);
        // plhodel prefills the field with the cursor after its last character. commentInfo becomes
        // the hint only when non-empty; otherwise any earlier hint stays.
        if(!TextUtils.isEmpty(plhodel)){
        	popup_live_comment_edit.setText(plhodel);
        	popup_live_comment_edit.setSelection(plhodel.length());
        }
        if(!TextUtils.isEmpty(commentInfo)){
        	popup_live_comment_edit.setHint(commentInfo);
        }
        popup_live_comment_send.setOnClickListener(this);
        popup_live_comment_cannel.setOnClickListener(this);
        
        // Registered again on each call. It hides the keyboard and empties the field however the
        // popup closes.
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	KeyboardHelper.hide(context);
            	popup_live_comment_edit.setText("");
            }
        });
        
        KeyboardHelper.showImm(popup_live_comment_edit);
    }

    public void dismiss(){
    	// Does nothing before the first liveCommentEdit.
    	if(commentPopup == null)
    		return;
    	
    	KeyboardHelper.hideImm(popup_live_comment_edit);
    	commentPopup.dismiss();
    	// Runs after the dismiss listener and also clears focus and the hint, which that listener
    	// does not.
    	resetEditext();
    }
    
    /**
     * 判断对话框是否显示
     * @return
     */
    public boolean isShowing(){
    	if(commentPopup == null)
    		return false;
    	
    	return commentPopup.isShowing();
    }
    
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Cancel reports (false, null) to the callback before closing.
		if (id == R.id.popup_live_comment_cannel) {
			resetEditext();
			liveCommentResult.onResult(false, null);
			KeyboardHelper.hideImm(popup_live_comment_edit);
			commentPopup.dismiss();
		} else if (id == R.id.popup_live_comment_send) {
			result = popup_live_comment_edit.getText().toString().trim();
			// Input that is empty or only whitespace, or a missing listener, leaves the popup open
			// and sends nothing.
			if(liveCommentResult != null && result.length() != 0){
				liveCommentResult.onResult(true, result);
				KeyboardHelper.hideImm(popup_live_comment_edit);
				commentPopup.dismiss();
			}
		}
	}
	
	private void resetEditext(){
		popup_live_comment_edit.clearFocus();
		popup_live_comment_edit.setText("");
		popup_live_comment_edit.setHint("");
	}
	
	/**
	 * isSend is true with the trimmed non-empty text on send, and false with null on cancel.
	 */
	public interface liveCommentResult{
		void onResult(boolean isSend, String result);
	}
}
