/*
 * Renders a list of chat message records as rows built from one shared layout, showing one of six
 * sections (text, picture, voice, location, file or video) chosen by each message's media type.
 * getView resolves the row's display name, fills the chosen section from the message content, and
 * attaches a MoreRecordListener. Picture, voice and location content is JSON or comma-separated
 * text parsed here, while file and video content is turned into a FileInfo by getFileInfo or
 * getVideoInfo. One VoiceProcess is shared by the adapter and every voice listener, so playback
 * state carries across rows.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.EmotionUtil;
import com.bratanor.util.FileUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.util.VoiceProcess;
import com.bratanor.widget.RoundedImageView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.ImagePreviewActivity;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.file.FileType;
import com.bratanor.xst.file.FileUtil;
import com.bratanor.xst.file.IntentBuilder;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.MessageInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convert views are reused across media types, so each handled branch of getView sets the
 * visibility of all six sections rather than only the one it shows.
 */
public class MoreRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<MessageInfo> mListData;

	private String mUserId;
	private String mGroupId;
	/**
	 * Fallback label for rows, kept for incoming one-to-one messages; getView shadows it with a
	 * local of the same name before choosing the final label.
	 */
	private String name;
	/**
	 * Profile of the signed-in user; its real name labels every outgoing row, meaning direction 0.
	 */
	private UserVo info;
	/**
	 * Shared with every voice listener; its isPlay state decides whether a voice row starts its
	 * animation.
	 */
	private VoiceProcess voicePro;

	public MoreRecordAdapter(Context act, String userId, String groupId,
			String otherName, VoiceProcess voice) {
		this.mContext = act;
		this.mInflater = LayoutInflater.from(act);
		this.mUserId = userId;
		this.mGroupId = groupId;
		this.name = otherName;
		this.voicePro = voice;
		mListData = new ArrayList<MessageInfo>();
		// Looked up once here, so a later change to the current user's stored profile shows only
		// in a new adapter.
		info = UserDao.getInstance().getUser(CurrUserData.getInstance().getUserID());
	}

	/**
	 * Copies the items into the adapter's own list, so later edits to the caller's list are not
	 * seen; it does not call notifyDataSetChanged itself, and a null argument makes addAll throw.
	 */
	public void setData(List<MessageInfo> data) {
		mListData.clear();
		mListData.addAll(data);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	// Items are shown in reverse order of the backing list
	@Override
	public Object getItem(int position) {
		// With 5 items, position 0 reads index 4 and position 4 reads index 0, while getItemId
		// still returns the on-screen position, not the list index.
		return mListData.get(mListData.size() - position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		final MessageInfo msgInfo = (MessageInfo) getItem(position);
		ViewHolder holder;

		// Inflating with a null parent ignores the root's layout params from the XML; the holder
		// keeps every section's views so recycled rows skip findViewById.
		if (converView == null) {
			converView = mInflater.inflate(R.layout.item_morercd, null);
			holder = new ViewHolder();
			holder.name_tv = (TextView) converView.findViewById(R.id.morercd_name);
			holder.time_tv = (TextView) converView.findViewById(R.id.morercd_time);
			holder.text_tv = (TextView) converView.findViewById(R.id.morercd_text);
			holder.img_layout = (RelativeLayout) converView.findViewById(R.id.morercd_layout_img);
			holder.img_img = (RoundedImageView) converView.findViewById(R.id.morercd_img);
			holder.video_layout = (RelativeLayout) converView.findViewById(R.id.morercd_layout_video);
			holder.video_img = (RoundedImageView) converView.findViewById(R.id.morercd_msg_video);
			holder.video_play = (ImageView) converView.findViewById(R.id.conver_play_video);
			holder.voice_lay = (LinearLayout) converView.findViewById(R.id.morercd_layout_voice);
			holder.voice_img = (ImageView) converView.findViewById(R.id.voice_img);
			holder.span_tv = (TextView) converView.findViewById(R.id.tv_span);
			holder.location_lay = (RelativeLayout) converView.findViewById(R.id.morercd_layout_location);
			holder.location_img = (ImageView) converView.findViewById(R.id.location_img);
			holder.location_tv = (TextView) converView.findViewById(R.id.morercd_loc_add);
			holder.file_icon = (ImageView) converView.findViewById(R.id.conver_msg_file_img);
			holder.file_name = (TextView) converView.findViewById(R.id.conver_msg_file_name);
			holder.file_size = (TextView) converView.findViewById(R.id.conver_msg_file_size);
			holder.file_status = (TextView) converView.findViewById(R.id.conver_msg_file_status);
			holder.file_prg = (ProgressBar) converView.findViewById(R.id.conver_msg_file_prg);
			holder.file_lay = (RelativeLayout) converView.findViewById(R.id.morercd_layout_file);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		// In a group (non-empty mGroupId), incoming rows (direction 1) show the sender's stored
		// real name or, if the sender is not in the local store, the raw user id, and outgoing
		// rows show the current user's name. In a one-to-one chat only outgoing rows are
		// relabelled, and any other direction keeps the fixed name.
		String name = this.name;
		if (!StringUtil.isEmpty(mGroupId)) {
			if (msgInfo.getDirectiom() == 1) {
				UserVo user = UserDao.getInstance().getUser(msgInfo.getUserId());
				if (user != null) {
					name = user.getRealName();
				} else {
					name = String.valueOf(msgInfo.getUserId());
				}
			} else if (msgInfo.getDirectiom() == 0) {
				name = info.getRealName();
			}
		} else {
			if (msgInfo.getDirectiom() == 0) {
				name = info.getRealName();
			}
		}

		// Media type 0 is text, 1 picture, 2 voice, 3 location, 4 file and 6 video.
		switch (msgInfo.getMediaType()) {
		case 0:
			holder.text_tv.setVisibility(View.VISIBLE);
			holder.img_layout.setVisibility(View.GONE);
			holder.location_lay.setVisibility(View.GONE);
			holder.video_layout.setVisibility(View.GONE);
			holder.file_lay.setVisibility(View.GONE);
			holder.voice_lay.setVisibility(View.GONE);

			holder.text_tv.setText(EmotionUtil.parseEmotion(
					mContext, holder.text_tv, msgInfo.getContent()));
			break;

		case 1:

			holder.img_layout.setVisibility(View.VISIBLE);
			holder.text_tv.setVisibility(View.GONE);
			holder.location_lay.setVisibility(View.GONE);
			holder.video_layout.setVisibility(View.GONE);
			holder.file_lay.setVisibility(View.GONE);
			holder.voice_lay.setVisibility(View.GONE);

			// Both stay null unless set below, and they go to the listener as url and path, so the
			// click can prefer the local file even though display prefers the remote url.
			String picPath = null;
			String picLocal = null;
			try {
				JSONObject json = new JSONObject(msgInfo.getContent());
				// getString throws when a key is missing, so content without a url key reaches the
				// catch and shows the failure image even if a valid path is present.
				if (!StringUtil.isEmpty(json.getString("url"))
						&& json.getString("url").contains("http")) {
					picPath = json.getString("url");
					ImageLoaderUtils.displayChatPicR(mContext, picPath, holder.img_img);
				} else if (!StringUtil.isEmpty(json.getString("path"))
						&& FileUtils.checkFilePathExists(json.getString("path"))) {
					picLocal = json.getString("path");
					ImageLoaderUtils.displayChatPicR(mContext, "file://" + json.getString("path"), holder.img_img);
				} else {
					holder.img_img.setImageResource(R.drawable.default_img_fail);
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.img_img.setImageResource(R.drawable.default_img_fail);
			}

			// Built even when both sources are null, in which case a click opens nothing.
			holder.img_layout.setOnClickListener(new MoreRecordListener(mContext, picPath, picLocal, position));

			break;

		case 2:

			holder.voice_lay.setVisibility(View.VISIBLE);
			holder.text_tv.setVisibility(View.GONE);
			holder.img_layout.setVisibility(View.GONE);
			holder.location_lay.setVisibility(View.GONE);
			holder.video_layout.setVisibility(View.GONE);
			holder.file_lay.setVisibility(View.GONE);

			// Stay null if parsing fails first; since path is read before url, a missing path key
			// also leaves url null.
			String path = null;
			String url = null;
			
			try {
				JSONObject json = new JSONObject(msgInfo.getContent());
				// The length is shown with a trailing double quote, so a length of 7 reads as 7".
				holder.span_tv.setText(json.getInt("length") + "\"");
				path = json.getString("path");
				url = json.getString("url");

				// Tests only whether the shared player is playing, not which message it plays; any
				// exception in this block leaves the still icon.
				if (voicePro.isPlay()) {
					holder.voice_img.setImageResource(R.drawable.speak_left_anim);
					AnimationDrawable animation = (AnimationDrawable) holder.voice_img.getBackground();
					animation.start();
					voicePro.setVoiceAnimation(animation);
				} else {
					holder.voice_img.setImageResource(R.drawable.chat_voice_left_3);
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.voice_img.setImageResource(R.drawable.chat_voice_left_3);

			}

			holder.voice_lay.setOnClickListener(new MoreRecordListener(mContext, voicePro, holder.voice_img, path, url, msgInfo.getMsgId()));

			break;

		case 3:
			holder.location_lay.setVisibility(View.VISIBLE);
			holder.text_tv.setVisibility(View.GONE);
			holder.img_layout.setVisibility(View.GONE);
			holder.voice_lay.setVisibility(View.GONE);
			holder.file_lay.setVisibility(View.GONE);
			holder.video_layout.setVisibility(View.GONE);

			// Location content is comma-separated and its third field is the shown address text,
			// so "a,b,Main St" shows "Main St".
			String content = msgInfo.getContent();

			try {
				// Content with fewer than three fields throws when array[2] is read, and the catch
				// hides the address.
				if (StringUtil.isEmpty(content)) {
					holder.location_tv.setVisibility(View.GONE);
				} else {
					String[] array = content.split(",");
					holder.location_tv.setText(array[2]);
					holder.location_tv.setVisibility(View.VISIBLE);
				}
				holder.location_img.setImageResource(R.drawable.map);
			} catch (Exception e) {
				e.printStackTrace();
				holder.location_tv.setVisibility(View.GONE);
				holder.location_img.setImageResource(R.drawable.map);
			}

			// Uses the picture constructor with a null url and the raw location content as path,
			// which onClick passes on to UIHelper.showMap.
			holder.location_lay.setOnClickListener(new MoreRecordListener(mContext, null,msgInfo.getContent(),position));
			break;

		case 4:
			holder.file_lay.setVisibility(View.VISIBLE);
			holder.text_tv.setVisibility(View.GONE);
			holder.img_layout.setVisibility(View.GONE);
			holder.voice_lay.setVisibility(View.GONE);
			holder.location_lay.setVisibility(View.GONE);
			holder.video_layout.setVisibility(View.GONE);
			
			// Never null; when parsing fails it holds only the fields read before the failure.
			FileInfo mFileInfo = getFileInfo(msgInfo);
			
			try {
				holder.file_name.setText(mFileInfo.getName());
				holder.file_size.setText(FileUtils.getFileSize(mFileInfo.getSize()));
				holder.file_status.setText("");
				holder.file_prg.setVisibility(View.VISIBLE);
				// Status 0 hides the bar with an empty status. Status 1 shows "已下载" (downloaded)
				// if the local file exists, otherwise "未下载" (not downloaded) with the bar hidden.
				// Status 2 shows "未下载" with the bar hidden. Any other value keeps the bar visible
				// and the status empty.
				if (msgInfo.getSendSuccess() == 0) {
					holder.file_prg.setVisibility(View.GONE);
				}

				if (msgInfo.getSendSuccess() == 1) {
					if (!StringUtil.isEmpty(mFileInfo.getPath()) && FileUtils.checkFilePathExists(mFileInfo.getPath())) {
						holder.file_status.setText("已下载");
					} else {
						holder.file_status.setText("未下载");
						holder.file_prg.setVisibility(View.GONE);
					}
				}

				if (msgInfo.getSendSuccess() == 2) {
					holder.file_status.setText("未下载");
					holder.file_prg.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			holder.file_lay.setOnClickListener(new MoreRecordListener(mContext, mFileInfo));

			break;
			
		case 6:
			holder.text_tv.setVisibility(View.GONE);
			holder.img_layout.setVisibility(View.GONE);
			holder.voice_lay.setVisibility(View.GONE);
			holder.location_lay.setVisibility(View.GONE);
			holder.file_lay.setVisibility(View.GONE);
			holder.video_layout.setVisibility(View.VISIBLE);
			
			final FileInfo vFileInfo = getVideoInfo(msgInfo);

			try {
				// A thumbnail is loaded only from an existing local path; otherwise the
				// placeholder and download icons are shown.
				if (!StringUtil.isEmpty(vFileInfo.getPath()) && FileUtils.checkFilePathExists(vFileInfo.getPath())) {
					ImageLoaderUtils.displayVidR(mContext, vFileInfo.getPath(), holder.video_img);
					holder.video_play.setImageResource(R.drawable.btn_video_play_selector);
				} else {
					holder.video_img.setImageResource(R.drawable.video_conversation_btn);
					holder.video_play.setImageResource(R.drawable.video_download_btn);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Attached to the play button, not the layout, because onClick matches this case on
			// the conver_play_video id.
			holder.video_play.setOnClickListener(new MoreRecordListener(mContext, vFileInfo));
			break;
		}

		holder.name_tv.setText(name);
		holder.time_tv.setText(msgInfo.getTimeTag());
		return converView;
	}
	
	/**
	 * Each constructor fills only the fields one row kind needs and leaves the rest null or 0, and
	 * onClick dispatches on the clicked view's id. A listener therefore works only on the view
	 * whose id matches the constructor used to build it.
	 */
	public class MoreRecordListener implements View.OnClickListener{

		private Context mContext;
		private int position;
		
		private String url;
		private ImageView voiceImage;
		private String voicePath;
		private String voiceUrl;
		private String msgId;		
		private FileInfo mFileInfo;
		private VoiceProcess mVoiceProcess;
		private String path;

		public MoreRecordListener(Context con, VoiceProcess voicePro, ImageView img, String path, String url, String msgId){
			this.mContext = con;
			this.mVoiceProcess = voicePro;
			this.voiceImage = img;
			this.voicePath = path;
			this.voiceUrl = url;
			this.msgId = msgId;
		}
		
		
		public MoreRecordListener(Context con, FileInfo mFile){
			this.mContext = con;
			this.mFileInfo = mFile;
		}

		public MoreRecordListener(Context con, String url, String path, int position) {
			this.mContext = con;
			this.url = url;
			this.path = path;
			this.position = position;
		}


		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.morercd_layout_file:
				try {
					// Opens the file only if the local copy exists, otherwise it shows "请先下载文件"
					// (download the file first). Any exception, such as a null FileInfo, is
					// printed and ignored.
					if (!StringUtil.isEmpty(mFileInfo.getPath()) && FileUtils.checkFilePathExists(mFileInfo.getPath())) {
						IntentBuilder.viewFile(mContext, mFileInfo.getPath());
					}else {
						T.show("请先下载文件");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case R.id.morercd_layout_img:

				// The local file is tried first and the remote url second; if neither is usable
				// nothing opens.
				if (!StringUtil.isEmpty(path) && FileUtils.checkFilePathExists(path)) {
					ImagePreviewActivity.start(this, 
							new String[] { path }, 
							0, 0,
							null, -1);
				}else if (!StringUtil.isEmpty(url)) {
					ImagePreviewActivity.start(this, 
							new String[] { url },
							0, 1, 
							null, -1);
				}
				
				break;

			case R.id.morercd_layout_location:
				// Here path holds the raw comma-separated location content, not a file path.
				UIHelper.showMap(mContext, 2, path);
				break;

			case R.id.morercd_layout_voice:

				// Shadows the field of the same name. If no local file exists, the voice is
				// downloaded under a name made from the current time in whole seconds, so 12345678
				// ms gives "12345", and the path passed to the player is VoiceProcess.FILE_PATH
				// plus that name. Two clicks within the same second use the same name.
				String path;
				if (!StringUtil.isEmpty(voicePath) && FileUtils.checkFilePathExists(voicePath)) {
					path = voicePath;
				} else if (!StringUtil.isEmpty(voiceUrl)) {
					String name = String.valueOf(System.currentTimeMillis()/1000);
					mVoiceProcess.downLoadVoice(voiceUrl, name);
					path = VoiceProcess.FILE_PATH + name;
				} else {
					// With neither a local file nor a url there is nothing to play.
					return;
				}
				
				mVoiceProcess.playRecordVoice(path, voiceImage,1, msgId);
				
				break;
				
			case R.id.conver_play_video:
				try {
					
					// Same rule as for files, with "请先下载视频" (download the video first) when no
					// local copy exists.
					if (!StringUtil.isEmpty(mFileInfo.getPath()) && FileUtils.checkFilePathExists(mFileInfo.getPath())) {
						IntentBuilder.viewFile(mContext, mFileInfo.getPath());
					}else {
						T.show("请先下载视频");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
	}
	
	/**
	 * Reads keys by direction and status. Outgoing rows read path, url (or "" when absent), size
	 * and name, with the type taken from the name. Incoming downloaded rows (status 0) read name,
	 * size, path and url, with the type taken from the path. Other incoming rows read url, name
	 * and size and set no path.
	 */
	private FileInfo getVideoInfo(MessageInfo mMessageInfo){
		FileInfo mFileInfo;
		if (mMessageInfo.getDirectiom() == 0) {//我发出的
			  mFileInfo = new FileInfo();
			try {
				JSONObject json = new JSONObject(mMessageInfo.getContent());
				mFileInfo.setPath(json.getString("path"));
				if (json.has("url")) {
					mFileInfo.setUrl(json.getString("url"));
				}else {
					mFileInfo.setUrl("");
				}
				mFileInfo.setSize(json.getLong("size"));
				mFileInfo.setName(json.getString("name"));
				
				String type = FileType.getFileType(new File(json.getString("name")));
				mFileInfo.setType(type);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else {//发给我的
			mFileInfo = new FileInfo();
			if (mMessageInfo.getSendSuccess() == 0) {//已下载
				try {
					JSONObject json = new JSONObject(mMessageInfo.getContent());
					mFileInfo.setName(json.getString("name"));
					mFileInfo.setSize(json.getLong("size"));
					mFileInfo.setPath(json.getString("path"));
					try {
						// A missing url is not fatal here; the inner catch stores "" so the
						// remaining fields are still read.
						mFileInfo.setUrl(json.getString("url"));
					} catch (Exception e) {
						mFileInfo.setUrl(""); 
						e.printStackTrace();
					}
					String type = FileUtil.getFileType(new File(json.getString("path")));
					FileUtil.getChatFileDrawable(mContext, mFileInfo.getPath(), type);
					mFileInfo.setType(type);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}else {//未下载
				try {
					JSONObject json = new JSONObject(mMessageInfo.getContent());
					mFileInfo.setUrl(json.getString("url"));
					mFileInfo.setName(json.getString("name"));
					mFileInfo.setSize(json.getLong("size"));
					
					String type = FileType.getFileType(new File(json.getString("name")));
					
					FileUtil.getChatFileDrawable(mContext, "-1", type);
					
					mFileInfo.setType(type);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return mFileInfo;
	}
	
	/**
	 * Same layout as getVideoInfo, but outgoing rows set only name, size and path, leaving url and
	 * type unset.
	 */
	private FileInfo getFileInfo(MessageInfo mMessageInfo){
		FileInfo mFileInfo;
		if (mMessageInfo.getDirectiom() == 0) {//我发出的
			  mFileInfo = new FileInfo();
			try {
				JSONObject json = new JSONObject(mMessageInfo.getContent());
				
				String type = FileUtil.getFileType(new File(json.getString("path")));
				
				FileUtil.getChatFileDrawable(mContext, json.getString("path"), type);
				
				mFileInfo.setName(json.getString("name"));
				mFileInfo.setSize(json.getLong("size"));
				mFileInfo.setPath(json.getString("path"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else {//发给我的
			mFileInfo = new FileInfo();
			
			if (mMessageInfo.getSendSuccess() == 0) {//已下载
				try {
					JSONObject json = new JSONObject(mMessageInfo.getContent());
					mFileInfo.setName(json.getString("name"));
					mFileInfo.setSize(json.getLong("size"));
					mFileInfo.setPath(json.getString("path"));
					
					String type = FileUtil.getFileType(new File(mFileInfo.getPath()));
							
					FileUtil.getChatFileDrawable(mContext, mFileInfo.getPath(), type);
					mFileInfo.setType(type);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				
			}else {//未下载
				try {
					JSONObject json = new JSONObject(mMessageInfo.getContent());
					mFileInfo.setUrl(json.getString("url"));
					mFileInfo.setName(json.getString("name"));
					mFileInfo.setSize(json.getLong("size"));
					
					String name = json.getString("name");
					
					// The type is the text after the last dot, so "report.pdf" gives "pdf"; a name
					// with no dot gives lastIndexOf -1, and substring(0) returns the whole name.
					String type = name.substring(name.lastIndexOf(".")+1);
					
					FileUtil.getChatFileDrawable(mContext, "-1", type);
					
					mFileInfo.setType(type);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return mFileInfo;
	}

	/**
	 * Holds the views of every section of one row and is stored as the view's tag, so a recycled
	 * view already has all sections found whatever media type it last showed.
	 */
	public class ViewHolder {
		public TextView name_tv;
		public TextView time_tv;
		public TextView text_tv;
		public RelativeLayout img_layout;
		public RoundedImageView img_img;
		public RelativeLayout video_layout;
		public RoundedImageView video_img;
		public ImageView video_play;
		public LinearLayout voice_lay;
		public ImageView voice_img;
		public TextView span_tv;
		public RelativeLayout location_lay;
		public ImageView location_img;
		public TextView location_tv;
		public ImageView file_icon;
		public TextView file_name;
		public TextView file_size;
		public TextView file_status;
		public ProgressBar file_prg;
		public RelativeLayout file_lay;
	}

}
