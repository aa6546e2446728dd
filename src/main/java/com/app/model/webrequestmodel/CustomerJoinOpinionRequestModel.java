/*
 * Holds the inputs for joining an opinion as public fields. The slots and the answer stay plain
 * strings and are not parsed here.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class CustomerJoinOpinionRequestModel extends AppBaseRequestModel {
    public long opinion_id;
    public long match_opinion_id;
    public String slots;
    public String customer_answer;
    public String match_unique_id;
}
