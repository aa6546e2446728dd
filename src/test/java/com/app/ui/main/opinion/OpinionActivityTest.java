package com.app.ui.main.opinion;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.StandInServerRule;
import com.app.model.OpinionGroupModel;
import com.google.gson.Gson;
import com.standin.server.OpinionSeed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.StandInServerRule.waitFor;
import static com.app.AppSteps.next;
import static com.app.ui.main.opinion.OpinionSteps.openHome;
import static com.app.ui.main.opinion.OpinionSteps.rowView;
import static com.app.AppSteps.text;
import static com.app.ui.main.opinion.OpinionSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

    /**
     * Each test gets its own server through this rule, and the tests pass rule.server to
     * OpinionSeed to seed or break it.
     */
    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void homeShowsGroupsAndOpinionsAndOpensGroupJoinedAndCompleted() {
        OpinionActivity home = openHome();
        RecyclerView groups = home.findViewById(R.id.recycler_view_groups);
        RecyclerView opinions = home.findViewById(R.id.recycler_view_opinions);
        // Waiting for the third group's holder means at least three group rows are bound before
        // the first two are checked.
        waitFor(() -> rowView(groups, 2) != null);

        assertEquals("Cricket", text(rowView(groups, 0), R.id.group_name));
        assertEquals(View.VISIBLE, view(groups, 0, R.id.group_live).getVisibility());
        assertEquals(View.GONE, view(groups, 1, R.id.group_live).getVisibility());
        View first = rowView(opinions, 0);
        assertEquals("LIVE", text(first, R.id.tv_live));
        // The pattern fixes the day and hour but lets the last digit of the minutes and both
        // digits of the seconds vary, so the check holds while the countdown ticks.
        assertTrue(text(first, R.id.tv_time_left).matches("1 D 01h 0\\dm \\d\\ds"));
        assertEquals("Entry : ₹5/Stock", text(first, R.id.tv_entry));
        assertEquals("Will India win the test series?", text(first, R.id.tv_opinion_question));
        assertEquals("₹1000", text(first, R.id.tv_price_pool));
        assertEquals("₹8.50", text(first, R.id.tv_opinion_b_fee));
        assertEquals("80", text(first, R.id.tv_opinion_b_slot));
        ProgressBar bar = first.findViewById(R.id.pb_option_b);
        // The bar's progress of 80 is the same number the row shows as option B's slot count.
        assertEquals(200, bar.getMax());
        assertEquals(80, bar.getProgress());
        // This opinion has no third option, so its option C row stays hidden.
        assertEquals(View.GONE, first.findViewById(R.id.ll_option_c).getVisibility());

        rowView(groups, 0).performClick();
        OpinionGroupActivity group = next(home, OpinionGroupActivity.class);
        // The group screen gets the tapped group as JSON in the "DATA" extra, and decoding it
        // shows the first row passed the group with id 1.
        assertEquals(1, new Gson().fromJson(group.getIntent().getStringExtra("DATA"), OpinionGroupModel.class).getId());
        assertEquals("Cricket", text(group, R.id.tv_title));
        RecyclerView groupOpinions = group.findViewById(R.id.recycler_view_opinions);
        // The group screen loads its own opinions, so the test waits until all 3 of the group's
        // opinions are listed.
        waitFor(() -> groupOpinions.getAdapter().getItemCount() == 3);

        // After each click, next reads the activity that home started; the joined screen is
        // checked before the completed one.
        home.findViewById(R.id.tv_joined_opinion).performClick();
        next(home, CustomerJoinedOpinionActivity.class);
        home.findViewById(R.id.tv_completed_opinion).performClick();
        next(home, CustomerCompletedOpinionActivity.class);
    }

    @Test
    public void pagingStopsAfterAnEmptyPage() {
        OpinionActivity home = openHome();
        RecyclerView opinions = home.findViewById(R.id.recycler_view_opinions);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_layout);
        waitFor(() -> !swipe.isRefreshing());
        // The first page lists 5 opinions.
        assertEquals(5, opinions.getAdapter().getItemCount());

        // The loop stops at 4 pages so that paging which never stops cannot hang the test, and it
        // ends early once a scroll to the end sends no request.
        for (int pages = 0; pages < 4 && scrollToEndAsksForMore(opinions, swipe); pages++) {
            waitFor(() -> !swipe.isRefreshing());
        }

        // One more scroll to the end must send nothing; the 7 rows are the first page's 5 plus 2
        // from later pages, after which an empty page ended the paging.
        assertFalse(scrollToEndAsksForMore(opinions, swipe));
        assertEquals(7, opinions.getAdapter().getItemCount());
    }

    @Test
    public void aGroupPageThatFailedIsAskedForAgain() {
        OpinionActivity home = openHome();
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_layout);
        waitFor(() -> !swipe.isRefreshing());
        // Both seeds must be set before the group is opened: pages hold 2 opinions, and the
        // group's page 2 fails the first time it is asked for.
        OpinionSeed.pageSize(rule.server, 2);
        OpinionSeed.failPageOnce(rule.server, "opinion/group_opinions", 2);
        rowView(home.findViewById(R.id.recycler_view_groups), 0).performClick();
        OpinionGroupActivity group = next(home, OpinionGroupActivity.class);
        RecyclerView opinions = group.findViewById(R.id.recycler_view_opinions);
        // The failed page shows one toast.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // Asking again by hand loads page 2, so the list grows from 2 to 3, the group's 3
        // opinions.
        group.loadMoreData();
        waitFor(() -> opinions.getAdapter().getItemCount() == 3);
    }

    /** Scrolls to the top and back to the end; true when that sent a request for a page. */
    private static boolean scrollToEndAsksForMore(RecyclerView list, SwipeRefreshLayout swipe) {
        // Jumping to the top first makes the later jump to the last row a real scroll even when
        // the end is already showing.
        list.scrollToPosition(0);
        // Laying out by hand applies each scroll at once instead of waiting for a frame.
        layout(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        // The spinner is taken as the sign that a page request is in flight.
        return swipe.isRefreshing();
    }

    private static void layout(View view) {
        // The view is measured at its current size, exactly, and laid out at its current bounds,
        // which runs a full pass without changing its place.
        view.measure(MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(view.getHeight(), MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Test
    public void refreshSpinnerStopsWithoutGroupsAndOnAGroupsError() {
        // Removing from the highest index down keeps each later index valid; all three seeded
        // groups are removed.
        OpinionSeed.groups(rule.server).remove(2);
        OpinionSeed.groups(rule.server).remove(1);
        OpinionSeed.groups(rule.server).remove(0);
        // openHome would wait for a listed opinion, which never comes without groups, so the bare
        // screen is opened instead.
        OpinionActivity home = OpinionSteps.openHomeScreen();
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_layout);
        // The empty-state view appears once the empty group list arrives, and by then the spinner
        // must have stopped.
        waitFor(() -> home.findViewById(R.id.ll_no_item).getVisibility() == View.VISIBLE);
        assertFalse(swipe.isRefreshing());

        // With the groups request set to fail, asking again must start the spinner at once, and
        // the error must stop it.
        OpinionSeed.failGroups(rule.server);
        home.getOpinionGroups();
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
    }
}
