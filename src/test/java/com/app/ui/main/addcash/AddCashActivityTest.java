package com.app.ui.main.addcash;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.AppSteps;
import com.app.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddCashActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void theMissingAmountIsOfferedAndTheUnpaidDepositLeavesTheWalletAsItWas() {
        AppSteps.startApp();
        Intent intent = new Intent().putExtra("DATA", "{\"need_pay\":42.3}");
        AddCashActivity activity = Robolectric.buildActivity(AddCashActivity.class, intent).setup().get();
        EditText amount = activity.findViewById(R.id.et_amount);
        TextView status = activity.findViewById(R.id.tv_payment_status);
        assertEquals("43", amount.getText().toString());

        activity.findViewById(R.id.tv_add_cash).performClick();
        waitFor(() -> status.getText().length() > 0);

        assertTrue(status.getText().toString().startsWith("Payment not completed"));
        assertEquals(150f, rule.server.user().getAsJsonObject("wallet").get("deposit_wallet").getAsFloat(), 0f);
        assertTrue(!activity.isFinishing());
    }
}
