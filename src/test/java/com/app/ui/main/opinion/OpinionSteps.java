package com.app.ui.main.opinion;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppSteps;
import com.app.ui.main.dashboard.DashboardActivity;

import static com.app.StandInServerRule.waitFor;

/**
 * The steps the opinion tests take as a user would: open the opinion home, find a row's views.
 */
public final class OpinionSteps {

    /** The opinion home as the dashboard opens it. */
    public static OpinionActivity openHomeScreen() {
        DashboardActivity dashboard = AppSteps.startApp();
        dashboard.findViewById(R.id.tv_opinion).performClick();
        return AppSteps.next(dashboard, OpinionActivity.class);
    }

    /** The opinion home, opened from the dashboard, with its first page listed. */
    public static OpinionActivity openHome() {
        OpinionActivity home = openHomeScreen();
        RecyclerView opinions = home.findViewById(R.id.recycler_view_opinions);
        waitFor(() -> opinions.getAdapter().getItemCount() > 0 && rowView(opinions, 0) != null);
        return home;
    }

    public static View rowView(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static View view(RecyclerView list, int position, int id) {
        return rowView(list, position).findViewById(id);
    }

}
