/*
 * Screen for one board tournament. It reads the game and tournament ids from intent extras,
 * requests the tournament detail, and shows the prize total in the toolbar, a join button and a
 * countdown or "Completed" label. Two tabs, prize breakup and leaderboard, each get the same ids
 * and load when their onPageSelected is called. Pull-to-refresh asks for the detail again and
 * refreshes the current tab; it is disabled while the pager scrolls. While resumed, the activity
 * is registered for match timer ticks, which refresh the remaining-time text. Join opens a
 * confirmation dialog that leads either to the board game or to adding cash.
 */
package com.app.ui.main.board.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.BoardTournamentModel;
import com.app.model.ContestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.TournamentDetailResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.board.ConfirmationJoinBoardContestDialog;
import com.app.ui.main.board.tournament.fragments.TournamentLeaderboardFragment;
import com.app.ui.main.board.tournament.fragments.TournamentWinnerBreakupFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

public class TournamentDetailActivity extends AppBaseActivity implements MatchTimerListener {

    /**
     * Returns -1 when the extra is missing; initializeComponent treats -1 as a reason to leave the
     * screen.
     */
    public long getGameId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("GAME_ID")) {
            return extras.getLong("GAME_ID");
        }
        return -1;
    }

    /**
     * Same rule as getGameId: -1 when "TOURNAMENT_ID" is absent.
     */
    public long getTournamentId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("TOURNAMENT_ID")) {
            return extras.getLong("TOURNAMENT_ID");
        }
        return -1;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_tournament_detail;
    }


    ToolbarFragment toolbarFragment;
    TextView tv_timer_time;

    TextView tv_join;
    ImageView iv_tournament_disqualified;
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Both ids are required. Backing out here skips all view setup below.
        if (getGameId() == -1 || getTournamentId() == -1) {
            onBackPressed();
            return;
        }


        // The toolbar is set up only when the fragment in that slot is an AppBaseFragment, and it
        // is then used as a ToolbarFragment.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        tv_timer_time = findViewById(R.id.tv_timer_time);

        tv_join = findViewById(R.id.tv_join);
        tv_join.setOnClickListener(this);
        // Join stays hidden until a loaded detail shows that results are not yet declared.
        updateViewVisibitity(tv_join, View.GONE);

        iv_tournament_disqualified = findViewById(R.id.iv_tournament_disqualified);
        iv_tournament_disqualified.setOnClickListener(this);

        setupSwipeLayout();
        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);
        // Turns pull-to-refresh off while the pager is being dragged or settling, so horizontal
        // swipes do not start a refresh. It is turned back on when scrolling goes idle.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    swipe_layout.setEnabled(true);
                } else {
                    swipe_layout.setEnabled(false);
                }
            }
        });

        // Also called again after the detail response. The adapter check makes every call after
        // the first return without rebuilding the tabs.
        setupViewPager();

        // At this point boardTournamentModel is still null, so setupTournamentDetailView blanks
        // the title and timer until the reply fills them.
        callTournamentDetail();
        setupTournamentDetailView();
    }


    /**
     * The spinner is shown only when a helper exists; it is hidden when the reply with request id
     * 111 arrives.
     */
    private void callTournamentDetail() {
        WebRequestHelper helper = getWebRequestHelper();
        if (helper != null) {
            showRefreshing();
            helper.GetTournamentDetail(getGameId(), getTournamentId(), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // 401 and 412 replies stop here after the base class has handled them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        int webRequestId = webRequest.getWebRequestId();
        if (webRequestId == 111) {
            hideRefreshing();
            handleTournamentDetailResponse(webRequest);
        }
    }

    /**
     * The server date is stored before the finishing check, so the app-wide time updates even
     * while the screen is closing. Null data leaves the current views unchanged. An error reply
     * shows its message.
     */
    private void handleTournamentDetailResponse(WebRequest webRequest) {
        TournamentDetailResponseModel responsePojo = webRequest.getResponsePojo(TournamentDetailResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            MyApplication.getInstance().setServerDate(responsePojo.getServer_date());
            boardTournamentModel = responsePojo.getData();
            if (isFinishing()) {
                return;
            }

            if (boardTournamentModel == null) {
                return;
            }

            setupTournamentDetailView();
            setupViewPager();
            return;
        }

        if (isFinishing()) {
            return;
        }
        showErrorMsg(responsePojo.getMessage());
    }


    /**
     * With no model, it clears the title and timer. Otherwise it shows the prize total, and shows
     * join with the entry fee followed by " | Join Tournament" only while results are undeclared.
     */
    private void setupTournamentDetailView() {
        if (boardTournamentModel == null) {
            toolbarFragment.setLeftTitle("");
            tv_timer_time.setText("");

        } else {
            toolbarFragment.setLeftTitle(currency_symbol + boardTournamentModel.getTotalPriceText());
            if (boardTournamentModel.isResultDeclared()) {
                updateViewVisibitity(tv_join, View.GONE);
            } else {
                tv_join.setText(currency_symbol + boardTournamentModel.getEntryFeesText() + " | Join Tournament");
                updateViewVisibitity(tv_join, View.VISIBLE);
            }
            refreshTimeData();
        }
    }

    /**
     * Runs on every timer tick and after each detail load; it does nothing until a model exists.
     */
    private void refreshTimeData() {
        if (boardTournamentModel != null) {
            if (boardTournamentModel.isResultDeclared()) {
                tv_timer_time.setText("Completed");
            } else {
                tv_timer_time.setText(boardTournamentModel.getRemainTimeText());
            }
        }
    }


    BoardTournamentModel boardTournamentModel;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    /**
     * Null until the tabs are built; every method that uses it checks for null first.
     */
    ViewPagerAdapter adapter;

    /**
     * Builds the tabs only once, so the second call after the detail reply returns here. Each
     * fragment gets its own bundle with the same ids.
     */
    private void setupViewPager() {
        if(adapter != null) {
            return;
        }

        adapter = new ViewPagerAdapter(getFm());

        Bundle bundle1 = new Bundle();
        bundle1.putLong("GAME_ID", getGameId());
        bundle1.putLong("TOURNAMENT_ID", getTournamentId());

        TournamentWinnerBreakupFragment winnerBreakupFragment = new TournamentWinnerBreakupFragment();
        winnerBreakupFragment.setArguments(bundle1);
        adapter.addFragment(winnerBreakupFragment, "Prize Breakup");


        Bundle bundle2 = new Bundle();
        bundle2.putLong("GAME_ID", getGameId());
        bundle2.putLong("TOURNAMENT_ID", getTournamentId());

        TournamentLeaderboardFragment leaderboardFragment = new TournamentLeaderboardFragment();
        leaderboardFragment.setArguments(bundle2);
        adapter.addFragment(leaderboardFragment, "Leaderboard");


        viewpager_match.setAdapter(adapter);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();

        // The page-selected listener is attached after a 100 ms delay, so a selection within that
        // window does not reach the fragment. Once attached, it calls onPageSelected on the newly
        // shown fragment.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        adapter.getItem(i).onPageSelected();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }, 100);
    }


    /**
     * Reuses a tab's existing custom view or inflates a new one. Only a freshly inflated first tab
     * is marked activated. The count label is always cleared.
     */
    private void updateTabs() {
        if (mymatches_tabs == null) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);

            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if(view == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab_no_background, null);

                    if (i == 0) {
                        view.setActivated(true);
                    } else {
                        view.setActivated(false);
                    }
                }

                TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = (TextView) view.findViewById(R.id.tv_player_type_count);
                tv_player_type.setText(title);
                tv_player_type_count.setText("");

                tab.setCustomView(view);
            }
        }
    }



    /**
     * Null before the tabs exist; otherwise it returns the fragment at the pager's current
     * position.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if(adapter == null) {
            return null;
        }

        return adapter.getItem(viewpager_match.getCurrentItem());
    }





    /**
     * After 500 ms, calls onPageSelected on the fragment at position. The position must be within
     * the adapter's count.
     */
    private void callTabDataRefresh(final int position) {
        if(adapter == null) {
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.getItem(position).onPageSelected();
            }
        },500);
    }






    SwipeRefreshLayout swipe_layout;
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull reloads the detail and also calls onPageSelected on the tab being shown, once the
        // tabs exist.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                callTournamentDetail();
                if (adapter != null) {
                    adapter.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }


    /**
     * Enables or disables pull-to-refresh; it is ignored until setupSwipeLayout has run.
     */
    public void updateSwipeLayoutState(boolean state) {
        if(swipe_layout == null) {
            return;
        }

        swipe_layout.setEnabled(state);
    }


    public void showRefreshing() {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setRefreshing(false);
    }

    /**
     * Registered while resumed and removed in onPause, so timer ticks only update the screen while
     * it is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onMatchTimeUpdate() {
        refreshTimeData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Join builds a ContestModel that carries only the tournament's contest id. It is ignored
        // until the detail has loaded, and any exception is swallowed.
        if (id == R.id.tv_join) {
            try {
                if (boardTournamentModel == null) {
                    return;
                }

                ContestModel contestModel = new ContestModel();
                contestModel.setId(boardTournamentModel.getContestId());
                openConfirmJoinContest(contestModel);
            } catch (Exception e) {
            }
        } else if (id == R.id.iv_tournament_disqualified) {
            // Opens the disqualified screen with a bundle holding only the ids.
            openTournamentDisqualifiedDetailActivity(null);
        }
    }


    /**
     * A null bundle is replaced with a new one; the ids are written over any values under the same
     * keys. It does nothing until the detail has loaded, and exceptions are swallowed.
     */
    public void openTournamentDisqualifiedDetailActivity(Bundle bundle) {
        try {
            if (boardTournamentModel == null) {
                return;
            }

            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putLong("GAME_ID", getGameId());
            bundle.putLong("TOURNAMENT_ID", getTournamentId());

            Intent intent = new Intent(this, TournamentDisqualifiedDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The dialog receives the game and contest ids. Proceed closes it and opens the board game.
     * Low balance closes it and opens add-cash: the pre-joined model goes as JSON under "DATA", 0
     * under "DATA1", the contest id under "DATA2", an empty string under "DATA3", and 106 is
     * passed to goToAddCashActivity.
     */
    private void openConfirmJoinContest(ContestModel contestModel) {
        Bundle bundle = new Bundle();
        bundle.putLong("GAME_ID", getGameId());
        bundle.putLong("CONTEST_ID", contestModel.getId());
        final ConfirmationJoinBoardContestDialog confirmationJoinBoardContestDialog =
                ConfirmationJoinBoardContestDialog.getInstance(bundle);
        confirmationJoinBoardContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinBoardContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                confirmationJoinBoardContestDialog.dismiss();
                openBoardGame(getGameId(), contestModel);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinBoardContestDialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", 0);
                bundle.putLong("DATA2", contestModel.getId());
                bundle.putString("DATA3", "");
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinBoardContestDialog.show(getFm(), confirmationJoinBoardContestDialog.getClass().getSimpleName());
    }

}
