/*
 * Opens and shares files from a path through Android intents. Both viewFile overloads run the same
 * steps: a missing file gets a toast, a file whose detected type is jpg, png or gif goes to the
 * in-app ImagePreviewActivity, and any other file is sent as an ACTION_VIEW intent typed by
 * MimeUtils from the detected extension. When that lookup gives no specific type, the user picks a
 * broad category in a dialog and the intent is sent from its click handler. buildSendFile instead
 * packs the non-directory FileInfo entries into a SEND or SEND_MULTIPLE intent that the caller
 * must start itself.
 */
package com.bratanor.xst.file;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.ImagePreviewActivity;

import java.io.File;
import java.util.ArrayList;

public class IntentBuilder {
	/**
	 * 执行查看文件操作
	 * 
	 * @param context
	 *            上下文
	 * @param filePath
	 *            文件路径
	 */
	public static void viewFile(final Context context, final String filePath, int position) {

		// 1怎么知道要打开的文件类型
		File file = new File(filePath);
		// Checked first so that neither a preview nor an intent is built for a path that is gone;
		// the user sees a short toast and nothing else happens.
		if (!file.exists()) {
			Toast.makeText(context, context.getString(R.string.file_not_found_can_not_open), Toast.LENGTH_SHORT).show();
			return;
		}
		// 2图片文件用内部预览打开
		String curType = FileType.getFileType(file);
		// The extension comes from FileType, not from the path string. These three image types
		// never reach MimeUtils and are shown by the app's own preview with a one-element path
		// array.
		if (curType.equals("jpg") || curType.equals("png") || curType.equals("gif")) {
			ImagePreviewActivity.start(context, new String[] { filePath }, 0, 0, null, -1);
			return;
		}

		String type = MimeUtils.guessMimeTypeFromExtension(curType);
		if (TextUtils.isEmpty(type) || TextUtils.equals(type, "*/*")) {

			AlertDialog.Builder build = new AlertDialog.Builder(context);
			build.setTitle(R.string.dialog_select_type);
			CharSequence[] items = { context.getString(R.string.dialog_type_text),
					context.getString(R.string.dialog_type_audio), context.getString(R.string.dialog_type_video),
					context.getString(R.string.dialog_type_image) };
			// The order of items matters: the position passed to onClick (0 text, 1 audio, 2
			// video, 3 image) is mapped by the switch below, so reordering the array means
			// reordering the cases.
			build.setItems(items, new DialogInterface.OnClickListener() {// 设置dialog的列表及点击事件

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String type = "*/*";
							switch (which) {
							case 0:
								type = "text/plain";
								break;
							case 1:
								type = "audio/*";
								break;
							case 2:
								type = "video/*";
								break;
							case 3:
								type = "image/*";
								break;
							default:
								break;
							}
							try {
								// 3交给别人处理
								Intent intentDetail = new Intent();
								// Needed because the Context passed in may not be an Activity, and
								// starting an activity from such a context without this flag
								// throws.
								intentDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// 4指定动作
								intentDetail.setAction(android.content.Intent.ACTION_VIEW);
								// 6设置数据类型以及要执行的操作
								intentDetail.setDataAndType(Uri.fromFile(new File(filePath)), type);
								// If no installed app accepts this URI and type, the
								// ActivityNotFoundException is caught and shown as a toast instead
								// of crashing.
								context.startActivity(intentDetail);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(context, context.getString(R.string.can_not_open_file),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			build.show();

		} else {
			// Same intent as in the dialog handler, but typed with the MIME type that MimeUtils
			// returned.
			try {
				// 3交给别人处理
				Intent intentDetail = new Intent();
				intentDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 4指定动作
				intentDetail.setAction(android.content.Intent.ACTION_VIEW);
				// 6设置数据类型以及要执行的操作
				intentDetail.setDataAndType(Uri.fromFile(new File(filePath)), type);
				context.startActivity(intentDetail);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, context.getString(R.string.can_not_open_file), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 执行查看文件操作
	 * 
	 * @param context
	 *            上下文
	 * @param filePath
	 *            文件路径
	 */
	public static void viewFile(final Context context, final String filePath) {

		// 1怎么知道要打开的文件类型
		File file = new File(filePath);
		// Runs the same steps as the three-argument overload, from the existence check through the
		// dialog or the direct intent.
		if (!file.exists()) {
			Toast.makeText(context, context.getString(R.string.file_not_found_can_not_open), Toast.LENGTH_SHORT).show();
			return;
		}
		// 2图片文件用内部预览打开
		String curType = FileType.getFileType(file);
		if (curType.equals("jpg") || curType.equals("png") || curType.equals("gif")) {
			ImagePreviewActivity.start(context, new String[] { filePath }, 0, 0, null, -1);
			return;
		}

		String type = MimeUtils.guessMimeTypeFromExtension(curType);
		if (TextUtils.isEmpty(type) || TextUtils.equals(type, "*/*")) {

			AlertDialog.Builder build = new AlertDialog.Builder(context);
			build.setTitle(R.string.dialog_select_type);
			CharSequence[] items = { context.getString(R.string.dialog_type_text),
					context.getString(R.string.dialog_type_audio), context.getString(R.string.dialog_type_video),
					context.getString(R.string.dialog_type_image) };
			build.setItems(items, new DialogInterface.OnClickListener() {// 设置dialog的列表及点击事件

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String type = "*/*";
							switch (which) {
							case 0:
								type = "text/plain";
								break;
							case 1:
								type = "audio/*";
								break;
							case 2:
								type = "video/*";
								break;
							case 3:
								type = "image/*";
								break;
							default:
								break;
							}
							try {
								// 3交给别人处理
								Intent intentDetail = new Intent();
								intentDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// 4指定动作
								intentDetail.setAction(android.content.Intent.ACTION_VIEW);
								// 6设置数据类型以及要执行的操作
								intentDetail.setDataAndType(Uri.fromFile(new File(filePath)), type);
								context.startActivity(intentDetail);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(context, context.getString(R.string.can_not_open_file),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			build.show();

		} else {
			try {
				// 3交给别人处理
				Intent intentDetail = new Intent();
				intentDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 4指定动作
				intentDetail.setAction(android.content.Intent.ACTION_VIEW);
				// 6设置数据类型以及要执行的操作
				intentDetail.setDataAndType(Uri.fromFile(new File(filePath)), type);
				context.startActivity(intentDetail);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, context.getString(R.string.can_not_open_file), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 构建发送文件的消息 SEND、SEND_MULTIPLE
	 */
	public static Intent buildSendFile(ArrayList<FileInfo> files) {
		// mime starts as the wildcard and is overwritten for each file, so after the loop it holds
		// the type of the last non-directory entry; it is only read when exactly one file was
		// collected.
		ArrayList<Uri> uris = new ArrayList<Uri>();
		String mime = "*/*";
		for (FileInfo file : files) {
			// Directories add no URI, so they never count toward the single or multiple choice.
			if (file.getIsDir()) {
				continue;
			}

			File f = new File(file.getPath());
			String type = FileType.getFileType(f);
			mime = MimeUtils.guessMimeTypeFromExtension(type);
			uris.add(Uri.fromFile(f));
		}

		// Null when the list is empty or holds only directories; callers must check for it before
		// starting the intent.
		if (uris.size() == 0) {
			return null;
		}

		boolean isMultiple = uris.size() > 1;
		Intent intent = new Intent(isMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
		if (isMultiple) {
			intent.setType("*/*");
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		} else {
			intent.setType(mime);
			// The cast makes the Parcelable overload explicit, so EXTRA_STREAM holds one Uri, as
			// SEND expects, not a list.
			intent.putExtra(Intent.EXTRA_STREAM, (Parcelable) uris.get(0));
		}

		return intent;
	}
}
