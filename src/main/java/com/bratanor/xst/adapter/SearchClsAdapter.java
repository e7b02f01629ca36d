/*
 * Shows teachers as groups whose children are their classes, with BaseFilterAdapter supplying the
 * list mechanics. checkTch wraps every TeacherClassVo in a GroupItem that takes its titles from
 * that item. notifyDataListChanged clears the base list and rebuilds the groups from this
 * adapter's own list.
 */
package com.bratanor.xst.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.bratanor.xst.model.TeacherClassVo;

import java.util.List;

public class SearchClsAdapter extends BaseFilterAdapter {
    /**
     * Shadows the base class's mDataList: this one holds the source data, while super.mDataList
     * holds the built group items.
     */
    private List<TeacherClassVo> mDataList;

    public SearchClsAdapter(List<TeacherClassVo> dataList, Callback callback) {
        super(callback);
        mDataList = dataList;
        checkTch();
    }

    private void checkTch() {
        for (final TeacherClassVo item : mDataList) {
            addGroupItem(new GroupItem(item.getClsList()) {
                @Override
                protected boolean isChildSelected(int position) {
                    // Reports no child as selected for every position.
                    return false;
                }

                @Override
                protected boolean isMulti() {
                    return false;
                }

                @Override
                protected CharSequence getGroupTitle() {
                    SpannableString spannableString =
                            new SpannableString(item.getTchName() + "  " + item.getSubjectName());
                    // Only the subject part is styled. With a 3-character teacher name and a
                    // 2-character subject the text is 7 characters long, so start is 5 and end is
                    // 7, and those two characters are shrunk to two thirds and greyed.
                    int start = spannableString.length() - item.getSubjectName().length();
                    int end = spannableString.length();
                    spannableString.setSpan(new RelativeSizeSpan(0.66667f), start, end
                            , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), start, end
                            , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    return spannableString;
                }

                @Override
                protected CharSequence getChildTitle(int position) {
                    return item.getClsList().get(position).getClsName();
                }
            });
        }
    }

    @Override
    public void notifyDataListChanged() {
        // The list is cleared first because checkTch appends, and without this every group would
        // be added twice.
        super.mDataList.clear();
        checkTch();
        super.notifyDataListChanged();
    }
}
