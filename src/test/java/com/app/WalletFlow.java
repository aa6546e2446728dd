package com.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.R;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ChooseWithdrawAccountDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.dashboard.profile.MyProfileActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.app.StandInServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the wallet's tests take through the app: from its start to the profile, from the
 * wallet to a withdraw screen, and reading what a screen or dialog shows.
 */
public final class WalletFlow {

    /** Starts the app, waits for the signed-in user and opens the profile from the dashboard's entry. */
    public static MyProfileActivity openProfile() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(() -> MyApplication.getInstance().getUserPrefs().getLoggedInUser() != null);
        dashboard.findViewById(R.id.tv_profile).performClick();
        return (MyProfileActivity) next(dashboard);
    }

    /** The screen the activity started last, built and shown. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the wallet: the withdraw button, then the account in the dialog it shows; the screen opened. */
    public static Activity openWithdraw(int buttonId, int accountId) {
        MyProfileActivity profile = openProfile();
        profile.findViewById(buttonId).performClick();
        ChooseWithdrawAccountDialog dialog = dialog(profile, "ChooseWithdrawAccountDialog");
        dialog.getView().findViewById(accountId).performClick();
        return next(profile);
    }

    /** The dialog shown under that tag, once it is up. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(FragmentActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the view and returns the message toasted for it. */
    public static String toastAfterClick(View view) {
        ShadowToast.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
