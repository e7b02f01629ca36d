/*
 * Whiteboard screen that lets the user draw on a blank background image and send the result back
 * to the chat screen. The toolbar, the bottom buttons and the popup's color buttons all route
 * through one onClick, which switches the DrawZoomImageView between TY mode (color row shown,
 * color and width adjustable) and XP mode (color row hidden, width only), and also handles undo,
 * reset and picking a new background. A new background can come from the camera or from the
 * gallery; a camera photo goes to a fixed temp file, which is decoded through message 0 in
 * handleMessage and then deleted. Send saves the view's bitmap as a JPEG in the image cache and
 * returns its path with RESULT_OK. Back and the toolbar's left button ask for confirmation before
 * the view's picture is freed and the screen finishes.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.bratanor.util.FileUtils;
import com.bratanor.util.ImageUtil;
import com.bratanor.util.L;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.T;
import com.bratanor.widget.DrawZoomImageView;
import com.bratanor.widget.dialog.BottomMenuDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.SelectGalleryListActivity;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 说明：电子白板
 */
public class WhiteboardActivity extends YGFrameBaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * camera result from a gallery result.
     */
    private static final int REQUEST_TAKEPHOTO = 0;
    private static final int REQUEST_GALLERY = 1;
    /**
     * Height in pixels of the graffiti_bar_bg drawable, read once in initData.
     */
    private int h = 0;
    private int flag = 2;
    private DrawZoomImageView mPaintView;
    private int screenWidth;
    private int screenHeigh;
    private ImageView btn_recycle;
    private ImageView btn_text;
    private ImageView btn_color;
    private ImageView btn_pic;
    private ImageView btn_undo;
    // 文字:默认红色
    private int mColor = Color.RED;
    private String color = "red";
    /**
     * Camera output file; stays empty until initData sets it to tempPic.jpg under the image cache
     * directory, so the camera must not be launched before initViews has run.
     */
    private String mCanmerBitmapPath = "";
    private String mName = "tempPic";

    // 画笔选择栏
    private PopupWindow popupWindow;
    /**
     * Popup layout holding the color buttons, the color row and the width seek bar; inflated once
     * in initPopuWindow and reused for both modes.
     */
    private View popuView;
    private ImageView ivRed, ivGreen, ivBule, ivYellow, ivOrg, ivBlack;
    private SeekBar seekBar;
    /**
     * Row of color buttons: drawPicture makes it visible for TY mode, and the XP branch of onClick
     * hides it with INVISIBLE.
     */
    private LinearLayout mLlColor;

    /**
     * Set when onCreate receives a saved state, meaning the activity is being recreated.
     */
    private boolean isKill = false;

    /**
     * Which popup variant was opened last: 0 none, 1 the TY variant, 2 the XP variant. Every color
     * button and the XP toggle reset it to 0.
     */
    private int flagPopup = 0;
    private int flagWhit = 1;

    /**
     * Maps each popup color id to an int color and a matching name in mColor and color; unlike
     * onClick, it does not touch mPaintView or the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_color_black:
                    mColor = Color.BLACK;
                    color = "black";
                    break;
                case R.id.btn_color_blue:
                    mColor = Color.BLUE;
                    color = "blue";
                    break;
                case R.id.btn_color_gray:
                    mColor = 0XFFFAA125;
                    color = "gray";
                    break;
                case R.id.btn_color_green:
                    mColor = Color.GREEN;
                    color = "green";
                    break;
                case R.id.btn_color_red:
                    mColor = Color.RED;
                    color = "red";
                    break;
                case R.id.btn_color_yello:
                    mColor = Color.YELLOW;
                    color = "yello";
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_whiteboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is expected to set the layout from tellMeLayout and call initViews during
        // this super call; a non-null bundle is only recorded in isKill.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isKill = true;
        }
    }

    @Override
    protected void initViews() {
        // Screen size is read first; then the order matters: initView must find mPaintView before
        // setWhiteBoard and initPopuWindow use it, and initPopuWindow's call to drawPicture needs
        // both mPaintView and the seek bar.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;
        initActionbar();
        initView();
        initData();
        setWhiteBoard();
        initPopuWindow();
    }

    private void initActionbar() {
        mToolbar.setLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTip();
            }
        });
        mToolbar.setTitle(getString(R.string.chat_tool_paint));

        mToolbar.setRightBtn(-1, getString(R.string.send),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Send: the current picture is written as a JPEG at quality 90 into the
                        // image cache, and the activity only finishes if compress reported
                        // success.
                        Bitmap bitmap = mPaintView.getImageBitmap();
                        String dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                                .format(new Date());
                        // Gives a name such as IMG-<userID>-<yyyyMMddHHmmss>.jpg, so two sends
                        // within the same second by the same user would share a file.
                        String filename = "IMG-" + CurrUserData.getInstance().getUserID() + "-" + dateFormat + ".jpg";
                        String filePath = ConstData.CACHE_IMAGE_PATH + filename;
                        FileOutputStream out = null;
                        // Stays false if compress returns false or if opening or writing the file
                        // throws, and both cases end in the failure toast below.
                        boolean saved = false;
                        try {
                            out = new FileOutputStream(filePath);
                            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.close();
                        } catch (IOException e1) {
                            saved = false;
                            L.e(TAG, "导入图片出错", e1);
                        } finally {
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e1) {
                                L.e(TAG, "导入图片出错", e1);
                            }
                        }
                        if (!saved) {
                            T.show("导入图片失败");
                            return;
                        }
                        // The caller reads the saved file's location from the "path" extra of this
                        // result.
                        Intent in = new Intent(WhiteboardActivity.this, ChatActivity.class);
                        in.putExtra("path", filePath);
                        setResult(RESULT_OK, in);
                        WhiteboardActivity.this.finish();
                    }
                });
    }

    @Override
    public void initEvent() {

    }

    private void initData() {
        // Decodes the bar background only to read its height, then recycles it right away to free
        // the bitmap memory.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.graffiti_bar_bg);
        if (bitmap != null && !bitmap.isRecycled()) {
            h = bitmap.getHeight();
            bitmap.recycle();
        }
        // The cache directory must exist both for the camera output file and for the JPEG written
        // on send.
        FileUtils.createPath(ConstData.CACHE_IMAGE_PATH);
        mCanmerBitmapPath = ConstData.CACHE_IMAGE_PATH + mName + ".jpg";
    }

    private void initView() {
        // Each toolbar action has three clickable views (icon, rl container and tx label), all
        // sent to the same onClick case, so a tap anywhere on a button behaves the same.
        mPaintView = (DrawZoomImageView) findViewById(R.id.whiteboard_paintview);
        btn_recycle = (ImageView) findViewById(R.id.whiteboard_recycle);
        btn_text = (ImageView) findViewById(R.id.whiteboard_text);
        btn_color = (ImageView) findViewById(R.id.whiteboard_color);
        btn_pic = (ImageView) findViewById(R.id.whiteboard_pic);
        btn_undo = (ImageView) findViewById(R.id.whiteboard_undo);

        btn_recycle.setOnClickListener(this);
        btn_text.setOnClickListener(this);
        btn_color.setOnClickListener(this);
        btn_pic.setOnClickListener(this);
        btn_undo.setOnClickListener(this);
        findViewById(R.id.whiteboard_rl_text).setOnClickListener(this);
        findViewById(R.id.whiteboard_rl_color).setOnClickListener(this);
        findViewById(R.id.whiteboard_rl_pic).setOnClickListener(this);
        findViewById(R.id.whiteboard_rl_undo).setOnClickListener(this);
        findViewById(R.id.whiteboard_rl_recycle).setOnClickListener(this);

        findViewById(R.id.whiteboard_tx_text).setOnClickListener(this);
        findViewById(R.id.whiteboard_tx_color).setOnClickListener(this);
        findViewById(R.id.whiteboard_tx_pic).setOnClickListener(this);
        findViewById(R.id.whiteboard_tx_undo).setOnClickListener(this);
        findViewById(R.id.whiteboard_tx_recycle).setOnClickListener(this);
    }

    private void setWhiteBoard() {
        // Replaces whatever is on the view with the blank background; used at startup and by the
        // recycle button, which wipes the drawing.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_wtite);
        mPaintView.setImageBitmap(bitmap);
    }

    private void initPopuWindow() {
        popuView = getLayoutInflater().inflate(
                R.layout.popu_whit_board, null);
        // Full-width popup; without focus it leaves the rest of the screen usable, and with a
        // background drawable set, touches outside it can dismiss it.
        popupWindow = new PopupWindow(popuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mLlColor = (LinearLayout) popuView.findViewById(R.id.pop_layout);

        ivRed = (ImageView) popuView.findViewById(R.id.btn_color_red);
        ivGreen = (ImageView) popuView.findViewById(R.id.btn_color_green);
        ivBule = (ImageView) popuView.findViewById(R.id.btn_color_blue);
        ivYellow = (ImageView) popuView.findViewById(R.id.btn_color_yello);
        ivOrg = (ImageView) popuView.findViewById(R.id.btn_color_gray);
        ivBlack = (ImageView) popuView.findViewById(R.id.btn_color_black);
        seekBar = (SeekBar) popuView.findViewById(R.id.seekBar);
        ivRed.setOnClickListener(this);
        ivGreen.setOnClickListener(this);
        ivBule.setOnClickListener(this);
        ivYellow.setOnClickListener(this);
        ivOrg.setOnClickListener(this);
        ivBlack.setOnClickListener(this);
        // Starts the popup in TY mode; this runs before the listener below is registered, so its
        // setProgress call reaches no listener.
        drawPicture();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes the user makes by dragging are applied, so the setProgress calls
                // made while switching modes do not overwrite the stored widths; the width goes to
                // whichever mode is active.
                if (fromUser && (mPaintView.getMode() == DrawZoomImageView.ModeEnum.TY)) {
                    mPaintView.setTyStrokeWidth(seekBar.getProgress());
                } else if (fromUser && (mPaintView.getMode() == DrawZoomImageView.ModeEnum.XP)) {
                    mPaintView.setXpStrokeWidth(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void showPopupWindow() {
        // Anchored under the text button, shifted right by 30dp and up by 160dp, so it appears
        // above the bottom bar; at density 2.0 that is 60 and 320 pixels.
        popupWindow.showAsDropDown(findViewById(R.id.whiteboard_rl_text), dip2px(this, 30), -dip2px(this, 160));
    }

    private int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 30dp at density 1.5 gives 30 * 1.5 + 0.5 = 45.5, which
        // truncates to 45.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void drawPicture() {
        // Switches to TY mode; the max is set before the progress, because SeekBar clamps the
        // progress to the current max.
        mLlColor.setVisibility(View.VISIBLE);
        mPaintView.setMode(DrawZoomImageView.ModeEnum.TY);
        seekBar.setMax(mPaintView.lineStrokeWidthMax);
        seekBar.setProgress(mPaintView.getTyStrokeWidth());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.whiteboard_text:
            case R.id.whiteboard_rl_text:
            case R.id.whiteboard_tx_text:
                // A second tap while the TY popup is the last opened one only resets the flag;
                // otherwise the popup is reset to TY mode and shown.
                if (flagPopup == 1) {
                    flagPopup = 0;
                } else {
                    drawPicture();
                    showPopupWindow();
                    flagPopup = 1;
                }
                break;
            case R.id.whiteboard_color:
            case R.id.whiteboard_rl_color:
            case R.id.whiteboard_tx_color:
                // Toggles the XP variant: a second tap dismisses it, and otherwise the color row
                // is hidden and the seek bar gets the XP range and width before the popup is
                // shown.
                if (flagPopup == 2) {
                    popupWindow.dismiss();
                    flagPopup = 0;
                } else {
                    mLlColor.setVisibility(View.INVISIBLE);
                    mPaintView.setMode(DrawZoomImageView.ModeEnum.XP);
                    seekBar.setMax(mPaintView.xpStrokeWidthMax);
                    seekBar.setProgress(mPaintView.getXpStrokeWidth());
                    showPopupWindow();
                    flagPopup = 2;
                }
                break;
            case R.id.btn_color_black:
                // Choosing a color closes the popup and applies the color to TY mode only; the six
                // cases differ only in the color value passed.
                popupWindow.dismiss();
                flagPopup = 0;
                mPaintView.setTyColor(Color.BLACK);
                break;
            case R.id.btn_color_blue:
                popupWindow.dismiss();
                flagPopup = 0;
                mPaintView.setTyColor(Color.BLUE);
                break;
            case R.id.btn_color_gray:
                popupWindow.dismiss();
                flagPopup = 0;
                mPaintView.setTyColor(0XFFFAA125);
                break;
            case R.id.btn_color_green:
                popupWindow.dismiss();
                flagPopup = 0;
                mPaintView.setTyColor(Color.GREEN);
                break;
            case R.id.btn_color_red:
                popupWindow.dismiss();
                flagPopup = 0;
                mPaintView.setTyColor(Color.RED);
                break;
            case R.id.btn_color_yello:
                popupWindow.dismiss();
                flagPopup = 0;
                mPaintView.setTyColor(Color.YELLOW);
                break;
            case R.id.whiteboard_recycle:
            case R.id.whiteboard_rl_recycle:
            case R.id.whiteboard_tx_recycle:
                // Resets the board to the blank image, which also discards any photo loaded as the
                // background.
                setWhiteBoard();
                break;
            case R.id.whiteboard_undo:
            case R.id.whiteboard_rl_undo:
            case R.id.whiteboard_tx_undo:
                // Undoes one step through the view's own revoke method.
                mPaintView.revoke();
                break;
            case R.id.whiteboard_pic:
            case R.id.whiteboard_rl_pic:
            case R.id.whiteboard_tx_pic:
                // The photo source menu is only shown after the permission check reports success;
                // on failure nothing happens.
                PermissionUtils.getInstance().checkTakePhotoPermission(this, new PermissionUtils.ReadPermissionListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        String[] str = new String[]{"拍照", "从相册选择"};
                        new BottomMenuDialog(WhiteboardActivity.this, str, new BottomMenuDialog.Listener() {
                            @Override
                            public void onItemClick(int posi) {
                                // Menu index 0 is the camera and 1 is the gallery, matching the
                                // order of the str array.
                                switch (posi) {
                                    case 0:
                                        String state = Environment
                                                .getExternalStorageState();
                                        // The camera writes to a file on external storage, so
                                        // capture is refused with a toast unless storage is
                                        // mounted.
                                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                                            Intent intent = new Intent(
                                                    MediaStore.ACTION_IMAGE_CAPTURE);
                                            // The camera app saves the full photo to the fixed
                                            // temp path and does not return it in the intent,
                                            // which is why the camera result reads the file
                                            // instead of the data intent.
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                    Uri.fromFile(new File(mCanmerBitmapPath)));
                                            WhiteboardActivity.this.startActivityForResult(intent,
                                                    REQUEST_TAKEPHOTO);
                                        } else {
                                            T.show("请确认已经插入SD卡");
                                        }
                                        break;
                                    case 1:
                                        SelectGalleryListActivity.startSelectPic(WhiteboardActivity.this, REQUEST_GALLERY, 1);
                                        break;
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                    @Override
                    public void onFailed(String errMsg) {

                    }
                });


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, so the board keeps its current picture.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKEPHOTO:
                    // The worker only clears isKill and posts message 0; the case 0 branch of
                    // handleMessage then loads the temp camera file into the view.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (isKill) {
                                isKill = false;
                            }
                            mSafeHandler.obtainMessage(0).sendToTarget();
                        }
                    }).start();

                    break;
                case REQUEST_GALLERY:
                    if (data == null) {
                        return;
                    }
                    String imagePath = "";
                    try {
                        // If several paths are returned, the loop leaves the last one in
                        // imagePath; if the list is null or empty, imagePath stays "".
                        List<String> pathImage = data.getStringArrayListExtra("path");
                        if (pathImage != null && pathImage.size() > 0) {
                            for (int i = 0; i < pathImage.size(); i++) {
                                imagePath = pathImage.get(i);
                            }
                        }
                        // Any decode failure, a null bitmap or a thrown exception, ends in the
                        // same failure toast, and the current picture is kept.
                        Bitmap bitmap = ImageUtil.getBitmapFromLocal(imagePath, 540, 960);
                        if (bitmap != null) {
                            mPaintView.setImageBitmap(bitmap);
                        } else {
                            T.show("导入图片失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        T.show("导入图片失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 loads the camera photo; message 1 is consumed with no action; any other
        // message goes to the base class.
        switch (msg.what) {
            case 0:
                try {
                    // OutOfMemoryError is caught along with exceptions, so a large photo only logs
                    // an error instead of crashing; in that case no toast is shown.
                    Bitmap bitmap = ImageUtil.getBitmapFromLocal(
                            mCanmerBitmapPath, 540, 960);
                    if (bitmap != null) {
                        mPaintView.setImageBitmap(bitmap);
                    } else {
                        T.show("导入图片失败");
                    }
                } catch (Exception | OutOfMemoryError e) {
                    L.e(TAG, "导入图片出错", e);
                } finally {
                    // The temp file is deleted whether or not decoding worked, so every capture
                    // starts without a leftover file at the same path.
                    File file = new File(mCanmerBitmapPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                break;
            case 1:
                break;
            default:
                return super.handleMessage(msg);
        }
        // Returning true marks messages 0 and 1 as handled here.
        return true;
    }

    private void showEditTip() {
        // While the view exists, leaving needs confirmation; on confirm the view's picture is
        // freed and the field is nulled before finishing, so a later call takes the else branch
        // and finishes at once.
        if(mPaintView != null) {
            getYGDialog().setConfirm("正在编辑，是否返回？", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPaintView.recyPicture();
                    mPaintView = null;
                    WhiteboardActivity.this.finish();
                }
            }).show();
        }else{
            mPaintView = null;
            WhiteboardActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        showEditTip();
    }
}
