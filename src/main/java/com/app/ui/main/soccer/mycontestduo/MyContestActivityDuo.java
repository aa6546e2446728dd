/*
 * Reuses the cricket duo joined-contests screen for soccer, supplying the soccer running-contests
 * fragment through the getContestFragment hook.
 */
package com.app.ui.main.soccer.mycontestduo;

import com.app.appbase.AppBaseFragment;
import com.app.ui.main.soccer.mycontestduo.fragments.MyRunningContestsFragmentDuo;

/**
 * The soccer match's joined duo contests.
 */
public class MyContestActivityDuo extends com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo {

    @Override
    public AppBaseFragment getContestFragment() {
        return new MyRunningContestsFragmentDuo();
    }
}
