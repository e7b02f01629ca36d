/*
 * Supplies one page of emoji images for a grid. The constructor reads the application's face map
 * and copies all of its image resource ids into mFaceList in the map's iteration order. It then
 * keeps the slice for the requested page in mDataList, which getCount and getView read.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FaceAdapter extends BaseAdapter {
    /**
     * 每页展示的表情个数
     */
    public static int FACE_NUM = 21;

    public static final int FACE_NUM_PAGE = 3;

    private LayoutInflater mInflater;

    private List<Integer> mFaceList = new ArrayList<Integer>();
    private List<Integer> mDataList = new ArrayList<Integer>();
    private Map<String, Integer> mFaceMap;
    private int currentPage = 0;

    public FaceAdapter(Context context, int screen) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.currentPage = screen;
        mFaceMap = EduSunApp.getInstance().getFaceMap();
        initData(screen);
    }

    private void initData(int screen) {
        // Page contents follow the entry order of whatever map getFaceMap returns.
        Iterator iterator = mFaceMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            mFaceList.add((Integer) entry.getValue()); // 遍历添加进data
        }
        // Page 0 takes indexes 0 to 20, page 1 takes 21 to 41, and page 2 takes 42 to the end, so
        // pages 0 and 1 need at least 21 and 42 ids. Any other screen value leaves the page empty
        // and getCount returns 0.
        if (screen == 0) {
            for (int i = 0; i < FACE_NUM; i++) {
                mDataList.add(mFaceList.get(i));
            }
        }
        else if (screen == 1) {
            for (int i = FACE_NUM; i < FACE_NUM * 2; i++) {
                mDataList.add(mFaceList.get(i));
            }
        }
        else if (screen == 2) {
            for (int i = FACE_NUM * 2; i < mFaceList.size(); i++) {
                mDataList.add(mFaceList.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the image id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.chat_grid_face, parent, false);
            viewHolder.iv_face = (ImageView) convertView.findViewById(R.id.face_iv);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each cell shows the resource id stored at its position in this page's slice.
        viewHolder.iv_face.setImageResource(mDataList.get(position));
        return convertView;
    }

    private static class ViewHolder {
        /** 表情 */
        public ImageView iv_face;
    }
}
