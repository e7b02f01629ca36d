/*
 * Shows one expandable row per teacher under assessment. The group row shows the teacher's name
 * and either a status label or an expand arrow, and only teachers with status 1 get a child row.
 * Each time a child row is bound, its three tabs go back to the first page and
 * GetAssessDetialHelper is asked for that teacher's result under assessId. A reply fills two
 * RecyclerView lists and a radar chart; a failure shows the error text instead. A fresh token
 * stored on the ChildHolder lets the row ignore a late reply that belongs to an earlier bind of
 * the same reused view.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.radar_chart.RadarData;
import com.bratanor.widget.radar_chart.RadarView;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetAssessDetialHelper;
import com.bratanor.xst.model.AsessTeacherVo;
import com.bratanor.xst.model.AspectScoreBean;
import com.bratanor.xst.model.AssessDetialCommentedVo;
import com.bratanor.xst.model.AssessNodeVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentOnTeachersListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The list of teachers that backs the rows. getList and getData return this same reference, so
     * anything that changes it through them must also call notifyDataSetChanged.
     */
    ArrayList<AsessTeacherVo> asessTeacherVos;
    boolean isclose = false;
    /**
     * Sent with every detail request. It stays -1 only until the constructor sets it.
     */
    int assessId = -1;
    ArrayList<AssessNodeVo> assessNodeVo;
    private String[] mPagerTitles;
    /**
     * Keeps the list by reference, reads the page titles from resources and registers the one
     * delete listener.
     */
    public CommentOnTeachersListAdapter(Context context, ArrayList<AsessTeacherVo> asessTeacherVos,int assessId,OnItemDataListener onItemDataListener) {
        this.mContext = context;
        this.asessTeacherVos = asessTeacherVos;
        this.assessId = assessId;
        mPagerTitles = context.getResources().getStringArray(R.array.class_evaluation_detial_title_new);
        addItemDataListener(onItemDataListener);
    }

    public ArrayList<AsessTeacherVo> getList() {
        return asessTeacherVos;
    }

    public void setList(ArrayList<AsessTeacherVo> list) {
        this.asessTeacherVos = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return asessTeacherVos == null ? 0 : asessTeacherVos.size();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        isclose = false;
    }

  @Override
  public void onGroupCollapsed(int groupPosition) {
    super.onGroupExpanded(groupPosition);
    isclose = true;
  }

  @Override
    public int getChildrenCount(int groupPosition) {
       // A teacher with status 1 has exactly one child, the detail panel. Any other status has
       // none, so the group cannot expand.
       return asessTeacherVos.get(groupPosition).getStatus() ==1 ? 1:0;
    }

    @Override
    public AsessTeacherVo getGroup(int groupPosition) {
        return asessTeacherVos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child row shows the same teacher object as its group, so the child position is not
        // used.
        return asessTeacherVos.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Hashes the teacher id's decimal text. For example, teacher id 12 becomes "12".hashCode()
        // = 49*31+50 = 1569.
        return String.valueOf(getGroup(groupPosition).getTeacherId()).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids only need to differ within one group, and each group has at most one child, at
        // position 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list view that the ids from getGroupId stay tied to the same teacher across
        // data changes.
        return true;
    }

  /**
   * Removes the row, refreshes the list and returns how many teachers remain. An index outside the
   * list makes ArrayList throw before the refresh.
   */
  public int removeData(int index) {
    asessTeacherVos.remove(index);
    notifyDataSetChanged();
    return ListUtils.isEmpty(asessTeacherVos) ? 0 : asessTeacherVos.size();
  }

  public ArrayList<AsessTeacherVo> getData() {
    return asessTeacherVos;
  }

  @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;

        // Inflates a group row only when no view is offered for reuse; a reused view gives back
        // its GroupHolder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_commentonteachers_list, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.tvTeachername.setText("点评老师："+asessTeacherVos.get(groupPosition).getTeacherName());
        // An expanded group shows img_arrow_down and a collapsed one shows img_arrow_up.
        groupHolder.ivCommentState.setImageResource(isExpanded?R.drawable.img_arrow_down:R.drawable.img_arrow_up);
        // Status 1 shows the arrow and hides the state text. Any other status shows the text and
        // hides the arrow, which matches getChildrenCount giving those groups no child.
        if (asessTeacherVos.get(groupPosition).getStatus() ==1){
            groupHolder.tvCommentState.setVisibility(View.GONE);
            groupHolder.ivCommentState.setVisibility(View.VISIBLE);
        }else {
            groupHolder.tvCommentState.setVisibility(View.VISIBLE);
            groupHolder.ivCommentState.setVisibility(View.GONE);
        }
        // Tags the row with its group position and a child index of -1. Child rows store their
        // real child position under the same keys, so a reader of the tags can tell the two kinds
        // apart.
        convertView.setTag(R.id.tag_item,groupPosition);
        convertView.setTag(R.id.tag_item1,-1);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder childHolder;

        if (convertView == null) {
            // Inflating with a null parent means layout parameters declared on the layout's root
            // element are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_commentonteachers_new, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
      final ChildHolder holder = childHolder;
      // Each bind makes a new identity token. A reply is applied only if this token is still the
      // holder's current one; once the view is bound again, the earlier reply is dropped.
      final Object request = new Object();
      holder.boundRequest = request;
        convertView.setTag(R.id.tag_item,groupPosition);
        convertView.setTag(R.id.tag_item1,childPosition);
        // Every bind starts on the first tab and the first flipper page, even if the reused view
        // was showing another page.
        childHolder.rgTab.check(R.id.rb_tab_synthesiscomments);
        childHolder.flipper.setDisplayedChild(0);
        // The checked tab decides which of the three indicator views is visible; the other two
        // become INVISIBLE.
        childHolder.rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tab_synthesiscomments:
                        holder.acPrV1.setVisibility(View.VISIBLE);
                        holder.acPrV2.setVisibility(View.INVISIBLE);
                        holder.acPrV3.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rb_tab_comments:
                        holder.acPrV1.setVisibility(View.INVISIBLE);
                        holder.acPrV2.setVisibility(View.VISIBLE);
                        holder.acPrV3.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rb_tab_commentnodes:
                        holder.acPrV1.setVisibility(View.INVISIBLE);
                        holder.acPrV2.setVisibility(View.INVISIBLE);
                        holder.acPrV3.setVisibility(View.VISIBLE);
                        break;
              default:
                break;
                }
            }
        });
        // Tab clicks move the flipper: the combined-comments tab shows page 0, the comments tab
        // page 1 and the node-comments tab page 2.
        childHolder.rbTabSynthesiscomments.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view){
                holder.flipper.setDisplayedChild(0);
            }
        });
      childHolder.rbTabComments.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view){
                holder.flipper.setDisplayedChild(1);
            }
        });
      childHolder.rbTabCommentnodes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view){
                holder.flipper.setDisplayedChild(2);
            }
        });
        // Nested scrolling is turned off on both inner lists. A new LinearLayoutManager is set on
        // them at every bind.
        childHolder.lvListComment.setNestedScrollingEnabled(false);
        childHolder.lvListNodecomment.setNestedScrollingEnabled(false);
        childHolder.lvListComment.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        childHolder.lvListNodecomment.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));

        // Starts a new request on every bind of a child row, so the data is fetched again each
        // time the row is expanded or rebuilt.
        GetAssessDetialHelper.getToAssessDetialCommented(getGroup(groupPosition).getTeacherId(),assessId, new BaseHttpHelper.DataCallback<AssessDetialCommentedVo>() {
            @Override
            public void onSuccessMain(AssessDetialCommentedVo entity) {
                // A reply for an earlier bind of this recycled view must not overwrite the data
                // now shown.
                if (holder.boundRequest != request) {
                    return;
                }
                MyClassCommentAdapter adapter = new MyClassCommentAdapter(UIUtils.getContext(),entity.getMyComment());
                holder.lvListComment.setAdapter(adapter);
              AssessNodeCommentAdapter nodeCommentAdapter = new AssessNodeCommentAdapter(UIUtils.getContext(), false, entity.getNodeassess());
                holder.lvListNodecomment.setAdapter(nodeCommentAdapter);
                // Clears the chart first so that data from an earlier bind does not stay next to
                // the new data.
                holder.radarView.clearRadarData();
                initRadarView(holder,entity);
            }

            @Override
            public void onFail(YGException exp) {
              if (holder.boundRequest != request) {
                return;
              }
              // On failure the content is hidden and the error message takes its place.
              holder.llContent.setVisibility(View.GONE);
              holder.tvDataNull.setVisibility(View.VISIBLE);
              holder.tvDataNull.setText(exp.getMessage());
            }
        });
        return convertView;
    }

  /**
   * Fills the radar chart from the aspect scores and picks whether the content or the empty-state
   * view is shown.
   */
  private void initRadarView(ChildHolder childHolder, AssessDetialCommentedVo entity) {
    List<AspectScoreBean> aspectScore = entity.getAspectScore();
    // With no aspect scores the chart is left untouched and the empty-state view is shown with
    // whatever text it already holds.
    if (ListUtils.isEmpty(aspectScore)) {
      childHolder.llContent.setVisibility(View.GONE);
      childHolder.tvDataNull.setVisibility(View.VISIBLE);
      return;
    }
    childHolder.radarView.setEmptyHint("无数据");
    ArrayList<Integer> layerlist = new ArrayList<>();
    // Five layer entries, each -1, are passed to the chart whatever the number of aspects.
    Collections.addAll(layerlist, new Integer[]{-1, -1, -1, -1, -1});
    childHolder.radarView.setLayerColor(layerlist);

    List<String> vtextlist = new ArrayList<>();
    List<Float> vvalue = new ArrayList<>();
    boolean isAllZero = true;
    // Collects names and percents in the same order. For example, percents 0, 35, 0 clear
    // isAllZero at the second aspect, while 0, 0, 0 leave it true.
    for (int i = 0; i < aspectScore.size(); i++) {
      vtextlist.add(aspectScore.get(i).getAspectName());
      final float percent = aspectScore.get(i).getPercent();
      if (percent != 0) {
        isAllZero = false;
      }
      // Because i always equals the list's size here, add(i, percent) appends.
      vvalue.add(i, percent);

    }
    childHolder.radarView.setVertexText(vtextlist);
    childHolder.radarView.setVertexTextSize(UIUtils.dp2px(12));
    final RadarData data = new RadarData(vvalue);
    ArrayList<Integer> iconlist = new ArrayList<>();
    // Six vertex icons are always given, however many aspects there are.
    Collections.addAll(iconlist, new Integer[]{R.drawable.text_box_line, R.drawable.text_box_line, R.drawable.text_box_line, R.drawable.text_box_line, R.drawable.text_box_line, R.drawable.text_box_line});
    childHolder.radarView.setVertexIconResid(iconlist);
    data.setValueTextEnable(true);
    data.setVauleTextColor(Color.BLACK);
    data.setValueTextSize(UIUtils.dp2px(10));
    data.setLineWidth(UIUtils.dp2px(1));
    childHolder.radarView.addData(data);
    childHolder.tvDataScore.setText("得分：" + entity.getMyScore() + "分");
    // Even when every percent is 0 the data has already been added to the chart, but the content
    // is hidden and the empty-state view is shown.
    if (isAllZero){
      childHolder.llContent.setVisibility(View.GONE);
      childHolder.tvDataNull.setVisibility(View.VISIBLE);
    }else {
      childHolder.llContent.setVisibility(View.VISIBLE);
      childHolder.tvDataNull.setVisibility(View.GONE);
    }

  }

  @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group row's views, looked up once per inflated view.
     */
    static class GroupHolder {
        @InjectView(R.id.fl_rootview)
        FrameLayout flRootview;
        @InjectView(R.id.tv_teachername)
        TextView tvTeachername;
        @InjectView(R.id.tv_comment_state)
        TextView tvCommentState;
    @InjectView(R.id.iv_comment_state)
    ImageView ivCommentState;
        GroupHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds the child row's views. boundRequest is not taken from the layout; it only records the
     * token of the latest bind.
     */
    static class ChildHolder {
        @InjectView(R.id.rb_tab_synthesiscomments)
        RadioButton rbTabSynthesiscomments;
        @InjectView(R.id.rb_tab_comments)
        RadioButton rbTabComments;
        @InjectView(R.id.rb_tab_commentnodes)
        RadioButton rbTabCommentnodes;
        @InjectView(R.id.ac_pr_v1)
        View acPrV1;
        @InjectView(R.id.ac_pr_v2)
        View acPrV2;
        @InjectView(R.id.ac_pr_v3)
        View acPrV3;
        @InjectView(R.id.radarView)
        RadarView radarView;
        @InjectView(R.id.ll_content)
        LinearLayout llContent;
        @InjectView(R.id.tv_data_null)
        TextView tvDataNull;
        @InjectView(R.id.tv_data_score)
        TextView tvDataScore;
        @InjectView(R.id.lv_list_comment)
        RecyclerView lvListComment;
        @InjectView(R.id.lv_list_nodecomment)
        RecyclerView lvListNodecomment;
    @InjectView(R.id.flipper)
    ViewFlipper flipper;
    @InjectView(R.id.rg_tab)
    RadioGroup rgTab;
    Object boundRequest;

        ChildHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

  /**
   * Stored by addItemDataListener.
   */
  OnItemDataListener onItemDataListener;

  public interface OnItemDataListener {
    void onDel(int index);

  }

  /**
   * Keeps a single listener; a later call replaces the earlier one.
   */
  public void addItemDataListener(OnItemDataListener changeListener) {
    this.onItemDataListener = changeListener;
  }
}
