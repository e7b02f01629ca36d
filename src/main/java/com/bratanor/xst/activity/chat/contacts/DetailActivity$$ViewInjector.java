/*
 * Binds the views of an inflated detail layout onto the fields of a DetailActivity, attaches click
 * handling, and clears those fields again. inject looks up each id in the given source through the
 * finder and casts it to the field's type. For the clickable ids it also attaches a debouncing
 * listener that forwards to the target's single onClick. DetailActivity passes its inflated
 * content view as the source when it calls ButterKnife.inject. reset nulls each field that inject
 * assigned.
 */
package com.bratanor.xst.activity.chat.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.widget.SwitchView;
import com.bratanor.xst.R;

/**
 * Generic over DetailActivity and its subclasses, so one injector serves any of them. It touches
 * only the package-visible fields listed below.
 */
public class DetailActivity$$ViewInjector<T extends com.bratanor.xst.activity.chat.contacts.DetailActivity> implements ButterKnife.Injector<T>
{
    /**
     * Runs top to bottom once per inject call. Each block finds a view, assigns the matching field
     * and, for interactive ids, registers a click listener that calls target.onClick.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        // One local is reused for every lookup, so each null check below refers only to the lookup
        // just made.
        View view;
        // Every lookup uses the optional form, which yields null for an id that is absent from the
        // source instead of failing. A layout that lacks some of these ids still injects, and
        // those fields stay null.
        view = finder.findOptionalView(source, R.id.iv_head, null);
        target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
        // A listener is attached only when the view was found, which avoids calling a method on
        // null.
        if (view != null)
        {
            // The debouncing listener ignores clicks that follow too closely after one it has just
            // handled. Every clickable view shares target.onClick, which tells them apart by view
            // id.
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(android.view.View p0)
                {
                    target.onClick(p0);
                }
            });
        }
        // No listener is attached here. This view and the name and nickname texts below are only
        // shown or hidden and filled by the activity.
        view = finder.findOptionalView(source, R.id.iv_muted, null);
        target.mIvMuted = finder.castView(view, R.id.iv_muted, "field 'mIvMuted'");
        view = finder.findOptionalView(source, R.id.tv_name, null);
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findOptionalView(source, R.id.tv_group_nickname, null);
        target.mTvGroupNickname = finder.castView(view, R.id.tv_group_nickname, "field 'mTvGroupNickname'");
        view = finder.findOptionalView(source, R.id.btn_add_friend, null);
        target.mBtnAddFriend = finder.castView(view, R.id.btn_add_friend, "field 'mBtnAddFriend'");
        if (view != null)
        {
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(android.view.View p0)
                {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.btn_send_msg, null);
        target.mBtnSendMsg = finder.castView(view, R.id.btn_send_msg, "field 'mBtnSendMsg'");
        if (view != null)
        {
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(android.view.View p0)
                {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.btn_delete_friend, null);
        target.mBtnDeleteFriend = finder.castView(view, R.id.btn_delete_friend, "field 'mBtnDeleteFriend'");
        if (view != null)
        {
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(android.view.View p0)
                {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.ll_album, null);
        target.mLlAlbum = finder.castView(view, R.id.ll_album, "field 'mLlAlbum'");
        if (view != null)
        {
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(android.view.View p0)
                {
                    target.onClick(p0);
                }
            });
        }
        // Switch views get no click listener here. The activity attaches its own state-change
        // listener to them when it decides they are in use.
        view = finder.findOptionalView(source, R.id.sv_chat_sticky_on_top, null);
        target.mSvChatStickyOnTop = finder.castView(view, R.id.sv_chat_sticky_on_top, "field 'mSvChatStickyOnTop'");
        view = finder.findOptionalView(source, R.id.ll_top_chat_message, null);
        target.llTopChatMessage = finder.castView(view, R.id.ll_top_chat_message, "field 'llTopChatMessage'");
        view = finder.findOptionalView(source, R.id.sv_mute, null);
        target.mSvMute = finder.castView(view, R.id.sv_mute, "field 'mSvMute'");
        view = finder.findOptionalView(source, R.id.root_mute, null);
        target.mRootMute = finder.castView(view, R.id.root_mute, "field 'mRootMute'");
        view = finder.findOptionalView(source, R.id.sv_strong_remind, null);
        target.mSvStrongRemind = finder.castView(view, R.id.sv_strong_remind, "field 'mSvStrongRemind'");
        view = finder.findOptionalView(source, R.id.root_strong_remind, null);
        target.mRootStrongRemind = finder.castView(view, R.id.root_strong_remind, "field 'mRootStrongRemind'");
        view = finder.findOptionalView(source, R.id.ll_chat_file, null);
        target.llChatFile = finder.castView(view, R.id.ll_chat_file, "field 'llChatFile'");
        if (view != null)
        {
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(android.view.View p0)
                {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.ll_clean_chat_message, null);
        target.llCleanChatMessage = finder.castView(view, R.id.ll_clean_chat_message, "field 'llCleanChatMessage'");
        if (view != null)
        {
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(android.view.View p0)
                {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.iv_remark, null);
        target.ivRemark = finder.castView(view, R.id.iv_remark, "field 'ivRemark'");
        if (view != null)
        {
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(android.view.View p0)
                {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.tv_role, null);
        target.tv_role = finder.castView(view, R.id.tv_role, "field 'tv_role'");
        // The three album image views are gathered into one array in this order: iv_album1 at
        // index 0 through iv_album3 at index 2. The activity fills the slots by cover index.
        target.mIvAlbums = finder.arrayOf(finder.<ImageView>findOptionalView(source, R.id.iv_album1, "field 'mIvAlbums'"), finder.<ImageView>findOptionalView(source, R.id.iv_album2, "field 'mIvAlbums'"), finder.<ImageView>findOptionalView(source, R.id.iv_album3, "field 'mIvAlbums'"));
    }

    /**
     * Drops every reference that inject set, including the album array, so the target no longer
     * holds these views.
     */
    @Override
    public void reset(T target)
    {
        target.mIvHead = null;
        target.mIvMuted = null;
        target.mTvName = null;
        target.mTvGroupNickname = null;
        target.mBtnAddFriend = null;
        target.mBtnSendMsg = null;
        target.mBtnDeleteFriend = null;
        target.mLlAlbum = null;
        target.mSvChatStickyOnTop = null;
        target.llTopChatMessage = null;
        target.mSvMute = null;
        target.mRootMute = null;
        target.mSvStrongRemind = null;
        target.mRootStrongRemind = null;
        target.llChatFile = null;
        target.llCleanChatMessage = null;
        target.ivRemark = null;
        target.tv_role = null;
        target.mIvAlbums = null;
    }
}
