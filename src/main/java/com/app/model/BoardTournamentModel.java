/*
 * Holds one board tournament as parsed data plus the derived text and flags a list or detail
 * screen shows. Prize data comes in two parallel groups, plain and "Contest"-suffixed, each with a
 * winner breakup, a winner count, a first-rank prize or gadget and a stagger bonus. Numeric text
 * getters share one rule: format through the base class's decimal helper, then strip ".00". Time
 * getters subtract the server clock held by the MyApplication singleton, so they change as that
 * clock moves. getRemainTimeText builds on them to pick one of three labels.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.ui.MyApplication;

import java.util.concurrent.TimeUnit;

public class BoardTournamentModel extends AppBaseModel {
    /**
     * Flag kept as a string. isResultDeclared reads it as declared only when it equals "Y"
     * exactly.
     */
    String isResultDeclared;

    long id = 0;
    String tournamentType;
    long startDate = 0;
    long endDate = 0;

    int perUserMatch = 0;
    int totalTeams = 0;
    int joinedTeams = 0;
    int remainTeams = 0;
    int contestId = 0;
    float totalPrice = 0.0f;

    String tnc;
    int yourJoinedCount = 0;
    int yourRank = 0;
    float yourPoints = 0.0f;
    float yourWinAmount = 0.0f;
    String yourWinGadget;


    /**
     * Prize details for the tournament itself. The fields below with the "Contest" suffix mirror
     * them for the linked contest.
     */
    ContestWinnerBreakUpModel prizeJson;
    int totalWinners = 0;
    float firstRankPrize = 0.0f;
    String firstRankGadget;
    ContestStaggerBonusModel staggerBonusJson;

    /**
     * Winner breakup for the contest identified by contestId. It is kept apart from prizeJson so
     * the two prize tables can be shown separately.
     */
    ContestWinnerBreakUpModel contestJsonContest;
    int totalWinnersContest = 0;
    float firstRankPrizeContest = 0.0f;
    String firstRankGadgetContest;
    ContestStaggerBonusModel staggerBonusJsonContest;

    float totalPriceContest = 0.0f;
    float entryFeesContest = 0.0f;
    float actualEntryFeesContest = 0.0f;
    float moreEntryFeesContest = 0.0f;
    String gadgetDisclaimerContest;

    String cashBonusUsedTypeContest;
    float cashBonusUsedValueContest = 0;
    float affiliatePercentAllContest = 0;
    String contestMessage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTournamentType() {
        return getValidString(tournamentType);
    }

    public void setTournamentType(String tournamentType) {
        this.tournamentType = tournamentType;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getPerUserMatch() {
        return perUserMatch;
    }

    public void setPerUserMatch(int perUserMatch) {
        this.perUserMatch = perUserMatch;
    }

    public int getTotalTeams() {
        return totalTeams;
    }

    public void setTotalTeams(int totalTeams) {
        this.totalTeams = totalTeams;
    }

    public int getJoinedTeams() {
        return joinedTeams;
    }

    public void setJoinedTeams(int joinedTeams) {
        this.joinedTeams = joinedTeams;
    }

    public int getRemainTeams() {
        return remainTeams;
    }

    public void setRemainTeams(int remainTeams) {
        this.remainTeams = remainTeams;
    }

    public int getContestId() {
        return contestId;
    }

    public void setContestId(int contestId) {
        this.contestId = contestId;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTnc() {
        return getValidString(tnc);
    }

    public void setTnc(String tnc) {
        this.tnc = tnc;
    }

    public int getYourJoinedCount() {
        return yourJoinedCount;
    }

    public void setYourJoinedCount(int yourJoinedCount) {
        this.yourJoinedCount = yourJoinedCount;
    }

    public int getYourRank() {
        return yourRank;
    }

    public void setYourRank(int yourRank) {
        this.yourRank = yourRank;
    }

    public float getYourPoints() {
        return yourPoints;
    }

    public void setYourPoints(float yourPoints) {
        this.yourPoints = yourPoints;
    }

    public float getYourWinAmount() {
        return yourWinAmount;
    }

    public void setYourWinAmount(float yourWinAmount) {
        this.yourWinAmount = yourWinAmount;
    }

    public String getYourWinGadget() {
        return getValidString(yourWinGadget);
    }

    public void setYourWinGadget(String yourWinGadget) {
        this.yourWinGadget = yourWinGadget;
    }

    public ContestWinnerBreakUpModel getPrizeJson() {
        return prizeJson;
    }

    public void setPrizeJson(ContestWinnerBreakUpModel prizeJson) {
        this.prizeJson = prizeJson;
    }

    public int getTotalWinners() {
        return totalWinners;
    }

    public void setTotalWinners(int totalWinners) {
        this.totalWinners = totalWinners;
    }

    public float getFirstRankPrize() {
        return firstRankPrize;
    }

    public void setFirstRankPrize(float firstRankPrize) {
        this.firstRankPrize = firstRankPrize;
    }

    public String getFirstRankGadget() {
        return getValidString(firstRankGadget);
    }

    public void setFirstRankGadget(String firstRankGadget) {
        this.firstRankGadget = firstRankGadget;
    }

    public ContestStaggerBonusModel getStaggerBonusJson() {
        return staggerBonusJson;
    }

    public void setStaggerBonusJson(ContestStaggerBonusModel staggerBonusJson) {
        this.staggerBonusJson = staggerBonusJson;
    }

    public ContestWinnerBreakUpModel getContestJsonContest() {
        return contestJsonContest;
    }

    public void setContestJsonContest(ContestWinnerBreakUpModel contestJsonContest) {
        this.contestJsonContest = contestJsonContest;
    }

    public int getTotalWinnersContest() {
        return totalWinnersContest;
    }

    public void setTotalWinnersContest(int totalWinnersContest) {
        this.totalWinnersContest = totalWinnersContest;
    }

    public float getFirstRankPrizeContest() {
        return firstRankPrizeContest;
    }

    public void setFirstRankPrizeContest(float firstRankPrizeContest) {
        this.firstRankPrizeContest = firstRankPrizeContest;
    }

    public String getFirstRankGadgetContest() {
        return getValidString(firstRankGadgetContest);
    }

    public void setFirstRankGadgetContest(String firstRankGadgetContest) {
        this.firstRankGadgetContest = firstRankGadgetContest;
    }

    public ContestStaggerBonusModel getStaggerBonusJsonContest() {
        return staggerBonusJsonContest;
    }

    public void setStaggerBonusJsonContest(ContestStaggerBonusModel staggerBonusJsonContest) {
        this.staggerBonusJsonContest = staggerBonusJsonContest;
    }

    public float getTotalPriceContest() {
        return totalPriceContest;
    }

    public void setTotalPriceContest(float totalPriceContest) {
        this.totalPriceContest = totalPriceContest;
    }

    public float getEntryFeesContest() {
        return entryFeesContest;
    }

    public void setEntryFeesContest(float entryFeesContest) {
        this.entryFeesContest = entryFeesContest;
    }

    public float getActualEntryFeesContest() {
        return actualEntryFeesContest;
    }

    public void setActualEntryFeesContest(float actualEntryFeesContest) {
        this.actualEntryFeesContest = actualEntryFeesContest;
    }

    public float getMoreEntryFeesContest() {
        return moreEntryFeesContest;
    }

    public void setMoreEntryFeesContest(float moreEntryFeesContest) {
        this.moreEntryFeesContest = moreEntryFeesContest;
    }


    public String getGadgetDisclaimerContest() {
        return getValidString(gadgetDisclaimerContest);
    }

    public void setGadgetDisclaimerContest(String gadgetDisclaimerContest) {
        this.gadgetDisclaimerContest = gadgetDisclaimerContest;
    }

    public String getCashBonusUsedTypeContest() {
        return getValidString(cashBonusUsedTypeContest);
    }

    public void setCashBonusUsedTypeContest(String cashBonusUsedTypeContest) {
        this.cashBonusUsedTypeContest = cashBonusUsedTypeContest;
    }

    public float getCashBonusUsedValueContest() {
        return cashBonusUsedValueContest;
    }

    public void setCashBonusUsedValueContest(float cashBonusUsedValueContest) {
        this.cashBonusUsedValueContest = cashBonusUsedValueContest;
    }

    public float getAffiliatePercentAllContest() {
        return affiliatePercentAllContest;
    }

    public void setAffiliatePercentAllContest(float affiliatePercentAllContest) {
        this.affiliatePercentAllContest = affiliatePercentAllContest;
    }

    public String getContestMessage() {
        return getValidString(contestMessage);
    }

    public void setContestMessage(String contestMessage) {
        this.contestMessage = contestMessage;
    }


    public String getIsResultDeclared() {
        return getValidString(isResultDeclared);
    }

    public void setIsResultDeclared(String isResultDeclared) {
        this.isResultDeclared = isResultDeclared;
    }

    /**
     * Compares the value returned by getValidString, not the raw field, and the match is
     * case-sensitive, so "y" counts as not declared.
     */
    public boolean isResultDeclared() {
        return (getIsResultDeclared().equals("Y"));
    }


    /**
     * Starts at 1 and an empty name unless set. Nothing in this class reads them.
     */
    int dataType = 1;
    String dataName = "";


    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDataName() {
        return getValidString(dataName);
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    /**
     * Casting totalTeams to float keeps the fraction: 3 winners out of 10 teams gives 30. With a
     * zero team count the float division yields infinity or NaN instead of throwing.
     */
    public String getTeamWinningPercent() {
        int totalTeams = getTotalTeams();
        float percent = ((totalWinners / (float) totalTeams) * 100);
        return getValidDecimalFormat(percent).replaceAll("\\.00", "");
    }

    /**
     * True while the user's joined count is below the per-user limit. With a limit of 3 and 3
     * already joined it returns false.
     */
    public boolean isMoreJoinAvailable() {
        return getPerUserMatch() > getYourJoinedCount();
    }

    /**
     * Counts a negative remaining value as full too, not only zero.
     */
    public boolean isFull() {
        return getRemainTeams() <= 0;
    }

    public boolean isAtleastOneTeamJoin() {
        return getYourJoinedCount() > 0;
    }

    public String getYourPointsText() {
        return getValidDecimalFormat(getYourPoints()).replaceAll("\\.00", "");
    }

    public String getYourWinAmountText() {
        return getValidDecimalFormat(getYourWinAmount()).replaceAll("\\.00", "");
    }

    /**
     * Adds half the team count times the contest prize to the base total. With totalPrice 100, 10
     * teams and totalPriceContest 20, that is 100 + 5 × 20 = 200, shown as "200" once ".00" is
     * stripped. An odd team count keeps the half: 5 teams give 2.5 × 20.
     */
    public String getTotalPriceText() {
        float contestFees = (getTotalTeams() / 2f) * getTotalPriceContest();
        return getValidDecimalFormat(getTotalPrice() + contestFees).replaceAll("\\.00", "");
    }

    public String getTotalPriceContestText() {
        return getValidDecimalFormat(getTotalPriceContest()).replaceAll("\\.00", "");
    }

    public String getEntryFeesText() {
        return getValidDecimalFormat(getEntryFeesContest()).replaceAll("\\.00", "");
    }

    public String getFirstRankPrizeText() {
        return getValidDecimalFormat(getFirstRankPrize()).replaceAll("\\.00", "");
    }

    public String getFirstRankPrizeContestText() {
        return getValidDecimalFormat(getFirstRankPrizeContest()).replaceAll("\\.00", "");
    }

    /**
     * The zero check is on moreEntryFeesContest, but the text shown otherwise is
     * actualEntryFeesContest. So the actual fee appears only when there is an extra fee, and
     * callers get an empty string when there is none.
     */
    public String getMoreEntryFeesText() {
        if (getMoreEntryFeesContest() == 0)
            return "";
        return getValidDecimalFormat(getActualEntryFeesContest()).replaceAll("\\.00", "");
    }

    public String getCashBonusUsedValueString() {
        return getValidDecimalFormat(getCashBonusUsedValueContest()).replaceAll("\\.00", "");
    }
    /**
     * Shows nothing when the bonus value is zero or negative. Type "P" marks a percentage, so 10
     * gives "10%", and any other type gives the plain "10".
     */
    public String getCashBonusValueString() {
        if (getCashBonusUsedValueContest()> 0) {

            if (getCashBonusUsedTypeContest().equals("P"))
                return getCashBonusUsedValueString() + "%";
            else
                return getCashBonusUsedValueString();
        }else {
            return "";
        }
    }

    /**
     * Same rule as the no-argument version, but for values supplied by the caller. usedType must
     * be non-null because equals is called on it.
     */
    public String getCashBonusValueString(double usedAmount,String usedType) {
        if (usedAmount> 0) {

            if (usedType.equals("P"))
                return getValidDecimalFormat(usedAmount).replaceAll("\\.00", "") + "%";
            else
                return getValidDecimalFormat(usedAmount).replaceAll("\\.00", "");
        }else {
            return "";
        }
    }

    /**
     * Positive while the tournament has not started yet. getRemainTimeText treats this difference
     * as seconds.
     */
    public long getMatchStartTime() {
        return (getStartDate() - MyApplication.getInstance().getServerDate());
    }

    /**
     * Goes negative once the end time has passed, which getRemainTimeText shows as "Entries
     * Closed".
     */
    public long getMatchRemainTime() {
        return (getEndDate() - MyApplication.getInstance().getServerDate());
    }


    /**
     * Counts down to the start while the start is still ahead, and only then adds the "Start In "
     * prefix. A start difference of exactly zero counts as started. "Entries Full" is checked only
     * after the start and wins over "Entries Closed". Before the start the remaining value is
     * positive, so "Closed" can only appear after it. Example: 90061 seconds to start gives 1
     * whole day, leaving 3661 seconds for getValidTimeText, so the text is "Start In 1 D "
     * followed by that time text.
     */
    public String getRemainTimeText() {
        String text = "";
        long remainTime = getMatchRemainTime();
        long startTime = getMatchStartTime();
        boolean isStartTime = false;

        if (startTime > 0) {
            remainTime = getMatchStartTime();
            isStartTime = true;
        }
        if (!isStartTime && getRemainTeams() <= 0) {
            text = "Entries Full";
        } else if (remainTime < 0) {
            text = "Entries Closed";
        } else {
            // Whole days are split off first so the time helper only receives the part under one
            // day.
            long days = TimeUnit.SECONDS.toDays(remainTime);
            remainTime -= TimeUnit.DAYS.toSeconds(days);
            StringBuilder times = new StringBuilder();

            if (isStartTime)
                times.append("Start In ");
            if (days > 0)
                times.append(days).append(" D").append(" ");

            times.append(getValidTimeText(remainTime, true));

            text = times.toString();
        }

        return text;
    }

    /**
     * The start gets a day, month and time while the end gets only a time, so the range reads as
     * ending on the start's day.
     */
    public String getStartEndDateText() {
        String startDateText = getFormatedDateString("dd MMM hh:mm a", getStartDate()) + " - ";
        String endDateText = getFormatedDateString("hh:mm a", getEndDate());
        return startDateText + endDateText;
    }
}
