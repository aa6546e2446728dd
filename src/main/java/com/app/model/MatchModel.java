package com.app.model;

import com.R;
import com.app.appbase.AppBaseModel;
import com.app.ui.MyApplication;

import java.util.concurrent.TimeUnit;

/**
 * A match of one of the sports (cricket, soccer, basketball, kabaddi), in one of the states
 * (match_progress): "F" fixture (upcoming), "L" live, "IR" in review (live, its result being
 * checked), "R" result (completed) or "AB" abandoned. Its times are epoch seconds, counted against
 * the server date.
 */
public class MatchModel extends AppBaseModel {
    long id;
    String match_id;
    String sport;
    String match_progress;
    long match_date;
    String note;
    String mega_price;
    float customer_affiliate_percent;
    int contest_count;
    int contest_count_duo;
    String playing_squad_updated;
    SeriesModel series;
    GameTypeModel gametype;
    TeamModel team1;
    TeamModel team2;

    public long getId() {
        return id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public String getSport() {
        return sport;
    }

    public String getMatch_progress() {
        return match_progress;
    }

    public boolean isFixtureMatch() {
        return "F".equals(match_progress);
    }

    public boolean isLiveMatch() {
        return "L".equals(match_progress) || isMatchInReview();
    }

    public boolean isMatchInReview() {
        return "IR".equals(match_progress);
    }

    public boolean isMatchAboundant() {
        return "AB".equals(match_progress);
    }

    public String getNote() {
        return note;
    }

    public String getMega_price() {
        return mega_price;
    }

    public boolean isCustomerAffiliateAvailable() {
        return customer_affiliate_percent > 0;
    }

    public String getCustomerAffiliatePercentText() {
        return getValidDecimalFormat(customer_affiliate_percent).replaceAll("\\.00", "") + "%";
    }

    public int getContest_count() {
        return contest_count;
    }

    public int getContest_count_duo() {
        return contest_count_duo;
    }

    public boolean isInPlayingSquadUpdated() {
        return "Y".equals(playing_squad_updated);
    }

    public SeriesModel getSeries() {
        return series;
    }

    public GameTypeModel getGametype() {
        return gametype;
    }

    public TeamModel getTeam1() {
        return team1;
    }

    public TeamModel getTeam2() {
        return team2;
    }

    /** The two teams' short names, e.g. "IND vs AUS". */
    public String getShortName() {
        String first = team1 == null ? "" : getValidString(team1.getName(1));
        String second = team2 == null ? "" : getValidString(team2.getName(1));
        return first + " vs " + second;
    }

    public String getMatchDateText() {
        return getFormatedDateString("dd MMM yyyy, hh:mm a", match_date);
    }

    /** Seconds until the start, by the server date; 0 or less once it has started. */
    public long getRemainTime() {
        return match_date - MyApplication.getInstance().getServerDate();
    }

    /** A fixture whose start time has come: it can no longer be entered. */
    public boolean isMatchTimeExpire() {
        return isFixtureMatch() && getRemainTime() <= 0;
    }

    /** A fixture counts down to its start ("1 D 02h 03m 04s" or "02h 03m 04s"); the others show their state. */
    public String getRemainTimeText() {
        if (isMatchInReview()) {
            return "In Review";
        }
        if (isLiveMatch()) {
            return "Live";
        }
        if (isMatchAboundant()) {
            return "Abandoned";
        }
        if (!isFixtureMatch()) {
            return "Completed";
        }
        long remain = getRemainTime();
        if (remain <= 0) {
            return "Time's Up";
        }
        long days = TimeUnit.SECONDS.toDays(remain);
        String text = getValidTimeText(remain - TimeUnit.DAYS.toSeconds(days), true);
        return days > 0 ? days + " D " + text : text;
    }

    /** The colour resource of the timer text: upcoming, live, in review, completed and abandoned each have their own. */
    public int getTimerColor() {
        if (isMatchInReview()) {
            return R.color.colorTimerInReview;
        }
        if (isLiveMatch()) {
            return R.color.colorTimerLive;
        }
        if (isMatchAboundant()) {
            return R.color.colorTimerAbandoned;
        }
        return isFixtureMatch() ? R.color.colorTimerUpcoming : R.color.colorTimerCompleted;
    }
}
