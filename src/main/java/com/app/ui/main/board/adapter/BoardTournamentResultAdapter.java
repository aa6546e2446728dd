/*
 * Adapter for board tournament results that mixes two kinds of row, chosen by each model's data
 * type: type 1 gives a result card and type 2 a header that shows a live or a completed label.
 * getViewType reads the type, getViewHolder(parent, viewType) builds the matching holder, and both
 * holders read the same shared list by position in setData. Result cards show the prize pool, the
 * user's winnings, rank, entry count, entry fee and date range.
 */
package com.app.ui.main.board.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.BoardTournamentModel;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class BoardTournamentResultAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<BoardTournamentModel> list;

    int deviceWidth = 0;

    public BoardTournamentResultAdapter(Context context, List<BoardTournamentModel> list) {
        this.context = context;
        this.list = list;
        deviceWidth = DeviceScreenUtil.getInstance().getWidth();
    }

    @Override
    public int getViewType(int position) {
        int type = 0;
        // Positions at or beyond the list size report type 0, which getViewHolder passes to the
        // base class.
        if (position >= getDataCount()) {
            type = 0;
        } else {
            type = list.get(position).getDataType();
        }
        return type;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // Type 1 builds a result holder and type 2 a header holder; any other type, including 0,
        // uses the base class holder.
        if (viewType == 1)
            viewHolder = new ViewHolder(inflateLayout(R.layout.item_boardtournament_result_view_adapter));
        else if (viewType == 2)
            viewHolder = new HeaderViewHolder(inflateLayout(R.layout.item_boardtournament_result_header_adapter));
        else
            viewHolder = super.getViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // The no-argument variant always builds a result holder.
        return new ViewHolder(inflateLayout(R.layout.item_boardtournament_result_view_adapter));
    }


    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public void notifyView(int pos) {
        if (getDataCount() == 0) {
            return;
        }
        // Only a row whose holder is currently bound is refreshed; other positions are bound when
        // they scroll into view.
        if (getRecyclerView() != null) {
            BaseViewHolder holder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(pos);
            if (holder != null) {
                notifyItemChanged(pos);
            }
        }

    }

    public void notifyRemainTimeUpdate() {
        // Looks up the holder at every position while a RecyclerView is attached; any exception is
        // printed, not thrown.
        try {
            if (getDataCount() == 0) {
                return;
            }
            if (getRecyclerView() != null) {
                BaseViewHolder holder;
                for (int i = 0; i < getDataCount(); i++) {
                    holder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView card_view;
        TextView tv_date, tv_price_pool, tv_you_won, tv_join, tv_rank, tv_entry_count;
        LinearLayout ll_you_won;

        public ViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            ll_you_won = (LinearLayout) itemView.findViewById(R.id.ll_you_won);
            tv_you_won = (TextView) itemView.findViewById(R.id.tv_you_won);
            tv_price_pool = (TextView) itemView.findViewById(R.id.tv_price_pool);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_join = (TextView) itemView.findViewById(R.id.tv_join);
            tv_entry_count = (TextView) itemView.findViewById(R.id.tv_entry_count);
        }


        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }

        @Override
        public void setData(int pos) {
            BoardTournamentModel tournament = list.get(pos);
            if (tournament != null) {
                updateViewVisibitity(card_view, View.VISIBLE);
                String currency_symbol = ((AppBaseActivity) context).currency_symbol;

                tv_price_pool.setText(currency_symbol + tournament.getTotalPriceText());
                // The winnings block shows only for a positive amount; for example 0.0 hides it,
                // while rank and entry count still show.
                if (tournament.getYourWinAmount() > 0.0f) {
                    tv_you_won.setText(currency_symbol + tournament.getYourWinAmountText());
                    updateViewVisibitity(ll_you_won, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_you_won, View.GONE);
                }

                tv_rank.setText(String.valueOf(tournament.getYourRank()));
                tv_entry_count.setText(String.valueOf(tournament.getYourJoinedCount()));

                // The fee is shown as " X " followed by the currency symbol and the fee text, so
                // it reads as a multiplier next to the entry count.
                tv_join.setText(" X " + currency_symbol+tournament.getEntryFeesText());
                tv_date.setText(tournament.getStartEndDateText());

            } else {
                updateViewVisibitity(card_view, View.GONE);
            }
        }

    }

    private class HeaderViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        RelativeLayout rl_live, rl_completed;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            rl_live = (RelativeLayout) itemView.findViewById(R.id.rl_live);
            rl_completed = (RelativeLayout) itemView.findViewById(R.id.rl_completed);

        }

        @Override
        public void setData(int pos) {
            BoardTournamentModel tournament = list.get(pos);
            if (tournament != null) {
                // A declared result shows the completed label and otherwise the live label; a null
                // model hides both.
                if (tournament.isResultDeclared()) {
                    updateViewVisibitity(rl_live, View.GONE);
                    updateViewVisibitity(rl_completed, View.VISIBLE);
                } else {
                    updateViewVisibitity(rl_live, View.VISIBLE);
                    updateViewVisibitity(rl_completed, View.GONE);
                }
            } else {
                updateViewVisibitity(rl_live, View.GONE);
                updateViewVisibitity(rl_completed, View.GONE);
            }
        }

    }
}
