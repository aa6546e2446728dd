/*
 * Public fields for a group id, a page number and a completed flag, which default to 0, 0 and
 * false.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class GroupOpinionRequestModel extends AppBaseRequestModel{

    public long groupId;
    public int pageNo;
    public boolean completed;
}
