/*
 * Shows the add-friend screen: a search bar and a scan entry that open other screens, and a QR
 * code for the current user that can be saved as an image. initViews first loads the user's head
 * picture into mIvQr. showQr then encodes the user id into a QR bitmap, using that picture as its
 * logo, and replaces the picture with the code. The save button stays hidden until showQr has run,
 * so saveToGallery only captures rlQrcode after a code is drawn. Saving goes through a file
 * permission check first.
 */
package com.bratanor.xst.activity.chat.addfriend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.ImageUtil;
import com.bratanor.util.JsonUtil;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.CaptureActivity;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.QrHelper;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加朋友
 */
public class AddFriendActivity extends YGFrameBaseActivity implements View.OnClickListener {
    /**
     * These fields are assigned by AddFriendActivity$$ViewInjector, which is why they are
     * package-private rather than private.
     */
    RelativeLayout mRootSearchBar;
    EditText mEtSearchBar;
    RelativeLayout mRootScan;
    ImageView mIvQr;
    TextView mTvUsername;
    TextView mTvSaveToGallery;
    RelativeLayout rlQrcode;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.add_friend));
        mRootSearchBar.setOnClickListener(this);
        // Stops every descendant of the bar from taking focus, so the bar behaves like a button
        // that opens the search screen instead of accepting input here.
        mRootSearchBar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mEtSearchBar.setOnClickListener(this);
        mEtSearchBar.setHint(R.string.searchFriendTip);
        mRootScan.setOnClickListener(this);

        // Stays hidden until showQr has built the code and attached the click listener.
        mTvSaveToGallery.setVisibility(View.GONE);
        // With no head URL, the image is displayed without a listener and showQr runs at once,
        // using whatever drawable mIvQr holds at that moment as the logo. Otherwise showQr waits
        // for the load to succeed or fail.
        if (StringUtil.isEmpty(CurrUserData.getInstance().getHeadUrl())) {
            ImageLoaderUtils.displayHead(getApplicationContext(), CurrUserData.getInstance().getHeadUrl(), mIvQr, CurrUserData.getInstance().getRoleId());
            showQr();
        } else {
            ImageLoaderUtils.displayHead(getApplicationContext(), CurrUserData.getInstance().getHeadUrl(), mIvQr, CurrUserData.getInstance().getRoleId(), new ImageLoaderUtils.ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view) {
                    // Posting defers showQr to a later turn of the view's thread instead of
                    // running it inside the loader callback.
                    mIvQr.post(new Runnable() {
                        @Override
                        public void run() {
                            showQr();
                        }
                    });
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, String failReason) {
                    // On failure the default head for the user's role becomes the logo, so a QR
                    // code is still produced.
                    mIvQr.setImageResource(ImageLoaderUtils.getDefaultHeadResId(CurrUserData.getInstance().getRoleId()));
                    mIvQr.post(new Runnable() {
                        @Override
                        public void run() {
                            showQr();
                        }
                    });
                }
            });
        }

        mTvUsername.setText(CurrUserData.getInstance().getRealName());
    }

    /**
     * The payload is a map with codeType "1" and keyID set to the user id, turned into a string by
     * JsonUtil.mapToString. The side is 150 dp converted to pixels, roughly 450 px on a 3x-density
     * screen.
     */
    private void showQr() {
        Map<String, String> map = new HashMap<>();
        map.put("codeType", "1");
        map.put("keyID", CurrUserData.getInstance().getUserID());
        // The logo is read from mIvQr's current drawable, and the next line overwrites that
        // drawable with the code. Calling showQr again would therefore embed the previous QR code
        // as the logo.
        Bitmap bitmap = QrHelper.createQRCodeWithLogo5(JsonUtil.mapToString(map), DensityUtil.dp2px(getApplicationContext(), 150.0F), ImageUtil.drawableToBitmap(mIvQr.getDrawable()));
        mIvQr.setImageBitmap(bitmap);
        mTvSaveToGallery.setVisibility(View.VISIBLE);
        mTvSaveToGallery.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
        // Both the bar and its text field lead to the same search screen.
        if (v == mRootSearchBar || v == mEtSearchBar) {
            startActivity(new Intent(this, SearchFriendActivity.class));
        } else if (v == mRootScan) {
            Intent intent = new Intent(this, CaptureActivity.class);
            CaptureActivity.start(this, intent);
        } else if (v == mTvSaveToGallery) {
            // Saving happens only after the permission is granted. A refusal is ignored without
            // any message.
            PermissionUtils.getInstance().checkFileReadAndWritePermission(this, new PermissionUtils.ReadPermissionListener() {
                @Override
                public void onSuccess(Object result) {
                    saveToGallery();
                }

                @Override
                public void onFailed(String error) {
                }
            });
        }
    }

    private void saveToGallery() {
        // Writes into DCIM/Camera on external storage. The file name is the app name, a dash, the
        // user's real name, and a fixed suffix. A null real name would appear as the text "null"
        // because of string concatenation.
        String dir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String name = getString(R.string.app_name) + "-" + CurrUserData.getInstance().getRealName() + "的二维码.jpg";
        // Captures the whole rlQrcode layout as a bitmap at quality 100, not just the QR image.
        // The boolean result picks which toast is shown.
        if (ImageUtil.saveBitmapToSD(getApplication(), dir + name, ImageUtil.getCacheBitmapFromView(rlQrcode), 100)) {
            showYgToast("已保存至手机相册", true);
        } else {
            showYgToast("保存失败", false);
        }
    }

}
