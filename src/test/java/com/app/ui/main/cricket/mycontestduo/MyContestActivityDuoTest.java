/*
 * Checks the duo-contest screens of all four sports and the cricket summary that they share. One
 * test taps each sport's duo strip on the dashboard and expects that sport's own activity with one
 * joined duo contest. Another sets the selected match directly and checks the investment,
 * winnings, profit and the colour of the message. A third clears the selected match and expects
 * every screen, the plain cricket my-contest screen included, to fall back to its empty state.
 */
package com.app.ui.main.cricket.mycontestduo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.StandInServerRule;
import com.app.model.MatchModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class MyContestActivityDuoTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void eachSportsDuoStripOpensItsJoinedDuoContests() {
        DashboardActivity activity = startApp();
        RecyclerView upcoming = matchList(activity, 0);
        // Each row holds the first team's short name as shown on the dashboard row, the activity
        // class expected to open, and that sport's expected duo entry fee.
        Object[][] sports = {
                {"IND", MyContestActivityDuo.class, "₹100"},
                {"ARS", com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo.class, "₹50"},
                {"LAL", com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo.class, "₹40"},
                {"PAT", com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo.class, "₹20"}};
        for (Object[] sport : sports) {
            row(upcoming, R.id.tv_team1_name, (String) sport[0]).findViewById(R.id.ll_duo_contest).performClick();
            // The unchecked cast works because every sport's duo activity is assigned to the
            // cricket MyContestActivityDuo type here. A class outside that type would fail at this
            // assignment.
            MyContestActivityDuo screen = next(activity, (Class<? extends MyContestActivityDuo>) sport[1]);
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            settle();
            View category = list.getChildAt(0);
            assertEquals("Duo Contests", text(category, R.id.tv_category_title));
            assertEquals(sport[2], text(category, R.id.tv_entry_fee));
            assertEquals("Joined Duo Contests (1)", text(screen.getWindow().getDecorView(), R.id.tv_contest_count));
        }
    }

    /** The duo summary of a match: its investment, winnings and profit, the message in the profit or the loss colour. */
    @Test
    public void theInvestmentSummaryShowsProfitInTheProfitColourAndLossInTheLossColour() {
        startApp();
        Object[][] cases = {
                {"{\"id\":5203,\"match_id\":\"BB5203\",\"match_progress\":\"R\"}", "₹50", "₹90", "₹40", "You are in profit by 40", R.color.investProfitMsgColor},
                {"{\"id\":5003,\"match_id\":\"CR5003\",\"match_progress\":\"R\"}", "₹25", "₹0", "₹-25", "You are in loss by 25", R.color.investLossMsgColor}};
        for (Object[] match : cases) {
            // The match is stored on the application before the activity is built, because the
            // screen reads the selected match during setup and not from an intent.
            MyApplication.getInstance().setSelectedMatch(new Gson().fromJson((String) match[0], MatchModel.class));
            MyContestActivityDuo screen = Robolectric.buildActivity(MyContestActivityDuo.class).setup().get();
            TextView message = screen.findViewById(R.id.tv_invest_message);
            waitFor(() -> message.getText().length() > 0);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_investment_data).getVisibility());
            assertEquals(match[1], text(screen.getWindow().getDecorView(), R.id.tv_total_investment));
            assertEquals(match[2], text(screen.getWindow().getDecorView(), R.id.tv_total_winning));
            assertEquals(match[3], text(screen.getWindow().getDecorView(), R.id.tv_total_profit));
            assertEquals(match[4], message.getText().toString());
            assertEquals(screen.getResources().getColor((int) match[5]), message.getCurrentTextColor());
        }
    }

    /** Resumed with no match selected (the app restarted on the screen): each list shows its empty state. */
    @Test
    public void withNoSelectedMatchEachContestListShowsTheEmptyState() {
        startApp();
        MyApplication.getInstance().setSelectedMatch(null);
        // MyContestActivity is included as well, and it too is held as a MyContestActivityDuo
        // below. With no selected match, each screen is expected to show ll_no_item.
        Object[] screens = {MyContestActivityDuo.class, com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo.class,
                com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo.class,
                com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo.class, MyContestActivity.class};
        for (Object type : screens) {
            MyContestActivityDuo screen = Robolectric.buildActivity((Class<? extends MyContestActivityDuo>) type).setup().get();
            settle();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_item).getVisibility());
        }
    }
}
