/*
 * Checks that each MySolsavik send method records one event in SolsavikSDK's tracked list, with
 * the expected event id, up to five parameters and the user's id, email, name and phone. It also
 * checks that clearing the user leaves those four fields empty on later events. sent flattens a
 * tracked event and row builds the expected array in the same order, so the two compare field by
 * field.
 */
package com.solsavik;

import com.app.model.UserModel;
import com.google.gson.Gson;
import com.solsavik.sdk.SolsavikSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MySolsavikTest {

    /**
     * Gson's reader accepts the unquoted names and single-quoted strings used in these tests.
     */
    private static UserModel user(String json) {
        return new Gson().fromJson(json, UserModel.class);
    }

    private static String[] sent(SolsavikSDK.TrackedEvent e) {
        return new String[]{e.event.eventId, e.event.param1, e.event.param2, e.event.param3, e.event.param4, e.event.param5,
                e.userId, e.userEmail, e.userName, e.userPhone};
    }

    @Test
    public void eachSendMethodReportsItsEventWithTheUsersFields() {
        UserModel social = user("{id:7,firstname:'Ravi',lastname:'Kumar',email:'r@x.in',phone:'98',"
                + "social_id:'g-1',social_type:'google',social_register:1}");
        UserModel normal = user("{id:8,firstname:'Mia',email:'m@x.in',phone:'97',social_register:0}");
        // The tracked list can hold events from earlier tests, so this test reads only the ones it
        // adds after this size.
        int before = SolsavikSDK.getTrackedEvents().size();

        MySolsavik.sendLoginOtpEvent(social);
        MySolsavik.sendLoginSocialEvent(social);
        MySolsavik.sendLoginPasswordEvent(social);
        MySolsavik.sendRegisterCompleteEvent(social);
        MySolsavik.sendRegisterCompleteEvent(normal);
        MySolsavik.sendForgotPasswordEvent(normal);
        MySolsavik.sendAppOpenEvent(normal);

        // The 7 events are read in the order the send methods were called.
        List<SolsavikSDK.TrackedEvent> events = SolsavikSDK.getTrackedEvents().subList(before, before + 7);
        // The name joins first and last name; Mia, who has no last name, is just "Mia".
        String[] ravi = {"7", "r@x.in", "Ravi Kumar", "98"};
        String[] mia = {"8", "m@x.in", "Mia", "97"};
        assertArrayEquals(row(MySolsavikEvents.EVENT_LOGIN_OTP, "98", null, null, null, null, ravi), sent(events.get(0)));
        assertArrayEquals(row(MySolsavikEvents.EVENT_LOGIN_SOCIAL, "r@x.in", "g-1", null, null, null, ravi), sent(events.get(1)));
        assertArrayEquals(row(MySolsavikEvents.EVENT_LOGIN_PASSWORD, "r@x.in", null, null, null, null, ravi), sent(events.get(2)));
        // A social registration sends SOCIAL with its type and social id; a normal one sends
        // NORMAL and leaves those two null.
        assertArrayEquals(row(MySolsavikEvents.EVENT_REGISTER_COMPLETE, "r@x.in", "98", "SOCIAL", "google", "g-1", ravi), sent(events.get(3)));
        assertArrayEquals(row(MySolsavikEvents.EVENT_REGISTER_COMPLETE, "m@x.in", "97", "NORMAL", null, null, mia), sent(events.get(4)));
        assertArrayEquals(row(MySolsavikEvents.EVENT_FORGOT_PASSWORD, "m@x.in", null, null, null, null, mia), sent(events.get(5)));
        assertArrayEquals(row(MySolsavikEvents.EVENT_APP_OPEN, "m@x.in", null, null, null, null, mia), sent(events.get(6)));
    }

    @Test
    public void clearingTheUserBlanksTheFieldsOfLaterEvents() {
        // A user is set and then cleared, and a probe event tracked straight through the SDK shows
        // what later events carry.
        MySolsavik.updateUserDetailInSdk(user("{id:9,email:'z@x.in',phone:'9'}"));
        MySolsavik.clearUserDetailInSdk();
        SolsavikSDK.trackEvent(new com.solsavik.sdk.SolsavikEvent("probe"));
        List<SolsavikSDK.TrackedEvent> events = SolsavikSDK.getTrackedEvents();
        SolsavikSDK.TrackedEvent last = events.get(events.size() - 1);
        // A cleared field is the empty string, not null.
        assertEquals("", last.userId);
        assertEquals("", last.userEmail);
        assertEquals("", last.userName);
        assertEquals("", last.userPhone);
    }

    /**
     * The order matches sent: the event id, five parameters, then the four user fields.
     */
    private static String[] row(String id, String p1, String p2, String p3, String p4, String p5, String[] userFields) {
        return new String[]{id, p1, p2, p3, p4, p5, userFields[0], userFields[1], userFields[2], userFields[3]};
    }
}
