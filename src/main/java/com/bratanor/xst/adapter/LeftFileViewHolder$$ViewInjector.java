/*
 * Fills the file fields of LeftFileViewHolder, which are the title, description, status text, icon
 * and progress bar, from chat item views by resource id, and nulls them in reset. Each method
 * first delegates to BaseViewHolder$$ViewInjector, so the inherited fields are handled together
 * with the file fields.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class LeftFileViewHolder$$ViewInjector<T extends LeftFileViewHolder> extends BaseViewHolder$$ViewInjector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The inherited fields are bound first, so a missing required view there fails before any
        // file field is set.
        super.inject(finder, target, source);
        target.mFileTitle = finder.castView(finder.findRequiredView(source, R.id.chat_item_tv_file_name, "field 'mFileTitle'"), R.id.chat_item_tv_file_name, "field 'mFileTitle'");
        target.mFileDesc = finder.castView(finder.findRequiredView(source, R.id.chat_item_tv_file_desc, "field 'mFileDesc'"), R.id.chat_item_tv_file_desc, "field 'mFileDesc'");
        target.mFileStatus = finder.castView(finder.findRequiredView(source, R.id.chat_item_tv_file_status, "field 'mFileStatus'"), R.id.chat_item_tv_file_status, "field 'mFileStatus'");
        target.mFileIcon = finder.castView(finder.findRequiredView(source, R.id.chat_item_iv_file_icon, "field 'mFileIcon'"), R.id.chat_item_iv_file_icon, "field 'mFileIcon'");
        target.mFileProgressBar = finder.castView(finder.findRequiredView(source, R.id.chat_item_file_pb, "field 'mFileProgressBar'"), R.id.chat_item_file_pb, "field 'mFileProgressBar'");
    }

    public void reset(T target) {
        super.reset(target);
        target.mFileTitle = null;
        target.mFileDesc = null;
        target.mFileStatus = null;
        target.mFileIcon = null;
        target.mFileProgressBar = null;
    }
}
