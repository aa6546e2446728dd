package com.solsavik;

/**
 * Each value goes unchanged to SolsavikEvent as its event id; editing one changes which event is
 * reported.
 */
public class MySolsavikEvents {
    public static final String EVENT_LOGIN_OTP = "wg9abD3WEV";
    public static final String EVENT_LOGIN_SOCIAL = "VKKzzBzAAg";
    public static final String EVENT_LOGIN_PASSWORD = "o91gt1Q0PK";
    public static final String EVENT_REGISTER_COMPLETE = "mEqP4aD8dU";
    public static final String EVENT_FORGOT_PASSWORD = "SSiMsPRZZw";
    public static final String EVENT_APP_OPEN = "8HG30QKi6H";
}
