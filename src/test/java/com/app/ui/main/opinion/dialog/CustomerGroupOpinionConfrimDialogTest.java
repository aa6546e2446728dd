package com.app.ui.main.opinion.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.StandInServerRule;
import com.app.model.WalletModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.addcash.AddCashActivity;
import com.app.ui.main.opinion.OpinionActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.app.StandInServerRule.waitFor;
import static com.app.AppSteps.dialog;
import static com.app.ui.main.opinion.OpinionSteps.openHome;
import static com.app.AppSteps.text;
import static com.app.ui.main.opinion.OpinionSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerGroupOpinionConfrimDialogTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Set by buy and read later by the tests.
     */
    private OpinionActivity home;
    private RecyclerView opinions;

    /** The buy sheet of the home's opinion at that row, opened by tapping that option. */
    private CustomerGroupOpinionConfrimDialog buy(int row, int option) {
        home = openHome();
        opinions = home.findViewById(R.id.recycler_view_opinions);
        opinions.scrollToPosition(row);
        // A row scrolled into view has no holder until the list lays out, hence the wait before
        // tapping.
        waitFor(() -> opinions.findViewHolderForAdapterPosition(row) != null);
        view(opinions, row, option).performClick();
        // The sheet is found in the home's fragment manager, where the row's tap shows it.
        return dialog(home.getSupportFragmentManager(), CustomerGroupOpinionConfrimDialog.class);
    }

    private static void submit(CustomerGroupOpinionConfrimDialog sheet, String quantity) {
        ((EditText) sheet.getView().findViewById(R.id.et_slot)).setText(quantity);
        sheet.getView().findViewById(R.id.tv_submit).performClick();
    }

    private static WalletModel wallet() {
        // The wallet is read from the signed-in user kept in the app's prefs, which the app
        // updates after a join.
        return MyApplication.getInstance().getUserPrefs().getLoggedInUser().getWallet();
    }

    @Test
    public void buyingSlotsTakesTheStakeAndShowsTheNewHolding() {
        CustomerGroupOpinionConfrimDialog sheet = buy(0, R.id.ll_option_b);
        // Tapping option B on the row opens the sheet with option B already selected.
        assertTrue(sheet.getView().findViewById(R.id.cl_option_b).isSelected());
        submit(sheet, "10");
        // The confirmation card lives in the sheet's child fragment manager, not the home's.
        View card = dialog(sheet.getChildFragmentManager(), ConfirmationJoinGroupOpinionDialog.class).getView();
        // The card's details show only after its data has loaded.
        waitFor(() -> card.findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        assertEquals("Deposit + Winning + Affiliate = ₹645.50", text(card, R.id.tv_remain_balance));
        // 10 slots at the row's ₹5 entry make ₹50; with no cash bonus the amount to pay stays ₹50.
        assertEquals("₹50", text(card, R.id.tv_entry));
        assertEquals("- ₹0", text(card, R.id.tv_cash_bonus));
        assertEquals("₹50", text(card, R.id.tv_pay));
        assertEquals(View.GONE, card.findViewById(R.id.ll_discount_view).getVisibility());
        assertEquals("Entry fee is taken from deposit, then winning, then affiliate balance.", text(card, R.id.tv_bottom_message));

        card.findViewById(R.id.tv_join_contest).performClick();
        // The deposit falls from 150 to 100, the ₹50 paid, and the sheet is closed; both must hold
        // before the toast is checked.
        waitFor(() -> wallet().getDeposit_walletText().equals("100")
                && home.getSupportFragmentManager().findFragmentByTag("CustomerGroupOpinionConfrimDialog") == null);
        assertEquals("Opinion joined successfully.", ShadowToast.getTextOfLatestToast());
        // The row's slot count rises from 80 to 90 with the 10 slots bought.
        waitFor(() -> text(opinions.findViewHolderForAdapterPosition(0).itemView, R.id.tv_opinion_b_slot).equals("90"));
        View holding = opinions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_option_b);
        // The held option gets an outlined background.
        assertEquals(R.drawable.bg_blue_outline, shadowOf(holding.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aRowScrolledAwayDuringTheBuyShowsTheNewHoldingOnReturn() {
        CustomerGroupOpinionConfrimDialog sheet = buy(0, R.id.ll_option_b);
        submit(sheet, "10");
        View card = dialog(sheet.getChildFragmentManager(), ConfirmationJoinGroupOpinionDialog.class).getView();
        waitFor(() -> card.findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        // Scrolling row 0 away before the join means it has no holder when the result arrives, so
        // the new count must come from the list's data rather than a live view.
        opinions.scrollToPosition(4);
        waitFor(() -> opinions.findViewHolderForAdapterPosition(0) == null);

        card.findViewById(R.id.tv_join_contest).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("CustomerGroupOpinionConfrimDialog") == null);
        opinions.scrollToPosition(0);
        waitFor(() -> opinions.findViewHolderForAdapterPosition(0) != null);
        // Bound again on return, the row shows the 90 slots.
        assertEquals("90", text(opinions.findViewHolderForAdapterPosition(0).itemView, R.id.tv_opinion_b_slot));
    }

    @Test
    public void stakeReturnAndPercentageFollowQuantityAndOption() {
        View sheet = buy(1, R.id.ll_option_c).getView();
        // The sheet starts at a quantity of 1, where option C returns ₹40.
        assertEquals("1", text(sheet, R.id.tv_put_amount));
        assertEquals("₹40", text(sheet, R.id.tv_get_amount));
        assertEquals("+300%", text(sheet, R.id.tv_get_amount_per));
        assertEquals("Platform fee will be imposed on total winnings", text(sheet, R.id.tv_total_net_profit_msg));

        // The preset fills in 50, so the return becomes 50 × ₹40 = ₹2000.
        sheet.findViewById(R.id.ll_amount2).performClick();
        assertEquals("50", text(sheet, R.id.et_slot));
        assertEquals("₹2000", text(sheet, R.id.tv_get_amount));
        assertTrue(sheet.findViewById(R.id.ll_amount2).isSelected());

        // Switching the option moves the selection and the per-slot return: 50 × ₹30 = ₹1500.
        sheet.findViewById(R.id.ll_option_a).performClick();
        assertTrue(sheet.findViewById(R.id.cl_option_a).isSelected());
        assertFalse(sheet.findViewById(R.id.cl_option_c).isSelected());
        assertEquals("₹1500", text(sheet, R.id.tv_get_amount));
        assertEquals("+200%", text(sheet, R.id.tv_get_amount_per));

        ((EditText) sheet.findViewById(R.id.et_slot)).setText("7");
        // A typed quantity is used at once: 7 × ₹30 = ₹210, and the preset is no longer selected.
        assertEquals("7", text(sheet, R.id.tv_put_amount));
        assertEquals("₹210", text(sheet, R.id.tv_get_amount));
        assertFalse(sheet.findViewById(R.id.ll_amount2).isSelected());
    }

    @Test
    public void aWalletTooShortGoesToAddCash() {
        CustomerGroupOpinionConfrimDialog sheet = buy(0, R.id.ll_option_a);
        // 999 slots at ₹5 cost ₹4995, far beyond the wallet.
        submit(sheet, "999");
        ShadowActivity shadow = shadowOf(home);
        // The list keeps every start, the home's own among them: wait for add cash to be the last.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null && shadow.peekNextStartedActivityForResult()
                .intent.getComponent().getClassName().equals(AddCashActivity.class.getName()));

        ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
        // Add cash is started for a result with request code 106.
        assertEquals(106, started.requestCode);
        Intent intent = started.intent;
        // The extras carry 101 as DATA2, the typed quantity as DATA3 and the server's pre-join
        // summary as JSON in DATA.
        assertEquals(101, intent.getLongExtra("DATA2", 0));
        assertEquals("999", intent.getStringExtra("DATA3"));
        CustomerJoinContestResponseModel.PreJoinedModel preJoined = new Gson().fromJson(
                intent.getStringExtra("DATA"), CustomerJoinContestResponseModel.PreJoinedModel.class);
        // The amount still needed is the cost less the balance: 4995 − 645.50 = 4349.50.
        assertEquals(4349.5f, preJoined.getNeed_pay(), 0.001f);
        // The confirmation card closes, and the deposit stays at 150 because nothing was paid.
        waitFor(() -> sheet.getChildFragmentManager().findFragmentByTag("ConfirmationJoinGroupOpinionDialog") == null);
        assertEquals("150", wallet().getDeposit_walletText());
    }
}
