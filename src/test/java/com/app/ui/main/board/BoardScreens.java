package com.app.ui.main.board;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppSteps;
import com.app.ui.main.board.contest.BoardContestFilterActivity;
import com.app.ui.main.dashboard.BoardDashboardActivity;
import com.app.ui.main.dashboard.DashboardActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.app.StandInServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The board screens opened the way the app opens them, from its start. */
public final class BoardScreens {

    /** The dashboard with the signed-in user loaded, then the hub from its board games entry. */
    public static BoardDashboardActivity openHub() {
        DashboardActivity dashboard = AppSteps.startApp();
        dashboard.findViewById(R.id.tv_board_games).performClick();
        return AppSteps.next(dashboard, BoardDashboardActivity.class);
    }

    /** The hub's first game's (Ludo's) first type (Classic) opens the contest lobby. */
    public static BoardContestFilterActivity openLobby() {
        BoardDashboardActivity hub = openHub();
        View container = hub.findViewById(R.id.rl_fragment_container);
        waitFor(() -> container.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) container.findViewById(R.id.recycler_view)).getAdapter() != null);
        row(container.findViewById(R.id.recycler_view), 0).performClick();
        BoardContestFilterActivity lobby = AppSteps.next(hub, BoardContestFilterActivity.class);
        waitFor(() -> ((RecyclerView) lobby.findViewById(R.id.recycler_view)).getChildCount() > 0);
        return lobby;
    }

    /** The text of that view in each row of the list, one row after the other. */
    public static List<String> column(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    /** The row's view, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
