package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.OpinionDataModel;
import com.app.model.WalletModel;

/**
 * The answer to a pre-join or a join: what the entry costs, how it is paid and what is still due.
 */
public class CustomerJoinContestResponseModel extends AppBaseResponseModel {
    PreJoinedModel data;
    OpinionDataModel opinion_data;

    public PreJoinedModel getData() {
        return data;
    }

    /** The opinion after a join of it, with the customer's new holding. */
    public OpinionDataModel getOpinionData() {
        return opinion_data;
    }

    public static class PreJoinedModel extends AppBaseModel {
        float entry_fees;
        float used_bonus;
        float used_discount;
        float to_pay;
        float remain_balance;
        float need_pay;
        WalletModel wallet;

        private String text(float value) {
            return getValidDecimalFormat(value).replaceAll("\\.00", "");
        }

        /** What the wallet lacks for this entry; 0 when it covers it. */
        public float getNeed_pay() {
            return need_pay;
        }

        public float getUsed_discount() {
            return used_discount;
        }

        public WalletModel getWallet() {
            return wallet;
        }

        public String getEnteryFeestext() {
            return text(entry_fees);
        }

        public String getUsedBonusText() {
            return text(used_bonus);
        }

        public String getUsedDiscountText() {
            return text(used_discount);
        }

        public String getToPayText() {
            return text(to_pay);
        }

        public String getRemainBalancetext() {
            return text(remain_balance);
        }
    }
}
