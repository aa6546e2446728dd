/*
 * Shows contest categories, each row holding a nested BoardContestAdapter in a vertical,
 * non-scrolling list. Three overridable hooks shape the rows: the last row's bottom margin
 * (default 0), whether a category is expanded (default false) and whether the view-more link may
 * show (default true). Taps on a nested contest reach performChildItemClick with the category
 * position and the contest position. notifyChildView(pos, contestPos) sends a refresh to the
 * nested adapter of an attached category row.
 */
package com.app.ui.main.board.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;
import com.base.BaseRecycleAdapter;
import com.utilities.ItemClickSupport;

import java.util.List;

public class BoardContestCategoryAdapter extends AppBaseRecycleAdapter implements Filterable {

    Context context;
    List<ContestCategoryModel> list;

    public BoardContestCategoryAdapter(Context context, List<ContestCategoryModel> contestCats) {
        this.context = context;
        this.list = contestCats;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_boardconstest_category_adapter));
    }


    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        RelativeLayout rl_cat_lay;
        CardView cv_data;
        RelativeLayout rl_cat_image;
        ProgressBar pb_iv_contest_cat;
        ImageView iv_discount_image;
        ImageView iv_contest_cat;
        TextView tv_contest_cat_name;
        TextView tv_contest_cat_des;
        TextView tv_view_more;
        RecyclerView recycler_view;
        /**
         * Replaced on every bind; notifyChildView always reaches the adapter for the category this
         * holder currently shows.
         */
        BoardContestAdapter boardContestAdapter;

        public ViewHolder(View view) {
            super(view);
            rl_cat_lay = view.findViewById(R.id.rl_cat_lay);
            cv_data = view.findViewById(R.id.cv_data);
            rl_cat_image = view.findViewById(R.id.rl_cat_image);
            pb_iv_contest_cat = view.findViewById(R.id.pb_iv_contest_cat);
            iv_discount_image = view.findViewById(R.id.iv_discount_image);
            // The progress bar is hidden once when the holder is created and is not shown again on
            // bind.
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);
            iv_contest_cat = view.findViewById(R.id.iv_contest_cat);
            tv_contest_cat_name = view.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_des = view.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = view.findViewById(R.id.tv_view_more);
            recycler_view = view.findViewById(R.id.recycler_view);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                    RecyclerView.VERTICAL, false);
            recycler_view.setLayoutManager(linearLayoutManager);
            recycler_view.setNestedScrollingEnabled(false);
        }


        @Override
        public void setData(final int pos) {
            // Assumes the card's parent is a RelativeLayout. The last row gets the hook's margin,
            // and every other row is reset to 0 because holders are recycled across positions.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();

            if (pos == list.size() - 1) {
                lp.bottomMargin = getLastItemBottomMargin();
            } else {
                lp.bottomMargin = 0;
            }
            cv_data.setLayoutParams(lp);

            updateViewVisibitity(rl_cat_lay, View.GONE);
            // Tags hold the category position: onClick reads it from the link, and the child click
            // listener reads it from the nested list.
            tv_view_more.setTag(pos);
            recycler_view.setTag(pos);
            final ContestCategoryModel contestCategoryModel = list.get(pos);
            if (contestCategoryModel != null) {
                // The anonymous subclass captures this category's model, so each nested adapter
                // reports its own discount flag. The expanded state is fixed at construction, so a
                // change needs this category row to be rebound.
                boardContestAdapter = new BoardContestAdapter(context, contestCategoryModel.getContests(), isViewMoreEnable(contestCategoryModel.getId())) {
                    @Override
                    public boolean isDiscountedCategory() {
                        return contestCategoryModel.isDiscounted();
                    }
                };
                recycler_view.setAdapter(boardContestAdapter);
                // The category position is read from the tag at click time and not captured, so
                // the listener follows the holder's latest binding.
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                performChildItemClick((int) recycler_view.getTag(), position, v);
                            }
                        }
                );
                // Three matches the nested adapter's collapsed cap. Example: seven contests when
                // collapsed show "View 4 more >", and when expanded show "< View less".
                if (contestCategoryModel.getContests().size() > 3) {
                    if (isShowViewMoreOption()) {
                        updateViewVisibitity(tv_view_more, View.VISIBLE);
                    } else {
                        updateViewVisibitity(tv_view_more, View.GONE);
                    }
                    if (isViewMoreEnable(contestCategoryModel.getId())) {
                        tv_view_more.setText("< View less");
                    } else {
                        tv_view_more.setText("View " + (contestCategoryModel.getContests().size() - 3) + " more >");
                    }
                } else {
                    updateViewVisibitity(tv_view_more, View.GONE);
                }
            } else {
                // A null category clears the link, image, texts and nested adapter so a recycled
                // row shows nothing stale.
                tv_view_more.setOnClickListener(null);
                updateViewVisibitity(tv_view_more, View.GONE);
                updateViewVisibitity(rl_cat_image, View.GONE);
                iv_contest_cat.setImageResource(R.mipmap.ic_launcher_round);
                tv_contest_cat_name.setText("");
                tv_contest_cat_des.setText("");
                recycler_view.setAdapter(null);
            }
        }


        @Override
        public void onClick(View view) {
            // Passes the tapped view's tagged position to the item click handler.
            performItemClick((int) view.getTag(), view);
        }

        public void notifyChildView(int contestPos) {
            if (boardContestAdapter != null) {
                boardContestAdapter.notifyView(contestPos);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * pos selects the category and contestPos the contest inside it. The call only reaches holders
     * that are currently attached.
     */
    public void notifyChildView(int pos, int contestPos) {
        // An empty or null list returns at once, before any holder lookup.
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() != null) {
            ViewHolder myHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(pos);
            if (myHolder != null) {
                myHolder.notifyChildView(contestPos);
            }
        }
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Callers override this to expand a category by id; the default keeps every category at three
     * contests.
     */
    public boolean isViewMoreEnable(long categoryId) {
        return false;
    }

    /**
     * The default lets the link show whenever a category has more than three contests.
     */
    public boolean isShowViewMoreOption() {
        return true;
    }
}
