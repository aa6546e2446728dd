/*
 * Checks the match model's remaining-time text, expiry flag and timer colour, with each model
 * parsed by Gson from its match_progress and match_date fields, against the application's server
 * date, which each call reads afresh.
 */
package com.app.model;

import com.R;
import com.app.ui.MyApplication;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchModelTest {

    private static MatchModel match(String progress, long matchDate) {
        return new Gson().fromJson("{\"match_progress\":\"" + progress + "\",\"match_date\":" + matchDate + "}", MatchModel.class);
    }

    /** An upcoming match counts down from the server date; the other states name themselves, each in its colour. */
    @Test
    public void remainingTimeTextAndTimerColourFollowTheMatchState() {
        MyApplication.getInstance().setServerDate(1_000_000);

        MatchModel upcoming = match("F", 1_000_000 + 93784);
        // 93784 s is 86400 + 7384: one day, 2h, 3m and 4s.
        assertEquals("1 D 02h 03m 04s", upcoming.getRemainTimeText());
        MyApplication.getInstance().setServerDate(1_000_000 + 93784 - 59);
        // Only the server date changes here, yet the same model's text follows it, and with no
        // whole day left the day part is dropped.
        assertEquals("00h 00m 59s", upcoming.getRemainTimeText());
        assertFalse(upcoming.isMatchTimeExpire());
        MyApplication.getInstance().setServerDate(1_000_000 + 93784);
        // At a difference of zero the upcoming match reads Time's Up and counts as expired.
        assertEquals("Time's Up", upcoming.getRemainTimeText());
        assertTrue(upcoming.isMatchTimeExpire());
        assertEquals(R.color.colorTimerUpcoming, upcoming.getTimerColor());

        Object[][] states = {
                {"IR", "In Review", R.color.colorTimerInReview},
                {"R", "Completed", R.color.colorTimerCompleted},
                {"AB", "Abandoned", R.color.colorTimerAbandoned}};
        for (Object[] state : states) {
            // A match date of 1 lies long before the server date, yet none of these states reports
            // expiry, however old the date is.
            MatchModel matchModel = match((String) state[0], 1);
            assertEquals(state[1], matchModel.getRemainTimeText());
            assertEquals(state[2], matchModel.getTimerColor());
            assertFalse(matchModel.isMatchTimeExpire());
        }
    }
}
