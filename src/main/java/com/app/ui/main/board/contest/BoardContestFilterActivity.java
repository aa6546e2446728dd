/*
 * Lists the contests of one category for a board game type, together with a horizontal strip of
 * tournaments, column sorting and live per-contest cache data. Intent extras supply the game id,
 * the game type as JSON, the category details and a default sort. initializeComponent builds the
 * views and sends the full list request (web request 103); its response is sorted in
 * onWebRequestPreResponse and then replaces both lists. While contests are loaded and the screen
 * is started, a 2 s handler loop requests the cache (106) and merges each BoardCacheModel into its
 * contest, notifying only changed rows. Sort state lives in currentSortBy and currentSortType and
 * is applied through a Filter with one shared comparator.
 */
package com.app.ui.main.board.contest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.BoardCacheModel;
import com.app.model.BoardTournamentModel;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.GameTypeModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestFilterResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.board.ConfirmationJoinBoardContestDialog;
import com.app.ui.main.board.contest.adapter.BoardContestFilterAdapter;
import com.app.ui.main.board.contest.adapter.BoardTournamentAdapter;
import com.app.ui.main.board.tournament.TournamentDetailActivity;
import com.app.ui.main.board.tournament.TournamentResultsActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.rest.WebServices;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registered with the application's match timer only between onResume and onStop, so countdown
 * refreshes pause while the screen is not visible.
 */
public class BoardContestFilterActivity extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    ImageView iv_tournament_results;
    RecyclerView recycler_view;
    RecyclerView recycler_view_tournaments;
    SwipeRefreshLayout swipe_layout;
    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat;
    ProgressBar pb_iv_contest_cat;
    TextView tv_contest_cat_name;
    TextView tv_contest_cat_des;
    ImageView iv_discount_image;

    /**
     * The three layouts are the tap targets for sorting; the matching arrow views below show the
     * direction and also identify the active sort column.
     */
    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    LinearLayout ll_tournaments;
    TextView view_all_tournaments;
    ImageView iv_tournament_faq;

    BoardContestFilterAdapter adapter;
    BoardTournamentAdapter adapterTournament;
    List<ContestModel> contestModelList = new ArrayList<>();
    List<BoardTournamentModel> tournamentsModelList = new ArrayList<>();

    /**
     * Null means no column is chosen. Otherwise it holds one of the three arrow views, and its id
     * picks the comparator tag: total winnings 1, entry fee 2, winners 3.
     */
    View currentSortBy = null;
    /**
     * 1 sorts descending and 0 sorts ascending; the comparator and the arrow rotation both read it
     * this way.
     */
    int currentSortType = 0;

    GameTypeModel selectedGameTypeModel;
    /**
     * Created while the activity is constructed on the main thread, so each poll and the request
     * it sends start on the main thread.
     */
    Handler handler = new Handler();

    /**
     * Schedules a single cache poll 2 s out, in place of one already pending. Polling keeps going
     * only because each successful cache response calls this again. With an empty contest list, or
     * while the screen is stopped, nothing is scheduled, so polling stops until a full load brings
     * contests back or onResume starts it again.
     */
    private void startContestCache() {
        if (isFinishing() || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
            return;

        if (contestModelList != null && contestModelList.size() > 0) {
            handler.removeCallbacks(cacheRunnable);
            handler.postDelayed(cacheRunnable, 2000L);
        }
    }

    /**
     * Drops a pending poll that has not run yet. A request already sent still delivers its
     * response, which reschedules only while the screen is started.
     */
    private void stopContestCache() {
        handler.removeCallbacks(cacheRunnable);
    }

    /**
     * Kept as a single instance so removeCallbacks can find and cancel a pending poll before
     * another is posted.
     */
    Runnable cacheRunnable = new Runnable() {
        @Override
        public void run() {
            getBoardContestCache();
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onStop, so the timer never calls into a stopped screen.
        MyApplication.getInstance().addMatchTimerListener(this);
        // Restarts polling after returning to the screen; it schedules nothing until a full load
        // has filled contestModelList.
        startContestCache();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopContestCache();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Each extras getter below reads one key and falls back to a fixed default when the Intent has
     * no extras or lacks the key. The category id "0" selects the all-contests header in
     * setupCategoryData and is also sent with the full list request.
     */
    public String getCategoryId() {
        String result = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            result = bundle.getString("DATA", "");
        }
        return result;
    }

    public String getCategoryName() {
        String result = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            result = bundle.getString("DATA1", "");
        }
        return result;
    }

    public String getCategoryImage() {
        String result = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            result = bundle.getString("DATA2", "");
        }
        return result;
    }

    public String getCategoryDiscountImage() {
        String result = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            result = bundle.getString("DATA3", "");
        }
        return result;
    }

    /**
     * Width and height from DATA4 and DATA5 are passed to ContestCategoryModel to size the
     * discount image; both fall back to 0.
     */
    public int getCategoryDiscountImageWidth() {
        int result = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            result = bundle.getInt("DATA4", 0);
        }
        return result;
    }

    public int getCategoryDiscountImageHeight() {
        int result = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            result = bundle.getInt("DATA5", 0);
        }
        return result;
    }

    public String getCategoryDesc() {
        String result = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            result = bundle.getString("DATA6", "");
        }
        return result;
    }

    public boolean isCategoryDiscounted() {
        boolean result = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            result = bundle.getBoolean("DATA7", false);
        }
        return result;
    }

    /**
     * DATA8 value 1 starts on entry fee ascending and 2 on total winnings descending; any other
     * value leaves no column chosen and all arrows hidden.
     */
    public int getDefaultSortBy() {
        int result = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            result = bundle.getInt("DATA8", 0);
        }
        return result;
    }

    public Filter getFilter() {
        return filter;
    }

    public View getCurrentSortBy() {
        return currentSortBy;
    }

    public int getCurrentSortType() {
        return currentSortType;
    }

    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing())
            return;

        if (adapter != null) {
            adapter.notifyRemainTimeUpdate();
        }

        if (adapterTournament != null) {
            adapterTournament.notifyRemainTimeUpdate();
        }
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread, so
     * the sort happens off the UI thread and the redraw happens on it.
     */
    Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // currentSortBy is dereferenced without a null check; updateSortArrow only calls
            // filter() once a column is set.
            switch (currentSortBy.getId()) {
                case com.R.id.iv_sort_total_winnings:
                    sortContest(contestModelList, 1, currentSortType);
                    break;
                case com.R.id.iv_sort_entry_fee:
                    sortContest(contestModelList, 2, currentSortType);
                    break;
                case com.R.id.iv_sort_winners:
                    sortContest(contestModelList, 3, currentSortType);
                    break;
                default:
                    break;
            }
            // No FilterResults are needed, because the list is sorted in place and publishResults
            // just redraws it.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sorts the given list in place with listSorter. Null or empty lists are left untouched, so
     * the shared comparator is not changed for them.
     */
    private void sortContest(List<ContestModel> list, int tag, int type) {
        if (list != null) {
            if (list.size() > 0) {
                // listSorter is one shared object, so tag and type must be set right before each
                // sort; they stay set afterwards.
                listSorter.setTag(tag);
                listSorter.setSortType(type);
                Collections.sort(list, listSorter);
            }
        }
    }

    /**
     * Inside this subclass, tag and currentSortType resolve to the inherited ContestFilter fields
     * set through setTag and setSortType, not to the activity's own currentSortType field.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            if (tag == 1) {
                if (currentSortType == 1) {
                    // Type 1 puts the larger value first. For example, prizes 500, 100 and 2000
                    // with type 1 come out 2000, 500, 100; with type 0 they come out 100, 500,
                    // 2000.
                    return Double.compare(o2.getTotal_price(), o1.getTotal_price());
                } else {
                    return Double.compare(o1.getTotal_price(), o2.getTotal_price());
                }
            } else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(o2.getEntry_fees(), o1.getEntry_fees());
                } else {
                    return Double.compare(o1.getEntry_fees(), o2.getEntry_fees());
                }
            } else if (tag == 3) {
                if (currentSortType == 1) {
                    // The winner count is compared as a long; the two other columns are compared
                    // as doubles.
                    return Long.compare(o2.getTotal_winners(), o1.getTotal_winners());
                } else {
                    return Long.compare(o1.getTotal_winners(), o2.getTotal_winners());
                }
            }
            return +1;
        }
    };

    /**
     * Returns -1 when GAME_ID is absent; that value is still sent with requests and passed to the
     * next screens.
     */
    public long getGameId() {
        long gameId = -1L;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("GAME_ID")) {
            gameId = getIntent().getExtras().getLong("GAME_ID");
        }
        return gameId;
    }

    /**
     * Parses the GAME_TYPE JSON with Gson on every call; returns null when the extra is missing.
     * initializeComponent caches the result in selectedGameTypeModel.
     */
    public GameTypeModel getGameType() {
        if (getGameTypeString() != null) {
            return new Gson().fromJson(getGameTypeString(), GameTypeModel.class);
        }
        return null;
    }

    public String getGameTypeString() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("GAME_TYPE")) {
            return getIntent().getExtras().getString("GAME_TYPE");
        }
        return null;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        selectedGameTypeModel = getGameType();
        // The toolbar is a fragment declared in the layout; it is only wired up when the found
        // fragment is an AppBaseFragment.
        Fragment fragment = getFm().findFragmentById(com.R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        iv_tournament_results = findViewById(com.R.id.iv_tournament_results);
        iv_tournament_results.setOnClickListener(this);

        setupSwipeLayout();

        rl_cat_image = findViewById(com.R.id.rl_cat_image);
        iv_contest_cat = findViewById(com.R.id.iv_contest_cat);
        pb_iv_contest_cat = findViewById(com.R.id.pb_iv_contest_cat);
        tv_contest_cat_name = findViewById(com.R.id.tv_contest_cat_name);
        tv_contest_cat_des = findViewById(com.R.id.tv_contest_cat_des);
        iv_discount_image = findViewById(com.R.id.iv_discount_image);

        ll_sort_winnings = findViewById(com.R.id.ll_sort_winnings);
        ll_sort_winnings.setOnClickListener(this);
        ll_sort_entry_fee = findViewById(com.R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);
        ll_sort_winners = findViewById(com.R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);

        iv_sort_total_winnings = findViewById(com.R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = findViewById(com.R.id.iv_sort_entry_fee);
        iv_sort_winners = findViewById(com.R.id.iv_sort_winners);

        // Picks the initial sort from DATA8 before any data arrives, so the first full response is
        // sorted the same way in onWebRequestPreResponse.
        int sortBy = getDefaultSortBy();
        if (sortBy == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (sortBy == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }

        // Without a GAME_TYPE extra the title stays empty, and no contests are requested.
        if (selectedGameTypeModel != null) {
            toolbarFragment.setLeftTitle(selectedGameTypeModel.getDisplayName());
        }
        // Runs before any request, while contestModelList is still empty.
        setupCategoryData();

        // Only sets arrow visibility and rotation here; there is nothing to sort yet.
        updateSortArrow(false);

        ll_tournaments = findViewById(com.R.id.ll_tournaments);

        view_all_tournaments = findViewById(com.R.id.view_all_tournaments);
        view_all_tournaments.setOnClickListener(this);
        iv_tournament_faq = findViewById(com.R.id.iv_tournament_faq);
        iv_tournament_faq.setOnClickListener(this);

        // Hidden until a full response contains at least one tournament.
        updateViewVisibitity(ll_tournaments, View.GONE);

        recycler_view_tournaments = findViewById(com.R.id.recycler_view_tournaments);
        recycler_view = findViewById(com.R.id.recycler_view);
        // Both adapters must exist before getBoardContest: the response handler calls
        // notifyDataSetChanged on them without null checks, and the pre-response step sorts only
        // when adapter is set.
        initializeRecyclerView();
        initializeRecyclerViewTournament();
        getBoardContest();

    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(com.R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(com.R.color.colorOrange, com.R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always does a full reload, which also cancels any pending cache
                // poll.
                swipe_layout.setRefreshing(true);
                getBoardContest();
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

    private void setupCategoryData() {
        String categoryId = getCategoryId();
        // Category "0" shows a generic header with no image, description or discount badge.
        if (categoryId.equalsIgnoreCase("0")) {
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);

            if (contestModelList.size() == 0) {
                tv_contest_cat_name.setText("All Contests");
            } else {
                // The count comes from the current list size; for example, 12 loaded contests give
                // "All Contests (12)".
                tv_contest_cat_name.setText("All Contests (" + contestModelList.size() + ")");
            }
        } else {
            String name = getCategoryName();
            String desc = getCategoryDesc();
            String imageUrl = getCategoryImage();
            tv_contest_cat_name.setText(name);
            tv_contest_cat_des.setText(desc);
            if (imageUrl != null) {
                updateViewVisibitity(rl_cat_image, View.VISIBLE);
                loadImage(this, iv_contest_cat, pb_iv_contest_cat, imageUrl, com.R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(rl_cat_image, View.GONE);
            }
            boolean isDiscounted = isCategoryDiscounted();
            if (isDiscounted) {
                // The discount image's parent must be a LinearLayout, because its layout params
                // are cast to LinearLayout.LayoutParams before the computed width and height are
                // set.
                int[] size = ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(), getCategoryDiscountImageHeight());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                layoutParams.width = size[0];
                layoutParams.height = size[1];
                iv_discount_image.setLayoutParams(layoutParams);

                loadImage(this, iv_discount_image, null, getCategoryDiscountImage(), com.R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_discount_image, View.GONE);
            }
        }
    }

    private void initializeRecyclerView() {
        adapter = new BoardContestFilterAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                // Adds 20 dp of space below the last contest card.
                return DeviceScreenUtil.getInstance().convertDpToPixel(20.0f);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                // Only taps on the join button act; other taps on a contest row are ignored.
                if (id == com.R.id.tv_join) {
                    try {
                        // Any exception, such as a position that no longer exists after a refresh,
                        // is swallowed, so the tap does nothing.
                        ContestModel contestModel = contestModelList.get(position);
                        openConfirmJoinContest(contestModel);
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    private void initializeRecyclerViewTournament() {
        adapterTournament = new BoardTournamentAdapter(this, tournamentsModelList);
        recycler_view_tournaments.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view_tournaments.setAdapter(adapterTournament);

        new ItemClickSupport(recycler_view_tournaments).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                try {
                    // Joining from a tournament builds a ContestModel with only its id set from
                    // the tournament's contest id; that is all the dialog bundle needs, and the
                    // same model goes on to openBoardGame.
                    if (id == com.R.id.tv_join) {
                        BoardTournamentModel tournamentModel = tournamentsModelList.get(position);
                        ContestModel contestModel = new ContestModel();
                        contestModel.setId(tournamentModel.getContestId());
                        openConfirmJoinContest(contestModel);
                    } else {
                        // Any other tap on a tournament card opens its detail screen.
                        BoardTournamentModel tournamentModel = tournamentsModelList.get(position);
                        openTournamentDetail(tournamentModel);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The detail screen gets the game id and the tournament id as extras.
     */
    private void openTournamentDetail(BoardTournamentModel tournamentModel) {
        Bundle bundle = new Bundle();
        bundle.putLong("GAME_ID", getGameId());
        bundle.putLong("TOURNAMENT_ID", tournamentModel.getId());
        Intent intent = new Intent(BoardContestFilterActivity.this, TournamentDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Only the active column's arrow is visible. It is rotated 180 for ascending (type 0) and 0
     * for descending. needSort true also re-sorts the current list through the filter.
     */
    private void updateSortArrow(boolean needSort) {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
            updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
            updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {
                case com.R.id.iv_sort_total_winnings:
                    updateViewVisibitity(iv_sort_total_winnings, View.VISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                    break;
                case com.R.id.iv_sort_entry_fee:
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.VISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                    break;
                case com.R.id.iv_sort_winners:
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.VISIBLE);
                    break;
                default:
            }

            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }

            if (needSort) {
                if (adapter != null && !isFinishing()) {
                    // The constraint string is not used: performFiltering reads currentSortBy and
                    // currentSortType directly.
                    filter.filter(String.valueOf(currentSortBy.getId()));
                }
            }
        }
    }

    /**
     * Full reload of contests and tournaments for this category. With no game type or no request
     * helper, it returns before showing the spinner or sending anything.
     */
    public void getBoardContest() {
        if (selectedGameTypeModel == null) {
            return;
        }
        // Cancels a pending poll so no cache request runs while the full list is being replaced;
        // handleBoardContestResponse restarts polling.
        stopContestCache();
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        showRefreshing();
        helper.getBoardCategoryContests(getGameId(), selectedGameTypeModel.getId(), getCategoryId(), this);
    }

    public void getBoardContestCache() {
        if (selectedGameTypeModel == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        // The cache request covers the whole game type and carries no category id;
        // updateContestCacheOnContest keeps only entries whose contest id is in the current list.
        helper.getBoardContestsCache(getGameId(), selectedGameTypeModel.getId(), this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Responses with code 401 or 412 are not parsed here or handled in onWebRequestResponse.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // board contest list
            case 103: {
                MatchContestFilterResponseModel webResponse = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (webResponse != null) {
                    if (webResponse.getData() != null) {
                        if (webResponse.getData().size() > 0) {
                            if (adapter != null) {
                                View currentSortBy = getCurrentSortBy();
                                int currentSortType = getCurrentSortType();
                                if (currentSortBy == null) {
                                    // With no column chosen, the data is still sorted by total
                                    // winnings descending, although all arrows stay hidden.
                                    sortContest(webResponse.getData(), 1, 1);
                                } else {
                                    switch (currentSortBy.getId()) {
                                        case com.R.id.iv_sort_total_winnings:
                                            sortContest(webResponse.getData(), 1, currentSortType);
                                            break;
                                        case com.R.id.iv_sort_entry_fee:
                                            sortContest(webResponse.getData(), 2, currentSortType);
                                            break;
                                        case com.R.id.iv_sort_winners:
                                            sortContest(webResponse.getData(), 3, currentSortType);
                                            break;
                                        default:
                                    }
                                }
                            }
                        }
                    }
                    // Stores the parsed model so the response handlers can read it back with
                    // getResponsePojo() and a cast, without parsing again.
                    webRequest.setResponsePojo(webResponse);
                }
                break;
            }
            // board contest cache
            case 106: {
                // Cache data is not re-sorted, because it only updates per-contest cache fields
                // and never the contest order.
                MatchContestFilterResponseModel webResponse = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (webResponse != null) {
                    webRequest.setResponsePojo(webResponse);
                }
                break;
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 103: {
                // Only the full list request turns the refresh spinner off; cache polls never show
                // it.
                hideRefreshing();
                handleBoardContestResponse(webRequest);
                break;
            }
            case 106: {
                handleBoardContestCacheResponse(webRequest);
                break;
            }
        }
    }

    /**
     * On success, replaces both lists from the response, attaches the cache data, redraws and
     * restarts polling. On error, it only shows the server message.
     */
    private void handleBoardContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel webResponse = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (webResponse == null) {
            return;
        }
        if (!webResponse.isError()) {
            MyApplication.getInstance().setServerDate(webResponse.getServer_date());

            // The list is cleared and refilled in place, rather than replaced, so that every place
            // holding this list sees the new contests.
            contestModelList.clear();
            if (webResponse.getData() != null) {
                contestModelList.addAll(webResponse.getData());
            }

            tournamentsModelList.clear();
            if (webResponse.getBoardTournaments() != null) {
                tournamentsModelList.addAll(webResponse.getBoardTournaments());
            }

            // No per-row notifications are sent here, because a full notifyDataSetChanged follows.
            updateContestCacheOnContest(webResponse.getBoardGameTypeCache(), false);

            // The lists are already updated at this point; only the view work is skipped when the
            // activity is finishing.
            if (isFinishing()) return;

            if (tournamentsModelList.size() > 0) {
                updateViewVisibitity(ll_tournaments, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_tournaments, View.GONE);
            }

            adapter.notifyDataSetChanged();
            adapterTournament.notifyDataSetChanged();

            // Restarts the polling that getBoardContest cancelled; it stays off if the response
            // had no contests.
            startContestCache();
        } else {
            if (isFinishing()) return;
            showErrorMsg(webResponse.getMessage());
        }
    }

    /**
     * On an error or an unparsed response, nothing is rescheduled, so polling stops until a full
     * load or onResume starts it again.
     */
    private void handleBoardContestCacheResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel webResponse = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (webResponse == null) {
            return;
        }
        if (!webResponse.isError()) {
            MyApplication.getInstance().setServerDate(webResponse.getServer_date());
            updateContestCacheOnContest(webResponse.getBoardGameTypeCache(), true);
            startContestCache();
        }
    }

    /**
     * Syncs each contest's cache entry with the server list, matched by contest id. With
     * isNotifyList true, it notifies only the rows whose entry was set, replaced or cleared.
     * Example: contests with ids 7 and 9 and cache entries for 9 only: contest 7 loses its old
     * entry (row 0 is notified if it had one), and contest 9 gets the new one (row 1).
     */
    private void updateContestCacheOnContest(List<BoardCacheModel> boardCacheModels, boolean isNotifyList) {
        // index follows the contest's position in contestModelList, so it matches the adapter
        // position passed to updateContestCache.
        int index = 0;
        if (boardCacheModels == null) {
            // A null cache list clears every contest's entry.
            if (contestModelList != null && contestModelList.size() > 0) {
                for (ContestModel contestModel : contestModelList) {
                    if (contestModel.getBoardCacheModel() != null) {
                        contestModel.setBoardCacheModel(null);
                        if (isNotifyList) {
                            adapter.updateContestCache(index);
                        }
                    }
                    index++;
                }
            }
        } else {
            if (contestModelList != null && contestModelList.size() > 0) {
                for (ContestModel contestModel : contestModelList) {
                    boolean isMatch = false;
                    for (BoardCacheModel boardCacheModel : boardCacheModels) {
                        // Every cache entry is scanned for every contest; if two entries share a
                        // contest id, each is applied in turn, and the last one that differs wins.
                        if (boardCacheModel.getContestId() == contestModel.getId()) {
                            if (contestModel.getBoardCacheModel() != null) {
                                // Entries with the same hashCode are treated as unchanged, so the
                                // row is neither touched nor redrawn.
                                if (contestModel.getBoardCacheModel().hashCode() != boardCacheModel.hashCode()) {
                                    contestModel.setBoardCacheModel(boardCacheModel);
                                    if (isNotifyList) {
                                        adapter.updateContestCache(index);
                                    }
                                }
                            } else {
                                contestModel.setBoardCacheModel(boardCacheModel);
                                if (isNotifyList) {
                                    adapter.updateContestCache(index);
                                }
                            }
                            isMatch = true;
                        }
                    }
                    // A contest with no matching cache entry loses any entry it had.
                    if (!isMatch) {
                        if (contestModel.getBoardCacheModel() != null) {
                            contestModel.setBoardCacheModel(null);
                            if (isNotifyList) {
                                adapter.updateContestCache(index);
                            }
                        }
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Opens the join confirmation dialog for one contest. Proceeding starts the board game, and
     * low balance sends the user to add cash.
     */
    private void openConfirmJoinContest(ContestModel contestModel) {
        Bundle bundle = new Bundle();
        bundle.putLong("GAME_ID", getGameId());
        bundle.putLong("CONTEST_ID", contestModel.getId());
        ConfirmationJoinBoardContestDialog confirmationJoinContestDialog = ConfirmationJoinBoardContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinBoardContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                confirmationJoinContestDialog.dismiss();
                openBoardGame(getGameId(), contestModel);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle data = new Bundle();
                // The add cash screen gets the pre-join details as Gson JSON in DATA and the
                // contest id in DATA2, and it is started with request code 106.
                data.putString("DATA", new Gson().toJson(preJoinedModel));
                data.putLong("DATA1", 0L);
                data.putLong("DATA2", contestModel.getId());
                data.putString("DATA3", "");
                goToAddCashActivity(data, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass()
                .getSimpleName());
    }

    /**
     * Tapping a new column starts it at its default direction (winnings and winners descending,
     * entry fee ascending); tapping the active column flips the direction. For example, two taps
     * on winnings give descending, then ascending.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.R.id.ll_sort_winnings:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;
                    } else {
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1;
                }
                // Passing true re-sorts the loaded list right away through the filter.
                updateSortArrow(true);
                break;
            case com.R.id.ll_sort_entry_fee:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = 0;
                    } else {
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_entry_fee;
                    currentSortType = 0;
                }
                updateSortArrow(true);
                break;
            case com.R.id.ll_sort_winners:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        currentSortBy = iv_sort_winners;
                        currentSortType = 1;
                    } else {
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_winners;
                    currentSortType = 1;
                }
                updateSortArrow(true);
                break;
            case com.R.id.iv_tournament_results:
                // Opens the results screen with a fresh bundle.
                gotoTournamentResultsActivity(null);
                break;
            case com.R.id.view_all_tournaments:
                gotoBoardTournamentsActivity(null);
                break;
            case com.R.id.iv_tournament_faq:
                Bundle data = new Bundle();
                data.putString("DATA1", "");
                // Opens the tournament FAQ page URL in the in-app web view with an empty DATA1.
                data.putString("DATA", WebServices.GetFaqBoardTournament());
                goToWebViewActivity(data);
                break;
        }
    }

    /**
     * Adds GAME_ID and GAME_TYPE_ID to the given bundle, or to a new one, and opens the results
     * screen. It does nothing while finishing or without a game type, and any exception is
     * swallowed.
     */
    public void gotoTournamentResultsActivity(Bundle data) {
        try {
            if (!isFinishing() && selectedGameTypeModel != null) {
                if (data == null)
                    data = new Bundle();
                data.putLong("GAME_ID", getGameId());
                data.putLong("GAME_TYPE_ID", selectedGameTypeModel.getId());
                Intent intent = new Intent(this, TournamentResultsActivity.class);
                intent.putExtras(data);
                startActivity(intent);
                overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);
            }
        } catch (Exception e) {
        }
    }

    public void gotoBoardTournamentsActivity(Bundle data) {
        try {
            if (!isFinishing() && selectedGameTypeModel != null) {
                if (data == null)
                    data = new Bundle();
                data.putLong("GAME_ID", getGameId());
                // Forwards the game type as the same raw JSON string this screen received, so the
                // next screen can parse it the same way.
                data.putString("GAME_TYPE", getGameTypeString());
                Intent intent = new Intent(this, BoardContestTournamentsActivity.class);
                intent.putExtras(data);
                startActivity(intent);
                overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_board_contest_filter;
    }

    /**
     * Holds the column tag and direction used by the comparator. Its own compare always returns 1;
     * the sorting logic lives in the listSorter subclass, which reads these two fields.
     */
    public class ContestFilter implements Comparator<ContestModel> {
        int tag;
        int currentSortType;

        public void setSortType(int currentSortType) {
            this.currentSortType = currentSortType;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            return 1;
        }
    }

}
