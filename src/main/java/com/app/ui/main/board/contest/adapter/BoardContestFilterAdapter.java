/*
 * Binds a list of ContestModel entries to contest cards in a RecyclerView, each with a nested grid
 * whose winner-breakup rows are built by BoardWinnerBreakupAdapter. setData fills the fixed text,
 * then hands off to setupDetailView and setupContestCache for the parts that depend on changing
 * model state. The expanded or collapsed state of the details is stored on each ContestModel, not
 * on the view holder, so it survives recycling and later rebinds. Callers can push live changes
 * without a full rebind: updateContestCache redraws one row's user strip, and
 * notifyRemainTimeUpdate rewrites only the countdown text of rows whose view holder is currently
 * attached.
 */
package com.app.ui.main.board.contest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.BoardCacheModel;
import com.app.model.ContestModel;

import java.util.List;

/**
 * Contest cards for the board: prize, entry fee, bonus, an expandable winner breakup and a strip
 * of cached users with a countdown.
 */
public class BoardContestFilterAdapter extends AppBaseRecycleAdapter {
    /**
     * Cast to AppBaseActivity in setData and setupContestCache for the currency symbol and image
     * loading, so it must be an AppBaseActivity.
     */
    Context context;
    /**
     * May be null; getDataCount then reports zero, and every public update method returns early on
     * zero.
     */
    List<ContestModel> list;

    public BoardContestFilterAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_boardcontest_view_adapter));
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    public int getDataCount() {
        if (this.list == null) {
            return 0;
        }
        return this.list.size();
    }

    public boolean isDiscountedCategory() {
        return false;
    }

    /**
     * Asks for a rebind only when the position has an attached view holder, so off-screen
     * positions are skipped.
     */
    public void notifyView(int position) {
        if (getDataCount() != 0 && getRecyclerView() != null && getRecyclerView().findViewHolderForAdapterPosition(position) != null) {
            notifyItemChanged(position);
        }
    }

    /**
     * Calls setupContestCache directly on the attached holder instead of notifyItemChanged, so
     * only the timer and avatar strip change and the expanded breakup grid is not rebuilt. An
     * out-of-range position or a failed cast is printed and swallowed.
     */
    public void updateContestCache(int position) {
        try {
            if (getDataCount() == 0) {
                return;
            }
            if (getRecyclerView() != null) {
                ViewHolder vh = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
                if (vh != null) {
                    vh.setupContestCache(this.list.get(position));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every adapter position, but findViewHolderForAdapterPosition returns null for rows
     * that are not laid out, so only attached rows get their countdown text rewritten.
     */
    public void notifyRemainTimeUpdate() {
        try {
            if (getDataCount() == 0) {
                return;
            }
            if (getRecyclerView() != null) {
                for (int position = 0; position < getDataCount(); position++) {
                    ViewHolder vh = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
                    if (vh != null) {
                        vh.notifyRemainTimeUpdate(this.list.get(position));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One contest card; the fields map to views in item_boardcontest_view_adapter.
     */
    private class ViewHolder extends BaseViewHolder {
        CardView card_view;
        ImageView iv_info;
        ImageView iv_profile1;
        ImageView iv_profile2;
        ImageView iv_profile3;
        ImageView iv_profile4;
        LinearLayout ll_contest_detail_lay;
        LinearLayout ll_price_data;
        LinearLayout ll_timer_lay;
        LinearLayout ll_user_lay1;
        LinearLayout ll_user_lay2;
        RecyclerView recycler_view_winners;
        TextView tv_bonus;
        TextView tv_contest_desc;
        TextView tv_join;
        TextView tv_message;
        TextView tv_more_entry;
        TextView tv_price_pool;
        TextView tv_remain_time;
        TextView tv_tnc;

        public ViewHolder(View itemView) {
            super(itemView);
            this.card_view = (CardView) itemView.findViewById(R.id.card_view);
            this.ll_timer_lay = (LinearLayout) itemView.findViewById(R.id.ll_timer_lay);
            this.tv_remain_time = (TextView) itemView.findViewById(R.id.tv_remain_time);
            this.tv_contest_desc = (TextView) itemView.findViewById(R.id.tv_contest_desc);
            this.ll_price_data = (LinearLayout) itemView.findViewById(R.id.ll_price_data);
            this.iv_info = (ImageView) itemView.findViewById(R.id.iv_info);
            this.tv_price_pool = (TextView) itemView.findViewById(R.id.tv_price_pool);
            this.tv_more_entry = (TextView) itemView.findViewById(R.id.tv_more_entry);
            this.tv_join = (TextView) itemView.findViewById(R.id.tv_join);
            this.tv_bonus = (TextView) itemView.findViewById(R.id.tv_bonus);
            this.ll_user_lay1 = (LinearLayout) itemView.findViewById(R.id.ll_user_lay1);
            this.ll_user_lay2 = (LinearLayout) itemView.findViewById(R.id.ll_user_lay2);
            this.iv_profile1 = (ImageView) itemView.findViewById(R.id.iv_profile1);
            this.iv_profile2 = (ImageView) itemView.findViewById(R.id.iv_profile2);
            this.iv_profile3 = (ImageView) itemView.findViewById(R.id.iv_profile3);
            this.iv_profile4 = (ImageView) itemView.findViewById(R.id.iv_profile4);
            this.ll_contest_detail_lay = (LinearLayout) itemView.findViewById(R.id.ll_contest_detail_lay);
            this.recycler_view_winners = (RecyclerView) itemView.findViewById(R.id.recycler_view_winners);
            this.tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            this.tv_tnc = (TextView) itemView.findViewById(R.id.tv_tnc);
            // The winners grid starts with two columns; setupDetailView changes this to one column
            // when the breakup has fewer than two entries. Nested scrolling is disabled so the
            // inner grid does not scroll on its own inside the outer list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(BoardContestFilterAdapter.this.getContext(), 2);
            this.recycler_view_winners.setLayoutManager(gridLayoutManager);
            this.recycler_view_winners.setNestedScrollingEnabled(false);
        }

        public void setData(int position) {
            // The positions are tagged before the null check so a recycled view always carries the
            // current row index, which onClick reads back.
            this.tv_join.setTag(position);
            this.ll_price_data.setTag(position);
            ContestModel model = BoardContestFilterAdapter.this.list.get(position);
            if (model != null) {
                BoardContestFilterAdapter.this.updateViewVisibitity(this.card_view, View.VISIBLE);
                // Throws ClassCastException if the context is not an AppBaseActivity.
                String currency_symbol = ((AppBaseActivity) BoardContestFilterAdapter.this.context).currency_symbol;
                this.tv_join.setOnClickListener(this);
                this.ll_price_data.setOnClickListener(this);
                // A non-empty gadget text replaces the cash prize and is shown without the
                // currency symbol.
                if (BoardContestFilterAdapter.this.isValidString(model.getFirst_rank_gadget())) {
                    this.tv_price_pool.setText(model.getFirst_rank_gadget());
                } else {
                    this.tv_price_pool.setText(currency_symbol + model.getTotalPriceText());
                }
                // For example, total_team 100 and total_winners 10 give "100 Players - 10 Winner".
                this.tv_contest_desc.setText(model.getTotal_team() + " Players - " + model.getTotal_winners() + " Winner");
                this.tv_join.setText(currency_symbol + model.getEntryFeesText());
                String moreEntryText = model.getMoreEntryFeesText();
                // When a second entry-fee text exists it is shown with the currency symbol beside
                // tv_join and struck through. Otherwise the view is cleared and hidden, so a
                // recycled card shows no stale fee.
                if (BoardContestFilterAdapter.this.isValidString(moreEntryText)) {
                    this.tv_more_entry.setText(currency_symbol + moreEntryText);
                    BoardContestFilterAdapter.this.updateViewVisibitity(this.tv_more_entry, View.VISIBLE);
                    // strike-through the original entry fee
                    this.tv_more_entry.setPaintFlags(this.tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    this.tv_more_entry.setText("");
                    BoardContestFilterAdapter.this.updateViewVisibitity(this.tv_more_entry, View.GONE);
                }
                // Bonus type "P" omits the currency symbol and any other type adds it; for
                // example, value string "10" gives "Use up to 10 bonus" for "P" and "Use up to " +
                // symbol + "10 bonus" otherwise. A value of zero or less clears the text.
                if (model.getCash_bonus_used_value() > 0.0f) {
                    if (model.getCash_bonus_used_type().equals("P")) {
                        this.tv_bonus.setText("Use up to " + model.getCashBonusValueString() + " bonus");
                    } else {
                        this.tv_bonus.setText("Use up to " + currency_symbol + model.getCashBonusValueString() + " bonus");
                    }
                } else {
                    this.tv_bonus.setText("");
                }
                // Detail and cache sections are bound last because they also run alone, after a
                // tap or a cache update.
                setupDetailView(model);
                setupContestCache(model);
                return;
            }
            // A null entry hides the whole card while keeping its slot in the list.
            BoardContestFilterAdapter.this.updateViewVisibitity(this.card_view, View.GONE);
        }

        /**
         * Expanded: the info icon is turned 180 degrees, the message is shown and a new breakup
         * adapter is attached. Collapsed: the icon is reset, the layout is hidden and the adapter
         * is removed, so the grid binds no rows.
         */
        public void setupDetailView(ContestModel model) {
            if (model.isContestDetailShow()) {
                this.iv_info.setRotation(180.0f);
                BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_contest_detail_lay, View.VISIBLE);
                this.tv_message.setText(model.getContestMessage());
                if (model.getPrice_json() != null) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) this.recycler_view_winners.getLayoutManager();
                    if (gridLayoutManager != null) {
                        // For example, a breakup of size 1 gets a single full-width column, and
                        // size 3 gets two columns with the third row on its own.
                        if (model.getPrice_json().size() < 2) {
                            gridLayoutManager.setSpanCount(1);
                        } else {
                            gridLayoutManager.setSpanCount(2);
                        }
                    }
                    // A new adapter is created on every expanded bind, so the grid always reflects
                    // the model's current breakup.
                    BoardWinnerBreakupAdapter adapter = new BoardWinnerBreakupAdapter(BoardContestFilterAdapter.this.getContext(), model.getPrice_json());
                    this.recycler_view_winners.setAdapter(adapter);
                } else {
                    // No breakup: a recycled row keeps no other contest's breakup.
                    this.recycler_view_winners.setAdapter(null);
                }
            } else {
                this.iv_info.setRotation(0.0f);
                BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_contest_detail_lay, View.GONE);
                this.recycler_view_winners.setAdapter(null);
            }
        }

        /**
         * Shows up to four cached users in two pairs: ll_user_lay1 holds profiles 1 and 2, and
         * ll_user_lay2 holds profiles 3 and 4. For example, three users show the timer, both
         * pairs, and profiles 1 to 3 with profile 4 hidden. One user shows only profile 1 and
         * hides ll_user_lay2. Users beyond the fourth are not shown.
         */
        public void setupContestCache(ContestModel model) {
            try {
                if (model.getBoardCacheModel() == null) {
                    BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_timer_lay, View.GONE);
                    BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_user_lay1, View.GONE);
                    BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_user_lay2, View.GONE);
                    return;
                }
                BoardCacheModel cacheModel = model.getBoardCacheModel();
                // A null or empty user list falls through to the block below, which hides the
                // timer and both avatar rows, the same as a missing cache.
                if (cacheModel.getUsers() != null) {
                    if (cacheModel.getUsers().size() != 0) {
                        BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_timer_lay, View.VISIBLE);
                        this.tv_remain_time.setText(cacheModel.getRemainTimeText());
                        if (cacheModel.getUsers().size() > 0) {
                            BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_user_lay1, View.VISIBLE);
                            BoardContestFilterAdapter.this.updateViewVisibitity(this.iv_profile1, View.VISIBLE);
                            ((AppBaseActivity) BoardContestFilterAdapter.this.context).loadImage(BoardContestFilterAdapter.this.context, this.iv_profile1, null, cacheModel.getUsers().get(0).getImage(), R.mipmap.ic_launcher_notification);
                            if (cacheModel.getUsers().size() > 1) {
                                BoardContestFilterAdapter.this.updateViewVisibitity(this.iv_profile2, View.VISIBLE);
                                ((AppBaseActivity) BoardContestFilterAdapter.this.context).loadImage(BoardContestFilterAdapter.this.context, this.iv_profile2, null, cacheModel.getUsers().get(1).getImage(), R.mipmap.ic_launcher_notification);
                            } else {
                                BoardContestFilterAdapter.this.updateViewVisibitity(this.iv_profile2, View.GONE);
                            }
                        }
                        if (cacheModel.getUsers().size() > 2) {
                            BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_user_lay2, View.VISIBLE);
                            BoardContestFilterAdapter.this.updateViewVisibitity(this.iv_profile3, View.VISIBLE);
                            ((AppBaseActivity) BoardContestFilterAdapter.this.context).loadImage(BoardContestFilterAdapter.this.context, this.iv_profile3, null, cacheModel.getUsers().get(2).getImage(), R.mipmap.ic_launcher_notification);
                            if (cacheModel.getUsers().size() > 3) {
                                BoardContestFilterAdapter.this.updateViewVisibitity(this.iv_profile4, View.VISIBLE);
                                ((AppBaseActivity) BoardContestFilterAdapter.this.context).loadImage(BoardContestFilterAdapter.this.context, this.iv_profile4, null, cacheModel.getUsers().get(3).getImage(), R.mipmap.ic_launcher_notification);
                                // These returns skip the final hide block, which is meant only for
                                // the no-users case.
                                return;
                            }
                            BoardContestFilterAdapter.this.updateViewVisibitity(this.iv_profile4, View.GONE);
                            return;
                        }
                        BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_user_lay2, View.GONE);
                        return;
                    }
                }
                BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_timer_lay, View.GONE);
                BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_user_lay1, View.GONE);
                BoardContestFilterAdapter.this.updateViewVisibitity(this.ll_user_lay2, View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Flips the flag stored on the model and re-renders only the detail section. Because the
         * flag lives on the model, a later full rebind of this row keeps the same state.
         */
        public void updateDetailView(int position) {
            ContestModel model = BoardContestFilterAdapter.this.list.get(position);
            model.setContestDetailShow(!model.isContestDetailShow());
            setupDetailView(model);
        }

        /**
         * Only tv_join and ll_price_data register this listener, so every other id is the join
         * button, whose tag is forwarded to performItemClick. A tap on ll_price_data toggles the
         * details of its row instead. It looks up that row's attached holder by its tagged
         * position, and any failure during the toggle is ignored.
         */
        public void onClick(View view) {
            if (view.getId() != R.id.ll_price_data) {
                performItemClick((int) view.getTag(), view);
            } else if (view.getTag() != null) {
                try {
                    int position = (int) view.getTag();
                    if (BoardContestFilterAdapter.this.getRecyclerView() != null) {
                        ViewHolder vh = (ViewHolder) BoardContestFilterAdapter.this.getRecyclerView().findViewHolderForAdapterPosition(position);
                        if (vh != null) {
                            vh.updateDetailView(position);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * Touches only the countdown text; a model without a cache leaves the text as it was.
         */
        public void notifyRemainTimeUpdate(ContestModel model) {
            BoardCacheModel cacheModel = model.getBoardCacheModel();
            if (cacheModel != null) {
                this.tv_remain_time.setText(cacheModel.getRemainTimeText());
            }
        }
    }
}
