/*
 * Starts the dashboard with the signed-in user from the server rule. It checks the greeting, the
 * stored user id and that exactly one app-open event goes to the SDK carrying the user's email and
 * id.
 */
package com.app.ui.main.dashboard;

import android.widget.TextView;

import com.R;
import com.app.StandInServerRule;
import com.app.ui.MyApplication;
import com.solsavik.MySolsavikEvents;
import com.solsavik.sdk.SolsavikSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.app.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void startLoadsSignedInUserAndSendsAppOpen() {
        // The SDK's list can already hold events, so only the growth counted from here is checked.
        int before = SolsavikSDK.getTrackedEvents().size();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_user_name);
        waitFor(() -> name.getText().length() > 0 && MyApplication.getInstance().getCustomIconModel() != null);

        assertEquals("Hi, Asha Verma", name.getText().toString());
        assertEquals(1001, MyApplication.getInstance().getUserPrefs().getLoggedInUser().getId());
        List<SolsavikSDK.TrackedEvent> events = SolsavikSDK.getTrackedEvents();
        // Exactly one event is added by this start, and it is the last one in the list.
        assertEquals(before + 1, events.size());
        SolsavikSDK.TrackedEvent open = events.get(events.size() - 1);
        assertEquals(MySolsavikEvents.EVENT_APP_OPEN, open.event.eventId);
        assertEquals("asha.verma@example.com", open.event.param1);
        assertEquals("1001", open.userId);
    }
}
