/*
 * Binds a list of contests into cards, showing at most three rows unless view-more is enabled.
 * Each card shows the prize, the player and winner counts, the entry fee with an optional
 * struck-through second fee, the bonus text, and a collapsible detail section with a grid of the
 * winner breakup. Each row's position is stored as a view tag so click handling can recover it.
 * Tapping the price area flips the model's detail flag and redraws only that holder; other taps go
 * to performItemClick. notifyView lets an outer adapter refresh one contest row.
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
import com.app.model.ContestModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class BoardContestAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<ContestModel> list;
    /**
     * When true every contest is counted; when false the count is capped at three.
     */
    boolean viewMoreEnable;

    public BoardContestAdapter(Context context, List<ContestModel> contests, boolean viewMoreEnable) {

        this.context = context;
        this.list = contests;
        this.viewMoreEnable = viewMoreEnable;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_boardcontest_view_adapter));
    }


    /**
     * Example: five contests with viewMoreEnable false give 3, with it true give 5; two contests
     * give 2 either way; a null list gives 0, so no rows are bound.
     */
    @Override
    public int getDataCount() {
        // Collapsed lists show at most three contests
        int maxViewCount = 3;
        if (list == null) {
            return 0;
        } else if (list.size() <= maxViewCount || viewMoreEnable) {
            return list.size();
        } else {
            return maxViewCount;
        }
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        CardView card_view;
        LinearLayout ll_timer_lay;
        TextView tv_remain_time;
        TextView tv_contest_desc;
        LinearLayout ll_price_data;
        ImageView iv_info;
        TextView tv_price_pool;
        TextView tv_more_entry;
        TextView tv_join;
        TextView tv_bonus;
        ImageView iv_profile1;
        ImageView iv_profile2;
        LinearLayout ll_contest_detail_lay;
        RecyclerView recycler_view_winners;
        TextView tv_message;
        TextView tv_tnc;


        public ViewHolder(View view) {
            super(view);
            card_view = view.findViewById(R.id.card_view);
            ll_timer_lay = view.findViewById(R.id.ll_timer_lay);
            tv_remain_time = view.findViewById(R.id.tv_remain_time);
            tv_contest_desc = view.findViewById(R.id.tv_contest_desc);
            ll_price_data = view.findViewById(R.id.ll_price_data);
            iv_info = view.findViewById(R.id.iv_info);
            tv_price_pool = view.findViewById(R.id.tv_price_pool);
            tv_more_entry = view.findViewById(R.id.tv_more_entry);
            tv_join = view.findViewById(R.id.tv_join);
            tv_bonus = view.findViewById(R.id.tv_bonus);
            iv_profile1 = view.findViewById(R.id.iv_profile1);
            iv_profile2 = view.findViewById(R.id.iv_profile2);
            ll_contest_detail_lay = view.findViewById(R.id.ll_contest_detail_lay);
            recycler_view_winners = view.findViewById(R.id.recycler_view_winners);
            tv_message = view.findViewById(R.id.tv_message);
            tv_tnc = view.findViewById(R.id.tv_tnc);

            // Two columns by default; setupDetailView drops to one column when the breakup has
            // fewer than two entries.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recycler_view_winners.setLayoutManager(gridLayoutManager);
            recycler_view_winners.setNestedScrollingEnabled(false);

        }

        @Override
        public void setData(final int pos) {
            // Positions are stored as tags because onClick is shared by all views of the holder
            // and reads the row back with an int cast.
            tv_join.setTag(pos);
            ll_price_data.setTag(pos);
            ContestModel model = list.get(pos);
            if (model != null) {
                updateViewVisibitity(card_view, View.VISIBLE);
                // The context must be an AppBaseActivity; any other Context fails this cast at
                // bind time.
                String currency_symbol = ((AppBaseActivity) context).currency_symbol;
                tv_join.setOnClickListener(this);
                ll_price_data.setOnClickListener(this);
                // A gadget prize text takes the place of the currency amount when it is present.
                if (isValidString(model.getFirst_rank_gadget())) {
                    tv_price_pool.setText(model.getFirst_rank_gadget());
                } else {
                    tv_price_pool.setText(currency_symbol + model.getTotalPriceText());
                }
                tv_contest_desc.setText(model.getTotal_team() + " Players - " + model.getTotal_winners() + " Winner");
                tv_join.setText(currency_symbol + model.getEntryFeesText());
                String moreEntryFees = model.getMoreEntryFeesText();
                if (isValidString(moreEntryFees)) {
                    tv_more_entry.setText(currency_symbol + moreEntryFees);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    // OR-ing keeps the existing paint flags and adds the strike-through, so the
                    // second fee reads as a crossed-out price.
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }
                // A positive bonus of type "P" is shown without the currency symbol, and any other
                // type gets the symbol prepended. Otherwise the text is cleared, so a recycled
                // card keeps no earlier contest's bonus.
                if (model.getCash_bonus_used_value() > 0) {
                    if (model.getCash_bonus_used_type().equals("P")) {
                        tv_bonus.setText("Use up to " + model.getCashBonusValueString() + " bonus");
                    } else {
                        tv_bonus.setText("Use up to " + currency_symbol + model.getCashBonusValueString() + " bonus");
                    }
                } else {
                    tv_bonus.setText("");
                }

                // The detail section is rebuilt on every bind, so a recycled holder takes this
                // model's expanded state and not the previous row's.
                setupDetailView(model);


            } else {
                // A null entry still counts as a row but its card is hidden.
                updateViewVisibitity(card_view, View.GONE);
            }
        }

        /**
         * Expanded means the info arrow is turned 180 degrees, the message is shown and a new
         * breakup adapter is made. Collapsed means the arrow is at 0, the section is hidden and
         * the breakup adapter is removed.
         */
        public void setupDetailView(ContestModel contestModel) {
            if (contestModel.isContestDetailShow()) {
                iv_info.setRotation(180);
                updateViewVisibitity(ll_contest_detail_lay, View.VISIBLE);
                tv_message.setText(contestModel.getContestMessage());
                if (contestModel.getPrice_json() != null) {
                    if (recycler_view_winners.getLayoutManager() != null) {
                        // Example: one prize entry gives span 1 so it fills the width; two or more
                        // entries give two columns.
                        if (contestModel.getPrice_json().size() < 2) {
                            ((GridLayoutManager) recycler_view_winners.getLayoutManager()).setSpanCount(1);
                        } else {
                            ((GridLayoutManager) recycler_view_winners.getLayoutManager()).setSpanCount(2);
                        }
                    }
                    BoardWinnerBreakupAdapter adapter = new BoardWinnerBreakupAdapter(getContext(),
                            contestModel.getPrice_json());
                    recycler_view_winners.setAdapter(adapter);
                } else {
                    // No breakup: a recycled row keeps no other contest's breakup.
                    recycler_view_winners.setAdapter(null);
                }

            } else {
                iv_info.setRotation(0);
                updateViewVisibitity(ll_contest_detail_lay, View.GONE);
                recycler_view_winners.setAdapter(null);

            }
        }

        /**
         * The flag is flipped on the model held in the list, so the state survives later rebinds.
         * This holder is redrawn directly without notifyItemChanged.
         */
        public void updateDetailView(int pos) {
            ContestModel model = list.get(pos);
            model.setContestDetailShow(!model.isContestDetailShow());
            setupDetailView(model);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ll_price_data) {
                if (view.getTag() != null) {
                    try {
                        // The holder is looked up by adapter position instead of using this one.
                        // If that row is not attached, the lookup returns null and nothing
                        // changes.
                        int pos = (int) view.getTag();
                        if (getRecyclerView() != null) {
                            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(pos);
                            if (holder != null) {
                                holder.updateDetailView(pos);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // Every other clicked view, here the join button, passes its tagged position and
                // the view to the item click handler.
                performItemClick((int) view.getTag(), view);
            }
        }
    }

    /**
     * Only calls notifyItemChanged when a holder for pos is attached. Rows off screen get rebound
     * with fresh data when they scroll back in.
     */
    public void notifyView(int pos) {
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() != null) {
            ViewHolder myHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(pos);
            if (myHolder != null) {
                notifyItemChanged(pos);
            }
        }

    }

    /**
     * Defaults to false; the category adapter overrides this per instance with its category's
     * discount flag.
     */
    public boolean isDiscountedCategory() {
        return false;
    }
}
