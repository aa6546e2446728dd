/*
 * Holds the signed-in user's profile, login token, social sign-in fields, flags, and nested
 * wallet, settings and bank details as the server sends them. The string flags become booleans by
 * comparing with "Y". The wallet is the only field with a setter, so new balances can replace it
 * on the same user object.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The signed-in user as the server sends it.
 */
public class UserModel extends AppBaseModel {
    long id;
    String firstname;
    String lastname;
    String email;
    String phone;
    String image;
    String jwtToken;
    String social_id;
    String social_type;
    /**
     * An int, unlike the "Y" string flags, and returned raw.
     */
    int social_register;
    String is_affiliate;
    WalletModel wallet;
    SettingsModel settings;
    String is_withdraw_available;
    BankDetailModel bankdetail;
    String phone_paytm;

    public long getId() {
        return id;
    }

    /**
     * Each part passes through getValidString, then trim drops the edge space left when one part
     * is empty, e.g. firstname "A" with lastname "" gives "A".
     */
    public String getFullName() {
        return (getValidString(firstname) + " " + getValidString(lastname)).trim();
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public String getSocial_id() {
        return social_id;
    }

    public String getSocial_type() {
        return social_type;
    }

    public int getSocial_register() {
        return social_register;
    }

    public boolean isAffiliate() {
        return "Y".equals(is_affiliate);
    }

    public WalletModel getWallet() {
        return wallet;
    }

    public void setWallet(WalletModel wallet) {
        this.wallet = wallet;
    }

    public SettingsModel getSettings() {
        return settings;
    }

    /**
     * Only an exact "Y" enables withdrawals. Case matters here, unlike the instant-withdraw flag
     * in SettingsModel.
     */
    public boolean isWithdrawAvailable() {
        return "Y".equals(is_withdraw_available);
    }

    public BankDetailModel getBankdetail() {
        return bankdetail;
    }

    public String getPhonePaytm() {
        return phone_paytm;
    }
}
