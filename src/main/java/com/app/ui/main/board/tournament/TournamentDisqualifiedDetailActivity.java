/*
 * Shows a one-page tab screen with a tournament leaderboard opened for disqualified entries, for
 * the game and tournament ids passed in the launching intent. initializeComponent leaves at once
 * when either id is missing; otherwise it wires the toolbar, the pull-to-refresh layout and the
 * view pager, in that order, because the pager listeners and setupViewPager both touch
 * swipe_layout. A pull-to-refresh asks the current page's fragment to reload through
 * onPageSelected. The activity registers as a match timer listener only while resumed and ignores
 * the ticks.
 */
package com.app.ui.main.board.tournament;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.board.tournament.fragments.TournamentLeaderboardFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the leaderboard fragment, and lets that fragment (or other callers) drive the refresh
 * spinner through the public swipe methods.
 */
public class TournamentDisqualifiedDetailActivity extends AppBaseActivity implements MatchTimerListener {
    ViewPager viewpager_match;
    SwipeRefreshLayout swipe_layout;
    TabLayout mymatches_tabs;
    ToolbarFragment toolbarFragment;
    TextView tv_timer_time;
    /**
     * Stays null until setupViewPager runs, so it also marks whether the pager has been set up;
     * null-checks on it keep early calls harmless.
     */
    ViewPagerAdapter adapter;

    public TournamentDisqualifiedDetailActivity() {
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_tournament_disqualified_detail;
    }

    /**
     * Returns -1 when the intent carries no GAME_ID extra; initializeComponent treats -1 as
     * "missing".
     */
    public long getGameId() {
        long id = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("GAME_ID")) {
            id = bundle.getLong("GAME_ID");
        }
        return id;
    }

    /**
     * Same -1 rule as getGameId, for the TOURNAMENT_ID extra.
     */
    public long getTournamentId() {
        long id = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("TOURNAMENT_ID")) {
            id = bundle.getLong("TOURNAMENT_ID");
        }
        return id;
    }

    /**
     * Initialize Controlers
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Without both ids the leaderboard cannot be requested, so the screen closes itself
        // instead of building empty views.
        if (getGameId() == -1
                || getTournamentId() == -1) {
            onBackPressed();
            return;
        }

        // The toolbar is a static fragment in the layout; it must be initialised and bound here
        // before setLeftTitle is called further down.
        Fragment fragment = getFm().findFragmentById(com.R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        viewpager_match = findViewById(com.R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(com.R.id.mymatches_tabs);
        // Pull-to-refresh is switched off while a page drag or settle is in progress and back on
        // when the pager is idle, so sideways swipes between pages are not read as a pull.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    swipe_layout.setEnabled(true);
                } else {
                    swipe_layout.setEnabled(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

        });

        // Must run after viewpager_match and mymatches_tabs are found, since it dereferences both
        // without checks.
        setupViewPager();
        tv_timer_time = findViewById(com.R.id.tv_timer_time);
        toolbarFragment.setLeftTitle("TOURNAMENT DISQUALIFIED");

        // The timer text is cleared and hidden; onMatchTimeUpdate never shows it again.
        tv_timer_time.setText("");
        updateViewVisibitity(tv_timer_time, View.GONE);
    }

    /**
     * Guarded by adapter so that calling it again adds no second Leaderboard page and no second
     * delayed page listener.
     */
    private void setupViewPager() {
        if (adapter != null) {
            return;
        }
        adapter = new ViewPagerAdapter(getFm());


        // The fragment gets the same two ids plus OPEN_FOR set to DISQUALIFIED, which is how it
        // knows which view of the leaderboard to load.
        Bundle bundle = new Bundle();
        bundle.putLong("GAME_ID", getGameId());
        bundle.putLong("TOURNAMENT_ID", getTournamentId());
        bundle.putString("OPEN_FOR", "DISQUALIFIED");

        TournamentLeaderboardFragment leaderboardFragment = new TournamentLeaderboardFragment();
        leaderboardFragment.setArguments(bundle);
        adapter.addFragment(leaderboardFragment, "Leaderboard");

        viewpager_match.setAdapter(adapter);
        // Tabs are created here from the adapter's page titles; updateTabs depends on them
        // existing.
        mymatches_tabs.setupWithViewPager(viewpager_match);

        updateTabs();

        // The selection listener is attached 100 ms after setup, so only page changes made after
        // that reach the fragment's onPageSelected.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        adapter.getItem(position).onPageSelected();

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }
                });
            }
        }, 100);

    }

    /**
     * reinitialize tabs
     */
    private void updateTabs() {
        // Safe to call before the TabLayout is found; it simply does nothing then.
        if (mymatches_tabs == null) {
            return;
        }

        for (int index = 0; index < adapter.getCount(); index++) {
            CharSequence pageTitle = adapter.getPageTitle(index);

            TabLayout.Tab tab = mymatches_tabs.getTabAt(index);
            if (tab != null) {
                View view = tab.getCustomView();
                // A tab that already has a custom view keeps it, so calling this again only
                // rewrites texts; a new view is inflated only once, with the first tab marked
                // activated.
                if (view == null) {
                    view = LayoutInflater.from(this).inflate(com.R.layout.include_create_teat_tab_no_background, null);
                    if (index == 0) {
                        view.setActivated(true);
                    } else {
                        view.setActivated(false);
                    }
                }

                TextView tv_player_type = view.findViewById(com.R.id.tv_player_type);
                TextView tv_player_type_count = view.findViewById(com.R.id.tv_player_type_count);

                tv_player_type.setText(pageTitle);
                // The count line exists in the shared tab layout but is left blank here.
                tv_player_type_count.setText("");
                tab.setCustomView(view);
            }
        }
    }

    /**
     * Returns null before setupViewPager; afterwards the fragment at the pager's current index.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter == null) {
            return null;
        }

        return adapter.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Asks the fragment at position to reload after 500 ms; position must be a valid page index,
     * as getItem is called on it unchecked.
     */
    private void callTabDataRefresh(final int position) {
        if (adapter == null) {
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.getItem(position).onPageSelected();
            }
        }, 500);


    }

    /**
     * Initialize swipe to refresh
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(com.R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(com.R.color.colorOrange, com.R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloading is delegated to the visible fragment; the spinner stays on until
                // something calls hideRefreshing.
                swipe_layout.setRefreshing(true);
                if (adapter != null) {
                    adapter.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    /**
     * Update swipe state
     *
     * @param enabled
     */
    public void updateSwipeLayoutState(boolean enabled) {
        // The three swipe helpers are null-guarded so they may be called before setupSwipeLayout
        // has run.
        if (swipe_layout == null) {
            return;
        }

        swipe_layout.setEnabled(enabled);
    }

    /**
     * show swipe refresh
     */
    public void showRefreshing() {
        if (swipe_layout == null) {
            return;
        }

        swipe_layout.setRefreshing(true);
    }

    /**
     * hide swipe refresh
     */
    public void hideRefreshing() {
        if (swipe_layout == null) {
            return;
        }

        swipe_layout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the listener is only registered while the screen
        // is in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onMatchTimeUpdate() {
    }

}
