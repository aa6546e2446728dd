/*
 * Checks two texts of the board tournament model under Robolectric. The first is the total prize,
 * built from the set price, team count and per-match prize. The second is the countdown, which
 * reads the application's server date on every call. The running helper reads that date when it
 * sets start and end, so the date must be set before the helper is called, and idling the main
 * looper afterwards lets the application's timer move it on.
 */
package com.app.model;

import android.os.Looper;

import com.app.ui.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardTournamentModelTest {

    private static BoardTournamentModel tournament(float price, int teams, float matchPrize) {
        BoardTournamentModel model = new BoardTournamentModel();
        model.setTotalPrice(price);
        model.setTotalTeams(teams);
        model.setTotalPriceContest(matchPrize);
        return model;
    }

    @Test
    public void totalPrizeAddsAMatchPrizeForEachPairOfTeams() {
        // Each expected value is the price plus half the team count times the match prize: 1000 +
        // 50 × 18 = 1900 and 0 + 3.5 × 50 = 175, so an odd count adds half a prize. Whole totals
        // drop the decimals, and others keep two.
        assertEquals("1900", tournament(1000, 100, 18).getTotalPriceText());
        assertEquals("175", tournament(0, 7, 50).getTotalPriceText());
        assertEquals("17.50", tournament(10, 3, 5).getTotalPriceText());
        assertEquals("10.50", tournament(10.5f, 0, 40).getTotalPriceText());
    }

    private static BoardTournamentModel running(long startIn, long endIn, int remainTeams) {
        long now = MyApplication.getInstance().getServerDate();
        BoardTournamentModel model = new BoardTournamentModel();
        model.setStartDate(now + startIn);
        model.setEndDate(now + endIn);
        model.setRemainTeams(remainTeams);
        return model;
    }

    @Test
    public void countdownTextsFollowStartEndAndEntriesLeft() {
        MyApplication.getInstance().setServerDate(1_700_000_000L);
        // 90061 s is 86400 + 3661, one day plus 1h 1m 1s, and the day part appears only when it is
        // non-zero; the next case shows that the start countdown wins even with no entries left.
        assertEquals("Start In 1 D 01h 01m 01s", running(90061, 200000, 5).getRemainTimeText());
        assertEquals("Start In 00h 00m 30s", running(30, 3600, 0).getRemainTimeText());
        BoardTournamentModel live = running(-60, 3661, 5);
        assertEquals("01h 01m 01s", live.getRemainTimeText());
        assertEquals("Entries Full", running(-60, 3661, 0).getRemainTimeText());
        // Closed needs an end strictly in the past: an end of -1 closes, while an end equal to now
        // reads as zero time left.
        assertEquals("Entries Closed", running(-7200, -1, 5).getRemainTimeText());
        assertEquals("00h 00m 00s", running(-7200, 0, 5).getRemainTimeText());

        // The app's timer moves the server's clock on, and the countdown with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two idled seconds take 3661 down to 3659, which is 1h 0m 59s, and the same model object
        // reflects the moved date.
        assertEquals("01h 00m 59s", live.getRemainTimeText());
    }
}
