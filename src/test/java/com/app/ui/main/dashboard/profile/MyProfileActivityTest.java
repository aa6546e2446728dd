/*
 * Checks the profile screen opened from the dashboard. The wallet tab's balances, tooltip and
 * actions lead to add cash, the affiliate withdrawal chooser, affiliate history and the account
 * summary, and its balances refresh when the stored user changes. The leaderboard tab pages ranks
 * ten at a time, and tapping a player's image opens that player's profile. Transaction history is
 * opened directly with a DEFAULT_TYPE extra. The helpers find a fragment by class, take a laid-out
 * row, and collect a view tree's text.
 */
package com.app.ui.main.dashboard.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppSteps;
import com.app.StandInServerRule;
import com.app.WalletFlow;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.AccountSummaryDialog;
import com.app.ui.dialogs.ChooseWithdrawAccountDialog;
import com.app.ui.main.addcash.AddCashActivity;
import com.app.ui.main.dashboard.profile.fargment.WalletFragment;
import com.app.ui.main.dashboard.profile.leaderboard.LeaderBoardFragment;
import com.app.ui.main.history.TransactionHistoryActivity;
import com.base.BaseRecycleAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.app.StandInServerRule.waitFor;
import static com.app.AppSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /** The wallet from the dashboard's profile entry. */
    @Test
    public void walletShowsBalancesAndOpensItsActions() {
        MyProfileActivity profile = WalletFlow.openProfile();
        WalletFragment wallet = fragment(profile, WalletFragment.class);
        View view = wallet.getView();
        // The expected figures fit deposit + winning + affiliate: 150 + 420.50 + 75 = 645.50.
        // Bonus and discount are left out of that sum.
        assertEquals("₹645.50", text(view, R.id.tv_total_balance));
        assertEquals("₹150", text(view, R.id.tv_deposit_balance));
        assertEquals("₹420.50", text(view, R.id.tv_winning_balance));
        assertEquals("₹75", text(view, R.id.tv_affiliate_balance));
        assertEquals("₹40", text(view, R.id.tv_bonus_balance));
        assertEquals("₹10", text(view, R.id.tv_discount_balance));
        assertEquals(View.VISIBLE, view.findViewById(R.id.cv_affiliate_history).getVisibility());

        view.findViewById(R.id.iv_info_deposit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the info icon shows a popup, and the main looper must idle before it is
        // recorded.
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("Money deposited by you that you can use to join any contests but can't withdraw.", texts(tooltip.getContentView()));

        view.findViewById(R.id.tv_addmoney).performClick();
        assertEquals(AddCashActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.tv_withdrawl_affiliate).performClick();
        // The chooser's DATA argument names the wallet being withdrawn, here AFFILIATE.
        ChooseWithdrawAccountDialog choose = AppSteps.dialog(profile.getSupportFragmentManager(), ChooseWithdrawAccountDialog.class);
        assertEquals("AFFILIATE", choose.getArguments().getString("DATA"));
        choose.dismiss();
        view.findViewById(R.id.rl_withdrawl_amount_affiliate).performClick();
        // The affiliate withdrawal row opens history titled for affiliate withdraws, and the
        // server gives it one row.
        TransactionHistoryActivity history = AppSteps.next(profile, TransactionHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Affiliate Withdraws", text(history, R.id.tv_title));

        view.findViewById(R.id.rl_account_summary).performClick();
        // The summary is a child of the wallet fragment. The test waits for it to be added, and
        // after the close tap it waits for removal.
        waitFor(() -> wallet.getChildFragmentManager().findFragmentByTag("AccountSummaryDialog") != null);
        AccountSummaryDialog summary = (AccountSummaryDialog) wallet.getChildFragmentManager().findFragmentByTag("AccountSummaryDialog");
        assertEquals("₹645.50", text(summary.getView(), R.id.tv_total_balance));
        summary.getView().findViewById(R.id.tv_close).performClick();
        waitFor(() -> wallet.getChildFragmentManager().findFragmentByTag("AccountSummaryDialog") == null);

        UserPrefs prefs = MyApplication.getInstance().getUserPrefs();
        // The stored user goes through a JsonObject so that only deposit_wallet changes. Without
        // reopening the screen the wallet refreshes: the total becomes 995.50, which is 645.50
        // with the deposit's 150 replaced by 500.
        JsonObject user = new Gson().toJsonTree(prefs.getLoggedInUser()).getAsJsonObject();
        user.getAsJsonObject("wallet").addProperty("deposit_wallet", 500);
        prefs.updateLoggedInUser(new Gson().fromJson(user, UserModel.class));
        assertEquals("₹500", text(view, R.id.tv_deposit_balance));
        assertEquals("₹995.50", text(view, R.id.tv_total_balance));
    }

    /** The leaderboard tab pages the series' ranks; a player's image opens their profile. */
    @Test
    public void leaderboardPagesRanksAndOpensAPlayersProfile() {
        MyProfileActivity profile = WalletFlow.openProfile();
        ((TabLayout) profile.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Idling one second lets the tab switch settle and the leaderboard fragment attach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LeaderBoardFragment leaderboard = fragment(profile, LeaderBoardFragment.class);
        RecyclerView list = leaderboard.getView().findViewById(R.id.recycler_view);
        // The first page brings ten ranks. The test also waits for position 2 to be laid out
        // before reading rows 0 to 2.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("#1", text(row(list, 0), R.id.tv_player_rank));
        assertEquals("Ravi Kumar", text(row(list, 0), R.id.user_name));
        assertEquals("980", text(row(list, 0), R.id.tv_player_points));
        // Index 2 (#3) shows the trophy, but index 3 (#4) keeps it invisible and still holds the
        // space.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.ll_winner_trophy).getVisibility());
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#4", text(row(list, 3), R.id.tv_player_rank));
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.ll_winner_trophy).getVisibility());

        // The server waits while the test holds it, so the load-more row can be seen.
        synchronized (rule.server) {
            list.scrollToPosition(9);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(11, list.getAdapter().getItemCount());
            assertTrue(list.findViewHolderForAdapterPosition(10) instanceof BaseRecycleAdapter.LoadMoreViewHolder);
        }
        // Once the server answers, the second page replaces the load-more row, giving 20 items.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        // Scrolling to the last row asks for the third page, which adds three rows for a total of
        // 23.
        waitFor(() -> list.getAdapter().getItemCount() == 23);

        // Only laid-out positions have holders, so the list is scrolled back before row 1 is read.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 1).findViewById(R.id.iv_player_image).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // The intent carries the player's id as the string "2002". Building a new profile from it
        // shows that player and hides the pager.
        assertEquals("2002", intent.getStringExtra("DATA"));
        Activity other = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
        waitFor(() -> text(other, R.id.tv_user_name).equals("Neha Singh"));
        assertEquals(View.GONE, other.findViewById(R.id.view_pager).getVisibility());
    }

    /** The transaction history shows the type in DEFAULT_TYPE, newest first. */
    @Test
    public void transactionHistoryShowsTheAskedType() {
        WalletFlow.openProfile();
        // Type 7 is requested directly, and the server answers with two rows, newest first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionHistoryActivity.class).putExtra("DEFAULT_TYPE", 7);
        TransactionHistoryActivity history = Robolectric.buildActivity(TransactionHistoryActivity.class, intent).setup().get();
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Won Ludo Classic tournament", text(row(rows, 0), R.id.tv_title));
        assertEquals("₹10", text(row(rows, 1), R.id.tv_amount));
    }

    /**
     * Takes the first fragment of that class in the activity's manager. get() throws
     * NoSuchElementException if none is attached yet.
     */
    private static <T> T fragment(MyProfileActivity profile, Class<T> type) {
        return type.cast(profile.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions not laid out, so callers scroll
     * or wait first, or this throws NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Joins the text of every TextView, depth first and with no separators. A layout that is not a
     * TextView or ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
