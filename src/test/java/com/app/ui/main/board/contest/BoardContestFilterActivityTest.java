/*
 * Tests the contest lobby for one board game type against the rule's local server, changing the
 * server's board data mid-run to see how the lobby reacts. Lobbies come either from
 * BoardScreens.openLobby or, when a test must drive pause, stop and resume itself, from
 * lobbyIntent built through an ActivityController. Lists are read through BoardScreens.row and
 * column, which scroll each row into view first. The sortedBy and started helpers wrap a tap
 * together with the wait or intent check that must follow it.
 */
package com.app.ui.main.board.contest;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.AppSteps;
import com.app.StandInServerRule;
import com.app.ui.main.board.BoardScreens;
import com.app.ui.main.board.tournament.TournamentDetailActivity;
import com.app.ui.main.board.tournament.TournamentResultsActivity;
import com.app.ui.main.webview.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rest.WebServices;
import com.standin.server.BoardSeed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.app.StandInServerRule.waitFor;
import static com.app.ui.main.board.BoardScreens.column;
import static com.app.ui.main.board.BoardScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardContestFilterActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Taps a view that starts another screen, checks that the started intent targets the given
     * class, and returns it; getNextStartedActivity consumes the intent, so each tap is read once.
     */
    private static Intent started(BoardContestFilterActivity lobby, int clickedId, Class<?> screen) {
        lobby.findViewById(clickedId).performClick();
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void lobbyShowsContestsTournamentsAndTheirLobbies() throws Exception {
        BoardContestFilterActivity lobby = BoardScreens.openLobby();
        RecyclerView contests = lobby.findViewById(R.id.recycler_view);
        // Opened sorted by winnings, highest first.
        assertEquals(Arrays.asList("₹1600", "Smart Watch", "₹90", "₹35", "₹18"), column(contests, R.id.tv_price_pool));

        View first = row(contests, 0);
        // Tapping the prize area toggles the row's winner breakup; the second tap below hides it
        // again.
        first.findViewById(R.id.ll_price_data).performClick();
        RecyclerView winners = first.findViewById(R.id.recycler_view_winners);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_contest_detail_lay).getVisibility());
        assertEquals(Arrays.asList("Rank 1", "Rank 2", "Rank 3"), column(winners, R.id.tv_rank));
        assertEquals(Arrays.asList("₹900", "₹500", "₹200"), column(winners, R.id.tv_rank_price));
        first.findViewById(R.id.ll_price_data).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.ll_contest_detail_lay).getVisibility());

        // The lobby of the 35 contest: one waiting player, then a second one joins.
        View lobbyRow = row(contests, 3);
        // Row 3 is the ₹35 contest, whose open lobby shows a timer and only one player picture.
        assertEquals(View.VISIBLE, lobbyRow.findViewById(R.id.ll_timer_lay).getVisibility());
        assertEquals(View.GONE, lobbyRow.findViewById(R.id.iv_profile2).getVisibility());
        // A user added to the server's second lobby reaches this row only through the lobby's
        // repeated polling, which idling the main looper lets run.
        BoardSeed.board(rule.server).getAsJsonArray("lobbies").get(1).getAsJsonObject()
                .getAsJsonArray("user_ids").add(2010);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return row(contests, 3).findViewById(R.id.iv_profile2).getVisibility() == View.VISIBLE;
        });
        // The ₹90 contest at row 2 has no open lobby, so it shows no timer.
        assertEquals(View.GONE, row(contests, 2).findViewById(R.id.ll_timer_lay).getVisibility());

        RecyclerView tournaments = lobby.findViewById(R.id.recycler_view_tournaments);
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.ll_tournaments).getVisibility());
        // The tournament strip lists two tournaments, and tapping the first one passes its id,
        // 501, as a long extra.
        assertEquals(Arrays.asList("₹1900", "₹1400"), column(tournaments, R.id.tv_price_pool));
        row(tournaments, 0).performClick();
        Intent detail = shadowOf(lobby).getNextStartedActivity();
        assertEquals(TournamentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(501, detail.getLongExtra("TOURNAMENT_ID", 0));

        // View all passes the game id and the same GAME_TYPE text the lobby was opened with, while
        // results receive only the type's id, 1, the id in that JSON.
        Intent all = started(lobby, R.id.view_all_tournaments, BoardContestTournamentsActivity.class);
        assertEquals(101, all.getLongExtra("GAME_ID", 0));
        assertEquals(lobby.getIntent().getStringExtra("GAME_TYPE"), all.getStringExtra("GAME_TYPE"));
        Intent results = started(lobby, R.id.iv_tournament_results, TournamentResultsActivity.class);
        assertEquals(1, results.getLongExtra("GAME_TYPE_ID", 0));
        Intent faq = started(lobby, R.id.iv_tournament_faq, WebViewActivity.class);
        assertEquals(WebServices.GetFaqBoardTournament(), faq.getStringExtra("DATA"));

        // Pull to refresh loads a contest added meanwhile.
        JsonObject added = JsonParser.parseString("{\"id\": 306, \"game_id\": 101, \"game_type_id\": 1,"
                + " \"category_id\": 11, \"total_price\": 500, \"entry_fees\": 100}").getAsJsonObject();
        BoardSeed.board(rule.server).getAsJsonArray("contests").add(added);
        // SwipeRefreshLayout offers no getter for its listener, so the test reads the private
        // mListener field by reflection and calls onRefresh as a pull would; renaming that field
        // in the library breaks this line.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(lobby.findViewById(R.id.swipe_layout))).onRefresh();
        waitFor(() -> contests.getAdapter().getItemCount() == 6);
        // Under the lobby's winnings order, highest first, the added 500 prize lands just below
        // 1600.
        assertEquals("₹500", column(contests, R.id.tv_price_pool).get(1));
    }

    /**
     * Taps a sort header and then waits until the column reads as expected, so the test does not
     * depend on the adapter having updated by the time performClick returns; the returned list is
     * that same column.
     */
    private static List<String> sortedBy(BoardContestFilterActivity lobby, int columnId, int columnTextId, List<String> expected) {
        lobby.findViewById(columnId).performClick();
        RecyclerView contests = lobby.findViewById(R.id.recycler_view);
        waitFor(() -> expected.equals(column(contests, columnTextId)));
        return column(contests, columnTextId);
    }

    @Test
    public void eachSortColumnOrdersBothWays() {
        BoardContestFilterActivity lobby = BoardScreens.openLobby();
        View arrow = lobby.findViewById(R.id.iv_sort_entry_fee);
        // A new column starts ascending for the entry fee, descending for the others; a second
        // tap turns it round. Only the column in use shows its arrow, pointing the sort's way.
        sortedBy(lobby, R.id.ll_sort_entry_fee, R.id.tv_join, Arrays.asList("₹10", "₹10", "₹25", "₹50", "₹1000"));
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // Ascending shows the arrow turned 180 degrees, and the second tap's descending order
        // shows it at 0.
        assertEquals(180f, arrow.getRotation(), 0);
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.iv_sort_total_winnings).getVisibility());
        sortedBy(lobby, R.id.ll_sort_entry_fee, R.id.tv_join, Arrays.asList("₹1000", "₹50", "₹25", "₹10", "₹10"));
        assertEquals(0f, arrow.getRotation(), 0);

        sortedBy(lobby, R.id.ll_sort_winners, R.id.tv_contest_desc, Arrays.asList("4 Players - 3 Winner",
                "10 Players - 3 Winner", "4 Players - 2 Winner", "2 Players - 1 Winner", "2 Players - 1 Winner"));
        // Moving to another column hides the entry-fee arrow.
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        // In both directions the 4-player three-winner contest comes before the 10-player one, so
        // the reverse order is not a plain reversal of the list.
        sortedBy(lobby, R.id.ll_sort_winners, R.id.tv_contest_desc, Arrays.asList("2 Players - 1 Winner",
                "2 Players - 1 Winner", "4 Players - 2 Winner", "4 Players - 3 Winner", "10 Players - 3 Winner"));

        // Winnings is a new column at this point, so it starts descending, which matches the order
        // the lobby opened with.
        sortedBy(lobby, R.id.ll_sort_winnings, R.id.tv_price_pool, Arrays.asList("₹1600", "Smart Watch", "₹90", "₹35", "₹18"));
        sortedBy(lobby, R.id.ll_sort_winnings, R.id.tv_price_pool, Arrays.asList("₹18", "₹35", "₹90", "Smart Watch", "₹1600"));
    }

    /** The lobby as the hub's Classic type opens it: all contests, sorted by winnings. */
    private static Intent lobbyIntent() {
        Intent intent = new Intent(AppSteps.startApp(), BoardContestFilterActivity.class).putExtra("GAME_ID", 101L);
        return intent.putExtra("GAME_TYPE", "{\"id\": 1, \"display_name\": \"Classic\"}").putExtra("DATA", "0").putExtra("DATA8", 2);
    }

    @Test
    public void lobbyPollsOnlyWhileShownAndAgainOnReturn() throws Exception {
        // The lobby is built through a controller so the test itself can pause, stop, restart and
        // resume it.
        ActivityController<BoardContestFilterActivity> controller = Robolectric.buildActivity(BoardContestFilterActivity.class, lobbyIntent()).setup();
        RecyclerView contests = controller.get().findViewById(R.id.recycler_view);
        waitFor(() -> contests.getAdapter().getItemCount() == 5);
        View profile2 = row(contests, 3).findViewById(R.id.iv_profile2);
        // This is the second lobby's user list on the server, the lobby shown in row 3.
        JsonArray waiting = BoardSeed.board(rule.server).getAsJsonArray("lobbies").get(1).getAsJsonObject().getAsJsonArray("user_ids");
        // A poll on its way when the lobby goes to the background still shows its answer.
        synchronized (rule.server) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waiting.add(2010);
            controller.pause().stop();
        }
        waitFor(() -> profile2.getVisibility() == View.VISIBLE);
        // Removing index 1 takes out the player just added, so any later poll would hide the
        // second picture again.
        waiting.remove(1);
        // Twenty rounds of 500 ms of looper time, with short real sleeps for background work,
        // would give a stopped lobby ten seconds in which to poll if it still did.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertEquals("no poll while away", View.VISIBLE, profile2.getVisibility());
        // After restart and resume, polling picks up the removal and hides the picture.
        controller.restart().resume();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return profile2.getVisibility() == View.GONE;
        });
    }

    @Test
    public void anOpenContestWithoutBreakupShowsNoOtherBreakup() {
        // The contest is added before the lobby opens, and it carries no breakup.
        BoardSeed.board(rule.server).getAsJsonArray("contests").add(JsonParser.parseString("{\"id\": 306, \"game_id\": 101,"
                + " \"game_type_id\": 1, \"category_id\": 11, \"total_price\": 500, \"entry_fees\": 100}"));
        BoardContestFilterActivity lobby = BoardScreens.openLobby();
        RecyclerView contests = lobby.findViewById(R.id.recycler_view);
        // All six rows are expanded before the sort moves contests between rows, so a breakup left
        // behind on a reused row would show up.
        for (int i = 0; i < 6; i++) {
            row(contests, i).findViewById(R.id.ll_price_data).performClick();
        }
        // The lobby opens sorted by winnings highest first, so this tap on the same column turns
        // the order ascending and puts the added 500 contest at row 4.
        sortedBy(lobby, R.id.ll_sort_winnings, R.id.tv_price_pool, Arrays.asList("₹18", "₹35", "₹90", "Smart Watch", "₹500", "₹1600"));
        assertEquals(3, ((RecyclerView) row(contests, 5).findViewById(R.id.recycler_view_winners)).getAdapter().getItemCount());
        // The 1600 contest shows its three ranks, while the added contest's winners list has no
        // adapter at all.
        assertEquals(null, ((RecyclerView) row(contests, 4).findViewById(R.id.recycler_view_winners)).getAdapter());
    }

    @Test
    public void discountedCategoryShowsItsBadgeAndNoGameTypeOpensEmpty() {
        // With this DATA and DATA7 set to true, the lobby shows its discount badge.
        Intent intent = lobbyIntent().putExtra("DATA", "11").putExtra("DATA7", true);
        BoardContestFilterActivity lobby = Robolectric.buildActivity(BoardContestFilterActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.iv_discount_image).getVisibility());
        // Removing GAME_TYPE from the same intent and building again leaves a list that has an
        // adapter but no items.
        intent.removeExtra("GAME_TYPE");
        lobby = Robolectric.buildActivity(BoardContestFilterActivity.class, intent).setup().get();
        assertEquals(0, ((RecyclerView) lobby.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
