package com.app.ui;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void theTimerTicksEachSecondMovingTheServerDateOnAndTellingItsListeners() {
        MyApplication app = MyApplication.getInstance();
        AtomicInteger ticks = new AtomicInteger();
        MatchTimerListener listener = ticks::incrementAndGet;
        app.setServerDate(1_700_000_000L);
        app.addMatchTimerListener(listener);
        app.addMatchTimerListener(listener);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1_700_000_003L, app.getServerDate());
        assertEquals(3, ticks.get());

        app.removeMatchTimerListener(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1_700_000_005L, app.getServerDate());
        assertEquals(3, ticks.get());
    }
}
