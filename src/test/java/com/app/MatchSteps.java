package com.app;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.dashboard.DashboardActivity;

import java.time.Duration;

import static com.app.StandInServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Steps through the app for the match and contest tests: the dashboard's lists and their rows. */
public class MatchSteps {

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
            if (AppSteps.text(list.getChildAt(i), id).equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

}
