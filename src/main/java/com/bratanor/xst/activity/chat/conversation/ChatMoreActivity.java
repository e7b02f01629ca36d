/*
 * Shows the extra options for a chat with one user, taken from the UserVo passed as the "info"
 * extra, whose real name becomes the toolbar title. Taps on three rows open the user's profile,
 * the chat record screen or the background screen. The background screen is started for a result,
 * and this screen closes when that result is 1 or 2.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.DetailActivity;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.YGFrameBaseActivity;

public class ChatMoreActivity extends YGFrameBaseActivity implements View.OnClickListener {
  private RelativeLayout lay_info = null;
  private RelativeLayout lay_record = null;
  private RelativeLayout lay_bg = null;

  private UserVo userInfo = null;

  @Override
  protected void initViews() {
    initView();
  }

  /**
   * 初始化控件
   */
  public void initView() {
    // Stays null when no "info" extra was sent; the title and every later use check for that.
    userInfo = (UserVo) getIntent().getSerializableExtra("info");
    if (userInfo != null) {
      mToolbar.setTitle(userInfo.getRealName());
    }
    lay_info = (RelativeLayout) findViewById(R.id.more_lay_info);
    lay_record = (RelativeLayout) findViewById(R.id.more_lay_record);
    lay_bg = (RelativeLayout) findViewById(R.id.more_lay_bg);

    lay_info.setOnClickListener(this);
    lay_record.setOnClickListener(this);
    lay_bg.setOnClickListener(this);
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.more_lay_info:// 个人资料
        if (userInfo != null) {
          DetailActivity.start(this, userInfo.getId(), null);// 查看用户信息
        }
        break;
      case R.id.more_lay_record:// 聊天记录
        Intent record = new Intent(this, ChatMoreRecordActivity.class);
        // Sends an empty string instead of null when there is no user or its id is empty, so the
        // record screen always gets a String under "eui".
        record.putExtra("eui", userInfo != null && !StringUtil.isEmpty(userInfo.getId()) ? userInfo.getId() : "");
        startActivity(record);
        break;
      case R.id.more_lay_bg:// 聊天背景
        Intent back = new Intent(this, ChatMoreBackgroundActivity.class);
        back.putExtra("id", userInfo != null && !StringUtil.isEmpty(userInfo.getId()) ? userInfo.getId() : "");
        // Request code 3 is the one onActivityResult uses to close this screen after the
        // background was reset (result 1) or set (result 2).
        startActivityForResult(back, 3);// 注册需要监听的请求
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Request code 1 finishes only on RESULT_OK, and code 2 does nothing.
      case 1:
        if (resultCode == RESULT_OK) {
          finish();
        }
        break;
      case 2:

        break;
      case 3:
        if (resultCode == 1) { //恢复默认背景
          finish();
        } else if (resultCode == 2) { //设置了背景
          finish();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected int tellMeLayout() {
    return R.layout.activity_chat_more;
  }

  @Override
  public void initEvent() {
  }
}
