/*
 * Carries the parameters for joining a contest as public fields that callers set directly. There
 * are no methods, so nothing here checks or converts the values.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class CustomerJoinContestRequestModel extends AppBaseRequestModel {
    public long gameId;
    public String match_unique_id;
    public long match_contest_id;
    public long contestId;
    public String entry_fees;
    public int duo_comb_id;
    public String customer_team_ids;
    public long customer_team_id_old;
    public long customer_team_id_new;
    public String customer_team_id;
}
