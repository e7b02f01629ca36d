/*
 * Handles a tap on one download-list row that is described by a map. A finished row ("isDown"
 * true) opens its "path", and an unfinished row flips its "isPaused" flag. The new flag is written
 * to the row map, to the optional icon, and to the entry in the shared FileLoadService.urlList
 * whose "pos" equals the row's.
 */
package com.bratanor.xst.file;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bratanor.xst.R;
import com.bratanor.xst.service.FileLoadService;

import java.util.List;
import java.util.Map;

/**
 * 我的下载列表的点击：已下载的文件打开查看；下载中的文件点按钮暂停/继续
 * （改写 FileLoadService.urlList 中同一 pos 的 isPaused，下载服务据此暂停或继续）
 */
public class MyDownloadFileClickListener implements View.OnClickListener {

    private Context context = null;
    private Map<String, Object> map = null;
    /**
     * Optional; with the two-argument constructor no icon is changed on toggle.
     */
    private ImageView imgBtn = null;

    public MyDownloadFileClickListener(Context context, Map<String, Object> map) {
        this.context = context;
        this.map = map;
    }

    public MyDownloadFileClickListener(Context context, Map<String, Object> map, ImageView imgBtn) {
        this.context = context;
        this.map = map;
        this.imgBtn = imgBtn;
    }

    @Override
    public void onClick(View v) {
        if (map == null) {
            return;
        }
        Object isDown = map.get("isDown");
        if (isDown != null && (Boolean) isDown) {
            // 已下载：打开文件
            String path = (String) map.get("path");
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(context, context.getString(R.string.file_not_found_can_not_open), Toast.LENGTH_SHORT).show();
                return;
            }
            IntentBuilder.viewFile(context, path);
            return;
        }
        // 下载中：切换暂停/继续
        Object paused = map.get("isPaused");
        // A missing flag counts as running, so the first tap gives isPaused = true.
        boolean isPaused = !(paused != null && (Boolean) paused);
        map.put("isPaused", isPaused);
        if (imgBtn != null) {
            imgBtn.setImageResource(isPaused ? R.drawable.f_icon_down_style : R.drawable.f_icon_pause_style);
        }
        List<Map<String, Object>> urlList = FileLoadService.urlList;
        if (urlList != null) {
            Object pos = map.get("pos");
            // Locks the shared list while scanning it, so this loop holds the same monitor as any
            // other code that synchronizes on urlList.
            synchronized (urlList) {
                for (Map<String, Object> item : urlList) {
                    // If the row map has no "pos", nothing in urlList is updated; otherwise only
                    // the first matching entry changes.
                    if (item != null && pos != null && pos.equals(item.get("pos"))) {
                        item.put("isPaused", isPaused);
                        break;
                    }
                }
            }
        }
    }
}
