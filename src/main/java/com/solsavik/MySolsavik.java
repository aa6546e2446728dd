/*
 * Forwards the app user's identity and account events to SolsavikSDK. Each send method first
 * copies the user's id, email, full name and phone into the SDK through updateUserDetailInSdk. It
 * then builds a SolsavikEvent keyed by a MySolsavikEvents id, fills its numbered params from the
 * same UserModel and passes it to trackEvent. clearUserDetailInSdk overwrites those four SDK
 * fields.
 */
package com.solsavik;

import com.app.model.UserModel;
import com.solsavik.sdk.SolsavikEvent;
import com.solsavik.sdk.SolsavikSDK;

public class MySolsavik {

    public static final boolean isSolsavikEventEnable = true;

    /**
     * Any exception is caught and dropped, including the one from a null userModel. Setters that
     * ran before the failure stay applied, and the caller is never told.
     */
    public static void updateUserDetailInSdk(UserModel userModel) {
        try {
            SolsavikSDK.setUserId(String.valueOf(userModel.getId()));
            SolsavikSDK.setUserEmail(userModel.getEmail());
            SolsavikSDK.setUserName(userModel.getFullName());
            SolsavikSDK.setUserPhone(userModel.getPhone());
        }catch (Exception e){

        }
    }

    /**
     * Overwrites the same four fields that updateUserDetailInSdk sets, with any exception ignored
     * in the same way.
     */
    public static void clearUserDetailInSdk() {
        try {
            SolsavikSDK.setUserId("");
            SolsavikSDK.setUserEmail("");
            SolsavikSDK.setUserName("");
            SolsavikSDK.setUserPhone("");
        }catch (Exception e){
        }
    }

    /**
     * Identity is set before tracking so the SDK has the current user when the event arrives. Only
     * the identity step is guarded. With a null userModel it fails silently, then getPhone()
     * throws NullPointerException to the caller, and every send method here behaves the same way.
     */
    public static void sendLoginOtpEvent(UserModel userModel) {
        updateUserDetailInSdk(userModel);

        SolsavikEvent myEvent = new SolsavikEvent(MySolsavikEvents.EVENT_LOGIN_OTP);
        myEvent.param1 = userModel.getPhone();
        SolsavikSDK.trackEvent(myEvent);
    }

    public static void sendLoginSocialEvent(UserModel userModel) {
        updateUserDetailInSdk(userModel);

        SolsavikEvent myEvent = new SolsavikEvent(MySolsavikEvents.EVENT_LOGIN_SOCIAL);
        myEvent.param1 = userModel.getEmail();
        myEvent.param2 = userModel.getSocial_id();
        SolsavikSDK.trackEvent(myEvent);
    }

    public static void sendLoginPasswordEvent(UserModel userModel) {
        updateUserDetailInSdk(userModel);

        SolsavikEvent myEvent = new SolsavikEvent(MySolsavikEvents.EVENT_LOGIN_PASSWORD);
        myEvent.param1 = userModel.getEmail();
        SolsavikSDK.trackEvent(myEvent);
    }

    public static void sendRegisterCompleteEvent(UserModel userModel) {
        updateUserDetailInSdk(userModel);

        SolsavikEvent myEvent = new SolsavikEvent(MySolsavikEvents.EVENT_REGISTER_COMPLETE);
        myEvent.param1 = userModel.getEmail();
        myEvent.param2 = userModel.getPhone();
        // A getSocial_register() of 1 gives "SOCIAL"; any other value, such as 0 or 2, gives
        // "NORMAL".
        myEvent.param3 = userModel.getSocial_register() == 1 ? "SOCIAL" : "NORMAL";
        myEvent.param4 = userModel.getSocial_type();
        myEvent.param5 = userModel.getSocial_id();
        SolsavikSDK.trackEvent(myEvent);
    }

    public static void sendForgotPasswordEvent(UserModel userModel) {
        updateUserDetailInSdk(userModel);

        SolsavikEvent myEvent = new SolsavikEvent(MySolsavikEvents.EVENT_FORGOT_PASSWORD);
        myEvent.param1 = userModel.getEmail();
        SolsavikSDK.trackEvent(myEvent);
    }

    public static void sendAppOpenEvent(UserModel userModel) {
        updateUserDetailInSdk(userModel);

        SolsavikEvent myEvent = new SolsavikEvent(MySolsavikEvents.EVENT_APP_OPEN);
        myEvent.param1 = userModel.getEmail();
        SolsavikSDK.trackEvent(myEvent);
    }
}
