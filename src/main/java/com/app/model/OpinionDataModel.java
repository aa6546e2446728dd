package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.ui.MyApplication;

import java.util.concurrent.TimeUnit;

/**
 * One opinion: a question with up to four answers (a to d), the entry fee of one slot, what one
 * slot of each answer wins, the slots bought on each, and the signed-in customer's own holding.
 * Trading closes at end_date (epoch seconds, counted against the server date); is_result "N" until
 * the correct answer is declared.
 */
public class OpinionDataModel extends AppBaseModel {
    long id;
    String question;
    String note_data;
    String group_image;
    String is_group_live;
    long end_date;
    float entry_fees;
    float total_price;
    String answer_a;
    String answer_b;
    String answer_c;
    String answer_d;
    float answer_a_win;
    float answer_b_win;
    float answer_c_win;
    float answer_d_win;
    int total_slot_buy;
    int total_slot_buy_a;
    int total_slot_buy_b;
    int total_slot_buy_c;
    int total_slot_buy_d;
    String is_result;
    String correct_answer;
    CustomerOpinionModel customer_data;

    private String text(float value) {
        return getValidDecimalFormat(value).replaceAll("\\.00", "");
    }

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getNote_data() {
        return note_data;
    }

    public String getGroup_image() {
        return group_image;
    }

    /** Seconds until trading closes, by the server date; 0 or less once it has. */
    public long getRemainTime() {
        return end_date - MyApplication.getInstance().getServerDate();
    }

    /** Trading has closed. */
    public boolean isEnd() {
        return getRemainTime() <= 0;
    }

    public boolean isGroupLive() {
        return "Y".equals(is_group_live);
    }

    public boolean isResult() {
        return "Y".equals(is_result);
    }

    public String getIs_result() {
        return is_result;
    }

    public String getCorrect_answer() {
        return correct_answer;
    }

    /** The countdown to the close ("1 D 02h 03m 04s" or "02h 03m 04s"), "Closed" after it. */
    public String getRemainTimeText() {
        long remain = getRemainTime();
        if (remain <= 0) {
            return "Closed";
        }
        long days = TimeUnit.SECONDS.toDays(remain);
        String text = getValidTimeText(remain - TimeUnit.DAYS.toSeconds(days), true);
        return days > 0 ? days + " D " + text : text;
    }

    public float getEntry_fees() {
        return entry_fees;
    }

    public String getEntryFeeString() {
        return text(entry_fees);
    }

    public String getTotalPriceString() {
        return text(total_price);
    }

    public String getAnswer_a() {
        return answer_a;
    }

    public String getAnswer_b() {
        return answer_b;
    }

    public String getAnswer_c() {
        return answer_c;
    }

    public String getAnswer_d() {
        return answer_d;
    }

    public float getAnswer_a_win() {
        return answer_a_win;
    }

    public float getAnswer_b_win() {
        return answer_b_win;
    }

    public float getAnswer_c_win() {
        return answer_c_win;
    }

    public float getAnswer_d_win() {
        return answer_d_win;
    }

    public String getOptionAWinString() {
        return text(answer_a_win);
    }

    public String getOptionBWinString() {
        return text(answer_b_win);
    }

    public String getOptionCWinString() {
        return text(answer_c_win);
    }

    public String getOptionDWinString() {
        return text(answer_d_win);
    }

    public int getTotal_slot_buy() {
        return total_slot_buy;
    }

    public int getTotal_slot_buy_a() {
        return total_slot_buy_a;
    }

    public int getTotal_slot_buy_b() {
        return total_slot_buy_b;
    }

    public int getTotal_slot_buy_c() {
        return total_slot_buy_c;
    }

    public int getTotal_slot_buy_d() {
        return total_slot_buy_d;
    }

    /** The total trade count is worth showing once someone has traded. */
    public boolean isNeedToShowTotalTrades() {
        return total_slot_buy > 0;
    }

    /** The customer's holding on this opinion, null when they hold none. */
    public CustomerOpinionModel getCustomerData() {
        return customer_data;
    }

    /**
     * What the customer's slots return if their answer wins: the slot-weighted average win per slot
     * times their slots, i.e. the sum over the answers of slots held times that answer's win.
     */
    public float getCustomerAvgGet() {
        if (customer_data == null) {
            return 0;
        }
        return customer_data.getRemain_slots_a() * answer_a_win + customer_data.getRemain_slots_b() * answer_b_win
                + customer_data.getRemain_slots_c() * answer_c_win + customer_data.getRemain_slots_d() * answer_d_win;
    }
}
