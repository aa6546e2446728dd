/*
 * Renders a ContestWinnerBreakUpModel as one row per rank band by reading parallel lists
 * (per_min_p, per_max_p, per_price and an optional gadget list) at the same index. The row count
 * comes from the model's size(), so the min, max and price lists must each have at least that many
 * entries, while the gadget list may be shorter or null. getView returns a row's item view only
 * while its holder is attached.
 */
package com.app.ui.main.board.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestWinnerBreakUpModel;

public class BoardWinnerBreakupAdapter extends AppBaseRecycleAdapter {
    Context context;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;

    public BoardWinnerBreakupAdapter(Context context, ContestWinnerBreakUpModel contestWinnerBreakUpModel) {
        this.context = context;
        this.contestWinnerBreakUpModel = contestWinnerBreakUpModel;
    }

    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_board_winner_breakup_adapter));
    }

    public int getDataCount() {
        if (this.contestWinnerBreakUpModel == null) {
            return 0;
        }
        return this.contestWinnerBreakUpModel.size();
    }

    /**
     * Returns null when the adapter has no RecyclerView or the position has no attached holder, so
     * callers must check for null.
     */
    public View getView(int position) {
        if (getRecyclerView() == null) {
            return null;
        }
        ViewHolder vh = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
        if (vh != null) {
            return vh.itemView;
        }
        return null;
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_rank;
        TextView tv_rank_price;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
            this.tv_rank_price = (TextView) itemView.findViewById(R.id.tv_rank_price);
        }

        public void setData(int position) {
            String min = BoardWinnerBreakupAdapter.this.contestWinnerBreakUpModel.getPer_min_p().get(position);
            String max = BoardWinnerBreakupAdapter.this.contestWinnerBreakUpModel.getPer_max_p().get(position);
            String price = BoardWinnerBreakupAdapter.this.contestWinnerBreakUpModel.getPer_price().get(position);
            String gadget = "";
            // The gadget text is read only when the list exists and covers this index; otherwise
            // it stays empty and the cash price path is used.
            if (!(BoardWinnerBreakupAdapter.this.contestWinnerBreakUpModel.getGadget() == null || BoardWinnerBreakupAdapter.this.contestWinnerBreakUpModel.getGadget().size() <= position)) {
                gadget = BoardWinnerBreakupAdapter.this.contestWinnerBreakUpModel.getGadget().get(position);
            }
            // Equal bounds after trimming show one rank, for example "Rank 1". Different bounds
            // show a range, for example "Rank 4 - 10".
            if (min.trim().equals(max.trim())) {
                this.tv_rank.setText("Rank " + min);
            } else {
                this.tv_rank.setText("Rank " + min + " - " + max);
            }
            // A valid gadget text replaces the cash price. Otherwise the host activity's currency
            // symbol is prefixed, for example symbol + "500".
            if (BoardWinnerBreakupAdapter.this.isValidString(gadget)) {
                this.tv_rank_price.setText(gadget);
            } else {
                this.tv_rank_price.setText(((AppBaseActivity) BoardWinnerBreakupAdapter.this.context).currency_symbol + price);
            }
        }
    }
}
