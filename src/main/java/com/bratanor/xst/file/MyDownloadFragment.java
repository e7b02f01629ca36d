/*
 * Shows two collapsible lists of chat file downloads: finished ones, read from the
 * "chat_load_file" SharedPreferences, and in-progress ones, read from the static
 * FileLoadService.urlList. onCreateView inflates the layout and runs updateUI, which binds the
 * views, wires the expand/collapse headers and calls setData to build fresh lists and fill the
 * finished one. It then registers a receiver for "file.download.prg" broadcasts. The in-progress
 * list is filled lazily the first time its header is expanded, and after that each broadcast
 * updates the progress of the row whose "pos" matches.
 */
package com.bratanor.xst.file;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.FileListAdapter;
import com.bratanor.xst.service.FileLoadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyDownloadFragment extends Fragment {
	private static final String TAG = "---MyDownloadFragment---";
	private View rootView = null;
	private Activity activity = null;
	private LinearLayout loadedLay = null;
	private LinearLayout loadingLay = null;
	private FrameLayout loadedFrame = null;
	private FrameLayout loadingFrame = null;
	private ListView loadedListView = null;
	private ListView loadingListView = null;
	private List<Map<String, Object>> loadedList = null;
	private List<Map<String, Object>> loadingList = null;
	private FileListAdapter loadedAdapter = null;
	private FileListAdapter loadingAdapter = null;
	private ImageView loadedRow = null;
	private ImageView loadingRow = null;
	private ListView listView = null;
	private FileListAdapter adapter = null;
	private List<Map<String, Object>> dataList = null;
	/**
	 * Non-null only while registered; both destroy callbacks check it so the receiver is
	 * unregistered at most once.
	 */
	private MsgReceiver msgReceiver = null;
	/**
	 * Keeps showLoadingList from appending the same rows again on each expand; setData resets it
	 * to false when the lists are rebuilt.
	 */
	private boolean isloadingShow = false;
	private LinearLayout noFileLoading = null;
	private LinearLayout noFileLoaded = null;

	public static MyDownloadFragment newInstance() {
		return new MyDownloadFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (msgReceiver != null) {
			// Reached only if onDestroyView has not already unregistered and cleared the receiver.
			activity.unregisterReceiver(msgReceiver);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (msgReceiver != null) {
			activity.unregisterReceiver(msgReceiver);
			// Cleared so that onDestroy, which runs later, skips a second unregisterReceiver call,
			// which would throw IllegalArgumentException.
			msgReceiver = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.my_download_fragment, container, false);
		// updateUI runs first because the receiver reads loadingList and loadingAdapter, which
		// setData creates; registering earlier could deliver a broadcast before they exist.
		updateUI();
		registBroadcast();
		return rootView;
	}

	public void updateUI() {
		loadedLay = (LinearLayout) rootView.findViewById(R.id.file_loaded_lay);
		loadingLay = (LinearLayout) rootView.findViewById(R.id.file_loading_lay);
		loadedFrame = (FrameLayout) rootView.findViewById(R.id.file_loaded_frame);
		loadingFrame = (FrameLayout) rootView.findViewById(R.id.file_loading_frame);
		loadedListView = (ListView) rootView.findViewById(R.id.file_loaded_list);
		loadingListView = (ListView) rootView.findViewById(R.id.file_loading_list);
		loadedRow = (ImageView) rootView.findViewById(R.id.file_loaded_row);
		loadingRow = (ImageView) rootView.findViewById(R.id.file_loading_row);
		noFileLoaded = (LinearLayout) rootView.findViewById(R.id.file_loaded_no_data);
		noFileLoading = (LinearLayout) rootView.findViewById(R.id.file_loading_no_data);
		// Each header toggles its frame between GONE and VISIBLE and swaps the arrow icon to
		// match.
		loadedLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loadedFrame.getVisibility() == View.GONE) {
					loadedFrame.setVisibility(View.VISIBLE);
					loadedRow.setImageResource(R.drawable.row_arrow_exp);
				} else {
					loadedFrame.setVisibility(View.GONE);
					loadedRow.setImageResource(R.drawable.row_arrow_nor);
				}
			}
		});
		loadingLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loadingFrame.getVisibility() == View.GONE) {
					loadingFrame.setVisibility(View.VISIBLE);
					loadingRow.setImageResource(R.drawable.row_arrow_exp);

					// The in-progress rows are built only on the first expand after setData, not
					// when the fragment is created.
					if (!isloadingShow) {
						showLoadingList();
						isloadingShow = true;
					}

				} else {
					loadingFrame.setVisibility(View.GONE);
					loadingRow.setImageResource(R.drawable.row_arrow_nor);
				}
			}
		});
		setData();
	}

	public void setData() {

		// New lists on every call, so rows from an earlier pass are dropped, not duplicated; the
		// adapters are bound to these exact instances, and later notifyDataSetChanged calls rely
		// on that.
		loadedList = new ArrayList<Map<String, Object>>();
		loadingList = new ArrayList<Map<String, Object>>();
		isloadingShow = false;
		loadedAdapter = new FileListAdapter(activity, loadedList, false, 2);
		loadingAdapter = new FileListAdapter(activity, loadingList, false, 2);

		loadedListView.setAdapter(loadedAdapter);
		loadingListView.setAdapter(loadingAdapter);
		showLoadedList();
	}

	public void registBroadcast() {
		msgReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The action string must match what the download side broadcasts; onReceive checks it
		// again.
		intentFilter.addAction("file.download.prg");
		activity.registerReceiver(msgReceiver, intentFilter);
	}

	public void showLoadedList() {

		// Each preference entry maps a key to a downloaded file path; only the values are used to
		// build rows.
		SharedPreferences sp = activity.getSharedPreferences("chat_load_file", Context.MODE_PRIVATE);
		Map<String, Object> dataMap = null;
		String path = "";
		File file = null;
		Map<String, ?> spList = sp.getAll();
		String key = "";
		int count = 0;
		for (Iterator<String> iterator = spList.keySet().iterator(); iterator.hasNext();) {
			dataMap = new HashMap<String, Object>();
			key = iterator.next();
			path = (String) spList.get(key);
			file = new File(path);
			// Entries whose file no longer exists are removed with commit(), so a deleted download
			// is not listed again.
			if (file.exists()) {
				dataMap.put("draw", FileUtil.getChatFileDrawable(activity, file.getAbsolutePath(), FileUtil.getFileType(file)));
				dataMap.put("name", file.getName());
				dataMap.put("size", FileUtil.getFileSize(file));
				dataMap.put("path", path);
				dataMap.put("isDown", true);
				loadedList.add(dataMap);
				count++;
			} else {
				sp.edit().remove(key).commit();
			}
		}

		// count holds only the rows actually added; with no existing files the empty placeholder
		// is shown instead of the list.
		if (count > 0) {
			noFileLoaded.setVisibility(View.GONE);

			loadedAdapter.notifyDataSetChanged();
		} else {
			noFileLoaded.setVisibility(View.VISIBLE);
		}

	}

	public void showLoadingList() {
		List<Map<String, Object>> listFileInfo = FileLoadService.urlList;
		// When the static list is null or empty, nothing is added and the placeholder visibility
		// is left as it was.
		if (listFileInfo != null && listFileInfo.size() > 0) {
			Map<String, Object> dataMap = null;
			String fileName = "";
			String ext = "";
			long totalSize = 0;
			int count = 0;
			for (int i = 0; i < listFileInfo.size(); i++) {
				fileName = (String) listFileInfo.get(i).get("name");
				// The extension is the text after the last dot; a name with no dot gives the whole
				// name, since lastIndexOf returns -1.
				ext = fileName.substring(fileName.lastIndexOf(".") + 1);
				totalSize = (Long) listFileInfo.get(i).get("size");
				dataMap = new HashMap<String, Object>();
				dataMap.put("draw", FileUtil.getChatFileDrawable(activity, "-1", ext));
				dataMap.put("name", fileName);
				dataMap.put("size", FileUtil.getFileSize(totalSize));
				dataMap.put("url", listFileInfo.get(i).get("url"));
				dataMap.put("isDown", false);
				// pos is copied so that later progress broadcasts can find this row.
				dataMap.put("pos", listFileInfo.get(i).get("pos"));
				// Percent done by integer division: comp 250 of size 1000 gives 25000 / 1000 = 25.
				long p = (Long) listFileInfo.get(i).get("comp") * 100;
				long length = p / totalSize;
				// 判断文件是否暂停下载
				if ((Boolean) listFileInfo.get(i).get("isPaused")) {
					dataMap.put("isPaused", true);
					dataMap.put("length", (int) length);
				} else {
					dataMap.put("isPaused", false);
					dataMap.put("length", (int) length);
				}
				loadingList.add(dataMap);
				count++;
			}
			if (count > 0) {
				noFileLoading.setVisibility(View.GONE);
				loadingAdapter.notifyDataSetChanged();
			} else {
				noFileLoading.setVisibility(View.VISIBLE);
			}
		}
	}

	// 动态注册广播接收器
	public class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("file.download.prg")) {
				try {
					// pos names the row and length is the new percentage; a missing pos reads as
					// -1 and a missing length as 0.
					int pos = intent.getIntExtra("pos", -1);
					long length = intent.getLongExtra("length", 0);
					for (Map<String, Object> map : loadingList) {
						// Only the first row whose pos equals the broadcast pos is updated, then
						// the loop stops; with no match the list is left unchanged.
						if (map != null && (Integer) map.get("pos") == pos) {
							map.put("length", (int) length);
							// Reaching 100 percent sets isDown, marking the row as complete.
							if (length == 100) {
								map.put("isDown", true);
							}
							loadingAdapter.notifyDataSetChanged();
							break;
						}
					}
				} catch (Exception e) {
					// Any exception while matching rows is printed and that broadcast is dropped.
					e.printStackTrace();
				}
			}
		}
	}

}
