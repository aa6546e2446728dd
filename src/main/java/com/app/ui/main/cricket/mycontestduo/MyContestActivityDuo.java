/*
 * Adds the list from getContestFragment into fl_container on the first initialisation only. It
 * exposes showRefreshing, hideRefreshing and setMy_contest_size for updating the spinner and the
 * count. A pull to refresh calls onPageSelected on whatever fragment is in the container.
 * updateCounts is the one place where the header text is built, and MyContestActivity overrides it
 * to add the team count.
 */
package com.app.ui.main.cricket.mycontestduo;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.mycontestduo.fragments.MyRunningContestsFragmentDuo;

/**
 * The selected match's joined duo contests: hosts the contest list fragment, shows its refresh
 * spinner and the joined contests count; a pull reloads the list. Other sports' screens host
 * their own sport's fragment.
 */
public class MyContestActivityDuo extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;
    protected TextView tv_contest_count;
    protected long my_contest_size;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_contest;
    }

    /** The list this screen shows. */
    public AppBaseFragment getContestFragment() {
        return new MyRunningContestsFragmentDuo();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        // With no selected match, the title is blank.
        toolbarFragment.setLeftTitle(matchModel == null ? "" : matchModel.getShortName());
        tv_contest_count = findViewById(R.id.tv_contest_count);
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // The refresh goes through the container's fragment, which must be an AppBaseFragment.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((AppBaseFragment) getCurrentSelectedFragment()).onPageSelected();
            }
        });
        swipe_layout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // Looks up recycler_view across the whole screen, which includes the hosted
                // fragment's list. While that list can still scroll up, a pull scrolls it instead
                // of starting a refresh.
                View list = findViewById(R.id.recycler_view);
                return list != null && list.canScrollVertically(-1);
            }
        });
        // On recreation the fragment manager restores the list, so a second copy is not added on
        // top.
        if (getCurrentSelectedFragment() == null) {
            getFm().beginTransaction().add(R.id.fl_container, getContestFragment()).commit();
        }
        // Shows 0 until setMy_contest_size is called.
        updateCounts();
    }

    public Fragment getCurrentSelectedFragment() {
        return getFm().findFragmentById(R.id.fl_container);
    }

    public void showRefreshing() {
        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        swipe_layout.setRefreshing(false);
    }

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateCounts();
    }

    public void updateCounts() {
        tv_contest_count.setText("Joined Duo Contests (" + my_contest_size + ")");
    }
}
