/*
 * Checks the dashboard's match lists, found by index through matchList, with rows found by their
 * first team's short name. Index 0 holds upcoming rows, with full details, a running countdown, an
 * affiliate tooltip and a duo strip that stores the selected match and opens the soccer duo
 * screen. Index 1 shows live status in the live colour, and index 3 shows joined counts. Every
 * list from 1 to 4 shows the match note in its announcement strip.
 */
package com.app.ui.main.dashboard;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.StandInServerRule;
import com.app.ui.MyApplication;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.app.MatchSteps.matchList;
import static com.app.AppSteps.next;
import static com.app.MatchSteps.row;
import static com.app.AppSteps.startApp;
import static com.app.AppSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchListFragmentTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void upcomingMatchesCountDownShowTheirTooltipAndTheDuoStripOpensTheSportsDuoContests() {
        DashboardActivity activity = startApp();
        RecyclerView upcoming = matchList(activity, 0);
        // The upcoming list holds four matches, and the duo test taps one per sport.
        assertEquals(4, upcoming.getAdapter().getItemCount());

        View row = row(upcoming, R.id.tv_team1_name, "IND");
        assertEquals("T20 World Series", text(row, R.id.tv_match_name));
        assertEquals("T20", text(row, R.id.tv_match_name_sec));
        assertEquals("India", text(row, R.id.tv_team1_name_full));
        assertEquals("AUS", text(row, R.id.tv_team2_name));
        assertEquals("Australia", text(row, R.id.tv_team2_name_full));
        assertEquals("Line Up Out", text(row, R.id.tv_match_squad));
        assertEquals("Toss at 7:00 PM", text(row, R.id.tv_match_note));
        assertEquals("2.50%", text(row, R.id.tv_customer_affiliate_per));
        String countdown = text(row, R.id.tv_timer_time);
        // The regex allows "01h" or "02h" followed by two-digit minutes and seconds. The match is
        // therefore between one and three hours away.
        assertTrue(countdown, countdown.matches("0[12]h \\d\\dm \\d\\ds"));
        // Moving the main looper's clock by two seconds runs the timer, so the countdown text must
        // change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(countdown, text(row, R.id.tv_timer_time));

        row.findViewById(R.id.ll_customer_affiliate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The affiliate tap shows a popup window that the application shadow records.
        assertNotNull(shadowOf(activity.getApplication()).getLatestPopupWindow());

        View soccer = row(upcoming, R.id.tv_team1_name, "ARS");
        assertEquals(View.VISIBLE, soccer.findViewById(R.id.ll_duo_contest).getVisibility());
        soccer.findViewById(R.id.ll_duo_contest).performClick();
        next(activity, MyContestActivityDuo.class);
        // Tapping the duo strip stores that row's match, id 5101, as the app's selected match.
        assertEquals(5101, MyApplication.getInstance().getSelectedMatch().getId());

        RecyclerView live = matchList(activity, 1);
        TextView status = row(live, R.id.tv_team1_name, "ENG").findViewById(R.id.tv_status);
        assertEquals("Live", status.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.colorTimerLive), status.getCurrentTextColor());

        // The same ENG match in list 3 shows one joined contest and keeps its duo strip.
        View myLive = row(matchList(activity, 3), R.id.tv_team1_name, "ENG");
        assertEquals("1", text(myLive, R.id.tv_joined_contest_count));
        assertEquals(View.VISIBLE, myLive.findViewById(R.id.ll_duo_contest).getVisibility());
    }

    /** A live or completed match's note shows in its announcement strip, in all four of their lists. */
    @Test
    public void liveAndCompletedMatchesShowTheirNote() {
        DashboardActivity activity = startApp();
        Object[][] lists = {{1, "ENG", "Rain delay"}, {2, "NZ", "Won by 5 wickets"}, {3, "ENG", "Rain delay"}, {4, "NZ", "Won by 5 wickets"}};
        for (Object[] list : lists) {
            View row = row(matchList(activity, (int) list[0]), R.id.tv_team1_name, (String) list[1]);
            assertEquals(list[2], text(row, R.id.tv_match_note));
            assertEquals(View.VISIBLE, row.findViewById(R.id.ll_annoucment).getVisibility());
        }
    }
}
