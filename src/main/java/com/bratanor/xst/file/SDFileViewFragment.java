/*
 * Browses the external storage directory as a list and loads image thumbnails only for the rows
 * visible once scrolling stops. The PhotoLoadTask, its slot list photoList and the isFirstEnter
 * flag are static, so every instance shares them; onCreateView destroys any earlier task before
 * creating a new one. onBack moves up one directory at a time and, at the storage root, releases
 * the cache and the task and returns false. Scroll callbacks record the visible range and queue or
 * cancel thumbnail loads.
 */
package com.bratanor.xst.file;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.FileListAdapter;
import com.bratanor.xst.helper.PhotoLoadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDFileViewFragment extends Fragment implements FileViewBackListener, AbsListView.OnScrollListener {
	private Activity activity = null;
	private View rootView = null;
	private ListView listView = null;
	private FileListAdapter adapter = null;
	private List<Map<String, Object>> dataList = null;
	public static List<Map<String, String>> photoList = new ArrayList<Map<String, String>>();// 保存显示的图片插槽信息
	public static boolean isFirstEnter = true;
	public static PhotoLoadTask loadTask = null;
	private boolean isSend = true;
	private FileListCache listCache = null;
	private String rootPath = "";
	private int mFirstVisibleItem;
	private int mVisibleItemCount;

	public static SDFileViewFragment newInstance() {
		return new SDFileViewFragment();
	}

	public void runOnUiThread(Runnable task) {
		activity.runOnUiThread(task);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listCache = new FileListCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.sd_file_view_fragment, container, false);
		listView = (ListView) rootView.findViewById(R.id.file_path_list);
		dataList = new ArrayList<Map<String, Object>>();
		adapter = new FileListAdapter(activity, dataList, isSend, 1);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// An earlier task is stopped before a new one is created over the same shared photoList.
		if (loadTask != null) {
			loadTask.destroyTask();
		}
		loadTask = new PhotoLoadTask(activity, photoList);
		updateUI();
		return rootView;
	}

	public void updateUI() {
		boolean isAvailable = FileUtil.isSDCardReady();
		rootView.findViewById(R.id.sd_not_available_page).setVisibility(isAvailable ? View.GONE : View.VISIBLE);

		listView.setVisibility(isAvailable ? View.VISIBLE : View.GONE);

		if (isAvailable) {
			// Concatenating with "" turns the File into its path string, which onBack compares
			// against the current path.
			rootPath = "" + Environment.getExternalStorageDirectory();
			FileUtil.showFileListInfo(activity, adapter, dataList, rootPath, 1);
		}
	}

	@Override
	public boolean onBack() {
		boolean handled = false;
		String path = FileView.getCurrentPath(1);
		// At the root the back press is not consumed: the shared list cache is cleared and the
		// thumbnail task destroyed so the caller can leave the screen.
		if (path.equals(rootPath)) {
			handled = false;
			FileListCache.clearData();
			if (loadTask != null) {
				loadTask.destroyTask();
				loadTask = null;
			}
		} else {

			handled = true;
			// Moves to the parent by cutting at the last slash, e.g. "/sdcard/Download/img"
			// becomes "/sdcard/Download".
			path = path.substring(0, path.lastIndexOf("/"));
			FileUtil.showFileListInfo(activity, adapter, dataList, path, 1);
		}
		return handled;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;

		// The first callback that sees visible rows starts loading without waiting for a scroll to
		// stop; the flag then keeps onScroll from starting more loads.
		if (isFirstEnter && visibleItemCount > 0) {
			isFirstEnter = false;
			if (loadTask != null)
				loadTask.addLoadTask(view, mFirstVisibleItem, mVisibleItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads run only for the range seen when scrolling stops; any other state cancels queued
		// loads, so a fling does not fetch images for rows that scroll past.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (loadTask != null)
				loadTask.addLoadTask(view, mFirstVisibleItem, mVisibleItemCount);
		} else {
			if (loadTask != null)
				loadTask.removeAllLoadTask();
		}
	}

}
