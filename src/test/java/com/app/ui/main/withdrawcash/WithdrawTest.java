package com.app.ui.main.withdrawcash;

import android.view.View;
import android.widget.EditText;

import com.R;
import com.app.AppSteps;
import com.app.StandInServerRule;
import com.app.WalletFlow;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.UserResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.WithdrawSuccessDialog;
import com.app.ui.dialogs.WithdrawSuccessTdsDialog;
import com.app.ui.dialogs.WithdrawTdsDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static com.app.StandInServerRule.waitFor;
import static com.app.AppSteps.text;
import static com.app.WalletFlow.toastAfterClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /** Affiliate earning to the approved bank account. */
    @Test
    public void affiliateWithdrawToBank() {
        AffiliateWithdrawActivity screen = WalletFlow.openWithdraw(AffiliateWithdrawActivity.class, R.id.tv_withdrawl_affiliate, R.id.tv_bank);
        // The affiliate balance starts at ₹75.
        assertEquals("₹ 75", text(screen, R.id.tv_winning_balance));
        assertEquals("A/C 501004563210", text(screen, R.id.tv_account_number));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_paytm_details).getVisibility());
        assertEquals("min ₹20 & max ₹5000", text(screen, R.id.tv_min_max));

        // The checks run in this order: an empty amount, a zero amount, then one below the ₹20
        // minimum.
        assertEquals("Please enter amount", proceed(screen, ""));
        assertEquals("Please enter valid amount", proceed(screen, "0"));
        assertEquals("min ₹20 & max ₹5000", proceed(screen, "19.5"));
        proceed(screen, "30");
        // ₹30 passes every check and goes straight to the success dialog, with no TDS step.
        WithdrawSuccessDialog success = AppSteps.dialog(screen.getSupportFragmentManager(), WithdrawSuccessDialog.class);
        assertEquals("Your withdraw of ₹30 to Bank is on its way.", text(success.getView(), R.id.tv_message));
        success.getView().findViewById(R.id.tv_ok).performClick();
        // Tapping OK closes the withdraw screen.
        assertTrue(screen.isFinishing());
        // The server's affiliate balance drops from 75 to 45 after the ₹30 withdraw.
        assertEquals("45", serverUser().getWallet().getAffiliate_walletText());
    }

    /** A user whose settings are missing still sees the approved bank account. */
    @Test
    public void affiliateWithdrawWithoutSettingsShowsTheAccount() {
        AffiliateWithdrawActivity screen = WalletFlow.openWithdraw(AffiliateWithdrawActivity.class, R.id.tv_withdrawl_affiliate, R.id.tv_bank);
        // The stored user is turned into a JSON tree, its settings are removed and it is saved
        // back.
        JsonObject user = new Gson().toJsonTree(MyApplication.getInstance().getUserPrefs().getLoggedInUser()).getAsJsonObject();
        user.remove("settings");
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(new Gson().fromJson(user, UserModel.class));
        // The screen is built again with the same intent so that its setup reads the changed user.
        screen = Robolectric.buildActivity(AffiliateWithdrawActivity.class, screen.getIntent()).setup().get();
        assertEquals("A/C 501004563210", text(screen, R.id.tv_account_number));
    }

    /** Winnings withdraw, confirmed with the server's TDS summary. */
    @Test
    public void winningsWithdrawWithTdsConfirmation() {
        WithdrawCashActivity screen = WalletFlow.openWithdraw(WithdrawCashActivity.class, R.id.tv_withdrawl, R.id.tv_bank);
        // The winning balance starts at ₹420.50.
        assertEquals("₹ 420.50", text(screen, R.id.tv_winning_balance));

        // At ₹100 the confirmation shows TDS of ₹0 with the plain labels; cancelling closes it
        // before the next try.
        proceed(screen, "100");
        WithdrawTdsDialog confirm = AppSteps.dialog(screen.getSupportFragmentManager(), WithdrawTdsDialog.class);
        assertEquals("Amount requested", text(confirm.getView(), R.id.tv_withdraw_received_amt_msg));
        assertEquals("TDS", text(confirm.getView(), R.id.tv_withdraw_tds_msg));
        assertEquals("Withdrawal Amount", text(confirm.getView(), R.id.tv_withdraw_received_amt2_msg));
        assertEquals("₹0", text(confirm.getView(), R.id.tv_withdraw_tds));
        confirm.getView().findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("WithdrawTdsDialog") == null);

        // At ₹300 the labels change and TDS of ₹90 is taken: 300 − 90 = ₹210 received.
        proceed(screen, "300");
        WithdrawTdsDialog tds = AppSteps.dialog(screen.getSupportFragmentManager(), WithdrawTdsDialog.class);
        assertEquals("Withdraw (After TDS)", text(tds.getView(), R.id.tv_withdraw_received_amt_msg));
        assertEquals("Withdrawal Amount", text(tds.getView(), R.id.tv_withdraw_amt_msg));
        assertEquals("TDS Applicable", text(tds.getView(), R.id.tv_withdraw_tds_msg));
        assertEquals("₹90", text(tds.getView(), R.id.tv_withdraw_tds));
        assertEquals("₹210", text(tds.getView(), R.id.tv_withdraw_received_amt));
        // The instant option stays hidden in this dialog.
        assertEquals(View.GONE, tds.getView().findViewById(R.id.ll_instant_lay).getVisibility());
        // Saving confirms the withdraw and opens the success summary.
        tds.getView().findViewById(R.id.tv_save).performClick();

        WithdrawSuccessTdsDialog success = AppSteps.dialog(screen.getSupportFragmentManager(), WithdrawSuccessTdsDialog.class);
        assertEquals("₹300", text(success.getView(), R.id.tv_withdraw_amt));
        assertEquals("₹210", text(success.getView(), R.id.tv_withdraw_received_amt2));
        assertEquals("₹300", text(success.getView(), R.id.tv_net_winnings));
        assertEquals("₹90", text(success.getView(), R.id.tv_actual_tds));
        assertEquals("₹0", text(success.getView(), R.id.tv_remain_tds));
        // The server's winning balance is 420.50 − 300 = 120.50.
        assertEquals("120.50", serverUser().getWallet().getWinning_walletText());
        success.getView().findViewById(R.id.tv_save).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Winnings withdraws stay within the settings' limits and the winning balance. */
    @Test
    public void winningsWithdrawLimits() {
        WithdrawCashActivity screen = WalletFlow.openWithdraw(WithdrawCashActivity.class, R.id.tv_withdrawl, R.id.tv_paytm);
        assertEquals("Paytm to : 9800000001", text(screen, R.id.tv_account_detail));
        // Winnings to Paytm use a ₹50 minimum and ₹10000 maximum.
        assertEquals("min ₹50 & max ₹10000", proceed(screen, "49.9"));
        proceed(screen, "421");
        // The test waits for a toast to appear instead of taking what proceed returned.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // ₹421 is more than the ₹420.5 balance, and the message quotes that balance.
        assertEquals("Your balance of ₹420.5 is not enough.", ShadowToast.getTextOfLatestToast());
        proceed(screen, "50");
        // ₹50, the minimum, passes and reaches the TDS confirmation.
        AppSteps.dialog(screen.getSupportFragmentManager(), WithdrawTdsDialog.class);
    }

    /** To the mobile wallet the mobile-wallet details and limits apply. */
    @Test
    public void affiliateWithdrawToMobileWalletUsesItsLimits() {
        AffiliateWithdrawActivity screen = WalletFlow.openWithdraw(AffiliateWithdrawActivity.class, R.id.tv_withdrawl_affiliate, R.id.tv_paytm);
        // Choosing Paytm hides the bank details.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_bank_details).getVisibility());
        assertEquals("Paytm to : 9800000001", text(screen, R.id.tv_paytm_number));
        // The mobile wallet has its own limits of ₹10 to ₹50, so ₹60 is turned back.
        assertEquals("min ₹10 & max ₹50", text(screen, R.id.tv_min_max));
        assertEquals("min ₹10 & max ₹50", proceed(screen, "60"));
        proceed(screen, "15");
        WithdrawSuccessDialog success = AppSteps.dialog(screen.getSupportFragmentManager(), WithdrawSuccessDialog.class);
        assertEquals("Your withdraw of ₹15 to Paytm is on its way.", text(success.getView(), R.id.tv_message));
    }

    /** Enters the amount, taps proceed; the message toasted, if any. */
    private static String proceed(android.app.Activity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_amount)).setText(amount);
        // toastAfterClick gives the text toasted by this tap, if any.
        return toastAfterClick(screen.findViewById(R.id.tv_proceed));
    }

    /** The signed-in user as the server now holds it. */
    private static UserModel serverUser() {
        // The reference carries the user from the response callback back to the test.
        AtomicReference<UserModel> user = new AtomicReference<>();
        MyApplication.getInstance().getWebRequestHelper().getCustomerProfile(new WebServiceResponseListener() {
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                // The profile response's data is the user as the server now holds it.
                user.set(webRequest.getResponsePojo(UserResponseModel.class).getData());
            }
        });
        // The request answers asynchronously, so the test polls until the callback has set the
        // user.
        waitFor(() -> user.get() != null);
        return user.get();
    }
}
