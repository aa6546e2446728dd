package com.solsavik.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics SDK (not served by any registry): it keeps the user fields that were
 * set and records each tracked event, with the user fields in force when it was tracked, instead of
 * sending them anywhere.
 */
public class SolsavikSDK {

    /** One tracked event with the user identity that was set when it was tracked. */
    public static class TrackedEvent {
        public final SolsavikEvent event;
        public final String userId, userEmail, userName, userPhone;

        TrackedEvent(SolsavikEvent event) {
            this.event = event;
            this.userId = SolsavikSDK.userId;
            this.userEmail = SolsavikSDK.userEmail;
            this.userName = SolsavikSDK.userName;
            this.userPhone = SolsavikSDK.userPhone;
        }
    }

    private static String userId, userEmail, userName, userPhone;
    private static final List<TrackedEvent> events = new ArrayList<>();

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized void setUserEmail(String email) {
        userEmail = email;
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }

    public static synchronized void setUserPhone(String phone) {
        userPhone = phone;
    }

    public static synchronized void trackEvent(SolsavikEvent event) {
        events.add(new TrackedEvent(event));
    }

    public static synchronized List<TrackedEvent> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
