package com.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;

import org.robolectric.Robolectric;

import static com.app.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps every test takes through the app as a user would: start it, follow the screens it
 * starts, read what they show, find the dialogs it shows.
 */
public final class AppSteps {

    /** The app's start: the dashboard, once it has loaded the signed-in user and the menu icons. */
    public static DashboardActivity startApp() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(() -> MyApplication.getInstance().getUserPrefs().getLoggedInUser() != null
                && MyApplication.getInstance().getCustomIconModel() != null);
        return dashboard;
    }

    /** Builds the screen that the activity started last, as the system would; it must be of that class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The dialog of that class, shown under its simple name, once it shows its view. */
    public static <T extends Fragment> T dialog(FragmentManager fm, Class<T> type) {
        waitFor(() -> fm.findFragmentByTag(type.getSimpleName()) != null
                && fm.findFragmentByTag(type.getSimpleName()).getView() != null);
        return type.cast(fm.findFragmentByTag(type.getSimpleName()));
    }
}
