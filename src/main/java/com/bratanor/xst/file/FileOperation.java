/*
 * Carries out one user action (details, delete, rename, send, cut or copy) on a single row of a
 * file list. The row is chosen by the position passed to the constructor. The rows are maps shared
 * with a FileListAdapter, so each change to the list is followed by notifyDataSetChanged to update
 * the screen. Cut and copy keep the chosen row in the static tempFile and show a moving bar in the
 * hosting Activity; that bar's confirm and cancel buttons finish the action later. Delete and copy
 * do their file work on a background thread and then post a runnable back to the UI thread, which
 * edits the list and closes the shared progress dialog.
 */
package com.bratanor.xst.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.FileListAdapter;
import com.bratanor.xst.dialog.TextInputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File operation
 */
public class FileOperation {
	private Context context = null;
	/**
	 * Each row is keyed by "path", "name", "time" and "isDir"; an "isDir" value of "1" marks a
	 * directory.
	 */
	private List<Map<String, Object>> list = null;
	private FileListAdapter adapter = null;
	/**
	 * This is the index of the row every operation acts on. The value -1 means no row, and only
	 * operationRename checks for it.
	 */
	private int position = -1;

	/**
	 * The field is set on the UI thread and closed by the runnables posted after background work,
	 * and it is nulled after each dismiss.
	 */
	private ProgressDialog prg = null;
	private int belong;

	/**
	 * This static field works as a clipboard shared by all instances. Cut and copy set it, and
	 * their confirm or cancel handlers clear it.
	 */
	public static Map<String, Object> tempFile = null;

	public FileOperation(Context context, List<Map<String, Object>> list, FileListAdapter adapter, int position,
			int belong) {
		this.context = context;
		this.list = list;
		this.adapter = adapter;
		this.position = position;
		this.belong = belong;
	}


	public void operationDetail() {
		FileInfo curFile = new FileInfo();
		try {
			Map<String, Object> map = list.get(position);
			curFile.setPath((String) map.get("path"));
			curFile.setName((String) map.get("name"));
			curFile.setTime((String) map.get("time"));
			// If the "isDir" key is missing, this throws NullPointerException, which is caught
			// below; the dialog still opens with whatever fields were already set.
			if (map.get("isDir").equals("1")) {
				curFile.setIsDir(true);
			} else {
				curFile.setIsDir(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		FileDetailDialog.getDialog(context, curFile).show();
	}

	public void operationDelete() {
		new AlertDialog.Builder(context).setTitle(R.string.confirm_delete)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The row is read when confirm is tapped, not when the dialog was
							// opened.
							String path = (String) list.get(position).get("path");
							File file = new File(path);
							if (!file.exists()) {
								// If the file is already gone, no progress dialog is shown and the
								// row stays in the list.
								return;
							}
							prg = new ProgressDialog(context);
							prg.setMessage(context.getString(R.string.is_delete_file));
							prg.show();
							// The file is deleted on a worker thread; DeleteFileRunnable later
							// removes the row and dismisses prg on the UI thread.
							deleteFolder(file);
							FileListCache.clearData();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).show();
	}

	public void operationRename() {
		if (position == -1) {
			return;
		}
		final String name = (String) list.get(position).get("name");
		final String path = (String) list.get(position).get("path");

		new TextInputDialog(this.context, this.context.getString(R.string.operation_rename),
				this.context.getString(R.string.operation_rename_message), name, new TextInputDialog.OnFinishListener() {
					@Override
					public boolean onFinish(String string) {
						return renameFile(path, string);
					}
				}).show();
	}

	/**
	 * 发送文件
	 */
	public void operationSend() {
		final String path = (String) list.get(position).get("path");
		File file = new File(path);
		if (!file.exists())
			return;
		// Only a single file can be sent, so folders are refused with a message.
		if (file.isDirectory()) {
			new AlertDialog.Builder(context).setMessage(R.string.error_info_cant_send_folder)
					.setPositiveButton(R.string.confirm, null).show();
			return;
		}

		FileInfo curFile = new FileInfo();
		Map<String, Object> map = list.get(position);
		curFile.setPath((String) map.get("path"));
		curFile.setName((String) map.get("name"));
		ArrayList<FileInfo> sendList = new ArrayList<FileInfo>();
		sendList.add(curFile);
		Intent intent = IntentBuilder.buildSendFile(sendList);
		// buildSendFile may return null, and then nothing happens. Failures of startActivity, such
		// as ActivityNotFoundException when no app accepts the intent, are caught and logged.
		if (intent != null) {
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 操作项:剪切(移动)
	 */
	public void operationCut() {
		// The context must be the Activity that holds the moving bar and its buttons; any other
		// context makes the cast fail.
		final View moveB = ((Activity) context).findViewById(R.id.moving_operation_bar);
		final Button confirmButton = (Button) ((Activity) context).findViewById(R.id.button_moving_confirm);
		final Button cancelButton = (Button) ((Activity) context).findViewById(R.id.button_moving_cancel);

		moveB.setVisibility(View.VISIBLE);
		tempFile = list.get(position);
		// The row disappears at once while the user browses to a target folder; confirm or cancel
		// decide whether it comes back.
		list.remove(position);
		adapter.notifyDataSetChanged();

		// Both listeners are replaced on every cut or copy, so the most recent operation owns the
		// buttons.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tempFile == null) {
					moveB.setVisibility(View.GONE);
					return;
				}
				String toPath = FileView.getCurrentPath(belong);
				String fromPath = (String) tempFile.get("path");
				// This takes the source folder, for example "/sdcard/a/b.txt" gives "/sdcard/a".
				// If that folder is the destination, nothing moves and the row is simply put back.
				String temp = fromPath.substring(0, fromPath.lastIndexOf("/"));
				if (temp.equals(toPath)) {
					list.add(tempFile);
					adapter.notifyDataSetChanged();
				} else {
					File file = new File((String) tempFile.get("path"));
					if (file.exists()) {
						String tarPath = toPath + "/" + tempFile.get("name");
						// On success, the same map gets the new path and is re-added. If the
						// rename fails or the source is missing, the row stays out of the list and
						// the bar still closes.
						if (file.renameTo(new File(tarPath))) {
							Map<String, Object> temp1 = tempFile;
							temp1.put("path", tarPath);
							list.add(temp1);
							adapter.notifyDataSetChanged();
							FileListCache.clearData();
						}
					}
				}
				moveB.setVisibility(android.view.View.GONE);
				tempFile = null;
			}

		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tempFile == null) {
					moveB.setVisibility(View.GONE);
					return;
				}
				String toP = FileView.getCurrentPath(belong);
				String fromP = (String) tempFile.get("path");
				String temp = fromP.substring(0, fromP.lastIndexOf("/"));
				// The row is restored only if the user is still in its original folder; anywhere
				// else, the list shows a different directory.
				if (temp.equals(toP)) {
					list.add(tempFile);
					adapter.notifyDataSetChanged();
				}
				moveB.setVisibility(View.GONE);
				tempFile = null;
			}
		});
	}

	/**
	 * 操作项:复制
	 */
	public void operationCopy() {
		final View moveBar = ((Activity) context).findViewById(R.id.moving_operation_bar);
		final Button confirmButton = (Button) ((Activity) context).findViewById(R.id.button_moving_confirm);
		final Button cancelButton = (Button) ((Activity) context).findViewById(R.id.button_moving_cancel);

		moveBar.setVisibility(View.VISIBLE);
		// Unlike cut, copy leaves the row in the list; only tempFile records the source.
		tempFile = list.get(position);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prg = new ProgressDialog(context);
				prg.setMessage(context.getString(R.string.is_copying_file));
				prg.show();
				String dstPath = FileView.getCurrentPath(belong);
				String srcPath = (String) tempFile.get("path");
				File file = new File(srcPath);
				if (file.exists()) {

					String fname = file.getName();
					File tmp = new File(dstPath + "/" + fname);
					int index = 1;
					// This finds a free name: if "report.pdf" exists, it tries "report 1.pdf",
					// then "report 2.pdf", and so on; a folder or a name without a dot, such as
					// "photos", becomes "photos 1".
					while (tmp.exists()) {
						if (tmp.isDirectory() || fname.lastIndexOf(".") < 0) {
							tmp = new File(dstPath + "/" + fname + " " + index++);
						} else {
							tmp = new File(dstPath + "/" + fname.substring(0, fname.lastIndexOf(".")) + " "
									+ index++ + "." + fname.substring(fname.lastIndexOf(".") + 1));
						}
					}
					// The chosen tmp goes only to UpdateUiRunnable for the new row;
					// FileUtil.CopyFile receives just the source and the destination folder.
					copyFile(file, dstPath, tmp);
					FileListCache.clearData();
				} else {
					// No worker will run here, so the dialog is closed now; tempFile is left set.
					prg.dismiss();
					prg = null;
				}
				moveBar.setVisibility(View.GONE);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moveBar.setVisibility(View.GONE);
				tempFile = null;
			}
		});

	}

	private boolean renameFile(String oldPath, String newName) {
		File f = new File(oldPath);
		if (f.exists()) {
			try {
				// For example, oldPath "/sdcard/a/b.txt" with newName "c.txt" gives
				// "/sdcard/a/c.txt". If renameTo fails, the row is left unchanged.
				String tar = oldPath.substring(0, oldPath.lastIndexOf("/") + 1) + newName;
				if (!f.renameTo(new File(tar))) {
					return false;
				}
				list.get(position).put("name", newName);
				list.get(position).put("path", tar);
				adapter.notifyDataSetChanged();
				tar = tar.substring(0, tar.lastIndexOf("/"));
				// Only the cache entry for the parent folder, "/sdcard/a" in this example, is
				// dropped, while delete, cut and copy clear the whole cache.
				FileListCache.removeData(tar);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return false;
		}
		return false;
	}

	public void copyFile(final File file, final String dstPath, final File newFile) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The copy runs off the UI thread; the row update is posted only after CopyFile
				// returns.
				FileUtil.CopyFile(file, dstPath);
				((Activity) context).runOnUiThread(new UpdateUiRunnable(newFile));
			}
		}).start();

	}

	private void deleteFolder(final File file) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				deleteFile(file);
				((Activity) context).runOnUiThread(new DeleteFileRunnable());
			}
		}).start();
	}

	/**
	 * Deletion is depth-first, because File.delete fails on a non-empty directory. A null from
	 * listFiles is treated as an empty directory, and failed deletes are ignored.
	 */
	private void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}

		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null || children.length == 0) {
				file.delete();
				return;
			}
			for (File f : children) {
				deleteFile(f);
			}
			file.delete();
		} else {
			file.delete();
		}
	}

	private class DeleteFileRunnable implements Runnable {
		@Override
		public void run() {
			// This removes the row at the current position field, the same index that was deleted
			// on disk.
			list.remove(position);
			adapter.notifyDataSetChanged();
			if (prg != null) {
				prg.dismiss();
				prg = null;
			}
		}
	}

	private class UpdateUiRunnable implements Runnable {

		private File newFile = null;

		public UpdateUiRunnable(File newFile) {
			this.newFile = newFile;
		}

		@Override
		public void run() {
			// The source row is copied into a new map, so the original row, which is still listed,
			// keeps its name and path. tempFile must still be set when this runs.
			Map<String, Object> temp1 = new HashMap<String, Object>();
			temp1.putAll(tempFile);
			temp1.put("name", newFile.getName());
			temp1.put("path", newFile.getAbsolutePath());
			list.add(temp1);
			adapter.notifyDataSetChanged();
			tempFile=null;
			if (prg != null) {
				prg.dismiss();
				prg = null;
			}
		}

	}

}
