package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The signed-in customer's holding on one opinion: the slots held on each answer and in all, what
 * they cost, the answer of a match opinion (one answer each), and what was won once settled.
 */
public class CustomerOpinionModel extends AppBaseModel {
    String customer_answer;
    int remain_slots;
    int remain_slots_a;
    int remain_slots_b;
    int remain_slots_c;
    int remain_slots_d;
    float total_entry_fee;
    float win_amount;

    public String getCustomer_answer() {
        return customer_answer;
    }

    public int getRemain_slots() {
        return remain_slots;
    }

    public int getRemain_slots_a() {
        return remain_slots_a;
    }

    public int getRemain_slots_b() {
        return remain_slots_b;
    }

    public int getRemain_slots_c() {
        return remain_slots_c;
    }

    public int getRemain_slots_d() {
        return remain_slots_d;
    }

    public float getTotal_entry_fee() {
        return total_entry_fee;
    }

    public float getWin_amount() {
        return win_amount;
    }
}
