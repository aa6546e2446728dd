package com.app.ui.main.opinion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;

import org.robolectric.Robolectric;

import static com.app.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the opinion tests take as a user would: start the app, follow what a screen started,
 * find a row's views and the dialogs shown.
 */
public final class OpinionSteps {

    /** The app's start, once the signed-in user has loaded. */
    public static DashboardActivity startApp() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(() -> MyApplication.getInstance().getUserPrefs().getLoggedInUser() != null);
        return dashboard;
    }

    /** The opinion home as the dashboard opens it. */
    public static OpinionActivity openHomeScreen() {
        DashboardActivity dashboard = startApp();
        dashboard.findViewById(R.id.tv_opinion).performClick();
        return follow(dashboard, OpinionActivity.class);
    }

    /** The opinion home, opened from the dashboard, with its first page listed. */
    public static OpinionActivity openHome() {
        OpinionActivity home = openHomeScreen();
        RecyclerView opinions = home.findViewById(R.id.recycler_view_opinions);
        waitFor(() -> opinions.getAdapter().getItemCount() > 0 && rowView(opinions, 0) != null);
        return home;
    }

    /** The screen that the activity started last, started as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static View rowView(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static View view(RecyclerView list, int position, int id) {
        return rowView(list, position).findViewById(id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog of that class once it shows its view. */
    public static <T extends Fragment> T dialog(FragmentManager fm, Class<T> type) {
        waitFor(() -> fm.findFragmentByTag(type.getSimpleName()) != null
                && fm.findFragmentByTag(type.getSimpleName()).getView() != null);
        return type.cast(fm.findFragmentByTag(type.getSimpleName()));
    }
}
