/*
 * Wraps a server timestamp and a list of entries, and adds one derived value: the total winnings
 * of all entries as display text.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.BoardMatchTeamModel;

import java.util.List;

public class BoardCustomerEntriesTournamentsResponseModel extends AppBaseResponseModel {
    long server_date;
    List<BoardMatchTeamModel> data;

    public long getServer_date() {
        return server_date;
    }

    public void setServer_date(long server_date) {
        this.server_date = server_date;
    }

    public List<BoardMatchTeamModel> getData() {
        return data;
    }

    public void setData(List<BoardMatchTeamModel> data) {
        this.data = data;
    }

    /**
     * Sums getWinAmount over data as a float, giving 0 when data is null or empty. Every ".00" is
     * then removed from the getValidDecimalFormat text, so text "25.00" becomes "25" while "25.50"
     * is kept.
     */
    public String getTotalPriceText() {
        float totalPrice = 0f;
        if (this.getData() != null && this.getData().size() > 0) {
            for (BoardMatchTeamModel winningModel : this.getData()) {
                totalPrice = totalPrice + winningModel.getWinAmount();
            }
        }
        return getValidDecimalFormat(totalPrice).replaceAll("\\.00", "");

    }
}
