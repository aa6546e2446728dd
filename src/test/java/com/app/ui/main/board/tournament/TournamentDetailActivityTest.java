/*
 * Checks the tournament detail screen opened from the lobby's first tournament card. It covers two
 * of its ViewPager pages and the disqualified list screen. The first test reads the header (prize,
 * join label, countdown) and the prize-breakup page: the match-winner prize, the three top ranks
 * and the paged rank ranges. The second test reads the leaderboard page: the badges on the top
 * three rows, the user's own summary line, loading the next page by scrolling, and a player's
 * entries dialog. It then opens the disqualified screen from the detail header.
 */
package com.app.ui.main.board.tournament;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppSteps;
import com.app.StandInServerRule;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.board.BoardScreens;
import com.app.ui.main.board.contest.BoardContestFilterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.app.StandInServerRule.waitFor;
import static com.app.ui.main.board.BoardScreens.column;
import static com.app.ui.main.board.BoardScreens.row;
import static com.app.AppSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TournamentDetailActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /** The lobby's first running tournament, opened from its card. */
    private static TournamentDetailActivity openDetail() {
        // The lobby's tournament list is a RecyclerView; tapping its row 0 is what starts the
        // detail activity.
        BoardContestFilterActivity lobby = BoardScreens.openLobby();
        row(lobby.findViewById(R.id.recycler_view_tournaments), 0).performClick();
        return AppSteps.next(lobby, TournamentDetailActivity.class);
    }

    private static Fragment tab(TournamentDetailActivity detail, int position) {
        // The fragment comes straight from the pager's adapter by position. These tests treat page
        // 0 as the prize breakup and page 1 as the leaderboard.
        return ((ViewPagerAdapter) ((ViewPager) detail.findViewById(R.id.viewpager_match)).getAdapter()).getItem(position);
    }

    @Test
    public void detailShowsTotalPrizeCountdownJoinAndPrizeBreakup() {
        TournamentDetailActivity detail = openDetail();
        // The join button becomes visible only once the detail has loaded, so it serves as the
        // load signal for the header.
        waitFor(() -> detail.findViewById(R.id.tv_join).getVisibility() == View.VISIBLE);
        assertEquals("₹1900", text(detail, R.id.tv_title));
        assertEquals("₹10 | Join Tournament", text(detail, R.id.tv_join));
        // 1h30m from the seed, counted on the server's whole-second clock.
        assertTrue(text(detail, R.id.tv_timer_time).matches("01h (30m 00|2\\dm \\d\\d)s"));

        View breakup = tab(detail, 0).getView();
        // The top-prizes block is shown only after the breakup has loaded.
        waitFor(() -> breakup.findViewById(R.id.rl_top_prizes).getVisibility() == View.VISIBLE);
        assertEquals("Win Match, Get ₹18", text(breakup, R.id.tv_match_win));
        assertEquals("Match Winner (50)", text(breakup, R.id.tv_match_winners));
        assertEquals("₹18", text(breakup, R.id.tv_match_winner_price));
        // Ranks 1 to 3 sit in their own fields. Ranks from 4 onward appear as ranges in the list
        // below, each with its prize.
        assertEquals("₹400 ₹200 ₹100", text(breakup, R.id.tv_ranking_1_points) + " "
                + text(breakup, R.id.tv_ranking_2_points) + " " + text(breakup, R.id.tv_ranking_3_points));
        RecyclerView ranks = breakup.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("# 4 - 5", "# 6 - 10"), column(ranks, R.id.tv_rank));
        assertEquals(Arrays.asList("₹50", "₹20"), column(ranks, R.id.tv_rank_price));
        assertEquals("Prizes are paid to the winning wallet when the tournament ends.", text(breakup, R.id.tv_gadget_disclaimer));
    }

    @Test
    public void leaderboardMarksTheTopThreePagesAndOpensAPlayersEntries() {
        TournamentDetailActivity detail = openDetail();
        Fragment leaderboard = tab(detail, 1);
        waitFor(() -> leaderboard.getView() != null);
        View board = leaderboard.getView();
        RecyclerView rows = board.findViewById(R.id.recycler_view);
        // The first leaderboard page holds 12 rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // Each of the top three rows shows the rank image. Its text rank is INVISIBLE, which keeps
        // its space, not GONE.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, row(rows, i).findViewById(R.id.iv_player_rank).getVisibility());
            assertEquals(View.INVISIBLE, row(rows, i).findViewById(R.id.tv_player_rank).getVisibility());
        }
        assertEquals("#4", text(row(rows, 3), R.id.tv_player_rank));
        assertEquals(View.VISIBLE, row(rows, 3).findViewById(R.id.tv_player_rank).getVisibility());
        // These views belong to the board, not to a row. They show the logged-in user's own
        // standing (name, points, rank #9, won amount), whether or not that user is on the loaded
        // page.
        assertEquals("Asha Verma 125 #9 YOU WON ₹36", text(board, R.id.user_name) + " " + text(board, R.id.tv_player_points)
                + " " + text(board, R.id.tv_player_rank) + " " + text(board, R.id.tv_won_msg));

        // Scrolling to the last row of the first page triggers the next page, which grows the list
        // from 12 to 20 rows.
        row(rows, 11);
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("#20", text(row(rows, 19), R.id.tv_player_rank));

        row(rows, 0).performClick();
        // The entries dialog is added to the leaderboard's child fragment manager, so its
        // transactions are run there before the lookup by tag.
        leaderboard.getChildFragmentManager().executePendingTransactions();
        View entries = ((Fragment) leaderboard.getChildFragmentManager()
                .findFragmentByTag("CustomerEntriesTournamentDialog")).getView();
        waitFor(() -> entries.findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        assertEquals("Ravi Kumar", text(entries, R.id.tv_name));
        assertEquals("₹36", text(entries, R.id.tv_total_prize));
        // Two entries completed out of five, each a win of ₹18, add up to the ₹36 total prize
        // shown above.
        assertEquals("Completed 2/5 Entries", text(entries, R.id.tv_completed_entry));
        RecyclerView matches = entries.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("105", "105"), column(matches, R.id.tv_score));
        assertEquals(Arrays.asList("W", "W"), column(matches, R.id.tv_rank));
        assertEquals(Arrays.asList("₹18", "₹18"), column(matches, R.id.tv_prize));

        // The disqualified icon sits on the detail screen itself and starts a separate activity.
        detail.findViewById(R.id.iv_tournament_disqualified).performClick();
        TournamentDisqualifiedDetailActivity disqualified = AppSteps.next(detail, TournamentDisqualifiedDetailActivity.class);
        assertEquals("TOURNAMENT DISQUALIFIED", text(disqualified, R.id.tv_title));
        // The disqualified list is looked up inside the viewpager_match container.
        RecyclerView out = disqualified.findViewById(R.id.viewpager_match).findViewById(R.id.recycler_view);
        // While the page loads, the one row is the load-more row.
        waitFor(() -> out.findViewById(R.id.user_name) != null);
        // After loading, only the one player row remains; the load-more row is gone.
        assertEquals(1, out.getAdapter().getItemCount());
        assertEquals("Tara Sen", text(row(out, 0), R.id.user_name));
        assertEquals(View.VISIBLE, row(out, 0).findViewById(R.id.tv_player_disqualified).getVisibility());
        // The user's own profile strip is hidden on this screen.
        assertEquals(View.GONE, disqualified.findViewById(R.id.ll_user_profile).getVisibility());
    }
}
