/*
 * Lets the user pick one of the built-in chat backgrounds from a three-column grid, then renders
 * it to a screen-sized JPEG and records that file's path through DbUtil.addBg. initViews reads the
 * conversation id from the "id" extra and wires BgAdapter and the click listener to the grid.
 * onItemClick calls saveBg first and stores the returned path only when saving succeeded, keyed by
 * the conversation id or by "0" when the id is absent or "-1".
 */
package com.bratanor.xst.activity.chat.conversation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.InjectView;

import com.bratanor.util.T;
import com.bratanor.util.WindowUtil;
import com.bratanor.widget.RatioImageView;
import com.bratanor.xst.R;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.file.FileUtil;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.io.File;

/**
 * 从系统自带的背景中选择聊天背景。选中的图片保存成文件，路径按会话 id 存入数据库
 * （id 为 "-1" 时设为全部会话的默认背景 "0"）
 */
public class ChooseBgActivity extends YGFrameBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * 系统背景
     */
    private static final int[] BG_RES_IDS = {R.drawable.chat_bg_1, R.drawable.chat_bg_2,
            R.drawable.chat_bg_3, R.drawable.chat_bg_4};

    @InjectView(R.id.gv_bg)
    GridView mGvBg;

    /**
     * Holds the conversation id from the launching intent. Both null and "-1" map to the key "0"
     * when the background is stored.
     */
    private String id;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_choose_bg;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle("选择背景图");
        id = getIntent().getStringExtra("id");
        mGvBg.setNumColumns(3);
        mGvBg.setAdapter(new BgAdapter());
        mGvBg.setOnItemClickListener(this);
        showContent();
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // The grid position indexes BG_RES_IDS directly, so position 0 is saved as chat_bg_1.jpg
        // and position 3 as chat_bg_4.jpg. Reordering the array changes which file name each
        // picture gets.
        String path = saveBg(BG_RES_IDS[position], "chat_bg_" + (position + 1) + ".jpg");
        if (path == null) {
            T.show("设置失败");
            return;
        }
        if (id == null || "-1".equals(id)) {
            DbUtil.getInstance().addBg("0", path);
        } else {
            DbUtil.getInstance().addBg(id, path);
        }
        T.show("设置成功");
        // 不带 RESULT_OK 返回：ChatMoreBackgroundActivity 把请求码 3 的 RESULT_OK 当作拍照结果
        finish();
    }

    /**
     * 把背景画成屏幕大小的图片保存
     */
    private String saveBg(int resId, String imageName) {
        try {
            Drawable drawable = getResources().getDrawable(resId);
            int width = WindowUtil.getScreenWidth(getApplicationContext());
            int height = WindowUtil.getScreenHeight(getApplicationContext());
            // When the screen size is unknown, the drawable's own size is used instead, with a
            // floor of 1 pixel because Bitmap.createBitmap rejects a zero width or height. For
            // example, a drawable reporting an intrinsic size of -1 becomes a 1x1 bitmap.
            if (width <= 0 || height <= 0) {
                width = Math.max(drawable.getIntrinsicWidth(), 1);
                height = Math.max(drawable.getIntrinsicHeight(), 1);
            }
            // RGB_565 uses two bytes per pixel and no alpha, so a 1080x1920 screen needs
            // 1080*1920*2 = 4,147,200 bytes, about 4 MB.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Setting the bounds to the full bitmap makes the drawable fill it completely,
            // stretched if its aspect ratio differs.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            File dir = new File(ConstData.CACHE_IMAGE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String path = FileUtil.saveBitmap(bitmap, imageName, Bitmap.CompressFormat.JPEG);
            // The bitmap is recycled right after writing, since only the file path is used from
            // here on.
            bitmap.recycle();
            // The path counts as saved only if the file now exists. Any exception, including a
            // null path from saveBitmap reaching new File, ends in null, so onItemClick shows the
            // failure toast.
            return new File(path).exists() ? path : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives the grid one image per entry of BG_RES_IDS. A recycled ImageView is reused, so the
     * scale type and layout params are set only when a new RatioImageView is created.
     */
    private class BgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return BG_RES_IDS.length;
        }

        @Override
        public Integer getItem(int position) {
            return BG_RES_IDS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv;
            if (convertView instanceof ImageView) {
                iv = (ImageView) convertView;
            } else {
                iv = new RatioImageView(ChooseBgActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            iv.setImageResource(getItem(position));
            return iv;
        }
    }
}
