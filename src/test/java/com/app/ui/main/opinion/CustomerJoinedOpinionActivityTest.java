/*
 * Checks the customer's joined and completed opinion screens, both opened from the opinion home.
 * Joined rows show holdings, returns and a winning-detail dialog. Settled rows show winnings or
 * nothing, stay marked as completed as the timer ticks, and reset their bar colour and fill when a
 * holder is reused. The completed screen adds a report of totals. The last test makes the server
 * fail a page once and checks that the list asks for it again. Helpers scroll a row into view,
 * read a progress bar's fill layer and open the joined list.
 */
package com.app.ui.main.opinion;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.StandInServerRule;
import com.app.ui.main.opinion.dialog.OpinionWinningDetailDialog;
import com.standin.server.OpinionSeed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.app.StandInServerRule.waitFor;
import static com.app.AppSteps.dialog;
import static com.app.AppSteps.next;
import static com.app.ui.main.opinion.OpinionSteps.openHome;
import static com.app.ui.main.opinion.OpinionSteps.rowView;
import static com.app.AppSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerJoinedOpinionActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Rows bind only once scrolled into view, so it scrolls and then waits until the holder
     * exists.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> rowView(list, position) != null);
        return rowView(list, position);
    }

    /** The filled part of a bar: its level (0 to 10000) is the fill. */
    private static ClipDrawable fill(View row, int bar) {
        // The bar's progress layer is expected to be a ClipDrawable, and the cast fails otherwise.
        return (ClipDrawable) ((LayerDrawable) ((ProgressBar) row.findViewById(bar)).getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
    }

    /**
     * Taps the joined tab on home and waits until all four seeded opinions are listed, two open
     * and two settled.
     */
    private static RecyclerView joinedList(OpinionActivity home) {
        home.findViewById(R.id.tv_joined_opinion).performClick();
        CustomerJoinedOpinionActivity joined = next(home, CustomerJoinedOpinionActivity.class);
        RecyclerView list = joined.findViewById(R.id.recycler_view_opinions);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return list;
    }

    @Test
    public void joinedAndCompletedOpinionsShowHoldingsReportAndWinningDetail() {
        OpinionActivity home = openHome();
        RecyclerView joined = joinedList(home);
        View open = row(joined, 0);
        assertEquals("Bought @ 5", text(open, R.id.tv_total_brought));
        assertEquals("10", text(open, R.id.tv_total_quantity));
        assertEquals("₹50", text(open, R.id.tv_total_investment));
        assertEquals("₹90", text(open, R.id.tv_total_winning));
        // Bought 10 at 5 gives ₹50 invested. The row shows ₹90 winning, and (90 − 50) / 50 gives
        // +80%.
        assertEquals("+80%", text(open, R.id.tv_win_per));

        open.findViewById(R.id.cl_option_a_win).performClick();
        // The list's context is the joined activity, whose fragment manager holds the detail
        // dialog.
        CustomerJoinedOpinionActivity screen = (CustomerJoinedOpinionActivity) joined.getContext();
        View detail = dialog(screen.getSupportFragmentManager(), OpinionWinningDetailDialog.class).getView();
        assertEquals("₹1000", text(detail, R.id.tv_stock_winning));
        assertEquals("120", text(detail, R.id.tv_stock_joined));
        assertEquals("₹9", text(detail, R.id.tv_per_stock_win));

        home.findViewById(R.id.tv_completed_opinion).performClick();
        CustomerCompletedOpinionActivity completed = next(home, CustomerCompletedOpinionActivity.class);
        RecyclerView list = completed.findViewById(R.id.recycler_view_opinions);
        // The report totals load apart from the rows, so the wait also needs the winning total to
        // be filled.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && text(completed.getWindow().getDecorView(), R.id.tv_total_winning).length() > 0);
        assertEquals(View.VISIBLE, completed.findViewById(R.id.cv_report).getVisibility());
        assertEquals("₹200", text(completed.getWindow().getDecorView(), R.id.tv_total_investment));
        assertEquals("₹160", text(completed.getWindow().getDecorView(), R.id.tv_total_winning));
        assertEquals("COMPLETED", text(row(list, 0), R.id.tv_live));
    }

    @Test
    public void settledRowsShowTheWinningsOrNothingAndStayCompletedOnTimerTicks() {
        RecyclerView joined = joinedList(openHome());
        View won = row(joined, 2);
        assertEquals(View.GONE, won.findViewById(R.id.ll_bought).getVisibility());
        assertEquals("₹100", text(won, R.id.tv_total_entry));
        assertEquals("₹160", text(won, R.id.tv_total_winning));
        // A ₹100 entry that returns ₹160 gives (160 − 100) / 100 = +60%, and the row hides the
        // bought line.
        assertEquals("+60%", text(won, R.id.tv_win_per));
        assertEquals("Yes", text(won, R.id.tv_opinion_correct));
        View lost = row(joined, 3);
        assertEquals("₹0", text(lost, R.id.tv_total_winning));
        // A lost row shows ₹0 with no percentage, and only its option B block.
        assertEquals("", text(lost, R.id.tv_win_per));
        assertEquals(View.VISIBLE, lost.findViewById(R.id.ll_option_b).getVisibility());
        assertEquals(View.GONE, lost.findViewById(R.id.ll_option_a).getVisibility());
        // each bar keeps its own fill: 70 of 120 on the won row, whatever the lost row's bars show
        assertEquals(5833, fill(won, R.id.pb_option_a).getLevel());

        // After two seconds of timer ticks, the settled row still reads COMPLETED and its label
        // stays selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("COMPLETED", text(rowView(joined, 3), R.id.tv_live));
        assertTrue(rowView(joined, 3).findViewById(R.id.tv_live).isSelected());

        // the won row's holder, reused for an open opinion, shows its bars in the open colour
        joined.getAdapter().bindViewHolder(joined.findViewHolderForAdapterPosition(2), 0);
        assertEquals(won.getContext().getColor(R.color.opinionBar), ((GradientDrawable) fill(won, R.id.pb_option_a).getDrawable()).getColor().getDefaultColor());
        // After rebinding, the open opinion's bar has a level of 6000, or 60% filled.
        assertEquals(6000, fill(won, R.id.pb_option_a).getLevel());
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() {
        // With three rows per page and page 2 failing once, the first page loads and the failure
        // shows one toast. A scroll then asks for page 2 again, which brings the fourth row.
        OpinionSeed.pageSize(rule.server, 3);
        OpinionSeed.failPageOnce(rule.server, "opinion/customer_group_opinions", 2);
        OpinionActivity home = openHome();
        home.findViewById(R.id.tv_joined_opinion).performClick();
        RecyclerView joined = next(home, CustomerJoinedOpinionActivity.class).findViewById(R.id.recycler_view_opinions);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        joined.scrollBy(0, 300);
        waitFor(() -> joined.getAdapter().getItemCount() == 4);

        // The completed list gets one row per page. The second toast comes from its page 2, and
        // calling loadMoreData directly fetches it again for two rows.
        OpinionSeed.pageSize(rule.server, 1);
        OpinionSeed.failPageOnce(rule.server, "opinion/customer_group_opinions", 2);
        home.findViewById(R.id.tv_completed_opinion).performClick();
        CustomerCompletedOpinionActivity completed = next(home, CustomerCompletedOpinionActivity.class);
        RecyclerView list = completed.findViewById(R.id.recycler_view_opinions);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        completed.loadMoreData();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
