/*
 * Checks the tournament results screen opened from the board dashboard's leaderboard link. It
 * reads the joined and won totals, the live and completed sections each headed by a header row,
 * and paging by scroll. It checks that a header row starts nothing while a tournament row starts
 * the detail screen with its id. It then rebuilds that detail from the captured intent and checks
 * that a completed tournament reads "Completed" and hides its join button.
 */
package com.app.ui.main.board.tournament;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppSteps;
import com.app.StandInServerRule;
import com.app.ui.main.board.BoardScreens;
import com.app.ui.main.dashboard.BoardDashboardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.StandInServerRule.waitFor;
import static com.app.ui.main.board.BoardScreens.row;
import static com.app.AppSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TournamentResultsActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void resultsShowTotalsLiveAndCompletedSectionsAndPage() {
        BoardDashboardActivity hub = BoardScreens.openHub();
        // The hub's two sport tabs appearing marks the dashboard as loaded before the link is
        // tapped.
        waitFor(() -> ((com.google.android.material.tabs.TabLayout) hub.findViewById(R.id.tab_sports)).getTabCount() == 2);
        hub.findViewById(R.id.view_game_lb).performClick();
        TournamentResultsActivity results = AppSteps.next(hub, TournamentResultsActivity.class);
        RecyclerView list = results.findViewById(R.id.recycler_view_tournaments);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Joined count and won amount come from the results response, not from counting rows.
        assertEquals("14", text(results, R.id.joinedTournamentCount));
        assertEquals("₹1325", text(results, R.id.winTournamentAmount));

        // The first page: 12 of the 14 tournaments, the 2 live ones first, each part headed.
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.rl_live).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.rl_completed).getVisibility());
        assertEquals("₹9", text(row(list, 1), R.id.tv_you_won));
        // Reaching the last row loads the next page, which adds two more items.
        row(list, 13);
        waitFor(() -> list.getAdapter().getItemCount() == 16);

        row(list, 0).performClick();
        // A header is a list item without a click target, so tapping it starts no activity.
        assertNull("a header opens nothing", shadowOf(results).getNextStartedActivity());
        row(list, 1).performClick();
        // Row 1 is the first live tournament.
        assertEquals(503, shadowOf(results).getNextStartedActivity().getLongExtra("TOURNAMENT_ID", 0));

        row(list, 4).performClick();
        Intent completed = shadowOf(results).getNextStartedActivity();
        assertEquals(504, completed.getLongExtra("TOURNAMENT_ID", 0));
        // The captured intent is replayed to build the detail, because the results activity's
        // start is only recorded, not run.
        TournamentDetailActivity detail = Robolectric.buildActivity(TournamentDetailActivity.class, completed).setup().get();
        waitFor(() -> text(detail, R.id.tv_timer_time).length() > 0);
        // A finished tournament shows this label in place of a countdown.
        assertEquals("Completed", text(detail, R.id.tv_timer_time));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_join).getVisibility());
    }
}
