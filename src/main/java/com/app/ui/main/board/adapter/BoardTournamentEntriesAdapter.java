/*
 * Adapter that lists a user's entries in one board tournament, one card per entry showing the
 * date, points, a W or L mark and the prize won. It holds the caller's list by reference.
 * notifyView lets the owner refresh a single row, but only while that row is bound on screen.
 */
package com.app.ui.main.board.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.BoardMatchTeamModel;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class BoardTournamentEntriesAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<BoardMatchTeamModel> list;

    int deviceWidth = 0;

    public BoardTournamentEntriesAdapter(Context context, List<BoardMatchTeamModel> list) {
        this.context = context;
        this.list = list;
        deviceWidth = DeviceScreenUtil.getInstance().getWidth();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new BoardTournamentEntriesAdapter.ViewHolder(inflateLayout(R.layout.item_tournament_customer_entrie_adapter));
    }


    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Positions with no bound holder are skipped; they are bound normally when they scroll into
     * view.
     */
    public void notifyView(int pos) {
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() != null) {
            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(pos);
            if (holder != null) {
                notifyItemChanged(pos);
            }
        }

    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView card_view;
        TextView tv_date, tv_score, tv_rank, tv_prize;

        public ViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
            tv_prize = (TextView) itemView.findViewById(R.id.tv_prize);
        }


        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold the row position as an Integer, which is passed on
            // to performItemClick.
            performItemClick((Integer) v.getTag(), v);
        }

        @Override
        public void setData(int pos) {
            BoardMatchTeamModel matchTeamModel = list.get(pos);
            if (matchTeamModel != null) {
                updateViewVisibitity(card_view, View.VISIBLE);
                String currency_symbol = ((AppBaseActivity) context).currency_symbol;

                tv_date.setText(matchTeamModel.getFormattedDateString());
                tv_score.setText(matchTeamModel.getPointsText());
                // Any win amount above zero marks the row W, and zero or less marks it L; for
                // example 0.0 shows L, with the prize text still filled beside it.
                if(matchTeamModel.getWinAmount() > 0.0f)
                {
                    tv_rank.setText("W");
                }
                else
                {
                    tv_rank.setText("L");
                }
                tv_prize.setText(currency_symbol+matchTeamModel.getWinAmountText());
            } else {
                // A null entry hides its card but keeps its row position in the list.
                updateViewVisibitity(card_view, View.GONE);
            }

        }

    }
}
