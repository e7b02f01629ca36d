package com.bratanor.xst.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bratanor.xst.activity.publics.ImagePreviewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** A file's type is its extension, in any case; it decides how the file explorer opens and sends it. */
@RunWith(RobolectricTestRunner.class)
public class FileTypeTest {
    @Rule
    public TemporaryFolder mDir = new TemporaryFolder();

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aFileOpensByItsExtension() throws Exception {
        IntentBuilder.viewFile(mActivity, mDir.newFile("Photo.JPG").getPath());
        assertEquals(ImagePreviewActivity.class.getName(), started().getComponent().getClassName());

        File pdf = mDir.newFile("会议通知.Pdf");
        IntentBuilder.viewFile(mActivity, pdf.getPath());
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(pdf), view.getData());

        // No extension, or one nobody knows: the user is asked what kind of file it is.
        for (String name : new String[]{"readme", "data.xyz1"}) {
            IntentBuilder.viewFile(mActivity, mDir.newFile(name).getPath());
            assertNull(name, shadowOf(mActivity).getNextStartedActivity());
            assertNotNull(name, ShadowAlertDialog.getLatestAlertDialog());
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void sendingTakesTheTypeOfASingleFileAndSkipsFolders() throws Exception {
        File doc = mDir.newFile("成绩单.DOCX");
        Intent one = IntentBuilder.buildSendFile(infos(doc, mDir.newFolder("照片.png")));
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", one.getType());
        assertEquals(Uri.fromFile(doc), one.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent two = IntentBuilder.buildSendFile(infos(doc, mDir.newFile("song.mp3")));
        assertEquals(Intent.ACTION_SEND_MULTIPLE, two.getAction());
        assertEquals("*/*", two.getType());
        assertEquals(2, two.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    private Intent started() {
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static ArrayList<FileInfo> infos(File... files) {
        ArrayList<FileInfo> list = new ArrayList<>();
        for (File f : Arrays.asList(files)) {
            FileInfo info = new FileInfo();
            info.setName(f.getName());
            info.setPath(f.getPath());
            info.setIsDir(f.isDirectory());
            list.add(info);
        }
        return list;
    }
}
