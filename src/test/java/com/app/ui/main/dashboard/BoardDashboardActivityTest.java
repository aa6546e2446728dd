/*
 * Checks the board-games hub. Its game tabs come from the server, and each tab shows its game
 * types in the fragment container. A quotation dialog appears on open until the user chooses not
 * to see it again, and the bottom bar leads to results, help or back to fantasy. Further tests
 * cover a server with no games, which closes the hub with a toast, and games that arrive while the
 * hub is stopped. The helpers flush pending fragment transactions before looking anything up, so
 * shown or dismissed fragments are seen at once.
 */
package com.app.ui.main.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppSteps;
import com.app.StandInServerRule;
import com.app.ui.main.board.BoardScreens;
import com.app.ui.main.board.tournament.TournamentResultsActivity;
import com.app.ui.main.webview.WebViewActivity;
import com.google.android.material.tabs.TabLayout;
import com.rest.WebServices;
import com.standin.server.BoardSeed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.app.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardDashboardActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Tabs use a custom view, so the game name is read from its tv_sport_type text and not from
     * the tab's own text.
     */
    private static String tabName(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_sport_type)).getText().toString();
    }

    /**
     * Joins the game_text of every row, each followed by a space, and trims the last one. For
     * example, three types give "Classic Quick Master". Pending transactions run first so that the
     * container holds the selected tab's fragment.
     */
    private static String typeNames(BoardDashboardActivity hub) {
        hub.getSupportFragmentManager().executePendingTransactions();
        RecyclerView types = hub.findViewById(R.id.rl_fragment_container).findViewById(R.id.recycler_view);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            names.append(((TextView) BoardScreens.row(types, i).findViewById(R.id.game_text)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * Returns null when the dialog is absent or already dismissed, once pending transactions have
     * run.
     */
    private static DialogFragment quotation(BoardDashboardActivity hub) {
        hub.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("QuotationDialog");
    }

    @Test
    public void hubShowsGameTabsTheirTypesAndTheBottomBar() {
        BoardDashboardActivity hub = BoardScreens.openHub();
        TabLayout tabs = hub.findViewById(R.id.tab_sports);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Ludo", tabName(tabs, 0));
        assertEquals("Carrom", tabName(tabs, 1));
        assertEquals("Classic Quick Master", typeNames(hub));
        TextView title = hub.findViewById(R.id.rl_fragment_container).findViewById(R.id.tv_title);
        assertEquals("Play Ludo tournaments", title.getText().toString());
        assertTrue(quotation(hub).isAdded());
        assertEquals("wraps its content", WindowManager.LayoutParams.WRAP_CONTENT,
                quotation(hub).getDialog().getWindow().getAttributes().height);
        quotation(hub).dismiss();

        // The second tab lists only its Freestyle type and opens no quotation.
        tabs.getTabAt(1).select();
        assertEquals("Freestyle", typeNames(hub));
        assertNull("Carrom has no quotation", quotation(hub));

        hub.findViewById(R.id.view_game_lb).performClick();
        Intent results = shadowOf(hub).getNextStartedActivity();
        assertEquals(TournamentResultsActivity.class.getName(), results.getComponent().getClassName());
        // The results intent carries GAME_ID 102 while the second tab is selected.
        assertEquals(102, results.getLongExtra("GAME_ID", 0));
        hub.findViewById(R.id.view_game_help).performClick();
        Intent help = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("Board Games FAQ", help.getStringExtra("DATA1"));
        assertEquals(WebServices.GetFaqBoard(), help.getStringExtra("DATA"));
        hub.findViewById(R.id.view_game_fantasy).performClick();
        // Tapping the fantasy entry finishes the hub instead of starting a new screen.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void quotationShowsUntilTheUserTurnsItOff() {
        BoardDashboardActivity hub = BoardScreens.openHub();
        waitFor(() -> quotation(hub) != null);
        quotation(hub).getView().findViewById(R.id.tv_ok).performClick();

        // Tapping OK only closes the dialog, so it shows again on the next open. "Don't show"
        // removes it at once and also keeps it from the third open.
        BoardDashboardActivity again = BoardScreens.openHub();
        waitFor(() -> quotation(again) != null);
        quotation(again).getView().findViewById(R.id.tv_dont_show).performClick();
        assertNull(quotation(again));

        BoardDashboardActivity third = BoardScreens.openHub();
        TabLayout tabs = third.findViewById(R.id.tab_sports);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Classic Quick Master", typeNames(third));
        assertNull(quotation(third));
    }

    @Test
    public void noGamesClosesTheHub() {
        // Index 1 is removed before index 0, because removing 0 first would shift the second game
        // down and leave index 1 out of range.
        BoardSeed.board(rule.server).getAsJsonArray("games").remove(1);
        BoardSeed.board(rule.server).getAsJsonArray("games").remove(0);
        BoardDashboardActivity hub = BoardScreens.openHub();
        waitFor(hub::isFinishing);
        assertEquals("no games available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gamesArrivingWhileTheHubIsAwayShowOnReturn() {
        DashboardActivity dashboard = AppSteps.startApp();
        dashboard.findViewById(R.id.tv_board_games).performClick();
        ActivityController<BoardDashboardActivity> hub;
        // The server answers only once the hub has gone to the background and saved its state.
        synchronized (rule.server) {
            hub = Robolectric.buildActivity(BoardDashboardActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
            hub.pause().saveInstanceState(new Bundle()).stop();
        }
        // The tabs fill while the hub is stopped. The check after restart and resume proves that
        // the type list is shown on return.
        TabLayout tabs = hub.get().findViewById(R.id.tab_sports);
        waitFor(() -> tabs.getTabCount() == 2);
        hub.restart().resume();
        assertEquals("Classic Quick Master", typeNames(hub.get()));
    }
}
