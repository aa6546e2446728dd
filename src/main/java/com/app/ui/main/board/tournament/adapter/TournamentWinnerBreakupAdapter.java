/*
 * Lists the prize breakup for contest ranks after the top three, reading rank ranges and prizes
 * from parallel lists in ContestWinnerBreakUpModel. The row count comes from the model's
 * sizeAfterTop, and each row maps its adapter position to a list index three further on. A row
 * shows either the gadget text for that index or the cash prize with the activity's currency
 * symbol.
 */
package com.app.ui.main.board.tournament.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestWinnerBreakUpModel;

public class TournamentWinnerBreakupAdapter extends AppBaseRecycleAdapter {

    Context context;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;


    public TournamentWinnerBreakupAdapter(Context context, ContestWinnerBreakUpModel contestWinnerBreakUpModel) {
        this.context = context;
        this.contestWinnerBreakUpModel = contestWinnerBreakUpModel;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_winner_breakup_adapter));
    }

    @Override
    public int getDataCount() {
        // A null model yields no rows, so setData never runs against it.
        return contestWinnerBreakUpModel == null ? 0 : contestWinnerBreakUpModel.sizeAfterTop();
    }

    /**
     * Returns the row view for a position only while a holder is laid out for it; off-screen
     * positions or an unattached adapter give null.
     */
    public View getView(int pos) {
        if (getRecyclerView() == null) {
            return null;
        }

        ViewHolder v = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(pos);

        if (v != null) {
            return v.itemView;
        }
        return null;
    }


    private class ViewHolder extends BaseViewHolder {

        TextView tv_rank, tv_rank_price;

        public ViewHolder(View view) {
            super(view);

            tv_rank = (TextView) view.findViewById(R.id.tv_rank);
            tv_rank_price = (TextView) view.findViewById(R.id.tv_rank_price);
        }

        @Override
        public void setData(int index) {

            // rows start after the top three entries
            index = index + 3;

            // Adapter position 0 reads index 3 of per_min_p, per_max_p and per_price, so each of
            // these lists needs at least index+1 entries.
            String rank_win = contestWinnerBreakUpModel.getPer_min_p().get(index);

            String rank_win_to = contestWinnerBreakUpModel.getPer_max_p().get(index);

            String rank_win_price = contestWinnerBreakUpModel.getPer_price().get(index);

            String gadget = "";

            // The gadget list may be absent or shorter than the others; then gadget stays empty
            // and the cash prize is shown.
            if (contestWinnerBreakUpModel.getGadget() != null && contestWinnerBreakUpModel.getGadget().size() > index) {
                gadget = contestWinnerBreakUpModel.getGadget().get(index);
            }

            // Equal bounds give a single rank such as "# 5"; otherwise a range such as "# 4 - 10"
            // is shown.
            if (rank_win.trim().equals(rank_win_to.trim())) {
                tv_rank.setText("# " + rank_win);
            } else {
                tv_rank.setText("# " + rank_win + " - " + rank_win_to);
            }

            // A gadget accepted by isValidString replaces the cash amount; the context must be an
            // AppBaseActivity to supply the currency symbol.
            if (isValidString(gadget)) {
                tv_rank_price.setText(gadget);
            } else {
                tv_rank_price.setText(((AppBaseActivity) context).currency_symbol + rank_win_price);
            }
        }
    }
}
