/*
 * Drives the path from a lobby join to add cash against the rule's local server. A join the wallet
 * cannot cover closes its confirmation and opens add cash with the shortfall filled in. The add
 * cash tap then records a deposit on the server, which the test reads back from the server's state
 * along with the user's wallet.
 */
package com.app.ui.main.addcash;

import android.widget.TextView;

import com.R;
import com.app.AppSteps;
import com.app.StandInServerRule;
import com.app.ui.main.board.BoardScreens;
import com.app.ui.main.board.contest.BoardContestFilterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.app.AppSteps.text;
import static com.app.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddCashActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /** A join short of money opens add cash with the missing amount; the deposit is recorded unpaid. */
    @Test
    public void aJoinShortOfMoneyOpensAddCashAndTheUnpaidDepositLeavesTheWallet() {
        BoardContestFilterActivity lobby = BoardScreens.openLobby();
        // The 1000 entry: 20 of it may be bonus, and the wallet holds 645.50 in cash.
        BoardScreens.row(lobby.findViewById(R.id.recycler_view), 0).findViewById(R.id.tv_join).performClick();
        // Add cash is looked for only once the confirmation dialog has left the fragment manager.
        waitFor(() -> lobby.getSupportFragmentManager().findFragmentByTag("ConfirmationJoinBoardContestDialog") == null);
        AddCashActivity screen = AppSteps.next(lobby, AddCashActivity.class);
        // 1000 less 20 of bonus less 645.50 of cash leaves 334.50, shown here as the whole amount
        // 335.
        assertEquals("335", text(screen, R.id.et_amount));

        screen.findViewById(R.id.tv_add_cash).performClick();
        TextView status = screen.findViewById(R.id.tv_payment_status);
        // The status text is filled only when the payment answer comes back, so the test waits for
        // it to be non-empty before reading it.
        waitFor(() -> status.getText().length() > 0);
        assertTrue(status.getText().toString().startsWith("Payment not completed"));
        assertEquals("UNPAID", rule.server.state.getAsJsonArray("deposits").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals(335f, rule.server.state.getAsJsonArray("deposits").get(0).getAsJsonObject().get("amount").getAsFloat(), 0f);
        assertEquals(150f, rule.server.user().getAsJsonObject("wallet").get("deposit_wallet").getAsFloat(), 0f);
    }
}
