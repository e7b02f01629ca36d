package com.bratanor.xst.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bratanor.util.JsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** A QR code the app draws (QrActivity) is read back from a saved picture (CaptureActivity's gallery path). */
@RunWith(RobolectricTestRunner.class)
public class QrHelperTest {
    @Rule
    public TemporaryFolder mDir = new TemporaryFolder();

    @Test
    public void aCodeDrawnWithALogoReadsBackFromAPicture() throws Exception {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("codeType", "2");
        data.put("keyID", "1101");
        data.put("name", "一年级(1)班家校群");
        String json = JsonUtil.mapToString(data);
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);

        Bitmap qr = QrHelper.createQRCodeWithLogo5(json, 450, logo);
        assertEquals(450, qr.getWidth());
        assertEquals(json, QrHelper.scanningImage(save(qr, "qr.png")).getText());

        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(QrHelper.scanningImage(save(blank, "blank.png")));
        assertNull(QrHelper.scanningImage(new File(mDir.getRoot(), "missing.png").getPath()));
    }

    private String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(mDir.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
