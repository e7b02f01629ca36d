/*
 * Shows the document list of a micro lesson passed in through the arguments and opens an image
 * preview for a clicked document. For a paid course that is neither bought nor owned, a click
 * posts a pay request on the EventBus instead of opening the preview. A later pay-status event
 * marks the course bought. A background event records a preview position, which is used when the
 * same item is reopened.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bratanor.util.EventTools;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.ImagePreviewActivity;
import com.bratanor.xst.adapter.MicroLessonDocumentAdapter;
import com.bratanor.xst.eventbus.MicroLessonPayEvent;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.model.MicroLessonDetailVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * A simple fragment subclass.
 */
@Deprecated
public class MicroLessonDocumentFragment extends YGFrameBaseFragment implements MicroLessonDocumentAdapter.OnItemClickListener {

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_DETAIL = "name_key";
    /**
     * The last previewed item and the image index to reopen it at; see onItemClick.
     */
    private int mOldPosition = -1;
    private int itemPos = 0;
    boolean paySuccess = false;
    ArrayList<MicroLessonDetailVo.DocListBean> asessNodeVos;
    MicroLessonDetailVo param1;
    RecyclerView rv_list;
    MicroLessonDocumentAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. newInstance must have been used, because getArguments is dereferenced
        // directly.
        param1 = getArguments().getParcelable(ARG_DETAIL);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventTools.unregister(this);
    }

    public static MicroLessonDocumentFragment newInstance(MicroLessonDetailVo detail) {
        MicroLessonDocumentFragment fragment = new MicroLessonDocumentFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DETAIL, detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroyView, so events only arrive while the view
        // exists.
        EventTools.register(this);
        initListView();

    }

    private void initListView() {
        // A missing detail or an empty document list shows an empty-state error and leaves the
        // list without an adapter.
        if (param1 == null || ListUtils.isEmpty(param1.getDocList())) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_lesson_doclist));
            return;
        }

        this.asessNodeVos = param1.getDocList();

        rv_list.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        mAdapter = new MicroLessonDocumentAdapter(mContext, asessNodeVos, this);
        rv_list.setAdapter(mAdapter);
        showContent();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_micro_lesson_document;
    }

    @Override
    public void onItemClick(int position) {
        // The price is converted with 0 as the fallback, and only a value above 0 triggers the
        // purchase check.
        if (ObjectUtils.convertToDouble(param1.getList().getPrice(), 0) > 0) {//付费课程
            if (!param1.getList().getBuy() && !param1.getList().getIsOwn()) { // 未购买未拥有
                EventBus.getDefault().post(new MicroLessonPayEvent(MicroLessonPayEvent.Type.TYPE_TOPAY));
                return;
            }
        }
        int oldPosition = 0;
        // Reopening the same item starts at itemPos; any other item starts at image 0. For
        // example, after previewing item 2 and an event setting itemPos to 3, clicking item 2
        // again opens at 3, while clicking item 1 opens at 0.
        if (mOldPosition == position) {
            oldPosition = itemPos;
        }
        // Items without images return before mOldPosition is updated, so they leave the last
        // previewed item unchanged.
        if (ListUtils.isEmpty(asessNodeVos.get(position).getImgsArray())) {
            return;
        }
        ImagePreviewActivity.start(mContext, asessNodeVos.get(position).getImgsArray().toArray(new String[0]), oldPosition, 1, null, -1);
        mOldPosition = position;
    }

    public void onEventBackgroundThread(UnreadEvent event) {
        // Only events of type 90001 update the reopen position; other types are ignored.
        if (event.getType() == 90001) {
            itemPos = (int) event.getObject();
        }
    }

    public void onEventMainThread(MicroLessonPayEvent event) {
        switch (event.getType()) {
            case TYPE_GETPAYSTATUS:
                paySuccess = event.isPayStatus();
                if (paySuccess) {
                    // A successful payment is recorded on the course detail held by this fragment.
                    param1.getList().setIsBuy(true);
                }
                break;
        }
    }
}
