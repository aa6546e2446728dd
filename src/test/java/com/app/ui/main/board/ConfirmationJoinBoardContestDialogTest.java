/*
 * Exercises the join confirmation for board contests inside the opened lobby. Tapping a row's join
 * shows the dialog under its class's simple name, and its content appears once the contest has
 * loaded. Confirming closes the dialog and starts the game activity with contest, user and
 * connection extras. Dialogs built straight from bundles cover a missing contest id, an id the
 * server does not know, and one with no listener for a contest the wallet cannot pay.
 */
package com.app.ui.main.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.StandInServerRule;
import com.app.ui.MyApplication;
import com.app.ui.main.board.contest.BoardContestFilterActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.app.StandInServerRule.waitFor;
import static com.app.ui.main.board.BoardScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmationJoinBoardContestDialogTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /** Taps "join" on the lobby's contest at that row and returns the confirmation it opens. */
    static ConfirmationJoinBoardContestDialog join(BoardContestFilterActivity lobby, RecyclerView list, int position) {
        row(list, position).findViewById(R.id.tv_join).performClick();
        // Showing a dialog fragment is only queued; running the pending transactions attaches it,
        // so the tag lookup below can find it.
        lobby.getSupportFragmentManager().executePendingTransactions();
        return (ConfirmationJoinBoardContestDialog) lobby.getSupportFragmentManager()
                .findFragmentByTag(ConfirmationJoinBoardContestDialog.class.getSimpleName());
    }

    @Test
    public void joinWithEnoughBalanceShowsTheFeeAndLaunchesTheGame() {
        BoardContestFilterActivity lobby = BoardScreens.openLobby();
        // Row 4 of the lobby, which opens sorted by winnings highest first, is the ₹18 contest;
        // its entry is ₹10 and the launch carries its id as 301.
        ConfirmationJoinBoardContestDialog dialog = join(lobby, lobby.findViewById(R.id.recycler_view), 4);
        View content = dialog.getView().findViewById(R.id.ll_layout);
        // The content layout stays hidden until the contest's details load, so reading the fee any
        // earlier would find nothing.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("₹10", ((TextView) content.findViewById(R.id.tv_entry)).getText().toString());

        content.findViewById(R.id.tv_join_contest).performClick();
        lobby.getSupportFragmentManager().executePendingTransactions();
        // The confirmation is removed before the game starts, and the extras carry the ids as
        // strings.
        assertFalse(dialog.isAdded());
        Intent game = shadowOf(lobby).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("301", game.getStringExtra("CONTESTID"));
        assertEquals("standin-token-1001", game.getStringExtra("userToken"));
        assertEquals("ws://localhost:4043/socket.io/", game.getStringExtra("server_url"));
        assertEquals("A", game.getStringExtra("DEVICETYPE"));
        assertEquals(MyApplication.getInstance().getDeviceId_2(), game.getStringExtra("DEVICEID"));
    }

    @Test
    public void noContestSendsNothingAnUnknownOneIsRefusedAndOneWithoutListenerCloses() {
        BoardContestFilterActivity lobby = BoardScreens.openLobby();
        Bundle none = new Bundle();
        none.putLong("GAME_ID", 101);
        none.putLong("CONTEST_ID", 0);
        // A contest id of 0 gives the dialog nothing to load, so it is expected to stay in its
        // waiting state.
        ConfirmationJoinBoardContestDialog waiting = ConfirmationJoinBoardContestDialog.getInstance(none);
        waiting.show(lobby.getSupportFragmentManager(), "none");
        lobby.getSupportFragmentManager().executePendingTransactions();

        Bundle unknown = new Bundle();
        unknown.putLong("GAME_ID", 101);
        unknown.putLong("CONTEST_ID", 999);
        ConfirmationJoinBoardContestDialog refused = ConfirmationJoinBoardContestDialog.getInstance(unknown);
        refused.show(lobby.getSupportFragmentManager(), "unknown");
        // The checks on the waiting dialog come after this wait, so that dialog has had at least
        // as long to load or fail.
        waitFor(() -> !refused.isAdded());
        assertEquals("Contest not found.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        assertTrue(waiting.isAdded());
        assertEquals(View.INVISIBLE, waiting.getView().findViewById(R.id.ll_layout).getVisibility());
        assertEquals(View.VISIBLE, waiting.getView().findViewById(R.id.rl_dialog_wait).getVisibility());
        // Neither dialog started a game.
        assertNull(shadowOf(lobby).getNextStartedActivity());

        // one recreated with no listener, for a contest the wallet can't pay, closes
        Bundle shortOfMoney = new Bundle();
        shortOfMoney.putLong("GAME_ID", 101);
        shortOfMoney.putLong("CONTEST_ID", 304);
        // Contest 304 is one the wallet cannot pay; the wait ends only once this dialog has
        // removed itself, and nothing else is asserted about it.
        ConfirmationJoinBoardContestDialog recreated = ConfirmationJoinBoardContestDialog.getInstance(shortOfMoney);
        recreated.show(lobby.getSupportFragmentManager(), "recreated");
        waitFor(() -> !recreated.isAdded());
    }
}
