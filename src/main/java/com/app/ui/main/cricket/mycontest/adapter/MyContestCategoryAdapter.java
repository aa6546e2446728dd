/*
 * Builds each category row by inflating one item_my_contest view per contest into the category's
 * LinearLayout. The three hooks return fixed defaults here, and a host overrides them.
 * getMatchProgress decides whether a row shows spots left or the joined count. Clicks go through
 * performChildItemClick with both positions and the tapped view, so a single list listener can
 * tell the category, the contest and the tapped area apart.
 */
package com.app.ui.main.cricket.mycontest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.UserModel;

import java.util.List;

/**
 * The joined contests of a match by category: each category's title, then a row per contest
 * with its prize pool, entry fee, spots, winners and stagger bonus. A tap in a contest row
 * reaches the list's ItemClickSupport as (category position, contest position, view tapped).
 * The context must be an AppBaseActivity (its currency symbol).
 */
public class MyContestCategoryAdapter extends AppBaseRecycleAdapter {

    /**
     * Used to inflate rows and, cast to AppBaseActivity, to read the currency symbol.
     */
    Context context;
    List<ContestCategoryModel> list;

    public MyContestCategoryAdapter(Context context, List<ContestCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_my_contest_category));
    }

    @Override
    public int getDataCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    /** Hook for the host: the last category's bottom margin. */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /** Hook for the host: the state of the contests' match, upcoming ("F") unless it says. */
    public String getMatchProgress() {
        return "F";
    }

    /** Hook for the host: the signed-in user. */
    public UserModel getUserModel() {
        return null;
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_category_title;
        LinearLayout ll_contests;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_category_title = itemView.findViewById(R.id.tv_category_title);
            ll_contests = itemView.findViewById(R.id.ll_contests);
        }

        @Override
        public void setData(final int position) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Only the last category gets the hook's margin; the others are reset to 0 because
            // holders are reused.
            lp.bottomMargin = position == list.size() - 1 ? getLastItemBottomMargin() : 0;
            itemView.setLayoutParams(lp);

            ContestCategoryModel categoryModel = list.get(position);
            tv_category_title.setText(categoryModel.getTitle());
            // Cleared first, because a reused holder still has the rows of the category it showed
            // before.
            ll_contests.removeAllViews();
            List<ContestModel> contests = categoryModel.getContests();
            // A null contests list leaves the category with just its title.
            for (int i = 0; contests != null && i < contests.size(); i++) {
                View row = LayoutInflater.from(context).inflate(R.layout.item_my_contest, ll_contests, false);
                bindContest(row, contests.get(i));
                // Copied into a final local so that each row's listener keeps its own index.
                final int childPosition = i;
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performChildItemClick(position, childPosition, v);
                    }
                };
                row.setOnClickListener(listener);
                // The winners and bonus areas get the same listener, so a tap there reports that
                // area's view, and the host can tell them apart by id.
                row.findViewById(R.id.ll_winners).setOnClickListener(listener);
                row.findViewById(R.id.ll_sbbonus_lay).setOnClickListener(listener);
                ll_contests.addView(row);
            }
        }

        private void bindContest(View row, ContestModel contestModel) {
            String symbol = ((AppBaseActivity) context).currency_symbol;
            ((TextView) row.findViewById(R.id.tv_total_price)).setText(symbol + contestModel.getTotalPriceText());
            ((TextView) row.findViewById(R.id.tv_entry_fee)).setText(symbol + contestModel.getEntryFeesText());
            // For an upcoming match, 100 teams with 60 joined shows "40 spots left of 100"; any
            // other state shows "60 teams". Winners read "No winners" for 0, "1 Winner" for 1 and
            // "N Winners" above that.
            int spotsLeft = contestModel.getTotal_team() - contestModel.getJoined_teams();
            ((TextView) row.findViewById(R.id.tv_spots)).setText("F".equals(getMatchProgress())
                    ? spotsLeft + " spots left of " + contestModel.getTotal_team()
                    : contestModel.getJoined_teams() + " teams");
            ((TextView) row.findViewById(R.id.tv_total_winners)).setText(contestModel.getTotal_winners() > 0
                    ? contestModel.getTotal_winners() + (contestModel.getTotal_winners() == 1 ? " Winner" : " Winners")
                    : "No winners");
            updateViewVisibitity(row.findViewById(R.id.ll_sbbonus_lay),
                    contestModel.getStagger_bonus() != null ? View.VISIBLE : View.GONE);
        }
    }
}
