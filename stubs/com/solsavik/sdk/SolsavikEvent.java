package com.solsavik.sdk;

/**
 * Stand-in for the analytics SDK's event (the SDK is not served by any registry): an event id and
 * the free parameters the app fills in.
 */
public class SolsavikEvent {
    public final String eventId;
    public String param1;
    public String param2;
    public String param3;
    public String param4;
    public String param5;

    public SolsavikEvent(String eventId) {
        this.eventId = eventId;
    }
}
