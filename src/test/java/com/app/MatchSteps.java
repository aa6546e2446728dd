package com.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import static com.app.StandInServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Steps through the app for the match and contest tests: the dashboard's lists and their rows. */
public class MatchSteps {

    public static DashboardActivity startDashboard() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(() -> MyApplication.getInstance().getUserPrefs().getLoggedInUser() != null);
        return activity;
    }

    /** Lets the main thread draw what it was told to (a few frames), without a timer tick. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The dashboard's list on that page once it has rows. */
    public static RecyclerView matchList(DashboardActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        settle();
        RecyclerView list = ((ViewPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        settle();
        return list;
    }

    /** The list's shown row whose view with that id reads that text. */
    public static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Starts the screen the activity asked for last, as the system would. */
    public static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getName() + ", got " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
