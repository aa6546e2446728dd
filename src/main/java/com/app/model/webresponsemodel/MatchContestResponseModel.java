package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestCategoryModel;
import com.app.model.CustomerInvestmentModel;

import java.util.List;

/**
 * Contests in categories: a board game type's, or the ones the user joined in a match, with the
 * match's counts and the user's investment.
 */
public class MatchContestResponseModel extends AppBaseResponseModel {
    List<ContestCategoryModel> data;
    DetailBean detail;
    CustomerInvestmentModel customer_investment_data;

    public List<ContestCategoryModel> getData() {
        return data;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public CustomerInvestmentModel getCustomerInvestmentData() {
        return customer_investment_data;
    }

    public static class DetailBean {
        long total_joined_contest;
        long total_teams;
        long match_opinion_count;

        public long getTotal_joined_contest() {
            return total_joined_contest;
        }

        public long getTotal_teams() {
            return total_teams;
        }

        public long getMatchOpinionCount() {
            return match_opinion_count;
        }
    }
}
