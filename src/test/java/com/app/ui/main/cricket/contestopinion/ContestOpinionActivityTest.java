/*
 * Covers the match opinion screen, opened through open with a selected match whose progress and
 * start time each test picks. It checks buying a trade from the Live tab through the slot sheet
 * and join confirmation, with the stored deposit and the Joined tab updated afterwards. It checks
 * a started match showing only settled or pending joined entries with their colours. It also
 * checks that a confirmation repriced after recreation with an empty wallet closes itself. Two
 * checks rebind a row holder to another item to show that bound state is reset. The last test
 * checks that a start time already passed raises the expiry dialog once and leaves the screen.
 */
package com.app.ui.main.cricket.contestopinion;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.StandInServerRule;
import com.app.model.MatchModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contestopinion.dialog.CustomerOpinionConfrimDialog;
import com.app.ui.main.cricket.contestopinion.fragment.LiveOpinionFragment;
import com.app.ui.main.cricket.dialogs.joinconfirmdialog.ConfirmationJoinOpinionDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.app.StandInServerRule.waitFor;
import static com.app.AppSteps.dialog;
import static com.app.ui.main.opinion.OpinionSteps.rowView;
import static com.app.AppSteps.startApp;
import static com.app.AppSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestOpinionActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /** The match's opinions, opened as a match's contests open them once the match was selected. */
    private static ActivityController<ContestOpinionActivity> open(long id, String progress, long startsIn) {
        // Starting the app first gives a logged-in user and a host activity to start from.
        DashboardActivity host = startApp();
        // The match starts at the server's time plus startsIn seconds, so a negative value puts
        // the start in the past; for example, -3600 means it began an hour ago.
        long start = MyApplication.getInstance().getServerDate() + startsIn;
        MyApplication.getInstance().setSelectedMatch(new Gson().fromJson("{\"id\":" + id + ",\"match_id\":\"m" + id
                + "\",\"match_progress\":\"" + progress + "\",\"match_date\":" + start
                + ",\"team1\":{\"name\":\"India\",\"sort_name\":\"IND\",\"image\":\"\"},"
                + "\"team2\":{\"name\":\"Australia\",\"sort_name\":\"AUS\",\"image\":\"\"},"
                + "\"series\":{\"name\":\"Border Cup\"}}", MatchModel.class));
        host.startActivity(new Intent(host, ContestOpinionActivity.class));
        // The intent the host would have started is rebuilt through a controller, which is
        // returned so that a test can recreate the activity.
        return Robolectric.buildActivity(ContestOpinionActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static RecyclerView list(Fragment page, int rows) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // Waits for the adapter, the expected count and a bound first row, since any of them may
        // lag behind the load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && rowView(list, 0) != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView binds only the rows on screen, so the list scrolls there first and waits
        // for the row to be bound.
        list.scrollToPosition(position);
        waitFor(() -> rowView(list, position) != null);
        return rowView(list, position);
    }

    private static String deposit() {
        return MyApplication.getInstance().getUserPrefs().getLoggedInUser().getWallet().getDeposit_walletText();
    }

    @Test
    public void liveTabBuysIntoAMatchOpinionAndJoinedTabListsIt() {
        // This match has not started (progress F, a day ahead), so both tabs show.
        ContestOpinionActivity screen = open(5001, "F", 86400).get();
        assertEquals("IND vs AUS", text(screen.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Live Opinion", text(screen.myopinion_tabs.getTabAt(0).getCustomView(), R.id.tv_tab_name));
        assertEquals("Joined Opinion", text(screen.myopinion_tabs.getTabAt(1).getCustomView(), R.id.tv_tab_name));
        Fragment live = screen.adapter.getItem(0);
        RecyclerView opinions = list(live, 2);
        View sixes = row(opinions, 1);
        assertEquals("Entry fee-₹10/Trade", text(sixes, R.id.tv_opinion_entry_fee));
        // The slots block is INVISIBLE, not GONE, so the row keeps its height.
        assertEquals(View.INVISIBLE, sixes.findViewById(R.id.ll_tolal_slots).getVisibility());
        // Tapping option B opens the slot sheet in the Live fragment's child fragment manager,
        // with B already selected.
        sixes.findViewById(R.id.ll_option_b).performClick();

        CustomerOpinionConfrimDialog sheet = dialog(live.getChildFragmentManager(), CustomerOpinionConfrimDialog.class);
        View card = sheet.getView();
        assertEquals("A fee of 10% will be imposed on the total Net Profit", text(card, R.id.tv_total_net_profit_msg));
        assertTrue(card.findViewById(R.id.ll_option_b).isSelected());
        ((EditText) card.findViewById(R.id.et_slot)).setText("10");
        assertEquals("₹100", text(card, R.id.tv_put_amount));
        assertEquals("₹180", text(card, R.id.tv_get_amount));
        // 10 slots at ₹10 cost ₹100 and return ₹180, and (180 - 100) / 100 gives +80%.
        assertEquals("+80%", text(card, R.id.tv_get_amount_per));
        card.findViewById(R.id.tv_submit).performClick();
        // The confirmation is a child of the sheet, not of the Live fragment.
        View confirm = dialog(sheet.getChildFragmentManager(), ConfirmationJoinOpinionDialog.class).getView();
        waitFor(() -> confirm.findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        assertEquals("₹100", text(confirm, R.id.tv_pay));

        confirm.findViewById(R.id.tv_join_contest).performClick();
        // An empty child fragment list means both the sheet and the confirmation have closed.
        waitFor(() -> deposit().equals("50") && live.getChildFragmentManager().getFragments().isEmpty());
        assertEquals("Opinion joined successfully.", ShadowToast.getTextOfLatestToast());

        screen.viewpager_opinion.setCurrentItem(1);
        RecyclerView joined = list(screen.adapter.getItem(1), 2);
        // Row 1 is the trade just bought, and it repeats the sheet's option, quantity, price and
        // ₹180 return.
        View entry = row(joined, 1);
        assertEquals("6-10", text(entry, R.id.tv_predicted_answer));
        assertEquals("10", text(entry, R.id.tv_total_quantity));
        assertEquals("Bought @ 10", text(entry, R.id.tv_total_brought));
        assertEquals("₹180", text(entry, R.id.tv_total_winning));
    }

    @Test
    public void liveMatchListsTheJoinedEntriesWithSettledResultsInGreenOrRed() {
        // A live match that started an hour ago hides the tabs and the timer, and the pager holds
        // one page of joined entries.
        ContestOpinionActivity screen = open(5002, "L", -3600).get();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_opiniontabs).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_timer_time).getVisibility());
        assertEquals(1, screen.adapter.getCount());
        RecyclerView joined = list(screen.adapter.getItem(0), 3);

        View won = row(joined, 0);
        assertEquals(screen.getColor(R.color.colorActivateGreen), ((TextView) won.findViewById(R.id.tv_predicted_answer)).getCurrentTextColor());
        assertEquals(View.GONE, won.findViewById(R.id.ll_correct_answer_top).getVisibility());
        assertEquals("₹36", text(won, R.id.tv_total_winning));
        // Settled rows show the win percent only on a win; the red row hides it.
        assertEquals("+80%", text(won, R.id.tv_win_per));
        View lost = row(joined, 1);
        assertEquals(screen.getColor(R.color.color_red), ((TextView) lost.findViewById(R.id.tv_predicted_answer)).getCurrentTextColor());
        assertEquals(View.VISIBLE, lost.findViewById(R.id.ll_correct_answer_top).getVisibility());
        assertEquals("No", text(lost, R.id.tv_correct_answer));
        assertEquals("₹0", text(lost, R.id.tv_total_winning));
        assertEquals(View.GONE, lost.findViewById(R.id.tv_win_per).getVisibility());

        // the red row's holder, reused for the pending entry, loses the settled styling
        joined.getAdapter().bindViewHolder(joined.findViewHolderForAdapterPosition(1), 2);
        assertEquals(View.VISIBLE, lost.findViewById(R.id.ll_bought).getVisibility());
        assertEquals(View.VISIBLE, lost.findViewById(R.id.tv_win_per).getVisibility());
        assertEquals("+100%", text(lost, R.id.tv_win_per));
        assertEquals(screen.getColor(R.color.colorBlack), ((TextView) lost.findViewById(R.id.tv_predicted_answer)).getCurrentTextColor());
        assertEquals(screen.getColor(R.color.opinionUnselected), ((ColorDrawable) lost.findViewById(R.id.ll_predicted_answer).getBackground()).getColor());
    }

    @Test
    public void aConfirmationRecreatedWithoutEnoughMoneyClosesInsteadOfCrashing() {
        // The controller is kept so the activity can be recreated later.
        ActivityController<ContestOpinionActivity> controller = open(5001, "F", 86400);
        Fragment live = controller.get().adapter.getItem(0);
        row(list(live, 2), 1).findViewById(R.id.ll_option_b).performClick();
        CustomerOpinionConfrimDialog sheet = dialog(live.getChildFragmentManager(), CustomerOpinionConfrimDialog.class);
        ((EditText) sheet.getView().findViewById(R.id.et_slot)).setText("10");
        sheet.getView().findViewById(R.id.tv_submit).performClick();
        View confirm = dialog(sheet.getChildFragmentManager(), ConfirmationJoinOpinionDialog.class).getView();
        waitFor(() -> confirm.findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);

        // the money goes elsewhere, then the screen turns and the confirmation prices the trade again
        for (String part : new String[]{"deposit_wallet", "winning_wallet", "affiliate_wallet"}) {
            // Each wallet part on the server's user is set to zero, so pricing after recreation
            // finds no money.
            rule.server.user().getAsJsonObject("wallet").addProperty(part, 0);
        }
        // Recreation rebuilds the activity, and the fragment manager restores the Live fragment,
        // its sheet and the sheet's confirmation. The test then finds them by type and by tag.
        controller.recreate();
        Fragment restored = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveOpinionFragment).findFirst().get();
        FragmentManager sheetFm = dialog(restored.getChildFragmentManager(), CustomerOpinionConfrimDialog.class).getChildFragmentManager();
        // The restored confirmation must price again and remove itself.
        waitFor(() -> sheetFm.findFragmentByTag("ConfirmationJoinOpinionDialog") == null);
    }

    @Test
    public void theAnsweredOptionIsSelectedOnItsOwnRowOnly() {
        ContestOpinionActivity screen = open(5001, "F", 86400).get();
        RecyclerView opinions = list(screen.adapter.getItem(0), 2);
        View toss = rowView(opinions, 0);
        // Row 0 was already answered with option A: A shows as selected and B takes no taps.
        assertTrue(toss.findViewById(R.id.ll_option_a).isSelected());
        assertFalse(toss.findViewById(R.id.ll_option_b).hasOnClickListeners());

        // Rebinding that holder to row 1's unanswered item must clear the selection and attach B's
        // click handler again.
        opinions.getAdapter().bindViewHolder(opinions.findViewHolderForAdapterPosition(0), 1);
        assertFalse(toss.findViewById(R.id.ll_option_a).isSelected());
        assertTrue(toss.findViewById(R.id.ll_option_b).hasOnClickListeners());
    }

    @Test
    public void aFixtureWhoseTimeHasComeShowsTheExpiryDialogOnce() {
        // The start time is five seconds in the past while the progress is still F. Three seconds
        // of looper time let the screen notice and raise the expiry alert.
        ContestOpinionActivity screen = open(5001, "F", -5).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog expiry = ShadowDialog.getLatestDialog();
        assertEquals("This match has started, so it can no longer be entered.", text(expiry.getWindow().getDecorView(), android.R.id.message));
        // Only one AlertDialog has ever been shown, so repeated checks do not stack dialogs.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());

        ((AlertDialog) expiry).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the button, after which the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
