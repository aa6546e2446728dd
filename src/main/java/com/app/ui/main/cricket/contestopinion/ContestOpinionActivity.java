/*
 * Shows the opinion contests of the match currently selected in the application object, as a
 * tabbed pager under a toolbar that carries the match name and countdown. initializeComponent
 * wires the toolbar fragment, finds the views, fills in match data and builds the pager, or leaves
 * at once when no match is selected. Between onResume and onPause the activity is a match timer
 * listener, so each tick re-runs setMatchData. Fixture matches get a Live Opinion tab ahead of
 * Joined Opinion; other matches show only Joined Opinion, with the tab strip and timer hidden.
 */
package com.app.ui.main.cricket.contestopinion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.MatchModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.contestopinion.fragment.JoinedOpinionFragment;
import com.app.ui.main.cricket.contestopinion.fragment.LiveOpinionFragment;
import com.google.android.material.tabs.TabLayout;

public class ContestOpinionActivity extends AppBaseActivity implements MatchTimerListener {
    RelativeLayout rl_opiniontabs;
    TextView tv_match_name, tv_timer_time;
    ToolbarFragment toolbarFragment;
    ViewPagerAdapter adapter;
    ViewPager viewpager_opinion;
    TabLayout myopinion_tabs;
    long my_contest_size = 0, my_team_size = 0;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Reads the long extra "DATA1"; yields -1 both when the intent has no extras and when the key
     * is absent.
     */
    public long getMatchContestId() {
        Bundle extras = getIntent().getExtras();
        long matchcontestId = -1;
        if (extras != null) {
            matchcontestId = extras.getLong("DATA1", -1);
        }
        return matchcontestId;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_opinion;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with removal in onPause, so timer ticks only update views
        // while the activity is in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        if (getMatchModel() != null) {
            // The toolbar fragment must be wired before setMatchData runs, because that method
            // calls toolbarFragment directly.
            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }
            rl_opiniontabs = findViewById(R.id.rl_opiniontabs);
            tv_match_name = findViewById(R.id.tv_match_name);
            tv_timer_time = findViewById(R.id.tv_timer_time);

            setMatchData();
            viewpager_opinion = findViewById(R.id.viewpager_opinion);
            myopinion_tabs = findViewById(R.id.myopinion_tabs);
            setupViewPager();
            // Only fixture matches keep the tab strip; any other match has a single page, so the
            // strip is hidden.
            if (!getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(rl_opiniontabs, View.GONE);
            }
        } else {
            onBackPressed();
        }
    }

    private void setupViewPager() {
        adapter = new ViewPagerAdapter(getFm());
        // Page order sets the indices: a fixture match has Live Opinion at 0 and Joined Opinion at
        // 1, while any other match has Joined Opinion alone at 0.
        if (getMatchModel().isFixtureMatch()) {
            adapter.addFragment(new LiveOpinionFragment(), "Live Opinion");
        }
        adapter.addFragment(new JoinedOpinionFragment(), "Joined Opinion");

        viewpager_opinion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The fragment the adapter holds at the newly selected index is told it has become
                // the visible page.
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpager_opinion.setAdapter(adapter);
        myopinion_tabs.setupWithViewPager(viewpager_opinion);
        // -1 asks updateTabs to dress every tab, not just one position.
        updateTabs(-1);
    }

    /**
     * For each tab whose index equals currentSelectedPosition, or every tab when it is -1,
     * attaches an include_home_tab view and sets its title from the adapter. For example, a
     * fixture match with -1 gives tab 0 "Live Opinion" activated and tab 1 "Joined Opinion" not
     * activated.
     */
    private void updateTabs(int currentSelectedPosition) {
        if (myopinion_tabs == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (currentSelectedPosition == -1 || currentSelectedPosition == i) {
                adapter.getItem(i);
                CharSequence tabTitle = adapter.getPageTitle(i);

                TabLayout.Tab tab = myopinion_tabs.getTabAt(i);
                if (tab != null) {
                    View view = tab.getCustomView();
                    // An existing custom view is reused; activation is only set on a freshly
                    // inflated view during the all-tabs pass.
                    if (view == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.include_home_tab, null);
                        if (currentSelectedPosition == -1) {
                            if (i == 0) {
                                view.setActivated(true);
                            } else {
                                view.setActivated(false);
                            }
                        }
                    }
                    TextView tvTabName = view.findViewById(R.id.tv_tab_name);
                    TextView tvPlayerTypeCount = view.findViewById(R.id.tv_player_type_count);
                    tvTabName.setText(tabTitle);
                    tab.setCustomView(view);
                }
            }
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }


    /**
     * Called at setup and on every timer tick, so the title, remaining time and timer colour
     * always follow the current model.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            updateToolName(getMatchModel().getShortName());
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());

            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
            if (getMatchModel().isFixtureMatch()) {
                // For fixture matches, once the match time has expired the expiry dialog is raised
                // from this refresh.
                if (getMatchModel().isMatchTimeExpire()) {
                    showMatchExpireDialog();
                }
            } else {
                // Non-fixture matches have no countdown, so the timer view is hidden.
                updateViewVisibitity(tv_timer_time, View.GONE);
            }
        }
    }

    private void updateToolName(String matchName) {
        toolbarFragment.setLeftTitle(matchName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Swaps the default exit animation for an alpha fade.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
