package com.app;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.R;
import com.app.ui.dialogs.ChooseWithdrawAccountDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.dashboard.profile.MyProfileActivity;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the wallet's tests take through the app: from its start to the profile, from the
 * wallet to a withdraw screen, and the message a tap toasts.
 */
public final class WalletFlow {

    /** Starts the app, waits for the signed-in user and opens the profile from the dashboard's entry. */
    public static MyProfileActivity openProfile() {
        DashboardActivity dashboard = AppSteps.startApp();
        dashboard.findViewById(R.id.tv_profile).performClick();
        return AppSteps.next(dashboard, MyProfileActivity.class);
    }

    /** From the wallet: the withdraw button, then the account in the dialog it shows; the screen opened. */
    public static <T extends Activity> T openWithdraw(Class<T> screen, int buttonId, int accountId) {
        MyProfileActivity profile = openProfile();
        profile.findViewById(buttonId).performClick();
        ChooseWithdrawAccountDialog dialog = AppSteps.dialog(profile.getSupportFragmentManager(), ChooseWithdrawAccountDialog.class);
        dialog.getView().findViewById(accountId).performClick();
        return AppSteps.next(profile, screen);
    }

    /** Taps the view and returns the message toasted for it. */
    public static String toastAfterClick(View view) {
        ShadowToast.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
