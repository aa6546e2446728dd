/*
 * Reuses the cricket duo joined-contests screen for kabaddi, supplying the kabaddi
 * running-contests fragment through the getContestFragment hook.
 */
package com.app.ui.main.kabaddi.mycontestduo;

import com.app.appbase.AppBaseFragment;
import com.app.ui.main.kabaddi.mycontestduo.fragments.MyRunningContestsFragmentDuo;

/**
 * The kabaddi match's joined duo contests.
 */
public class MyContestActivityDuo extends com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo {

    @Override
    public AppBaseFragment getContestFragment() {
        return new MyRunningContestsFragmentDuo();
    }
}
