package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * A private contest to create, or with pre_join "Y" only to price.
 */
public class CreatePrivateContestRequestModel extends AppBaseRequestModel {
    public String pre_join;
    public String team_id;
}
