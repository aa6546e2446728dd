/*
 * Opens the category screen for the Classic board type directly, from a game id and a JSON game
 * type, and checks the lists it builds from the server's answers. Each category row holds its own
 * contest list, read through BoardScreens' row and column helpers, and a join from a nested row
 * ends in the game activity. Without the type, the screen is checked to build an empty list.
 */
package com.app.ui.main.board.contest;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppSteps;
import com.app.StandInServerRule;
import com.app.ui.main.board.ConfirmationJoinBoardContestDialog;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

import static com.app.StandInServerRule.waitFor;
import static com.app.ui.main.board.BoardScreens.column;
import static com.app.ui.main.board.BoardScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardContestActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void categoriesShowTheirContestsAndJoinLaunchesTheGame() {
        // A phone's shared storage, where this screen finds the game's asset (OBB) folder.
        ShadowEnvironment.addExternalDir("external");
        // startApp runs first so the signed-in user is loaded before this screen is built; the
        // intent uses the returned dashboard as its context.
        Intent intent = new Intent(AppSteps.startApp(), BoardContestActivity.class);
        intent.putExtra("GAME_ID", 101L);
        // GAME_ID is put as a long extra, and GAME_TYPE is JSON text whose display_name becomes
        // the title checked below.
        intent.putExtra("GAME_TYPE", "{\"id\": 1, \"display_name\": \"Classic\"}");
        BoardContestActivity screen = Robolectric.buildActivity(BoardContestActivity.class, intent).setup().get();
        RecyclerView categories = screen.findViewById(R.id.recycler_view);
        // Categories load asynchronously, so the test waits for all three before reading any row.
        waitFor(() -> categories.getAdapter().getItemCount() == 3);
        assertEquals("Classic", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // row scrolls the outer list to the category so that its inner RecyclerView is laid out
        // before column reads it.
        RecyclerView headToHead = row(categories, 0).findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("₹10", "₹50"), column(headToHead, R.id.tv_join));
        assertEquals(Arrays.asList("₹10", "₹1000"), column(row(categories, 1).findViewById(R.id.recycler_view), R.id.tv_join));
        // The third category is read by prize pool, because its one contest shows a named prize
        // rather than an entry amount.
        assertEquals(Arrays.asList("Smart Watch"), column(row(categories, 2).findViewById(R.id.recycler_view), R.id.tv_price_pool));

        row(headToHead, 0).findViewById(R.id.tv_join).performClick();
        // The confirmation is a fragment on this screen's manager, found by tag once the pending
        // transactions have run.
        screen.getSupportFragmentManager().executePendingTransactions();
        ConfirmationJoinBoardContestDialog dialog = (ConfirmationJoinBoardContestDialog) screen.getSupportFragmentManager()
                .findFragmentByTag(ConfirmationJoinBoardContestDialog.class.getSimpleName());
        View content = dialog.getView().findViewById(R.id.ll_layout);
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        content.findViewById(R.id.tv_join_contest).performClick();
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("301", game.getStringExtra("CONTESTID"));
    }

    @Test
    public void withoutAGameTypeTheScreenOpensEmpty() {
        Intent intent = new Intent(AppSteps.startApp(), BoardContestActivity.class).putExtra("GAME_ID", 101L);
        BoardContestActivity screen = Robolectric.buildActivity(BoardContestActivity.class, intent).setup().get();
        // A missing GAME_TYPE still leaves the list with an adapter, holding zero items.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
