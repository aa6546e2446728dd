/*
 * Checks the cricket "my contests" screen for one match, reached by tapping that match's row in
 * the dashboard's first match list. The first test walks a match with two joined contests: the
 * counts and investment summary, then three flows from the first mega contest's card (the
 * winner-breakup dialog, the stagger-bonus dialog and the contest detail screen), and finally the
 * opinions card. The second test opens a match with nothing joined and checks that only the empty
 * view remains. Both tests start from the app as set up by the shared server rule, and the helpers
 * below locate screens and dialogs.
 */
package com.app.ui.main.cricket.mycontest;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.StandInServerRule;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contestopinion.ContestOpinionActivity;
import com.app.ui.main.dashboard.DashboardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.app.MatchSteps.matchList;
import static com.app.AppSteps.next;
import static com.app.MatchSteps.row;
import static com.app.MatchSteps.settle;
import static com.app.AppSteps.startApp;
import static com.app.AppSteps.text;
import static com.app.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall 1600dp screen lets the RecyclerView lay out both category rows and their contest cards
 * at once, so getChildAt can reach them without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class MyContestActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Finds the upcoming-list row whose first team is the given short name and taps it. It then
     * returns the MyContestActivity that the dashboard started, so callers start on that match's
     * screen.
     */
    private static MyContestActivity openMatch(String team) {
        DashboardActivity dashboard = startApp();
        row(matchList(dashboard, 0), R.id.tv_team1_name, team).performClick();
        return next(dashboard, MyContestActivity.class);
    }

    /**
     * The dialogs are child fragments of the currently selected fragment, not of the activity, so
     * they are looked up there by tag. It returns null while the dialog has not been added yet,
     * which lets waitFor poll it.
     */
    private static View dialog(MyContestActivity screen, String tag) {
        DialogFragment dialog = (DialogFragment) screen.getCurrentSelectedFragment().getChildFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.getView();
    }

    @Test
    public void aMatchsContestsShowBySummaryBreakupStaggerBonusDetailAndOpinions() {
        MyContestActivity screen = openMatch("IND");
        View root = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list is filled after the server answers, so the test waits for both category rows
        // before reading their children, and settle lets them be laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        settle();
        assertEquals("Joined Contests (2)    My Teams (2)", text(root, R.id.tv_contest_count));
        assertEquals("Mega Contests", text(list.getChildAt(0), R.id.tv_category_title));
        assertEquals("Head to Head", text(list.getChildAt(1), R.id.tv_category_title));
        // The total investment is ₹148, and the message reports a loss of that same 148 in the
        // loss colour rather than the profit colour.
        assertEquals("₹148", text(root, R.id.tv_total_investment));
        TextView message = screen.findViewById(R.id.tv_invest_message);
        assertEquals("You are in loss by 148", message.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.investLossMsgColor), message.getCurrentTextColor());

        View mega = ((LinearLayout) list.getChildAt(0).findViewById(R.id.ll_contests)).getChildAt(0);
        assertEquals("₹10000", text(mega, R.id.tv_total_price));
        assertEquals("180 spots left of 500", text(mega, R.id.tv_spots));
        mega.findViewById(R.id.ll_winners).performClick();
        // The dialog's view can exist before its list has an adapter, so the wait needs both
        // before the rows are counted.
        waitFor(() -> dialog(screen, "WinnerBreakupDialog") != null
                && ((RecyclerView) dialog(screen, "WinnerBreakupDialog").findViewById(R.id.recycler_view)).getAdapter() != null);
        settle();
        RecyclerView breakup = dialog(screen, "WinnerBreakupDialog").findViewById(R.id.recycler_view);
        assertEquals("Prize Pool ₹10000", text(dialog(screen, "WinnerBreakupDialog"), R.id.tv_total_price));
        assertEquals(3, breakup.getAdapter().getItemCount());
        // The breakup has three rows, and the third (index 2) covers a rank range, here ranks 4 to
        // 10 at ₹285 each.
        assertEquals("Rank 4 - 10", text(breakup.getChildAt(2), R.id.tv_rank));
        assertEquals("₹285", text(breakup.getChildAt(2), R.id.tv_rank_price));

        mega.findViewById(R.id.ll_sbbonus_lay).performClick();
        settle();
        View bonus = dialog(screen, "StaggerBonusDialog");
        assertEquals("Entry fee ₹49", text(bonus, R.id.tv_entry_fee));
        LinearLayout rows = bonus.findViewById(R.id.ll_bonus_rows);
        // With a ₹49 entry fee, 10% works out to ₹4.9 per entry. This line is the second child of
        // the bonus rows layout.
        assertEquals("Join with 2 teams: 10% bonus (₹4.9) per entry", ((TextView) rows.getChildAt(1)).getText().toString());

        mega.performClick();
        ContestDetailActivity detail = next(screen, ContestDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_total_price).length() > 0);
        assertEquals("₹10000", text(detail.getWindow().getDecorView(), R.id.tv_total_price));
        assertEquals("₹49", text(detail.getWindow().getDecorView(), R.id.tv_entry_fee));
        // The detail screen opened from a joined contest hides its join button.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_join_contest).getVisibility());

        View opinions = screen.findViewById(R.id.cv_match_opinion);
        assertEquals(View.VISIBLE, opinions.getVisibility());
        opinions.performClick();
        // The shadow records the started intent without launching it, so only its target class is
        // checked.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContestOpinionActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aMatchWithoutJoinedContestsShowsTheEmptyView() {
        // The ARS match has no joined contests, so the empty view shows. The investment summary,
        // the join button and the opinions card stay gone, and both counts read zero.
        MyContestActivity screen = openMatch("ARS");
        View empty = screen.findViewById(R.id.ll_no_item);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_investment_data).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_join_contest).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cv_match_opinion).getVisibility());
        assertEquals("Joined Contests (0)    My Teams (0)", text(screen.getWindow().getDecorView(), R.id.tv_contest_count));
    }
}
