/*
 * Keeps the cricket duo contests screen's toolbar, counts and pull to refresh, and swaps only the
 * list it adds into its container for the basketball package's MyRunningContestsFragmentDuo.
 */
package com.app.ui.main.basketball.mycontestduo;

import com.app.appbase.AppBaseFragment;
import com.app.ui.main.basketball.mycontestduo.fragments.MyRunningContestsFragmentDuo;

/**
 * The basketball match's joined duo contests.
 */
public class MyContestActivityDuo extends com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo {

    @Override
    public AppBaseFragment getContestFragment() {
        return new MyRunningContestsFragmentDuo();
    }
}
