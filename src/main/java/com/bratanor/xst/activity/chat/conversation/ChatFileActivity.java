/*
 * Shows a chat's shared media in two tabs, pictures and videos first and files second, for either
 * a one-to-one chat or a group. start puts both ids into the intent, initViews reads them back,
 * chooses the title and fills the pager with one fragment per tab. The pager and the tab strip
 * each move the other so they stay in step.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bratanor.widget.OnTabSelectListener;
import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.fragment.ChatFileFileFragment;
import com.bratanor.xst.fragment.ChatFilePicVidFragment;
import com.bratanor.ygbase.YGFragmentPagerAdapter;
import com.bratanor.ygbase.YGFrameBaseActivity;

/**
 * 聊天文件界面
 */
public class ChatFileActivity extends YGFrameBaseActivity {
    /**
     * initViews expects exactly one of these two extras to be non-null.
     */
    public static final String EXTRA_USER_ID = "name_key";
    public static final String EXTRA_GROUP_ID = "name_key_2";

    /**
     * Accepts an Activity or a Fragment and returns silently for anything else. The result is
     * delivered to the caller because the caller starts the intent.
     */
    public static <T> void start(T t, String sid, String gid, int requestCode) {
        Context activity;
        if (t instanceof Activity) activity = ((Activity) t).getApplicationContext();
        else if (t instanceof Fragment) activity = ((Fragment) t).getContext();
        else return;
        Intent intent = new Intent(activity, ChatFileActivity.class);
        intent.putExtra(EXTRA_USER_ID, sid);
        intent.putExtra(EXTRA_GROUP_ID, gid);
        if (t instanceof Activity) ((Activity) t).startActivityForResult(intent, requestCode);
        else if (t instanceof Fragment) ((Fragment) t).startActivityForResult(intent, requestCode);
    }

    SlidingTabLayout mStl;
    ViewPager mVpFile;

    private ChatFilePicVidFragment mFmtPicVid;
    private ChatFileFileFragment mFmtFile;

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_chat_file;
    }

    @Override
    protected void initViews() {
        String sid = getIntent().getStringExtra(EXTRA_USER_ID);
        String gid = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // A user id alone gives the one-to-one title and a group id alone gives the group title.
        // If both or neither are set, the method returns before the title, pager and tabs are set
        // up.
        if (sid != null && gid == null) mToolbar.setTitle("聊天文件");
        else if (sid == null && gid != null) mToolbar.setTitle("群文件");
        else return;
        YGFragmentPagerAdapter adapter = new YGFragmentPagerAdapter(getSupportFragmentManager());
        // Both fragments receive the same id pair, one of which is null.
        mFmtPicVid = ChatFilePicVidFragment.newInstance(sid, gid);
        adapter.addFragment(mFmtPicVid, "图片及视频");
        mFmtFile = ChatFileFileFragment.newInstance(sid, gid);
        adapter.addFragment(mFmtFile, "文件");
        mVpFile.setAdapter(adapter);
        mVpFile.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip on the page that was swiped to.
                mStl.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // These titles must stay in the same order as the fragments added to the adapter above.
        mStl.setViewPager(mVpFile, new String[]{"图片及视频", "文件"});
        mStl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moves the pager to the tapped tab, the reverse of the page listener above.
                mVpFile.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void initEvent() {
    }
}
