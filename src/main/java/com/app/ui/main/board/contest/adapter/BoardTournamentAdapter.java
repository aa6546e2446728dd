/*
 * Binds BoardTournamentModel entries to tournament cards showing the total and first-rank prizes,
 * the per-match prize, the user's entry count and a progress bar of filled entries. setData fills
 * every field on each bind. notifyRemainTimeUpdate lets callers refresh only the countdown text of
 * attached rows without a full rebind. Taps on the join button go to performItemClick with the row
 * position read from the button's tag.
 */
package com.app.ui.main.board.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.BoardTournamentModel;
import com.app.ui.main.board.contest.BoardContestFilterActivity;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class BoardTournamentAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<BoardTournamentModel> list;
    /**
     * Screen width in pixels, read once at construction; later width changes are not picked up.
     */
    int deviceWidth = 0;

    public BoardTournamentAdapter(Context context, List<BoardTournamentModel> list) {
        this.context = context;
        this.list = list;
        this.deviceWidth = DeviceScreenUtil.getInstance().getWidth();
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_boardtournament_view_adapter));
    }

    @Override
    public int getDataCount() {
        if (this.list == null) {
            return 0;
        }
        return this.list.size();
    }

    /**
     * Requests a rebind only for a position whose view holder is attached; other positions are
     * left alone.
     */
    public void notifyView(int position) {
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() != null) {
            ViewHolder vh = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (vh != null) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Loops over all positions but updates only rows with an attached holder. Exceptions, such as
     * a failed cast, are printed and swallowed.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        CardView card_view;
        ProgressBar pb_teams;
        TextView tv_join;
        TextView tv_match_win;
        TextView tv_per_user_match;
        TextView tv_price_pool;
        TextView tv_price_pool_1st;
        TextView tv_remain_time;
        TextView tv_teams_left;
        TextView tv_total_teams;
        TextView tv_your_joined_count;

        public ViewHolder(View itemView) {
            super(itemView);
            this.card_view = (CardView) itemView.findViewById(R.id.card_view);
            this.tv_match_win = (TextView) itemView.findViewById(R.id.tv_match_win);
            this.tv_price_pool = (TextView) itemView.findViewById(R.id.tv_price_pool);
            this.tv_price_pool_1st = (TextView) itemView.findViewById(R.id.tv_price_pool_1st);
            this.tv_your_joined_count = (TextView) itemView.findViewById(R.id.tv_your_joined_count);
            this.tv_per_user_match = (TextView) itemView.findViewById(R.id.tv_per_user_match);
            this.tv_join = (TextView) itemView.findViewById(R.id.tv_join);
            this.tv_total_teams = (TextView) itemView.findViewById(R.id.tv_total_teams);
            this.tv_teams_left = (TextView) itemView.findViewById(R.id.tv_teams_left);
            this.tv_remain_time = (TextView) itemView.findViewById(R.id.tv_remain_time);
            this.pb_teams = (ProgressBar) itemView.findViewById(R.id.pb_teams);
            // Inside BoardContestFilterActivity each card is 90% of the screen width, for example
            // Math.round(1080 * 0.9f) = 972 px. The cast requires the card's parent in the item
            // layout to be a RelativeLayout. Other hosts keep the width from the layout.
            if (BoardTournamentAdapter.this.context instanceof BoardContestFilterActivity) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.card_view.getLayoutParams();
                params.width = Math.round(BoardTournamentAdapter.this.deviceWidth * 0.9f);
                this.card_view.setLayoutParams(params);
            }
        }

        @Override
        public void setData(int position) {
            // The tag is set before the null check, so a recycled button always carries the
            // current position for onClick.
            this.tv_join.setTag(position);
            BoardTournamentModel model = BoardTournamentAdapter.this.list.get(position);
            if (model != null) {
                BoardTournamentAdapter.this.updateViewVisibitity(this.card_view, View.VISIBLE);
                String currency_symbol = ((AppBaseActivity) BoardTournamentAdapter.this.context).currency_symbol;
                this.tv_join.setOnClickListener(this);
                this.tv_price_pool.setText(currency_symbol + model.getTotalPriceText());
                // Gadget texts take precedence over cash amounts and are shown without the
                // currency symbol. The same rule applies to the first-rank prize and to the
                // match-win line, for example "Win Match, Get " + symbol + prize text.
                if (BoardTournamentAdapter.this.isValidString(model.getFirstRankGadget())) {
                    this.tv_price_pool_1st.setText(model.getFirstRankGadget());
                } else {
                    this.tv_price_pool_1st.setText(currency_symbol + model.getFirstRankPrizeText());
                }
                if (BoardTournamentAdapter.this.isValidString(model.getFirstRankGadgetContest())) {
                    this.tv_match_win.setText("Win Match, Get " + model.getFirstRankGadgetContest());
                } else {
                    this.tv_match_win.setText("Win Match, Get " + currency_symbol + model.getFirstRankPrizeContestText());
                }
                // For example, yourJoinedCount 3 and perUserMatch 5 give "3" and "/ 5 Entries".
                // joinedTeams 40 and totalTeams 100 give "Entries filled 40 / " and "100".
                this.tv_your_joined_count.setText(String.valueOf(model.getYourJoinedCount()));
                this.tv_total_teams.setText(String.valueOf(model.getTotalTeams()));
                this.tv_per_user_match.setText("/ " + model.getPerUserMatch() + " Entries");
                this.tv_teams_left.setText("Entries filled " + model.getJoinedTeams() + " / ");
                this.tv_join.setText(currency_symbol + model.getEntryFeesText());
                // Max is set before progress because ProgressBar clamps progress to the current
                // max; with 40 of 100 the bar is 40% full.
                this.pb_teams.setMax(model.getTotalTeams());
                this.pb_teams.setProgress(model.getJoinedTeams());
                // The initial countdown uses the same method as the periodic refresh, so both
                // produce the same text.
                notifyRemainTimeUpdate(model);
                return;
            }
            BoardTournamentAdapter.this.updateViewVisibitity(this.card_view, View.GONE);
        }

        @Override
        public void onClick(View view) {
            // Only tv_join registers this listener, so the tag is always the integer position set
            // in setData.
            performItemClick((int) view.getTag(), view);
        }

        public void notifyRemainTimeUpdate(BoardTournamentModel model) {
            this.tv_remain_time.setText(model.getRemainTimeText());
        }
    }
}
