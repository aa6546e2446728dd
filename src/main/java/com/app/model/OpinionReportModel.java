package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The customer's totals over their settled opinions: what they put in and what they won.
 */
public class OpinionReportModel extends AppBaseModel {
    float total_invest;
    float total_win;

    public String getTotalInvestString() {
        return getValidDecimalFormat(total_invest).replaceAll("\\.00", "");
    }

    public String getTotalWinString() {
        return getValidDecimalFormat(total_win).replaceAll("\\.00", "");
    }
}
