/*
 * Shows the board-game contest categories for one game and game type, both read from the launching
 * intent, and lets the user join a contest and start the Unity game. initializeComponent wires up
 * the toolbar, the three filter cards and the swipe layout, builds the adapter over an empty list,
 * and then calls getBoardContest, which sends the request with this activity as its callback. The
 * pre-response hook parses request 102 into a MatchContestResponseModel. The response hook then
 * casts it, hides the spinner and rebuilds the list on the new data. Tapping a contest's join view
 * opens the confirmation dialog, whose callbacks either launch the game or send the user to add
 * cash.
 */
package com.app.ui.main.board.contest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.GameTypeModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.board.ConfirmationJoinBoardContestDialog;
import com.app.ui.main.board.contest.adapter.BoardContestCategoryAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.unity3d.player.UnityPlayerActivity;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class BoardContestActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    CardView cv_filter, cv_h2h, cv_3players;
    LinearLayout ll_filters_lay;
    RecyclerView recycler_view;
    /**
     * Parsed once from the GAME_TYPE extra in initializeComponent. While it is null, no contest
     * request is sent and the toolbar title is left unchanged.
     */
    GameTypeModel selectedGameTypeModel;
    BoardContestCategoryAdapter adapter;
    /**
     * Starts empty. handleBoardContestResponse replaces this reference with the server's list
     * rather than filling it, then rebuilds the adapter and click handling around the new list.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList();
    SwipeRefreshLayout swipe_layout;
    TextView tv_timer_time;

    /**
     * Returns -1 when there are no extras or the GAME_ID key is absent. That -1 is then sent to
     * the server, and it never equals the 101 that openBoardGame checks for.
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
     * Turns the GAME_TYPE extra, a JSON string, into a GameTypeModel with Gson, or returns null
     * without extras or the key. Each call parses the string again, and initializeComponent keeps
     * its single result in selectedGameTypeModel.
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
    public int getLayoutResourceId() {
        return R.layout.activity_board_constest;
    }

    public void initializeComponent() {
        super.initializeComponent();
        selectedGameTypeModel = getGameType();
        // The toolbar field is only assigned when the fragment found in the layout is an
        // AppBaseFragment.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        cv_filter = (CardView) findViewById(R.id.cv_filter);
        cv_h2h = (CardView) findViewById(R.id.cv_h2h);
        cv_3players = (CardView) findViewById(R.id.cv_3players);
        cv_filter.setOnClickListener(this);
        cv_h2h.setOnClickListener(this);
        cv_3players.setOnClickListener(this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The swipe layout must exist before getBoardContest runs, so that showRefreshing can turn
        // its spinner on. The adapter is attached over the still-empty list, so the screen shows
        // no rows until the response arrives.
        setupSwipeLayout();
        initializeRecyclerView(contestCategoryModels);
        if (selectedGameTypeModel != null) {
            toolbarFragment.setLeftTitle(selectedGameTypeModel.getDisplayName());
        }
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
        // The timer label is blanked and hidden, and nothing else in this activity shows it again.
        tv_timer_time.setText("");
        updateViewVisibitity(tv_timer_time, View.GONE);
        getBoardContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull to refresh reruns getBoardContest. The spinner stays on until
        // onWebRequestResponse handles request 102.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getBoardContest();
            }
        });
    }

    /**
     * Does nothing without a game type or a WebRequestHelper. Otherwise it shows the spinner and
     * asks for contests by game id and game type id, and this activity receives both response
     * callbacks.
     */
    public void getBoardContest() {
        if (selectedGameTypeModel != null) {
            final WebRequestHelper webRequestHelper = getWebRequestHelper();
            if (webRequestHelper == null) {
                return;
            }
            showRefreshing();
            webRequestHelper.getBoardContests(getGameId(), selectedGameTypeModel.getId(), this);
        }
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
     * Builds a new adapter each time it is called. The overrides add a 60 dp bottom margin below
     * the last item, converted to pixels for the device, and turn off every view-more option. The
     * parameter shadows the field, so the click handler reads the list passed in at this call;
     * handleBoardContestResponse passes in each new list.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> contestCategoryModels) {
        adapter = new BoardContestCategoryAdapter(this, contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(60);
            }

            @Override
            public boolean isViewMoreEnable(long categoryId) {
                return false;
            }

            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View view) {
                // Only taps on a join view count: parentPosition picks the category and
                // childPosition picks the contest inside it. An out-of-range position throws, and
                // the empty catch turns the tap into a no-op.
                int id = view.getId();
                if (id == R.id.tv_join) {
                    try {
                        ContestCategoryModel contestCategoryModel = contestCategoryModels.get(parentPosition);
                        ContestModel contestModel = contestCategoryModel.getContests().get(childPosition);
                        openConfirmJoinContest(contestModel);
                    } catch (Exception e) {
                    }
                }
            }

        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each of the three cards builds the same bundle, with DATA set to false, and passes it to
        // goToContestFilterActivity.
        int id = view.getId();
        if (id == R.id.cv_filter) {
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("DATA", false);
            goToContestFilterActivity(mBundle);
        } else if (id == R.id.cv_h2h) {
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("DATA", false);
            goToContestFilterActivity(mBundle);
        } else if (id == R.id.cv_3players) {
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("DATA", false);
            goToContestFilterActivity(mBundle);
        }
    }

    /**
     * Runs before onWebRequestResponse. For request 102 it parses the body into a
     * MatchContestResponseModel and stores it back on the request, so the later handler can read
     * it with a plain cast. Codes 401 and 412 are left to the base class.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {

        } else {
            // 102: board contest list request
            if (webRequest.getWebRequestId() == 102) {
                MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (matchContestResponseModel != null) {
                    webRequest.setResponsePojo(matchContestResponseModel);
                }
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Only request 102 outside codes 401 and 412 is handled here. Any other response is seen
        // by the base class alone.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {

        } else {
            if (webRequest.getWebRequestId() == 102) {
                hideRefreshing();
                handleBoardContestResponse(webRequest);
            }
        }

    }

    /**
     * On success, the field is swapped for the server's list and the adapter is rebuilt around it;
     * notifyDataSetChanged then redraws the new adapter. On an error flag, the server's message is
     * shown unless the activity is finishing. Without a parsed pojo the method returns and the
     * list stays as it was.
     */
    private void handleBoardContestResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponseModel = (MatchContestResponseModel) webRequest.getResponsePojo();
        if (matchContestResponseModel == null) {
            return;
        }
        if (!matchContestResponseModel.isError()) {
            contestCategoryModels = matchContestResponseModel.getData();
            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(matchContestResponseModel.getMessage());
        }

    }


    /**
     * The dialog receives GAME_ID and CONTEST_ID. Both callbacks close the dialog before acting.
     * onProceed starts the game for the same contest. lowBalance sends the pre-join data as JSON
     * in DATA, 0 in DATA1, the contest id in DATA2 and an empty DATA3 to the add-cash screen with
     * request code 106.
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
                Bundle bundleLB = new Bundle();

                bundleLB.putString("DATA", new Gson().toJson(preJoinedModel));
                bundleLB.putLong("DATA1", 0);
                bundleLB.putLong("DATA2", contestModel.getId());
                bundleLB.putString("DATA3", "");
                goToAddCashActivity(bundleLB, 106);
            }
        });
        confirmationJoinBoardContestDialog.show(getFm(), confirmationJoinBoardContestDialog.getClass().getSimpleName());
    }

    private void goToContestFilterActivity(Bundle bundle) {
    }


    private void goToContestWinnerBreakup(Bundle bundle) {
    }

    /**
     * Starts UnityPlayerActivity only when the game id is 101; for any other id nothing happens.
     * Every value goes in as a string: the user's JWT, the device id and info, the contest id, a
     * fixed DEVICETYPE "A" and LANG "1", the app's OBB directory as the asset path, and a fixed
     * websocket URL.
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
                bundle.putString("assets_path", getBaseContext().getObbDir().getAbsolutePath());
                bundle.putString("server_url", "ws://203.0.113.10:4043/socket.io/?EIO=4&transport=websocket");
                startActivity(new Intent(this, UnityPlayerActivity.class).putExtras(bundle));
            }
        } catch (Exception e) {
            // Any failure, such as a null user model, is printed and its message is shown as a
            // toast.
            e.printStackTrace();
            showCustomToast(e.getMessage());
        }
    }
}
