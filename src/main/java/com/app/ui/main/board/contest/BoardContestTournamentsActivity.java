/*
 * Lists the running board tournaments for one game and game type read from the launching intent,
 * with live countdowns, a detail screen, a results screen and joining. initializeComponent wires
 * up the toolbar, the results icon and the swipe layout, attaches the adapter to a list that is
 * later refilled in place, and calls getBoardTournaments. Request 107 is parsed into a
 * RunningTournamentsResponseModel in the pre-response hook and applied in the response hook. From
 * onResume until onStop the activity is registered with MyApplication as a MatchTimerListener, so
 * each tick tells the adapter to refresh the remaining times. Tapping join goes through the
 * confirmation dialog to the Unity game or the add-cash screen, and any other tap opens the
 * tournament detail.
 */
package com.app.ui.main.board.contest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appupdater.AppUpdateUtils;
import com.app.model.BoardTournamentModel;
import com.app.model.ContestModel;
import com.app.model.GameTypeModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.RunningTournamentsResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.board.ConfirmationJoinBoardContestDialog;
import com.app.ui.main.board.contest.adapter.BoardTournamentAdapter;
import com.app.ui.main.board.tournament.TournamentDetailActivity;
import com.app.ui.main.board.tournament.TournamentResultsActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.unity3d.player.UnityPlayerActivity;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class BoardContestTournamentsActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    BoardTournamentAdapter adapterTournament;
    RecyclerView recycler_view_tournaments;
    /**
     * Shared with the adapter, which is built once. The list is only cleared and refilled, never
     * replaced, so the adapter and the click handler both index the current rows.
     */
    List<BoardTournamentModel> tournamentsModelList = new ArrayList();
    GameTypeModel selectedGameTypeModel;
    SwipeRefreshLayout swipe_layout;
    ImageView iv_tournament_results;
    LinearLayout ll_tournaments;
    TextView tv_timer_time;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_board_contest_tournaments;
    }

    /**
     * Paired with onStop: the listener is added on each resume and removed on each stop, so
     * countdown ticks only reach the screen in between.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Ignores ticks once the activity is finishing. The null check covers any tick that arrives
     * before initializeComponent has built the adapter.
     */
    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing()) {
            return;
        }
        if (adapterTournament != null) {
            adapterTournament.notifyRemainTimeUpdate();
        }
    }

    /**
     * Returns -1 without extras or the GAME_ID key. That value is still sent with requests and
     * never matches the 101 that openBoardGame checks for.
     */
    public long getGameId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("GAME_ID")) {
                return bundle.getLong("GAME_ID");
            }
        }
        return -1;
    }

    /**
     * Parses the GAME_TYPE JSON extra with Gson on every call, or returns null without extras or
     * the key. initializeComponent keeps its one result in selectedGameTypeModel.
     */
    public GameTypeModel getGameType() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("GAME_TYPE")) {
                String gameTypeJson = bundle.getString("GAME_TYPE");
                Gson gson = new Gson();
                return gson.fromJson(gameTypeJson, GameTypeModel.class);
            }
        }
        return null;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        selectedGameTypeModel = getGameType();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar field is only assigned when the layout's toolbar fragment is an
        // AppBaseFragment.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
        iv_tournament_results = (ImageView) findViewById(R.id.iv_tournament_results);
        iv_tournament_results.setOnClickListener(this);
        setupSwipeLayout();
        if (selectedGameTypeModel != null) {
            toolbarFragment.setLeftTitle(selectedGameTypeModel.getDisplayName());
        }
        // The timer label is reused as a fixed "Tournaments" heading, and the ll_tournaments
        // container starts hidden.
        tv_timer_time.setText("Tournaments");
        ll_tournaments = (LinearLayout) findViewById(R.id.ll_tournaments);
        updateViewVisibitity(ll_tournaments, View.GONE);

        recycler_view_tournaments = (RecyclerView) findViewById(R.id.recycler_view_tournaments);
        // The swipe layout already exists at this point, so the first request can show the
        // spinner. The adapter is attached before the data arrives, so the list starts empty.
        initializeRecyclerViewTournament();
        getBoardTournaments();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull to refresh reruns getBoardTournaments. The spinner is cleared when
        // onWebRequestResponse handles request 107.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getBoardTournaments();
            }
        });
    }

    public void showRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }

    /**
     * One ItemClickSupport handles every row tap, and the id of v decides what happens. For
     * tv_join, the row becomes a new ContestModel that carries only the row's contest id; for
     * example, contest id 55 reaches the join dialog as a model with id 55 and every other field
     * unset. Any other view opens the detail screen. Errors such as a stale position are printed
     * and the tap is dropped.
     */
    private void initializeRecyclerViewTournament() {
        adapterTournament = new BoardTournamentAdapter(this, tournamentsModelList);
        recycler_view_tournaments.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_tournaments.setAdapter(adapterTournament);
        new ItemClickSupport(recycler_view_tournaments)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                try {
                    if (id == R.id.tv_join) {
                        BoardTournamentModel boardTournamentModel = tournamentsModelList.get(position);
                        ContestModel contestModel = new ContestModel();
                        contestModel.setId(boardTournamentModel.getContestId());
                        openConfirmJoinContest(contestModel);
                    } else {
                        BoardTournamentModel boardTournamentModel = tournamentsModelList.get(position);
                        openTournamentDetail(boardTournamentModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Passes the tournament's own id, not the contest id used for joining, together with the game
     * id.
     */
    private void openTournamentDetail(BoardTournamentModel boardTournamentModel) {
        Bundle bundle = new Bundle();
        bundle.putLong("GAME_ID", getGameId());
        bundle.putLong("TOURNAMENT_ID", boardTournamentModel.getId());
        Intent intent = new Intent(this, TournamentDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Does nothing without a game type or a WebRequestHelper. Otherwise it shows the spinner and
     * requests running tournaments by game id and game type id, with this activity as the
     * callback.
     */
    public void getBoardTournaments() {
        if (selectedGameTypeModel != null) {
            final WebRequestHelper webRequestHelper = getWebRequestHelper();
            if (webRequestHelper == null) {
                return;
            }
            showRefreshing();
            webRequestHelper.GetBoardRunningTournaments(getGameId(), selectedGameTypeModel.getId(), this);
        }
    }

    /**
     * For request 107, the body is parsed into a RunningTournamentsResponseModel and stored back
     * on the request, so handleBoardTournamentsResponse can cast it. Codes 401 and 412 are left to
     * the base class.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {

        } else {
            // 107: running tournaments request
            if (webRequest.getWebRequestId() == 107) {
                RunningTournamentsResponseModel runningTournamentsResponseModel = webRequest.getResponsePojo(RunningTournamentsResponseModel.class);
                if (runningTournamentsResponseModel != null) {
                    webRequest.setResponsePojo(runningTournamentsResponseModel);
                }
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Only request 107 outside codes 401 and 412 reaches the handler; the spinner is hidden
        // just before it runs.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {

        } else {
            if (webRequest.getWebRequestId() == 107) {
                hideRefreshing();
                handleBoardTournamentsResponse(webRequest);
            }
        }

    }

    /**
     * Returns without a parsed pojo, which keeps the old rows.
     */
    private void handleBoardTournamentsResponse(WebRequest webRequest) {
        RunningTournamentsResponseModel runningTournamentsResponseModel = (RunningTournamentsResponseModel) webRequest.getResponsePojo();
        if (runningTournamentsResponseModel == null) {
            return;
        }
        if (!runningTournamentsResponseModel.isError()) {
            // The server date is saved in MyApplication before the rows change. The list is then
            // cleared, so a null data field leaves it empty rather than stale. The finishing check
            // comes after this update, so only the redraw is skipped.
            MyApplication.getInstance().setServerDate(runningTournamentsResponseModel.getServer_date());
            tournamentsModelList.clear();
            if (runningTournamentsResponseModel.getData() != null) {
                tournamentsModelList.addAll(runningTournamentsResponseModel.getData());
            }
            if (isFinishing()) {
                return;
            }
            adapterTournament.notifyDataSetChanged();
        } else {
            // On an error flag, the previous rows stay and the server message is shown unless the
            // activity is finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(runningTournamentsResponseModel.getMessage());
        }
    }

    /**
     * The dialog receives GAME_ID and CONTEST_ID, and both callbacks dismiss it first. onProceed
     * launches the game. lowBalance opens add-cash with request code 106, passing the pre-join
     * data as JSON in DATA, 0 in DATA1, the contest id in DATA2 and an empty DATA3.
     */
    private void openConfirmJoinContest(ContestModel contestModel) {
        Bundle bundle = new Bundle();
        bundle.putLong("GAME_ID", getGameId());
        bundle.putLong("CONTEST_ID", contestModel.getId());
        ConfirmationJoinBoardContestDialog confirmationJoinBoardContestDialog = ConfirmationJoinBoardContestDialog.getInstance(bundle);
        confirmationJoinBoardContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinBoardContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                confirmationJoinBoardContestDialog.dismiss();
                openBoardGame(contestModel);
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

    /**
     * Launches only for game id 101. Compared with the contest screen, it also sends "V " plus the
     * installed version name, builds the asset path from the files directory plus "/V" and the
     * installed version code (version code 42 gives filesDir/V42), and reads the server URL from
     * the user's settings.
     */
    public void openBoardGame(ContestModel contestModel) {
        try {
            if (getGameId() == 101L) {
                UserModel userModel = getUserModel();
                Bundle bundle = new Bundle();
                bundle.putString("userToken", userModel.getJwtToken());
                bundle.putString("DEVICEID", MyApplication.getInstance().getDeviceId_2());
                bundle.putString("CONTESTID", String.valueOf(contestModel.getId()));
                bundle.putString("DEVICEINFO", MyApplication.getInstance().getDeviceInfoModal().toString());
                bundle.putString("DEVICETYPE", "A");
                bundle.putString("APPINFO", MyApplication.getInstance().getDeviceInfoModal().getAppInfo());
                bundle.putString("LANG", "1");
                bundle.putString("appVersionName", "V " + AppUpdateUtils.getAppInstalledVersionName(this));
                bundle.putString("assets_path", getBaseContext().getFilesDir().getAbsolutePath() + "/V" + AppUpdateUtils.getAppInstalledVersionCode(this));
                bundle.putString("server_url", userModel.getSettings().getLUDO_SERVER_URL());

                Intent intent = new Intent(this, UnityPlayerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception e) {
            // A failure such as a null user model or missing settings is printed and its message
            // is shown as a toast.
            e.printStackTrace();
            showCustomToast(e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_tournament_results) {
            gotoTournamentResultsActivity(null);
        }
    }

    /**
     * Returns without doing anything when the activity is finishing or has no game type. A null
     * bundle becomes a new one, and GAME_ID and GAME_TYPE_ID are added to whatever the caller
     * passed. The results screen opens with the enter_alpha and exit_alpha animations, and any
     * exception is dropped.
     */
    public void gotoTournamentResultsActivity(Bundle bundle) {
        try {
            if (isFinishing()) {
                return;
            }
            if (selectedGameTypeModel == null) {
                return;
            }
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putLong("GAME_ID", getGameId());
            bundle.putLong("GAME_TYPE_ID", selectedGameTypeModel.getId());
            Intent intent = new Intent(this, TournamentResultsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        } catch (Exception e) {
        }
    }

}
