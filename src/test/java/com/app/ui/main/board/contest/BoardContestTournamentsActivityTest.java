/*
 * Drives the board tournament list in Robolectric, reached from the lobby's view-all link, with
 * data loaded from the StandInServerRule. The first test checks that both rows show a countdown
 * and that it ticks as the main looper's clock moves. It then checks that tapping a row starts the
 * detail screen with that tournament's id, and that a row's join button opens the join
 * confirmation for its contest. The second test builds the screen with only a game id and expects
 * an empty list.
 */
package com.app.ui.main.board.contest;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppSteps;
import com.app.StandInServerRule;
import com.app.ui.main.board.BoardScreens;
import com.app.ui.main.board.ConfirmationJoinBoardContestDialog;
import com.app.ui.main.board.tournament.TournamentDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static com.app.StandInServerRule.waitFor;
import static com.app.ui.main.board.BoardScreens.column;
import static com.app.ui.main.board.BoardScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardContestTournamentsActivityTest {

    /**
     * JUnit applies this public rule around each test, so each test starts with its own server
     * state.
     */
    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void runningTournamentsCountDownAndOpenTheirDetailOrJoin() {
        BoardContestFilterActivity lobby = BoardScreens.openLobby();
        lobby.findViewById(R.id.view_all_tournaments).performClick();
        BoardContestTournamentsActivity screen = AppSteps.next(lobby, BoardContestTournamentsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view_tournaments);
        // Rows load asynchronously, so nothing is read until both tournaments are in the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Tournaments", ((TextView) screen.findViewById(R.id.tv_timer_time)).getText().toString());

        List<String> times = column(list, R.id.tv_remain_time);
        // Row 0 is running, so its text has no prefix. The pattern accepts exactly 01h 30m 00s or
        // any 01h 2Xm XXs, because seconds may pass between loading and reading.
        assertTrue(times.get(0), times.get(0).matches("01h (30m 00|2\\dm \\d\\d)s"));
        // Row 1 has not started yet, so its countdown carries the "Start In" prefix and is about
        // an hour away.
        assertTrue(times.get(1), times.get(1).matches("Start In (01h 00m 00|00h 5\\dm \\d\\d)s"));
        // Moving the paused main looper on by two seconds lets the countdown tick; the next
        // assertion proves the first row's text is live rather than fixed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(times.get(0), column(list, R.id.tv_remain_time).get(0));

        row(list, 1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TournamentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(502, detail.getLongExtra("TOURNAMENT_ID", 0));

        // The join button inside the row is tapped, not the row itself. Pending transactions are
        // run so the dialog can be found under its simple-name tag.
        row(list, 0).findViewById(R.id.tv_join).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        ConfirmationJoinBoardContestDialog dialog = (ConfirmationJoinBoardContestDialog) screen.getSupportFragmentManager()
                .findFragmentByTag(ConfirmationJoinBoardContestDialog.class.getSimpleName());
        assertEquals(901, dialog.getContestId());
        View content = dialog.getView().findViewById(R.id.ll_layout);
        // The dialog shows its content layout only after its own load, so the entry fee is read
        // after that.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("₹10", ((TextView) content.findViewById(R.id.tv_entry)).getText().toString());
    }

    @Test
    public void withoutAGameTypeTheScreenOpensEmpty() {
        // The intent carries GAME_ID but no game type, and the test requires that no rows appear.
        Intent intent = new Intent(AppSteps.startApp(), BoardContestTournamentsActivity.class).putExtra("GAME_ID", 101L);
        BoardContestTournamentsActivity screen = Robolectric.buildActivity(BoardContestTournamentsActivity.class, intent).setup().get();
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycler_view_tournaments)).getAdapter().getItemCount());
    }
}
