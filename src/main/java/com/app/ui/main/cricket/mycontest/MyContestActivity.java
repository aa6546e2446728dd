package com.app.ui.main.cricket.mycontest;

import com.app.appbase.AppBaseFragment;
import com.app.ui.main.cricket.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;

/**
 * The selected match's joined contests: the same screen as the duo one, with the classic
 * contests and the count of the user's teams.
 */
public class MyContestActivity extends MyContestActivityDuo {

    long my_team_size;

    @Override
    public AppBaseFragment getContestFragment() {
        return new MyRunningContestsFragment();
    }

    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateCounts();
    }

    @Override
    public void updateCounts() {
        tv_contest_count.setText("Joined Contests (" + my_contest_size + ")    My Teams (" + my_team_size + ")");
    }
}
