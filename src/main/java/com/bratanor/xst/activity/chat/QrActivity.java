/*
 * Shows the QR code for a contact or a group, described by the ShowQrRequest passed in the intent.
 * The code encodes a map with codeType and keyID, the two keys CaptureActivity.handleDecode reads.
 * ShowQr first draws the code with a bundled default image as its logo, then a background thread
 * rebuilds it with the head image from its URL and posts the result to the view. The save button
 * asks for storage permission and then writes the rendered container into the DCIM Camera folder.
 */
package com.bratanor.xst.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.ImageUtil;
import com.bratanor.util.JsonUtil;
import com.bratanor.util.L;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.helper.QrHelper;
import com.bratanor.xst.model.request.ShowQrRequest;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class QrActivity extends YGFrameBaseActivity implements View.OnClickListener {

    ImageView ivQr;
    TextView tvQrDesc2;
    TextView tvQrDesc1;
    Button btSave;
    RelativeLayout rlQrcode;
    /**
     * Intent extra key that start uses for the request and initViews reads back.
     */
    private static final String EXTRA_SHOW_QR_REQ = "name_key";
    ShowQrRequest showQrRequest;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_qr;
    }

    public static void start(Activity activity, ShowQrRequest showQrRequest) {
        Intent intent = new Intent(activity, QrActivity.class);
        intent.putExtra(EXTRA_SHOW_QR_REQ, showQrRequest);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Without a request, nothing is loaded or drawn and the screen stays as laid out.
        showQrRequest = (ShowQrRequest) getIntent().getParcelableExtra(EXTRA_SHOW_QR_REQ);
        if (showQrRequest == null) {
            return;
        }
        showLoading();
        initData();
    }

    @Override
    public void initEvent() {
        // Retrying from the error view runs initData again with the same request.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void initData() {
        Map<String, String> data = new HashMap<>();
        // Type "1" gives a contact code with codeType "1". Any other type gives group texts and
        // codeType "2", but the group logo is used only when the type is exactly "2".
        if (showQrRequest.getmIdType().equals("1")) {
            mToolbar.setTitle("二维码");
            data.put("codeType", "1");
            tvQrDesc2.setText("扫一扫上面的二维码添加好友");
        } else {
            mToolbar.setTitle("群二维码");
            data.put("codeType", "2");
            tvQrDesc2.setText("扫一扫上面的二维码加群");
        }
        tvQrDesc1.setText(showQrRequest.getRealName());
        data.put("keyID", showQrRequest.getId());
        // With type "1" and id "42", the map holds codeType "1" and keyID "42", which
        // CaptureActivity sends to the contact page.
        final String json = JsonUtil.mapToString(data);
        final boolean isGroup = showQrRequest.getmIdType().equals("2");
        final int roomType = showQrRequest.getRoomType();
        String thumbUrl = showQrRequest.getHeadUrl();

        ShowQr(isGroup, roomType, json, thumbUrl);
    }

    /**
     * Builds a 150 dp code synchronously with a default logo, so something is visible at once.
     * Groups use the icon for their room type, and contacts use the default head for their role.
     */
    private void ShowQr(boolean isGroup, int roomType, final String json, final String thumbUrl) {
        showContent();
        final Bitmap overBm;
        if (isGroup) { //群聊
            overBm = QrHelper.createQRCodeWithLogo5(json, UIUtils.dp2px(150), ImageUtil.drawableToBitmap(ImageUtil.getDrawable(UIUtils.getContext(), getGroupHead(roomType))));
        } else {  //个人
            overBm = QrHelper.createQRCodeWithLogo5(json, UIUtils.dp2px(150), ImageUtil.drawableToBitmap(ImageUtil.getDrawable(UIUtils.getContext(), ImageLoaderUtils.getDefaultHeadResId(showQrRequest.getRoleId()))));
        }
        ImageLoaderUtils.displayHead(UIUtils.getContext(), null, ivQr, ImageUtil.bitmapToDrawable(UIUtils.getContext(), overBm));
        // Fetching the head image runs off the main thread, and post() moves the view update back
        // onto it. If anything throws, the trace is printed and the first code stays on screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bm = QrHelper.createQRCodeWithLogo5(json, UIUtils.dp2px(150), ImageUtil.getBitmapFromUrl(thumbUrl));
                    ivQr.post(new Runnable() {
                        @Override
                        public void run() {
                            // overBm is passed along as the fallback drawable, next to the bitmap
                            // built with the downloaded head.
                            ImageLoaderUtils.displayHead(UIUtils.getContext(), bm, ivQr, ImageUtil.bitmapToDrawable(UIUtils.getContext(), overBm));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save:
                // Saving happens only once the storage permission is granted; a denial does
                // nothing.
                PermissionUtils.getInstance().checkFileReadAndWritePermission(this, new PermissionUtils.ReadPermissionListener() {
                    @Override
                    public void onSuccess(Object data) {
                        saveToGallery();
                    }

                    @Override
                    public void onFailed(String per) {

                    }
                });
                break;
        }
    }

    private void saveToGallery() {
        File externalFile = Environment.getExternalStorageDirectory();
        // Resolves to the Camera folder under DCIM on the external storage root, so the image
        // appears with the device's photos.
        String path = externalFile + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String fileName = getString(R.string.app_name) + "-" + showQrRequest.getRealName() + "的二维码.jpg";
        try {
            // Captures the whole rlQrcode container, including the code and both texts, as a
            // bitmap and saves it at quality 100; any exception shows the failure toast.
            ImageUtil.saveBitmapToSD(getApplication(), path + fileName, ImageUtil.getCacheBitmapFromView(rlQrcode),
                    100);
            showYgToast("已保存至手机相册", true);
        } catch (Exception e) {
            L.e(TAG, "保存二维码", e);
            showYgToast("保存失败", false);
        }
    }

    private int getGroupHead(int roomType) {
        int resId = -1;
        // roomType 2 maps to the normal group icon and every other value to the system icon, so
        // the initial -1 is always replaced.
        if (roomType == 2) {  // 普通工作群
            resId = R.drawable.ic_group_normal;
        } else {//系统默认
            resId = R.drawable.ic_group_sys;
        }
        return resId;
    }
}
