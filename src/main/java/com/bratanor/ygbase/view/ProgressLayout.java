/*
 * Wraps a caller's content view with a toolbar, a loading overlay and an error overlay inflated
 * from one layout, and switches between content, loading and error. addContentView puts the
 * content below the toolbar and pins both overlays to its top, so they cover only the content
 * area. The show methods do nothing when already in the requested state; the error ones first fill
 * the error overlay's icon, text and retry button through switchErrUI. mState is null until the
 * first switchState. That first switch sets visibility directly, and later ones fade through
 * UIUtils and start or stop the loading animation.
 */
package com.bratanor.ygbase.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.NetworkCheck;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.ygbase.weigit.GeneralToolBar;

public class ProgressLayout extends RelativeLayout {
    public enum State {
        CONTENT, LOADING, ERROR
    }

    public enum ErrType {
        ERR_NET, ERR_NULL, ERR_OTHER
    }

    protected GeneralToolBar mToolbar;
    protected ViewGroup mRootLoading;
    protected ImageView mIvLoading;

    private ViewGroup mRootErr;

    private TextView mTvErr;

    private TextView mBtnErr;

    /**
     * Null means no switch has happened yet; switchState then skips fades and animation stops.
     */
    private State mState;

    public ProgressLayout(Context context) {
        super(context);
        mState = null;
        init(null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mState = null;
        init(attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mState = null;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.yg_frame_progress_layout, this, true);
        mToolbar = (GeneralToolBar) findViewById(R.id.toolbar_yg);
        mRootErr = (ViewGroup) findViewById(R.id.root_yg_err);
        mTvErr = (TextView) findViewById(R.id.tv_yg_err);
        mBtnErr = (TextView) findViewById(R.id.btn_yg_err);
        mRootLoading = (ViewGroup) findViewById(R.id.root_yg_loading);
        mIvLoading = (ImageView) findViewById(R.id.iv_yg_loading);
    }

    public void addContentView(View view) {
        // -1 is MATCH_PARENT for both sizes; the view goes in at child index 1, below the toolbar.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.addRule(BELOW, R.id.toolbar_yg);
        addView(view, 1, layoutParams);

        int contentId = view.getId();
        // -1 is View.NO_ID; a view without an id gets root_yg_content so the overlays have
        // something to align to.
        if (contentId == -1) {
            contentId = R.id.root_yg_content;
            view.setId(R.id.root_yg_content);
        }

        // Both overlays drop their BELOW-toolbar rule and align to the content's top instead; a
        // second call realigns them to the newest content view.
        RelativeLayout.LayoutParams rootErr = (LayoutParams) mRootErr.getLayoutParams();
        rootErr.removeRule(BELOW);// toolbarId
        rootErr.addRule(ALIGN_TOP, contentId);

        RelativeLayout.LayoutParams rootLoading = (LayoutParams) mRootLoading.getLayoutParams();
        rootLoading.removeRule(BELOW);// toolbarId
        rootLoading.addRule(ALIGN_TOP, contentId);

    }

    public GeneralToolBar getToolbar() {
        return mToolbar;
    }

    public void showContent() {
        if (isContent()) return;
        switchState(State.CONTENT);
    }

    public void showLoading() {
        if (isLoading()) return;
        switchState(State.LOADING);
    }

    public void showError(ErrType error, String message) {
        if (isError()) return;
        // Without network any requested type becomes ERR_NET, whose fixed bad_net text replaces
        // the given message.
        if (!NetworkCheck.checkNetwork(getContext())) {
            error = ErrType.ERR_NET;
        }
        switchErrUI(error, message);
        switchState(State.ERROR);
    }

    public void showErrorText(String message) {
        if (isError()) return;
        // A null type shows only the message, with no icon and no retry button.
        switchErrUI(null, message);
        switchState(State.ERROR);
    }

    public void switchErrUI(ErrType error, String message) {
        if (error == null) {
            // resId 0 clears the top drawable, so only text remains.
            setError(0, message);
            mBtnErr.setVisibility(View.GONE);
            return;
        }
        switch (error) {
            // ERR_NET and ERR_OTHER offer the retry button; ERR_NULL, an empty result, does not.
            case ERR_NET:
                setError(R.drawable.img_error_net, getResources().getString(R.string.bad_net));
                mBtnErr.setVisibility(View.VISIBLE);
                break;
            case ERR_NULL:
                setError(R.drawable.img_notice_empty, message);
                mBtnErr.setVisibility(View.GONE);
                break;
            case ERR_OTHER:
                setError(R.drawable.img_error_other, message);
                mBtnErr.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * No same-state guard here, unlike the show methods; the casts assume mIvLoading holds an
     * AnimationDrawable.
     */
    public void switchState(ProgressLayout.State state) {
        switch (state) {
            case ERROR:
                // On the first switch the error overlay just appears; otherwise loading stops and
                // the overlays cross-fade.
                if (mState == null) {
                    mRootErr.setVisibility(View.VISIBLE);
                } else {
                    ((AnimationDrawable) mIvLoading.getDrawable()).stop();
                    UIUtils.visibleFade(mRootErr);
                    UIUtils.goneFade(mRootLoading);
                }
                break;
            // From null nothing changes, leaving the overlays as inflated.
            case CONTENT:
                if (mState != null) {
                    ((AnimationDrawable) mIvLoading.getDrawable()).stop();
                    UIUtils.goneFade(mRootErr);
                    UIUtils.goneFade(mRootLoading);
                }
                break;
            // Covers LOADING; the spinner animation starts on both paths.
            default:
                if (mState == null) {
                    mRootLoading.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) mIvLoading.getDrawable()).start();
                } else {
                    UIUtils.goneFade(mRootErr);
                    UIUtils.visibleFade(mRootLoading);
                    ((AnimationDrawable) mIvLoading.getDrawable()).start();
                }
                break;
        }
        mState = state;
    }

    public ProgressLayout.State getState() {
        return mState;
    }

    public boolean isLoading() {
        return mState == ProgressLayout.State.LOADING;
    }

    public boolean isContent() {
        return mState == ProgressLayout.State.CONTENT;
    }

    public boolean isError() {
        return mState == ProgressLayout.State.ERROR;
    }

    /**
     * 手动设置异常的icon及text
     */
    public void setError(int resId, String text) {
        // resId goes in the top slot; 0 means no icon.
        mTvErr.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        mTvErr.setText(text);
    }
}
