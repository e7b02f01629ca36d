/*
 * Runs the video upload path end to end: MNUploadHelper.uploadVid goes through MWUploader to a
 * StandInServer that is started new for each test, and the tests then check the server's DataStore
 * collections (mediaFolders, media, mediaAccounts) along with what reached the callback. upload()
 * blocks by idling the Robolectric main looper until the Result callback fires, then unregisters
 * the helper so the next call registers again. setUp points the app at the server before any
 * request is made, and tearDown unregisters and stops it. The failure test replaces single server
 * actions, one by one, with handlers that answer with errors.
 */
package com.drarano.sdk.uploadlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.helper.MNUploadHelper;
import com.drarano.sdk.uploadlibrary.callback.MWBaseInfoCallback;
import com.drarano.sdk.uploadlibrary.callback.MWPlayInfoCallback;
import com.drarano.sdk.uploadlibrary.callback.MWRegisterCallback;
import com.drarano.sdk.uploadlibrary.config.MWUploader;
import com.drarano.sdk.uploadlibrary.net.bean.VideoBasicInfoResp;
import com.drarano.sdk.uploadlibrary.net.bean.VideoInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import standin.DataStore;
import standin.StandInServer;

/** 上传库的文件夹与令牌步骤：经由应用的 MNUploadHelper 调用 MWUploader，上传到替身服务器。 */
@RunWith(RobolectricTestRunner.class)
public class MWUploaderTest {

    /**
     * Gives each test its own directory for the generated video files, so names such as
     * lesson1.mp4 can be reused across tests without newFile failing on an existing file.
     */
    @Rule
    public TemporaryFolder mDir = new TemporaryFolder();

    private StandInServer mServer;
    private DataStore mData;

    @Before
    public void setUp() throws Exception {
        // A new server per test means its data store starts from the same contents every time,
        // including the uploader account that the token test looks up.
        mServer = new StandInServer(0).start();
        mData = mServer.getData();
        // Must run before any upload so the app's requests reach this server.
        AppDriver.pointAppAt(mServer.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Runs even when a test fails before a result arrives; upload() only unregisters after it
        // has a result.
        MNUploadHelper.unregister();
        mServer.stop();
    }

    @Test
    public void aNamedFolderIsCreatedOnceThenReused() throws Exception {
        File first = video("lesson1.mp4", 3000);
        Result r1 = upload(first, "班级风采");
        assertNull(r1.msg, r1.code);
        // Downloading the returned play url and comparing it byte for byte proves the stored file
        // is the uploaded one, not just that a record exists.
        assertArrayEquals(bytes(first), fetch(r1.url));
        List<JsonObject> folders = mData.filter("mediaFolders", "folder_name", "班级风采");
        // Exactly one folder with this name exists after the first upload, and the media record
        // points at its id.
        assertEquals(1, folders.size());
        String folderId = DataStore.str(folders.get(0), "id");
        assertEquals(folderId, folderOf(r1.cid));

        // A second upload to the same name must reuse that folder: the folder count stays at 1 and
        // the folder id matches.
        Result r2 = upload(video("lesson2.mp4", 5000), "班级风采");
        assertNull(r2.msg, r2.code);
        assertNotEquals(r1.cid, r2.cid);
        assertEquals(1, mData.filter("mediaFolders", "folder_name", "班级风采").size());
        assertEquals(folderId, folderOf(r2.cid));

        Result r3 = upload(video("trip.mp4", 100), "春游");
        assertNull(r3.msg, r3.code);
        // A new name adds a second folder, so the collection now holds 2.
        assertEquals(2, mData.all("mediaFolders").size());
        assertEquals(DataStore.str(mData.find("mediaFolders", "folder_name", "春游"), "id"), folderOf(r3.cid));

        // 不给文件夹名时不查文件夹，放进 "0"
        Result r4 = upload(video("plain.mp4", 100), null);
        assertNull(r4.msg, r4.code);
        assertEquals("0", folderOf(r4.cid));
        // The count is still 2, which shows the null-name upload created no folder.
        assertEquals(2, mData.all("mediaFolders").size());
    }

    @Test
    public void withoutAUserTokenNothingIsUploadedAndTheErrorReachesTheCallback() throws Exception {
        JsonObject account = mData.find("mediaAccounts", "userName", "uploader@mail.example");
        String password = DataStore.str(account, "password");
        // Changing the stored password makes the token step fail; the original is put back below
        // before the missing-file case.
        account.addProperty("password", "changed");
        Result refused = upload(video("lesson1.mp4", 100), "班级风采");
        // The refusal comes back as "1001", and neither a folder nor a media record was written,
        // so the token step runs before the folder lookup and the file upload.
        assertEquals("1001", refused.code);
        assertTrue(mData.all("mediaFolders").isEmpty());
        assertTrue(mData.all("media").isEmpty());

        account.addProperty("password", password);
        // The account works again, so the only failure left is the missing local file: it ends
        // with an empty code and a fixed message, and no media record is made.
        Result missing = upload(new File(mDir.getRoot(), "missing.mp4"), "班级风采");
        assertEquals("", missing.code);
        assertEquals("本地视频不存在～", missing.msg);
        assertTrue(mData.all("media").isEmpty());
    }

    @Test
    public void eachFailedStepOfAnUploadEndsItWithAnError() throws Exception {
        // 从后往前逐个让一步失败：通知云端、上传文件、登记文件（非 403/404）、新建文件夹、取文件夹列表
        down("api/video/file/jdk_file_upload.do");
        // Steps are broken from the last to the first and each handler stays replaced, so every
        // new break lies earlier than the ones before it and its own error code is the one
        // reported.
        assertEquals("1007", upload(video("a.mp4", 100), null).code);
        down("upload");
        assertEquals("1005", upload(video("b.mp4", 100), null).code);
        // A JSON reply carrying code 500 is used here instead of a 503, to reach the register
        // step's branch for errors other than 403/404, which ends with "1004".
        mServer.handle("api/video/file/jdk_get_info.do", req -> {
            JsonObject busy = new JsonObject();
            busy.addProperty("code", "500");
            busy.addProperty("msg", "服务忙");
            return busy;
        });
        assertEquals("1004", upload(video("c.mp4", 100), null).code);
        down("api/video/file/create_folder.do");
        // The folder steps are only reached when a folder name is given, so these uploads pass
        // one; both folder failures report "-1".
        assertEquals("-1", upload(video("d.mp4", 100), "春游").code);
        down("api/video/file/folder_list.do");
        assertEquals("-1", upload(video("e.mp4", 100), "春游").code);
        assertTrue(mData.all("mediaFolders").isEmpty());
        // No media reached status uploaded, which includes the first case, where only the final
        // notify step was broken.
        assertTrue(mData.filter("media", "status", "uploaded").isEmpty());
    }

    /**
     * Replaces one server action with an empty 503 reply for the rest of the test.
     */
    private void down(String action) {
        mServer.handle(action, req -> new StandInServer.Raw(503, "text/plain", new byte[0]));
    }

    @Test
    public void aVideosInfoAndPlayAddressAreFoundWithNoUploadUnderWay() throws Exception {
        Result up = upload(video("lesson1.mp4", 3000), null);
        // Slot 0 gets the info result and slot 1 the play url; each error path writes a text
        // instead, so the wait loop also ends on failure.
        final String[] got = new String[2];
        // Registers again because upload() has already unregistered. The info and play lookups
        // start only from the register success, so they run with no upload under way.
        MWUploader.getInstance().registerCallback(RuntimeEnvironment.getApplication(), "uploader@mail.example", "YOUR_MN_PASSWORD", new MWRegisterCallback() {
            @Override
            public void onSuccess(int statusCode) {
                MWUploader.getInstance().getVideoInfo(up.cid, new MWBaseInfoCallback() {
                    @Override
                    public void onSuccess(VideoBasicInfoResp resp) {
                        got[0] = "info " + resp.data.video_cover_url;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        got[0] = "info error " + errorCode;
                    }
                });
                MWUploader.getInstance().getPlayInfo(up.cid, new MWPlayInfoCallback() {
                    @Override
                    public void onSuccess(VideoInfo videoInfo) {
                        got[1] = videoInfo.data.dataList.get(0).play_url;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        got[1] = "play error " + errorCode;
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Fills both slots so the wait loop ends and the assertions show the register
                // error code.
                got[0] = got[1] = "register error " + errorCode;
            }
        });
        // Polls for up to 10 seconds, idling the main looper each round so the callbacks posted
        // there can run.
        long end = System.currentTimeMillis() + 10000;
        while ((got[0] == null || got[1] == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(got[0], got[0] != null && got[0].startsWith("info "));
        // The play address must match the url handed to onSuccess when the video was uploaded.
        assertEquals(up.url, got[1]);
    }

    private String folderOf(String cid) {
        JsonObject media = mData.find("media", "id", cid);
        // Also checks that the record finished uploading before its folder id is read.
        assertEquals("uploaded", DataStore.str(media, "status"));
        return DataStore.str(media, "folderId");
    }

    private Result upload(File file, String folderName) throws InterruptedException {
        MNUploadHelper.FileBean bean = new MNUploadHelper.FileBean();
        bean.path = file.getPath();
        bean.folderName = folderName;
        Result r = new Result();
        MNUploadHelper.uploadVid(bean, r);
        // Waits up to 20 seconds, draining the main looper where the helper's callbacks are
        // delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!r.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails here with a clear message when no result arrived, instead of later on null fields.
        assertTrue("上传没有结果", r.done);
        // Clears the helper's registration so the next upload in the same test starts from
        // scratch.
        MNUploadHelper.unregister();
        return r;
    }

    private File video(String name, int size) throws IOException {
        File f = mDir.newFile(name);
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i is i*31 plus the name length, truncated to a byte. For "a.mp4" (5 characters)
            // the file starts 5, 36, 67, so files with different name lengths hold different
            // bytes.
            b[i] = (byte) (i * 31 + name.length());
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b);
        }
        return f;
    }

    private static byte[] bytes(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            return readAll(in);
        }
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at end of stream; with a non-empty buffer it does not return 0, so the
        // loop stops only at the end.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Captures a single upload outcome. done is volatile so that a write from another thread is
     * seen by the wait loop. code and msg stay null on success, and cid and url stay null on
     * error.
     */
    private static class Result implements MNUploadHelper.Callback {
        volatile boolean done;
        String cid;
        String url;
        String code;
        String msg;

        @Override
        public void onSuccess(String cid, String url, String img) {
            this.cid = cid;
            this.url = url;
            done = true;
        }

        @Override
        public void onError(String code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        /**
         * Progress is ignored; the tests only look at the final outcome.
         */
        @Override
        public void onUploading(double progress) {
        }
    }
}
