/*
 * Runs chat file downloads in the background, driven by start, pause and resume commands sent in
 * Intents. Each download is a map in the static urlList, identified by an increasing pos.
 * mRequestMap holds only the requests now running, so a paused or failed item stays in urlList but
 * leaves mRequestMap. Listener callbacks update the map's size and comp entries and broadcast
 * progress. On finish they drop the item from urlList and record url to path in shared
 * preferences. After every command and every request that ends, the service stops itself once no
 * request is running.
 */
package com.bratanor.xst.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bratanor.util.L;
import com.bratanor.xst.data.ConstData;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天文件下载服务。
 * <p>
 * 启动：Intent带EXTRA_URL、EXTRA_NAME、EXTRA_SIZE（字节，long）、EXTRA_MSG_ID（消息ID，可为空），
 * EXTRA_ACTION为ACTION_START（默认）；暂停 / 继续：EXTRA_ACTION为ACTION_PAUSE / ACTION_RESUME，带EXTRA_POS。
 * <p>
 * 下载中的文件在urlList里（每项：name、size(Long)、url、pos(Integer)、comp(Long 已下载字节)、
 * isPaused(Boolean)、msgId），进度以"file.download.prg"广播发出（pos、msgId、length为百分比，
 * 完成时length为100并带path）。下载完成的文件记在"chat_load_file"里（url -> 路径）。
 */
public class FileLoadService extends Service {
    private static final String TAG = FileLoadService.class.getSimpleName();

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_SIZE = "size";
    public static final String EXTRA_MSG_ID = "msgId";
    public static final String EXTRA_POS = "pos";

    public static final int ACTION_START = 0;
    public static final int ACTION_PAUSE = 1;
    public static final int ACTION_RESUME = 2;

    public static final String ACTION_PROGRESS = "file.download.prg";
    private static final String SP_LOADED = "chat_load_file";

    /**
     * 下载中（含暂停）的文件
     */
    public static final List<Map<String, Object>> urlList = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    /**
     * Source of pos values. It is pre-incremented, so the first download gets pos 1. Being static,
     * it never hands out the same number twice while the process lives.
     */
    private static int sPos = 0;
    /**
     * Only running requests live here, keyed by pos. stopIfIdle checks whether this map is empty.
     */
    private final Map<Integer, DownloadRequest> mRequestMap = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing action defaults to ACTION_START. Any unknown value matches no case and
            // goes straight to stopIfIdle below.
            switch (intent.getIntExtra(EXTRA_ACTION, ACTION_START)) {
                case ACTION_START:
                    start(intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_NAME),
                            intent.getLongExtra(EXTRA_SIZE, 0), intent.getStringExtra(EXTRA_MSG_ID));
                    break;
                case ACTION_PAUSE:
                    // A missing pos becomes -1. That matches no item, since pos starts at 1, so
                    // the command does nothing.
                    pause(intent.getIntExtra(EXTRA_POS, -1));
                    break;
                case ACTION_RESUME:
                    resume(intent.getIntExtra(EXTRA_POS, -1));
                    break;
            }
        }
        // Runs after every command, so an invalid start, or a pause of the last running request,
        // stops the service here.
        stopIfIdle();
        return START_NOT_STICKY;
    }

    private void start(String url, String name, long size, String msgId) {
        if (url == null || name == null) {
            L.w(TAG, "缺少下载地址或文件名");
            return;
        }
        // 同一地址已在下载列表中时继续它
        Map<String, Object> exist = findByUrl(url);
        if (exist != null) {
            resume((Integer) exist.get("pos"));
            return;
        }
        Map<String, Object> item = new HashMap<>();
        item.put("name", name);
        item.put("size", size);
        item.put("url", url);
        // Example: after two earlier starts sPos is 2, so this item gets pos 3.
        item.put("pos", ++sPos);
        // size is 0 when the caller sent none. onStart replaces it once the server reports a
        // length greater than 0.
        item.put("comp", 0L);
        item.put("isPaused", false);
        item.put("msgId", msgId);
        urlList.add(item);
        download(item);
    }

    private void pause(int pos) {
        Map<String, Object> item = findByPos(pos);
        if (item == null) {
            return;
        }
        item.put("isPaused", true);
        // Removing the request before cancel means onCancel finds no matching request, and resume
        // can later start this pos again.
        DownloadRequest request = mRequestMap.remove(pos);
        if (request != null) {
            request.cancel();
        }
    }

    private void resume(int pos) {
        Map<String, Object> item = findByPos(pos);
        // Stops a second request from starting for a pos that is already downloading.
        if (item == null || mRequestMap.containsKey(pos)) {
            return;
        }
        item.put("isPaused", false);
        download(item);
    }

    /**
     * 断点续传下载到其他文件缓存目录
     */
    private void download(final Map<String, Object> item) {
        final int pos = (Integer) item.get("pos");
        // The item's name becomes the file name under the cache path. The first flag asks for a
        // range download, matching the resumable download the method comment describes.
        final DownloadRequest request = NoHttp.createDownloadRequest((String) item.get("url"), ConstData.CACHE_OTHER_PATH,
                (String) item.get("name"), true, false);
        mRequestMap.put(pos, request);
        // pos doubles as the queue's what value. The listener still uses the captured pos and item
        // instead of reading what.
        NoHttp.getDownloadQueueInstance().add(pos, request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                L.e(TAG, "下载失败：" + item.get("url"), exception);
                mRequestMap.remove(pos);
                // A failed download is marked paused and stays in urlList, so a later resume, or a
                // new start for the same url, tries it again.
                item.put("isPaused", true);
                stopIfIdle();
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                // An allCount of 0 or less keeps the earlier size.
                if (allCount > 0) {
                    item.put("size", allCount);
                }
                // When resuming, rangeSize is the number of bytes already downloaded, so comp
                // starts from there instead of 0.
                item.put("comp", rangeSize);
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                item.put("comp", fileCount);
                // progress is the library's percentage and goes out as length; comp keeps the byte
                // count.
                sendProgress(item, progress, null);
            }

            @Override
            public void onFinish(int what, String filePath) {
                mRequestMap.remove(pos);
                // The item leaves urlList before the broadcast, so a receiver that checks urlList
                // already sees it gone.
                urlList.remove(item);
                // commit writes synchronously before the completion broadcast, so a receiver can
                // look up the path at once.
                getSharedPreferences(SP_LOADED, Context.MODE_PRIVATE).edit()
                        .putString((String) item.get("url"), filePath).commit();
                sendProgress(item, 100, filePath);
                stopIfIdle();
            }

            @Override
            public void onCancel(int what) {
                // Removes the entry only if the map still holds this same request. A pause has
                // already removed it, and a resume may have put a newer request under the same pos
                // that must stay.
                if (mRequestMap.get(pos) == request) {
                    mRequestMap.remove(pos);
                }
                stopIfIdle();
            }
        });
    }

    private void sendProgress(Map<String, Object> item, long percent, String path) {
        Intent intent = new Intent(ACTION_PROGRESS);
        // Extras are pos as an int, msgId (possibly null) and length as a long percentage; path is
        // added only on completion.
        intent.putExtra("pos", (Integer) item.get("pos"));
        intent.putExtra("msgId", (String) item.get("msgId"));
        intent.putExtra("length", percent);
        if (path != null) {
            intent.putExtra("path", path);
        }
        sendBroadcast(intent);
    }

    private void stopIfIdle() {
        // Paused and failed items in urlList do not count; only running requests keep the service
        // alive.
        if (mRequestMap.isEmpty()) {
            stopSelf();
        }
    }

    private static Map<String, Object> findByPos(int pos) {
        // Iterating a synchronizedList needs a manual lock on the list itself, because its own
        // locking covers only single calls.
        synchronized (urlList) {
            for (Map<String, Object> item : urlList) {
                // The null check guards the unboxing. The cast Integer is unboxed against the int
                // pos, so == compares values.
                if (item.get("pos") != null && (Integer) item.get("pos") == pos) {
                    return item;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> findByUrl(String url) {
        synchronized (urlList) {
            for (Map<String, Object> item : urlList) {
                // url is not null here because start checks it first, so calling equals on it
                // cannot throw.
                if (url.equals(item.get("url"))) {
                    return item;
                }
            }
        }
        return null;
    }
}
