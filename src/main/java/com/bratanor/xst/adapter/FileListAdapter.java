/*
 * Shows a list of files, with each row described by a map of string keys, in two modes chosen by
 * belong. When belong is 2, a row is a download entry. Clicking a finished download, or the
 * play/pause button of an unfinished one, goes to MyDownloadFileClickListener, and the progress
 * bar shows the stored length. Otherwise a row is a local file or folder. A click builds a
 * FileView over this adapter and the shared list, and a long press opens a context menu whose
 * FileOperation gets the same list, the adapter and the row's position.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.file.FileContextMenuListener;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.file.FileOperation;
import com.bratanor.xst.file.FileView;
import com.bratanor.xst.file.MyDownloadFileClickListener;

import java.util.List;
import java.util.Map;

public class FileListAdapter extends BaseAdapter {
    private Context context = null;
    private List<Map<String, Object>> list = null;
    private LayoutInflater inflater = null;
    private FileView fileView = null;
    private boolean isSend = false; // true为发送文件，false为接收
    /**
     * Holds this adapter so that the listeners created inside getView can pass it on.
     */
    private FileListAdapter adapter = null;
    private int belong;

    public FileListAdapter(Context context,
                           List<Map<String, Object>> list, boolean isSend, int b) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.isSend = isSend;
        this.belong = b;
        adapter = this;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Recycled rows keep their previous state, so the image is cleared and the progress bar
        // and button are hidden before the row's own state is applied.
        if (convertView == null) {
            view = inflater.inflate(R.layout.file_browse_item, parent, false);
        } else {
            view = convertView;
        }
        ImageView imgFile = (ImageView) view.findViewById(R.id.file_bro_img);
        TextView txtName = (TextView) view.findViewById(R.id.file_bro_name);
        TextView txtCount = (TextView) view.findViewById(R.id.file_bro_count);
        TextView txtTime = (TextView) view.findViewById(R.id.file_bro_time);
        ImageView imgBtn = (ImageView) view.findViewById(R.id.file_bro_btn);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.file_bro_prg);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.file_bro_lay);
        // 清除复用视图中的旧图片
        imgFile.setImageDrawable(null);
        progressBar.setVisibility(View.GONE);
        imgBtn.setVisibility(View.GONE);
        Map<String, Object> map = list.get(position);
        // Download rows need the keys isDown and isPaused (Booleans), length (an Integer
        // progress), draw, name and size. A missing Boolean key fails when it is unboxed.
        if (belong == 2) {
            txtCount.setVisibility(View.GONE);
            if ((Boolean) map.get("isDown")) {
                // A finished download is opened by tapping the whole row, and its button stays
                // hidden.
                layout.setOnClickListener(new MyDownloadFileClickListener(context, map));
                imgBtn.setVisibility(View.GONE);
            } else {
                // An unfinished download drops the row click, so only the button reacts.
                layout.setOnClickListener(null);
                progressBar.setVisibility(View.VISIBLE);
                // 根据下载标记，分别设置播放、暂停两个状态的图标
                imgBtn.setVisibility(View.VISIBLE);
                progressBar.setProgress((Integer) map.get("length"));
                // A paused download shows the download icon and a running one shows the pause
                // icon. Both use the same listener type, which is also given the button view.
                if ((Boolean) map.get("isPaused")) {
                    imgBtn.setImageResource(R.drawable.f_icon_down_style);
                    imgBtn.setOnClickListener(new MyDownloadFileClickListener(context, map,
                            imgBtn));
                } else {
                    imgBtn.setImageResource(R.drawable.f_icon_pause_style);
                    imgBtn.setOnClickListener(new MyDownloadFileClickListener(context, map,
                            imgBtn));
                }
            }
            imgFile.setImageDrawable((Drawable) map.get("draw"));
            txtName.setText((String) map.get("name"));

            // In this mode the time field shows the file size.
            txtTime.setText((String) map.get("size"));
            return view;
        }

        // Local rows read path, name, time, draw and isDir, plus count for folders.
        imgBtn.setVisibility(View.GONE);
        if (map != null) {
            final FileInfo fInfo = new FileInfo();
            fInfo.setPath((String) map.get("path"));
            fInfo.setName((String) map.get("name"));
            fInfo.setTime((String) map.get("time"));
            fInfo.setIsSend(isSend);
            fInfo.setBelong(belong);
            imgFile.setImageDrawable((Drawable) map.get("draw"));
            txtName.setText((String) map.get("name"));
            txtTime.setText((String) map.get("time"));
            // isDir is compared as a string. "0" marks a file and any other value marks a folder,
            // whose count must parse as an integer, e.g. "12" shows "(12)". A missing isDir key
            // throws here.
            if (map.get("isDir").equals("0")) {
                fInfo.setIsDir(false);
                txtCount.setVisibility(View.GONE);
            } else {
                fInfo.setIsDir(true);
                fInfo.setCount(Integer.parseInt((String) map.get("count")));
                txtCount.setVisibility(View.VISIBLE);
                txtCount.setText("(" + map.get("count") + ")");
            }
            // The final FileInfo is captured per row, so each click reports that row's path and
            // flags, and a new FileView is made on every click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileView = new FileView(context, adapter, list);
                    fileView.onListItemClick(fInfo);

                }
            });
            view.setTag(map.get("path"));
            // The FileOperation is bound to this row's position at the moment the row is drawn.
            view.setOnCreateContextMenuListener(new FileContextMenuListener(
                    new FileOperation(context, list, adapter, position, belong)));
        }

        return view;
    }
}
