/*
 * Holds one match's opinion data: a server timestamp, the opinion list, the match record and a
 * nested detail block, each with a plain getter and setter. Only the detail block computes
 * anything, turning its two commission rates into display strings with trailing ".00" removed.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.OpinionDataModel;
import com.app.model.OpinionMatchModel;

import java.util.List;

public class MatchOpinionResponseModel extends AppBaseResponseModel {
    long server_date;
    List<OpinionDataModel> data;
    OpinionMatchModel match_data;
    DetailBean detail;

    public List<OpinionDataModel> getData() {
        return data;
    }

    public void setData(List<OpinionDataModel> data) {
        this.data = data;
    }

    public OpinionMatchModel getMatch_data() {
        return match_data;
    }

    public void setMatch_data(OpinionMatchModel match_data) {
        this.match_data = match_data;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public long getServer_date() {
        return server_date;
    }

    public void setServer_date(long server_date) {
        this.server_date = server_date;
    }

    /**
     * This static nested class can be created without an outer instance. It extends the base model
     * rather than the response base.
     */
    public static class DetailBean extends AppBaseModel {
        /**
         * The counts are longs and the two commissions are floats, and all of them read zero until
         * set.
         */
        long total_teams;
        long total_joined_contest;
        float opinion_payout_comm;
        float opinion_sell_comm;

        public long getTotal_teams() {
            return total_teams;
        }

        public void setTotal_teams(long total_teams) {
            this.total_teams = total_teams;
        }

        public long getTotal_joined_contest() {
            return total_joined_contest;
        }

        public void setTotal_joined_contest(long total_joined_contest) {
            this.total_joined_contest = total_joined_contest;
        }

        public float getOpinion_payout_comm() {
            return opinion_payout_comm;
        }

        public void setOpinion_payout_comm(float opinion_payout_comm) {
            this.opinion_payout_comm = opinion_payout_comm;
        }

        public float getOpinion_sell_comm() {
            return opinion_sell_comm;
        }

        public void setOpinion_sell_comm(float opinion_sell_comm) {
            this.opinion_sell_comm = opinion_sell_comm;
        }

        /**
         * Formats the payout rate with getValidDecimalFormat and strips every literal ".00". For
         * example, text "5.00" becomes "5" while "5.50" is left as is. The sell-rate getter below
         * works the same way.
         */
        public String getOpinion_payout_commString() {
            return getValidDecimalFormat(getOpinion_payout_comm()).replaceAll("\\.00", "");
        }

        public String getOpinion_sell_commString() {
            return getValidDecimalFormat(getOpinion_sell_comm()).replaceAll("\\.00", "");
        }
    }
}
