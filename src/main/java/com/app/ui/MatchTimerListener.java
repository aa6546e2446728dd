package com.app.ui;

/**
 * Told each second, on the main thread, by the app's match timer.
 */
public interface MatchTimerListener {
    void onMatchTimeUpdate();
}
