/*
 * Stand-in for the uCrop library (image cropping screen): the crop activity. It reads the source
 * image, cuts the largest centred 16:9 area out of it (a cover picture), scales it down to at most
 * 1280 pixels wide, writes it as JPEG to the destination Uri and finishes with RESULT_OK (the
 * output Uri as data and as EXTRA_OUTPUT_URI). When the image can not be read or written it
 * finishes with RESULT_ERROR (96) and the Throwable under EXTRA_ERROR.
 * It must be declared in the manifest.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    /**
     * uCrop keeps RESULT_ERROR and these EXTRA_ keys in its UCrop class, not on the activity.
     */
    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    /**
     * 封面的宽高比 16:9
     */
    private static final float COVER_RATIO = 16f / 9f;
    private static final int MAX_WIDTH = 1280;

    /**
     * 打开剪切界面，按封面比例剪切src并保存到dest
     */
    public static void startCropCover(Activity activity, Uri src, Uri dest, int requestCode) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtra(EXTRA_INPUT_URI, src);
        intent.putExtra(EXTRA_OUTPUT_URI, dest);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri src = getIntent().getParcelableExtra(EXTRA_INPUT_URI);
        Uri dest = getIntent().getParcelableExtra(EXTRA_OUTPUT_URI);
        try {
            if (src == null || dest == null) {
                throw new IOException("Both input and output Uri must be specified");
            }
            Bitmap source = decode(src);
            if (source == null) {
                throw new IOException("Can not decode image: " + src);
            }
            // The crop runs at once without showing any screen, with a fixed 16:9 ratio and
            // 1280-pixel width limit. uCrop's activity shows an editor where the user picks the
            // area, and it takes the ratio and maximum size from the intent's options.
            Bitmap cropped = cropCover(source);
            write(cropped, dest);
            Intent data = new Intent();
            data.setData(dest);
            data.putExtra(EXTRA_OUTPUT_URI, dest);
            data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, cropped.getWidth());
            data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.getHeight());
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        InputStream in = open(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Can not open " + uri);
        }
        return in;
    }

    /**
     * 取居中的最大16:9区域，宽度超过MAX_WIDTH时等比缩小
     */
    private static Bitmap cropCover(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = Math.round(width / COVER_RATIO);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * COVER_RATIO);
        }
        cropWidth = Math.max(1, Math.min(cropWidth, width));
        cropHeight = Math.max(1, Math.min(cropHeight, height));
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        if (cropWidth > MAX_WIDTH) {
            int scaledHeight = Math.max(1, Math.round(MAX_WIDTH / COVER_RATIO));
            cropped = Bitmap.createScaledBitmap(cropped, MAX_WIDTH, scaledHeight, true);
        }
        return cropped;
    }

    private void write(Bitmap bitmap, Uri dest) throws IOException {
        OutputStream out;
        if ("file".equals(dest.getScheme()) || dest.getScheme() == null) {
            File file = new File(dest.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
        } else {
            out = getContentResolver().openOutputStream(dest);
            if (out == null) {
                throw new IOException("Can not open " + dest);
            }
        }
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Can not write image to " + dest);
            }
        } finally {
            out.close();
        }
    }
}
