package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

/**
 * The instant withdraw fee slabs, with whether instant withdraws are open and the admin's message.
 */
public class WithdrawSlabResponseModel extends AppBaseResponseModel {
    List<DataBean> data;
    String INSTANT_WITHDRAWAL_IS_AVAILABLE;
    String INSTANT_WITHDRAWAL_ADMIN_MESSAGE;

    public List<DataBean> getData() {
        return data;
    }

    public String getINSTANT_WITHDRAWAL_IS_AVAILABLE() {
        return INSTANT_WITHDRAWAL_IS_AVAILABLE;
    }

    public String getINSTANT_WITHDRAWAL_ADMIN_MESSAGE() {
        return INSTANT_WITHDRAWAL_ADMIN_MESSAGE;
    }

    /** One slab: amounts from min_amount to max_amount pay transaction_fee. */
    public static class DataBean {
        float min_amount;
        float max_amount;
        float transaction_fee;

        public float getMin_amount() {
            return min_amount;
        }

        public float getMax_amount() {
            return max_amount;
        }

        public float getTransaction_fee() {
            return transaction_fee;
        }
    }
}
