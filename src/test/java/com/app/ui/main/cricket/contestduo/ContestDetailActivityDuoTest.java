/*
 * Exercises the duo contest join flow, first from the dashboard and then by opening the
 * confirmation dialog directly with different arguments. The first test checks the dialog's wallet
 * breakdown and fee split, then checks that joining closes the dialog, fills the spot, lowers the
 * stored wallet and hides the join button. The second test covers four cases: a short wallet sent
 * to Add Cash, a pre-join refused by the server, a private contest priced from bundle data, and a
 * missing contest. It ends with a short-wallet dialog hosted where nothing listens for its result.
 * Each test reads the dialog through dialogView and the stored balance through wallet.
 */
package com.app.ui.main.cricket.contestduo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.StandInServerRule;
import com.app.model.MatchModel;
import com.app.model.WalletModel;
import com.app.ui.MyApplication;
import com.app.ui.main.addcash.AddCashActivity;
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.cricket.dialogs.joinconfirmdialog.ConfirmationJoinContestDuoDialog;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;
import com.app.ui.main.dashboard.DashboardActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.app.MatchSteps.matchList;
import static com.app.AppSteps.next;
import static com.app.MatchSteps.row;
import static com.app.MatchSteps.settle;
import static com.app.AppSteps.startApp;
import static com.app.AppSteps.text;
import static com.app.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestDetailActivityDuoTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Returns null unless the fragment exists, has a dialog and that dialog is showing. Callers
     * therefore use null to mean the confirmation is closed.
     */
    private static View dialogView(androidx.fragment.app.FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationJoinContestDuoDialog");
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog.getView();
    }

    private static WalletModel wallet() {
        // The balance is read from the logged-in user in prefs, so asserts see it only after the
        // app has stored the server's answer.
        return MyApplication.getInstance().getUserPrefs().getLoggedInUser().getWallet();
    }

    @Test
    public void aDuoContestIsJoinedWithTheWalletBreakdownAndTheFeeIsTaken() {
        DashboardActivity dashboard = startApp();
        // The first match list's IND row is picked, and its duo-contest link is tapped rather than
        // the row.
        row(matchList(dashboard, 0), R.id.tv_team1_name, "IND").findViewById(R.id.ll_duo_contest).performClick();
        MyContestActivityDuo contests = next(dashboard, MyContestActivityDuo.class);
        RecyclerView list = contests.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The list must settle before the first card's first contest view is tapped.
        settle();
        ((LinearLayout) list.getChildAt(0).findViewById(R.id.ll_contests)).getChildAt(0).performClick();
        ContestDetailActivityDuo detail = next(contests, ContestDetailActivityDuo.class);
        TextView spots = detail.findViewById(R.id.tv_spots);
        waitFor(() -> spots.getText().length() > 0);
        assertEquals("1 spots left of 2", spots.getText().toString());

        detail.findViewById(R.id.tv_join_contest).performClick();
        // The pay text is filled only after the dialog has priced the join, so its being non-empty
        // marks the dialog as ready.
        waitFor(() -> dialogView(detail) != null && text(dialogView(detail), R.id.tv_pay).length() > 0);
        View dialog = dialogView(detail);
        assertEquals("Deposit + Winning + Affiliate = ₹645.50", text(dialog, R.id.tv_remain_balance));
        assertEquals("₹100", text(dialog, R.id.tv_entry));
        assertEquals("- ₹5", text(dialog, R.id.tv_cash_bonus));
        // The ₹100 entry less the ₹5 cash bonus leaves ₹95 to pay.
        assertEquals("₹95", text(dialog, R.id.tv_pay));

        dialog.findViewById(R.id.tv_join_contest).performClick();
        // Once joined, the contest's one free spot is taken, so the text starts with 0.
        waitFor(() -> spots.getText().toString().startsWith("0"));
        assertEquals(null, dialogView(detail));
        assertEquals("55", wallet().getDeposit_walletText());
        assertEquals("35", wallet().getBonus_walletText());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_join_contest).getVisibility());
    }

    /** The confirmation's branches: a short wallet, a refused pre-join, the private contest pre-join, no contest, a short wallet with no listener (a recreated dialog). */
    @Test
    public void shortWalletGoesToAddCashRefusalClosesWithTheReasonPrivateContestIsPricedAndNoContestCloses() {
        DashboardActivity dashboard = startApp();
        // The detail reads the selected match from the application, so one is set first with
        // progress F.
        MyApplication.getInstance().setSelectedMatch(new Gson().fromJson("{\"id\":5001,\"match_id\":\"CR5001\",\"match_progress\":\"F\"}", MatchModel.class));
        ContestDetailActivityDuo detail = Robolectric.buildActivity(ContestDetailActivityDuo.class, new Intent().putExtra("DATA1", 50015L)).setup().get();
        waitFor(() -> detail.findViewById(R.id.tv_join_contest).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_join_contest).performClick();
        // peek leaves the intent queued so that the following get can take it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent addCash = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddCashActivity.class.getName(), addCash.getComponent().getClassName());
        // The amount still needed is passed inside the DATA JSON extra.
        assertTrue(addCash.getStringExtra("DATA"), addCash.getStringExtra("DATA").contains("\"need_pay\":354.5"));
        assertEquals(null, dialogView(detail));
        // The deposit is unchanged because no fee was taken.
        assertEquals("150", wallet().getDeposit_walletText());

        Bundle started = new Bundle();
        started.putLong("DATA", 50022L);
        // Contest 50022's pre-join is refused. The reason appears in a plain AlertDialog, and
        // after it is dismissed the confirmation is no longer showing.
        ConfirmationJoinContestDuoDialog.getInstance(started).show(dashboard.getSupportFragmentManager(), "ConfirmationJoinContestDuoDialog");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("The match has started: this contest can no longer be joined.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(null, dialogView(dashboard));

        Bundle privateContest = new Bundle();
        // A private contest passes its data as a JSON string plus DATA3 in place of a contest id,
        // and it is priced at ₹0 entry.
        privateContest.putString("DATA2", "{}");
        privateContest.putString("DATA3", "7");
        ConfirmationJoinContestDuoDialog.getInstance(privateContest).show(dashboard.getSupportFragmentManager(), "ConfirmationJoinContestDuoDialog");
        waitFor(() -> dialogView(dashboard) != null && text(dialogView(dashboard), R.id.tv_pay).length() > 0);
        assertEquals("₹0", text(dialogView(dashboard), R.id.tv_entry));
        dialogView(dashboard).findViewById(R.id.iv_close).performClick();
        settle();

        // With an empty bundle there is no contest, and the confirmation must not stay open.
        ConfirmationJoinContestDuoDialog.getInstance(new Bundle()).show(dashboard.getSupportFragmentManager(), "ConfirmationJoinContestDuoDialog");
        settle();
        assertEquals(null, dialogView(dashboard));

        Bundle recreated = new Bundle();
        recreated.putLong("DATA", 50015L);
        // This contest's wallet is short. The dialog is shown on the dashboard, where no caller
        // handles the short-wallet outcome, and the test requires only that it closes.
        ConfirmationJoinContestDuoDialog.getInstance(recreated).show(dashboard.getSupportFragmentManager(), "ConfirmationJoinContestDuoDialog");
        settle();
        waitFor(() -> dialogView(dashboard) == null);
    }
}
