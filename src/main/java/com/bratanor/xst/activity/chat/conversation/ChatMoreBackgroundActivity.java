/*
 * Lets the user pick a chat background from the camera, the gallery or a set of system
 * backgrounds, for the id received in the "id" extra. Choices come back through onActivityResult.
 * There a picked image is decoded using the screen size, written under the image cache path and
 * recorded with DbUtil.addBg. Success and failure are both shown as a toast.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratanor.util.FileUtils;
import com.bratanor.util.ImageUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.T;
import com.bratanor.util.WindowUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.SelectGalleryListActivity;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.helper.PublicModuleUtil;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.List;

public class ChatMoreBackgroundActivity extends YGFrameBaseActivity implements View.OnClickListener {
  /**
   * Overwritten in initView; becomes null if the starting Intent has no "id" extra. The value "-1"
   * is saved under the key "0".
   */
  private String id = "";

  @Override
  protected void initViews() {
    initActionBar();
    initView();
  }

  private void initActionBar() {
    mToolbar.setTitle("设置背景");
  }


  /**
   * 初始化控件
   */
  private void initView() {
    RelativeLayout lay_gallery = (RelativeLayout) findViewById(R.id.morebg_gallery);
    RelativeLayout lay_camera = (RelativeLayout) findViewById(R.id.morebg_camera);
    lay_gallery.setOnClickListener(this);
    lay_camera.setOnClickListener(this);
    findViewById(R.id.sys_bg).setOnClickListener(this);
    id = getIntent().getStringExtra("id");
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.morebg_camera:// 相机
        UIHelper.showCamera(this);
        break;
      case R.id.morebg_gallery:// 相册
        SelectGalleryListActivity.startSelectPic(this, 1, 4);
        break;
      case R.id.sys_bg:// 从系统背景进行选择
        // The chosen id is passed on so the system background screen can store its choice for the
        // same chat.
        startActivityForResult(new Intent(this, ChooseBgActivity.class).putExtra("id", id), 3);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 3://拍照
        // A cancelled capture returns early and leaves the stored photo path unchanged.
        if (resultCode != RESULT_OK) {
          return;
        }
        UIHelper.showGalleryPreview(this, 2,
            PublicModuleUtil.getPhotoPath(this), 4);
        //避免重复
        PublicModuleUtil.setPhotoPath(this, "");
        break;
      case 4://相册选择
        try {
          Bitmap map = null;
          String dir = "";
          String path;
          // Result code 2 carries the image in extras as "type" and "path", and a type of 0 or an
          // empty path means nothing was chosen. Any other code is read as a FileInfo list under
          // "name_key", and only the first entry is used.
          if (resultCode == 2) {
            if (data == null) {
              return;
            }
            Bundle bundle = data.getExtras();
            int count = -1;
            if (bundle != null) {
              count = bundle.getInt("type");
              path = bundle.getString("path");
              if (count == 0 || path == null || "".equals(path)) {
                return;
              }
              // The screen width and height are passed as the bounds for decoding the local file.
              map =
                  ImageUtil.getBitmapFromLocal(path,
                      WindowUtil.getScreenWidth(getApplicationContext()),
                      WindowUtil.getScreenHeight(getApplicationContext()));
              // The cache file is named after the source file, so each picked image gets its own
              // path under CACHE_IMAGE_PATH.
              dir = ConstData.CACHE_IMAGE_PATH + FileUtils.getFileName(path);
            }
          } else {
            if (data == null) {
              return;
            }
            List<FileInfo> fileInfos = data.getParcelableArrayListExtra("name_key");
            if (ListUtils.isEmpty(fileInfos)) {
              return;
            }
            FileInfo info = fileInfos.get(0);
            path = info.getPath();
            map =
                ImageUtil.getBitmapFromLocal(path,
                    WindowUtil.getScreenWidth(getApplicationContext()),
                    WindowUtil.getScreenHeight(getApplicationContext()));
            dir = ConstData.CACHE_IMAGE_PATH + FileUtils.getFileName(path);
          }

          // Saved with quality argument 70 before recycle(), since a recycled bitmap can no longer
          // be written.
          ImageUtil.saveBitmapToSD(this, dir, map, 70);
          if (map != null && !map.isRecycled()) {
            map.recycle();
          }
          // 切换背景
          if ("-1".equals(id)) {
            // The "-1" id is mapped to the key "0" here, and any other id is stored as given.
            DbUtil.getInstance().addBg("0", dir);
          } else {
            DbUtil.getInstance().addBg(id, dir);
          }
          T.show("设置成功");
        } catch (Exception e) {
          e.printStackTrace();
          T.show("设置失败");
        }
        break;
    }
  }

  @Override
  protected int tellMeLayout() {
    return R.layout.activity_chat_more_background;
  }

  @Override
  public void initEvent() {
  }
}
