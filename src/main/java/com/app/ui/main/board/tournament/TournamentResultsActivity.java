/*
 * Lists the user's board tournaments for a game and game type, loaded page by page from a web
 * request, with a summary of joined count and winnings shown from the first page. refreshData
 * resets paging and loadMoreData advances it; each step ends in getMyTournaments, and the answer
 * comes back through onWebRequestPreResponse and onWebRequestResponse to
 * handleMyTournamentsResponse. Page 1 replaces the list, later pages are appended, and both insert
 * header rows between runs of rows whose result is declared and rows whose result is not. The
 * loadingNextData flag, set when a request is sent and cleared when its answer arrives, keeps
 * scrolling and refreshes from starting overlapping requests.
 */
package com.app.ui.main.board.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.BoardTournamentModel;
import com.app.model.BoardTournamentSummaryModel;
import com.app.model.ContestModel;
import com.app.model.webresponsemodel.BoardMyTournamentsResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.board.adapter.BoardTournamentResultAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Tapping a row of data type 1 opens its tournament detail; the card cv_goto_trans opens
 * transaction history.
 */
public class TournamentResultsActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    RecyclerView recycler_view_tournaments;
    /**
     * Shared by reference with adapterTournament, so every change here must be followed by a
     * notify call on the adapter.
     */
    List<BoardTournamentModel> tournamentsModelList = new ArrayList<BoardTournamentModel>();
    SwipeRefreshLayout swipe_layout;
    /**
     * Starts large so paging keeps going until a short page sets it equal to currentPages.
     */
    private int totalPages = 1000;
    private int currentPages = 0;
    /**
     * True from sending a page request until its answer (any response code) is handled.
     */
    private boolean loadingNextData = false;
    BoardTournamentResultAdapter adapterTournament;
    CardView cv_goto_trans;
    TextView joinedTournamentCount;
    TextView winTournamentAmount;


    public TournamentResultsActivity() {

    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_tournament_results;
    }

    public long getGameId() {
        long id = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("GAME_ID")) {
            id = bundle.getLong("GAME_ID");
        }
        return id;
    }

    public long getGameTypeId() {
        long id = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("GAME_TYPE_ID")) {
            id = bundle.getLong("GAME_TYPE_ID");
        }
        return id;
    }

    /**
     * Initialize Controlers
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        Fragment fragment = getFm().findFragmentById(com.R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        joinedTournamentCount = findViewById(com.R.id.joinedTournamentCount);
        winTournamentAmount = findViewById(com.R.id.winTournamentAmount);

        recycler_view_tournaments = findViewById(com.R.id.recycler_view_tournaments);
        cv_goto_trans = (CardView) findViewById(com.R.id.cv_goto_trans);
        // Clicks on the card reach onClick, which this class overrides.
        cv_goto_trans.setOnClickListener(this);

        initializeRecyclerViewTournament();
        // Loads page 1 straight away, which also fills the summary box.
        refreshData();
    }

    public void refreshData() {
        // A refresh is ignored while any page is still loading, so that page's late answer is
        // never taken for page 1.
        if (loadingNextData) {
            return;
        }

        // Resetting currentPages to 0 makes loadMoreData take its first-page branch.
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    public void loadMoreData() {
        // Page numbers start at 1; with currentPages 3 and totalPages 1000 the next call requests
        // page 4, while once totalPages equals currentPages nothing more is requested.
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getMyTournaments();
        } else if (totalPages > currentPages) {
            ++currentPages;
            getMyTournaments();
        }
    }

    private void setLoadingNextData(boolean loading) {
        loadingNextData = loading;
    }

    /**
     * Initialize swipe to refresh
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(com.R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(com.R.color.colorOrange, com.R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                refreshData();
            }
        });
    }

    /**
     * show swipe refresh
     */
    public void showRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    /**
     * hide swipe refresh
     */
    public void hideRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }

    /**
     * Initialize tournament listing
     */
    private void initializeRecyclerViewTournament() {
        adapterTournament = new BoardTournamentResultAdapter(this, tournamentsModelList);
        recycler_view_tournaments.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_tournaments.setAdapter(adapterTournament);

        new ItemClickSupport(recycler_view_tournaments).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Row clicks are told apart by the id of the clicked view; any exception from a
                // stale position is caught and only logged.
                int viewId = v.getId();
                try {
                    if (viewId == com.R.id.tv_join) {
                        BoardTournamentModel boardTournamentModel = tournamentsModelList.get(position);
                        ContestModel contestModel = new ContestModel();
                        contestModel.setId(boardTournamentModel.getContestId());

                    } else if (tournamentsModelList.get(position).getDataType() == 1) {
                        BoardTournamentModel boardTournamentModel = tournamentsModelList.get(position);
                        openTournamentDetail(boardTournamentModel);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        setupPagination();
    }

    private void setupPagination() {
        recycler_view_tournaments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recycler_view_tournaments.getLayoutManager() == null) {
                    return;
                }

                if(isFinishing())
                {
                    return;
                }

                int firstVisibleItemPosition = ((LinearLayoutManager) recycler_view_tournaments.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                int totalItemCount = recycler_view_tournaments.getLayoutManager().getItemCount();
                // With 20 rows and row 17 visible, 17 + 3 >= 20, so the next page is requested.
                int lastVisibleItemPosition = ((LinearLayoutManager) recycler_view_tournaments.getLayoutManager()).findLastVisibleItemPosition();

                // The loading flag keeps repeated scroll events from sending the same page again
                // before its answer arrives.
                if (!loadingNextData && (lastVisibleItemPosition + 3) >= totalItemCount) {
                    // load the next page when close to the end of the list
                    loadMoreData();
                }
            }
        });
    }

    private void openTournamentDetail(BoardTournamentModel boardTournamentModel) {
        Bundle bundle = new Bundle();
        bundle.putLong("GAME_ID", getGameId());
        // The detail screen gets this screen's game id and the tapped row's id as TOURNAMENT_ID.
        bundle.putLong("TOURNAMENT_ID", boardTournamentModel.getId());
        Intent intentTournamentDetailActivity = new Intent(this, TournamentDetailActivity.class);
        intentTournamentDetailActivity.putExtras(bundle);
        startActivity(intentTournamentDetailActivity);
    }

    public void getMyTournaments() {
        WebRequestHelper requestHelper = getWebRequestHelper();
        // With no request helper nothing is sent and the loading flag is left unchanged.
        if (requestHelper == null) {
            return;
        }

        setLoadingNextData(true);
        showRefreshing();
        // currentPages has already been set by loadMoreData, so it is the page being requested.
        requestHelper.GetBoardMyTournaments(getGameId(), getGameTypeId(), currentPages, this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        int responseCode = webRequest.getResponseCode();
        // Responses with code 401 or 412 are left to the base class and not parsed here.
        if (responseCode == 401 || responseCode == 412) {
            return;
        }

        if (webRequest.getWebRequestId() == 109) {
            // The body is parsed into the response model and stored back on the request, so
            // handleMyTournamentsResponse can simply cast getResponsePojo.
            BoardMyTournamentsResponseModel responseModel = webRequest.getResponsePojo(BoardMyTournamentsResponseModel.class);
            if (responseModel != null) {
                webRequest.setResponsePojo(responseModel);
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        if(isFinishing())
        {
            return;
        }

        // The flag is cleared before the base call and before the 401/412 return, so those codes
        // do not leave paging locked.
        if (webRequest.getWebRequestId() == 109) {
            setLoadingNextData(false);
        }

        super.onWebRequestResponse(webRequest);

        int responseCode = webRequest.getResponseCode();
        if (responseCode == 401 || responseCode == 412) {
            return;
        }

        if (webRequest.getWebRequestId() == 109) {
            handleMyTournamentsResponse(webRequest);
        }

    }

    private void handleMyTournamentsResponse(WebRequest webRequest) {
        // Hiding the spinner comes before the null check, so a body that failed to parse still
        // stops the refresh indicator.
        BoardMyTournamentsResponseModel responseModel = (BoardMyTournamentsResponseModel) webRequest.getResponsePojo();
        hideRefreshing();
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            List<BoardTournamentModel> tempList = responseModel.getData();
            // A page of ten rows or fewer is treated as the last: if page 3 returns 8 rows,
            // totalPages becomes 3 and loadMoreData stops asking.
            if (tempList == null || tempList.size() <= 10) { // no more data to load
                totalPages = currentPages;
            }

            // Only page 1 replaces the list and updates the summary; later pages are appended
            // without touching it.
            if (currentPages == 1) {
                addData(tempList);
                updateSummaryData(responseModel.getSummary());
            } else {
                updateData(tempList);
            }
        } else {
            if(isFinishing())
            {
                return;
            }

            showErrorMsg(responseModel.getMessage());
        }

    }

    /**
     * Replace tournament listing with first page data
     */
    private void addData(List<BoardTournamentModel> tempList) {
        // The list is cleared even when tempList is null, so an empty first page leaves an empty
        // list.
        tournamentsModelList.clear();

        if (tempList != null) {
            for (BoardTournamentModel boardTournamentModel : tempList) {
                // A header row goes in before the first row; it copies that row's result flag and
                // is named COMPLETED or LIVE from it.
                if (tournamentsModelList.size() == 0) {
                    BoardTournamentModel boardTournamentModelTemp = new BoardTournamentModel();
                    boardTournamentModelTemp.setIsResultDeclared(boardTournamentModel.getIsResultDeclared());
                    if (boardTournamentModel.isResultDeclared()) {
                        boardTournamentModelTemp.setDataType(2);
                        boardTournamentModelTemp.setDataName("COMPLETED");
                    } else {
                        boardTournamentModelTemp.setDataType(2);
                        boardTournamentModelTemp.setDataName("LIVE");
                    }

                    tournamentsModelList.add(boardTournamentModelTemp);
                } else {
                    // A new header is added whenever the result flag differs from the last row;
                    // headers carry their run's flag, so the check also works right after a
                    // header. Rows declared, declared, not declared give COMPLETED, row, row,
                    // LIVE, row.
                    if (tournamentsModelList.get(tournamentsModelList.size() - 1).isResultDeclared() != boardTournamentModel.isResultDeclared()) {
                        BoardTournamentModel boardTournamentModelTemp = new BoardTournamentModel();
                        boardTournamentModelTemp.setIsResultDeclared(boardTournamentModel.getIsResultDeclared());
                        if (boardTournamentModel.isResultDeclared()) {
                            boardTournamentModelTemp.setDataType(2);
                            boardTournamentModelTemp.setDataName("COMPLETED");
                        } else {
                            boardTournamentModelTemp.setDataType(2);
                            boardTournamentModelTemp.setDataName("LIVE");
                        }

                        tournamentsModelList.add(boardTournamentModelTemp);
                    }
                }
                tournamentsModelList.add(boardTournamentModel);
            }
        }

        // The list is already replaced at this point; only the view update is skipped when the
        // activity is finishing.
        if(isFinishing())
        {
            return;
        }

        if (adapterTournament != null) {
            updateViewVisibitity(recycler_view_tournaments, View.GONE);
            // The whole list is redrawn, since page 1 may differ from what was shown in any
            // position.
            adapterTournament.notifyDataSetChanged();
            updateViewVisibitity(recycler_view_tournaments, View.VISIBLE);
        }
    }

    /**
     * Append next page to tournament listing
     */
    private void updateData(List<BoardTournamentModel> tempList) {
        // Taken before appending, so it is the index of the first new row.
        int positionStart = tournamentsModelList.size();
        if (tempList != null && tempList.size() > 0) {
            for (BoardTournamentModel boardTournamentModel : tempList) {
                // Header rules match addData: the first row of the new page only gets a header if
                // its result flag differs from the last row already shown.
                if (tournamentsModelList.size() == 0) {
                    BoardTournamentModel boardTournamentModelTemp = new BoardTournamentModel();
                    boardTournamentModelTemp.setIsResultDeclared(boardTournamentModel.getIsResultDeclared());
                    if (boardTournamentModel.isResultDeclared()) {
                        boardTournamentModelTemp.setDataType(2);
                        boardTournamentModelTemp.setDataName("COMPLETED");
                    } else {
                        boardTournamentModelTemp.setDataType(2);
                        boardTournamentModelTemp.setDataName("LIVE");
                    }

                    tournamentsModelList.add(boardTournamentModelTemp);
                } else {
                    if (tournamentsModelList.get(tournamentsModelList.size() - 1).isResultDeclared() != boardTournamentModel.isResultDeclared()) {
                        BoardTournamentModel boardTournamentModelTemp = new BoardTournamentModel();
                        boardTournamentModelTemp.setIsResultDeclared(boardTournamentModel.getIsResultDeclared());
                        if (boardTournamentModel.isResultDeclared()) {
                            boardTournamentModelTemp.setDataType(2);
                            boardTournamentModelTemp.setDataName("COMPLETED");
                        } else {
                            boardTournamentModelTemp.setDataType(2);
                            boardTournamentModelTemp.setDataName("LIVE");
                        }

                        tournamentsModelList.add(boardTournamentModelTemp);
                    }
                }
                tournamentsModelList.add(boardTournamentModel);
            }

            int positionEnd = tournamentsModelList.size();

            if(isFinishing())
            {
                return;
            }

            if (adapterTournament != null) {
                if (positionStart < positionEnd) {
                    // The row just before the new block is refreshed too, and the appended rows,
                    // headers included, are inserted as one range; for 20 old rows and 6 added,
                    // row 19 changes and 20 to 25 are inserted.
                    adapterTournament.notifyItemChanged(positionStart - 1);
                    adapterTournament.notifyItemRangeInserted(positionStart, positionEnd - positionStart);
                }
            }
        } else {
            adapterTournament.notifyItemChanged(positionStart - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed in onStop, so the listener is kept while paused but
        // visible.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onMatchTimeUpdate() {
        if(isFinishing())
        {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();
        if (viewId == com.R.id.cv_goto_trans) {
            Bundle bundle = new Bundle();
            // The bundle tells the transaction history screen which type to show first.
            bundle.putInt("DEFAULT_TYPE", 7);
            goToTransactionHistoryActivity(bundle);
        }
    }

    public void updateSummaryData(BoardTournamentSummaryModel summaryModel) {
        // A missing summary shows a zero count and a zero amount with the currency symbol rather
        // than keeping old values.
        if (summaryModel == null) {
            joinedTournamentCount.setText("0");
            winTournamentAmount.setText(currency_symbol + "0");
        } else {
            joinedTournamentCount.setText(String.valueOf(summaryModel.getJoinedTournamentCount()));
            winTournamentAmount.setText(currency_symbol + summaryModel.getWinTournamentAmountText());
        }
    }
}
