/*
 * Helps RecyclerViews whose adapter may be a HeaderAndFooterRecyclerViewAdapter, and tests whether
 * a list is scrolled to its top or bottom. The header and footer helpers act only on that adapter
 * type and add a view only when none is present. The position helpers subtract the header count,
 * so callers get data indexes. The edge tests use child views and the layout manager's visible
 * positions, falling back to canScrollVertically when one item fills the view.
 */
package com.bratanor.util;

import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bratanor.xst.adapter.HeaderAndFooterRecyclerViewAdapter;

import java.lang.reflect.Field;

public class RecyclerViewUtils {

  /**
   * Returns true only when the header was actually added; with another adapter type or an existing
   * header, the view is left unattached.
   */
  public static boolean setHeaderView(RecyclerView mRecyclerView,View view){
      boolean hasSetHeadView = false;
      RecyclerView.Adapter mAdapter = mRecyclerView.getAdapter();
      if (mAdapter != null && mAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
          HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) mAdapter;
          if (adapter.getHeaderViewsCount() == 0) {
              adapter.addHeaderView(view);
              hasSetHeadView = true;
          }
      }
      return hasSetHeadView;
  }

  //GridLayoutManager中头部或者底部占满一整行
  public static void setSpanSizeLookup(final GridLayoutManager gridLayoutManager, final HeaderAndFooterRecyclerViewAdapter adapter){
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
          @Override
          public int getSpanSize(int position) {
              boolean isHeaderOrFooter =
                      adapter.isHeader(position) || adapter.isFooter(position);

              // Headers and footers take every span and so fill a whole row; each data item takes
              // one, giving three items per row on a 3-span grid.
              return isHeaderOrFooter ? gridLayoutManager.getSpanCount() : 1;
          }
      });
  }

  public static void setFooterView(RecyclerView mRecyclerView,View view){
      RecyclerView.Adapter mAdapter = mRecyclerView.getAdapter();
      if (mAdapter != null && mAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
          HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) mAdapter;
          if (adapter.getFooterViewsCount() == 0) {
              adapter.addFooterView(view);
          }
      }
  }

    public static void removeFooterView(RecyclerView mRecyclerView){
        RecyclerView.Adapter mAdapter = mRecyclerView.getAdapter();
        if (mAdapter != null && mAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter =
                    (HeaderAndFooterRecyclerViewAdapter) mAdapter;
            if (adapter.getFooterViewsCount() > 0) {
                // Removes the view getFooterView returns; with no footer present nothing happens.
                adapter.removeFooterView(adapter.getFooterView());
            }
        }
    }

    public static void removeHeaderView(RecyclerView mRecyclerView){
        RecyclerView.Adapter mAdapter = mRecyclerView.getAdapter();
        if (mAdapter != null && mAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter =
                    (HeaderAndFooterRecyclerViewAdapter) mAdapter;
            if (adapter.getHeaderViewsCount() > 0) {
                adapter.removeHeaderView(adapter.getHeaderView());
            }
        }
    }

    public static int getLayoutPosition(RecyclerView mRecyclerView,RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter mAdapter = mRecyclerView.getAdapter();//如果加了headerView、footerView  则以headerView位置作为相对位置
        if (mAdapter != null && mAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter =
                    (HeaderAndFooterRecyclerViewAdapter) mAdapter;
            int headerCount = adapter.getHeaderViewsCount();
            if (headerCount > 0) {
                // With one header, layout position 3 is data index 2 and the header itself maps to
                // -1.
                return holder.getLayoutPosition() - headerCount;
            }
        }
        return holder.getLayoutPosition();
    }

    public static int getAdapterPosition(RecyclerView mRecyclerView,RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter mAdapter = mRecyclerView.getAdapter();//如果加了headerView、footerView 则以headerView位置作为相对位置
        if (mAdapter != null && mAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter =
                    (HeaderAndFooterRecyclerViewAdapter) mAdapter;
            int headerCount = adapter.getHeaderViewsCount();
            if (headerCount > 0) {
                // Same offset applied to the adapter position; NO_POSITION (-1) for an unbound
                // holder becomes -1 minus the header count.
                return holder.getAdapterPosition() - headerCount;
            }
        }
        return holder.getAdapterPosition();
    }


    /**
     * 判断recycler view是否到达顶端
     */
    public static boolean isRecyclerViewToTop(RecyclerView mRecyclerView) {
        // A null view is never at the top, while a missing layout manager or zero items counts as
        // the top.
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
            if (null == manager) {
                return true;
            }
            if (manager.getItemCount() == 0) {
                return true;
            }
            // Only LinearLayoutManager and subclasses such as GridLayoutManager are measured; any
            // other manager gives false.
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) manager;
                //getChildCount获取的是实际显示的view的数量
                View topView;
                int itemTop = 0;
                if (mRecyclerView.getChildCount() > 0) {
                    topView = mRecyclerView.getChildAt(0);
                    // An item at least as tall as the list can be position 0 while scrolled inside
                    // it, so the scroll check decides; below API 14 getScrollY is also checked.
                    if (null != topView && topView.getMeasuredHeight() >= mRecyclerView.getMeasuredHeight()) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            return !(ViewCompat.canScrollVertically(mRecyclerView, -1) ||
                                    mRecyclerView.getScrollY() > 0);
                        } else {
                            return !ViewCompat.canScrollVertically(mRecyclerView, -1);
                        }
                    }
                    topView = mRecyclerView.getChildAt(0);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) (topView
                            .getLayoutParams());
                    // Gap between the list's content top and the first child's outer edge: with
                    // 16px padding, no margin and no decoration, a child at top 16 gives 0.
                    itemTop = topView.getTop() - layoutParams.topMargin -
                            getRecyclerViewItemTopInset(layoutParams) - mRecyclerView.getPaddingTop();
                }
                // A result of -1, meaning no item is fully visible, also passes the < 1 test; with
                // no children itemTop stays 0.
                if (llm.findFirstCompletelyVisibleItemPosition() < 1 && itemTop == 0) {
                    return true;
                }

            }
        }
        return false;
    }

    private static int getRecyclerViewItemTopInset(RecyclerView.LayoutParams layoutParams) {
        try {
            // mDecorInsets is a private RecyclerView field holding the space decorations add
            // around a child; if reflection fails the inset counts as 0.
            Field field = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
            field.setAccessible(true);
            return ((Rect) field.get(layoutParams)).top;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isRecyclerViewToBottom(RecyclerView mRecyclerView) {
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager mLayoutManager = mRecyclerView.getLayoutManager();
            // Unlike the top test, an empty list or missing layout manager is not at the bottom.
            if (null == mLayoutManager || mLayoutManager.getItemCount() == 0) {
                return false;
            }
            if (mLayoutManager instanceof LinearLayoutManager) {
                //getChildCount获取的是实际显示的view的数量
                View bottomView = mRecyclerView
                        .getChildAt(mRecyclerView.getChildCount() - 1);
                // getChildAt(-1) returns null when nothing is laid out, which skips this tall-item
                // branch.
                if (null != bottomView && bottomView.getMeasuredHeight() >= mRecyclerView.getMeasuredHeight()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        return !ViewCompat.canScrollVertically(mRecyclerView, 1) &&
                                mRecyclerView.getScrollY() >= 0;
                    } else {
                        return !ViewCompat.canScrollVertically(mRecyclerView, 1);
                    }
                }
                LinearLayoutManager mStaggeredGridLayoutManager =
                        (LinearLayoutManager) mLayoutManager;
                int lastVisibleItem = mStaggeredGridLayoutManager.findLastCompletelyVisibleItemPosition();
                // At the bottom only when the last adapter item is fully visible.
                if (lastVisibleItem == (mLayoutManager.getItemCount() - 1)) {
                    return true;
                }
            } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager mStaggeredGridLayoutManager =
                        (StaggeredGridLayoutManager) mLayoutManager;
                // Passing null lets the manager allocate one entry per span; the last item fully
                // visible in any span counts as the bottom.
                int[] into = mStaggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                int itemCountMinusOne = mLayoutManager.getItemCount() - 1;
                for (int i :into) {
                    if (i == itemCountMinusOne) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
