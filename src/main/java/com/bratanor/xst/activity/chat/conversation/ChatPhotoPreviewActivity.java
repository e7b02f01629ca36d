/*
 * Previews one image before it is sent. The path and type arrive as intent extras, and GifView
 * renders the file into a PhotoView. The confirm button returns result code 2 with the same type
 * and path, and the back button returns code 1 with no data.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.bratanor.xst.R;
import com.bratanor.xst.backup.gifview.GifView;
import com.bratanor.ygbase.YGFrameBaseActivity;

public class ChatPhotoPreviewActivity extends YGFrameBaseActivity {
    private PhotoView img;
    private String path = "";
    private int type;
    private Bitmap bitmap = null;
    private GifView gifView = null;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_chat_photo_preview;
    }

    @Override
    protected void initViews() {
        initActionBar();
        initContent();
        initData();
    }

    @Override
    public boolean isSwipeBack() {
        return false;
    }

    @Override
    public void initEvent() {
    }

    private void initActionBar() {
        mToolbar.setLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 1 tells the caller that the preview was dismissed without
                // confirming.
                setResult(1);
                finish();
            }
        });
        mToolbar.setTitle("预览");
        mToolbar.setRightBtn(-1, getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("path", path);
                setResult(2, intent);
                finish();

            }
        });
    }

    private void initContent() {
        img = (PhotoView) findViewById(R.id.chat_ph_pre_img);
    }

    public void initData() {
        // With no extras nothing is shown, path stays empty and type stays 0. A confirm then
        // returns those values.
        if (getIntent().getExtras() == null)
            return;

        path = getIntent().getExtras().getString("path");
        type = getIntent().getExtras().getInt("type");
        if (path != null && !path.equals("")) {
            previewProcess();
        }
    }

    public void previewProcess() {
        // Any exception while starting the preview is swallowed, leaving the view blank rather
        // than closing the screen.
        try {
            showPhoto(img, path);
        } catch (Exception e) {
            bitmap = null;
        }
    }

    public void showPhoto(PhotoView image, String thumb) {
        gifView = new GifView(this, image, thumb);
        gifView.showGif();
    }

    @Override
    protected void onDestroy() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        // destroyGifTask stops GifView's rendering work when the screen goes away, and the
        // reference is dropped.
        if (gifView != null) {
            gifView.destroyGifTask();
            gifView = null;
        }
        super.onDestroy();
    }
}
