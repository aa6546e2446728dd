/*
 * Holds a server timestamp and a list of opinion groups, each behind a plain getter and setter.
 * The class has no other logic, and both fields may be unset.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.OpinionGroupModel;

import java.util.List;

    public class OpinionGroupResponseModel extends AppBaseResponseModel {
        public List<OpinionGroupModel> getData() {
            return data;
        }

        public void setData(List<OpinionGroupModel> data) {
            this.data = data;
        }
        public long getServer_date() {
            return server_date;
        }

        public void setServer_date(long server_date) {
            this.server_date = server_date;
        }

        long server_date;
    List<OpinionGroupModel> data;

}
