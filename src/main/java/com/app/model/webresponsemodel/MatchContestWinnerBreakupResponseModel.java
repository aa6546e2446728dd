/*
 * Carries a single breakup model. Unlike the tournament breakup answer, it has no per-match bean
 * and no disclaimer.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestWinnerBreakUpModel;

/**
 * A match contest's prize breakup.
 */
public class MatchContestWinnerBreakupResponseModel extends AppBaseResponseModel {
    ContestWinnerBreakUpModel data;

    public ContestWinnerBreakUpModel getData() {
        return data;
    }
}
