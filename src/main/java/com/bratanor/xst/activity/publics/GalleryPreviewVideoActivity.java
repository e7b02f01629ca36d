/*
 * Previews the first video of a FileInfo list passed in the intent and, when the preview fragment
 * calls checkSuccess, returns the whole list as a RESULT_OK result. Callers use start for a plain
 * preview, or startActivityForResult when they need the list back. Both put the list under the
 * same extra key, which initViews reads.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.fragment.GalleryPreviewVideoFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

import java.util.ArrayList;
import java.util.List;

public class GalleryPreviewVideoActivity extends YGBaseContainerActivity
        implements GalleryPreviewVideoFragment.OnFragmentInteractionListener {
    private static final String EXTRA_DIEPLAY_FILE = "name_key";
    /**
     * Callers read the returned list under this key in their onActivityResult.
     */
    public static final String EXTRA_SELECTED_FILE_INFO_LIST = "name_key_2";

    private GalleryPreviewVideoFragment mFmt;
    private List<FileInfo> fileInfoList;

    public static void start(Activity activity, ArrayList<FileInfo> fileInfoList) {
        Intent starter = new Intent(activity, GalleryPreviewVideoActivity.class);
        starter.putParcelableArrayListExtra(EXTRA_DIEPLAY_FILE, fileInfoList);
        activity.startActivity(starter);
    }

    public static void startActivityForResult(Activity activity, int requestCode, ArrayList<FileInfo> fileInfoList) {
        Intent starter = new Intent(activity, GalleryPreviewVideoActivity.class);
        starter.putParcelableArrayListExtra(EXTRA_DIEPLAY_FILE, fileInfoList);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void initViews() {
        fileInfoList = getIntent().getParcelableArrayListExtra(EXTRA_DIEPLAY_FILE);
        // A missing or empty list only shows a toast. No fragment is added and the activity stays
        // open.
        if(ListUtils.isEmpty(fileInfoList)) {
            showYgToast("没有视频文件", false);
            return;
        }
        String path = fileInfoList.get(0).getPath();
        // An existing fragment gets the new path through setArguments instead of being created
        // again.
        if (mFmt == null) {
            mFmt = GalleryPreviewVideoFragment.newInstance(path);
        } else {
            mFmt.setArguments(path);
        }
        replaceFragment(mFmt);
    }

    @Override
    public void checkSuccess() {
        Intent returnIntent = new Intent();
        // The cast holds because the list came from getParcelableArrayListExtra, which returns an
        // ArrayList.
        returnIntent.putParcelableArrayListExtra(EXTRA_SELECTED_FILE_INFO_LIST, (ArrayList<? extends Parcelable>) fileInfoList);
        setResult(RESULT_OK,returnIntent);
        finish();
    }
}
