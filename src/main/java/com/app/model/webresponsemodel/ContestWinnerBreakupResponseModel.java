/*
 * Holds a parsed tournament prize-breakup answer. The breakup model sits in data and the per-match
 * figures in a nested bean, each read back as is through its getter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestWinnerBreakUpModel;

/**
 * A tournament's prize breakup: the ranks' prizes, the per-match prizes and a gadget disclaimer
 * (HTML).
 */
public class ContestWinnerBreakupResponseModel extends AppBaseResponseModel {
    ContestWinnerBreakUpModel data;
    DataBean dataBean;
    String gadgetDisclaimer;

    public ContestWinnerBreakUpModel getData() {
        return data;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public String getGadgetDisclaimer() {
        return gadgetDisclaimer;
    }

    public static class DataBean extends AppBaseModel {
        float firstRankPrizeContest;
        int totalMatches;
        float totalPricePerMatch;

        /**
         * Formats the float with the base model's decimal formatter and removes every ".00" in the
         * result, so a formatter output of "500.00" becomes "500" while "500.50" stays unchanged.
         */
        public String getFirstRankPrizeContestText() {
            return getValidDecimalFormat(firstRankPrizeContest).replaceAll("\\.00", "");
        }

        public int getTotalMatches() {
            return totalMatches;
        }

        /**
         * Uses the same trimming as the first-rank text, so whole per-match amounts also show
         * without decimals.
         */
        public String getTotalPricePerMatchText() {
            return getValidDecimalFormat(totalPricePerMatch).replaceAll("\\.00", "");
        }
    }
}
