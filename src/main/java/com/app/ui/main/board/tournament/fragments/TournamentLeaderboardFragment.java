/*
 * Shows a paged tournament leaderboard with the signed-in user's own row pinned above the list.
 * Arguments give the game and tournament ids and an optional DISQUALIFIED mode.
 * initializeComponent binds the views, builds the adapter and scroll listener, and starts page 1.
 * Later pages load when scrolling nears the end. Each response either replaces the list (page 1,
 * together with the own-row header) or appends to it. The shared loadingNextData flag keeps only
 * one page request in flight. It also drives the host activity's pull-to-refresh and loading
 * indicators.
 */
package com.app.ui.main.board.tournament.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.SelfModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.SerieLeaderBoardRequestModel;
import com.app.model.webresponsemodel.SeriesLeaderboardResponseModel;
import com.app.ui.main.board.dialog.CustomerEntriesTournamentDialog;
import com.app.ui.main.board.tournament.TournamentDetailActivity;
import com.app.ui.main.board.tournament.TournamentDisqualifiedDetailActivity;
import com.app.ui.main.board.tournament.adapter.TournamentLbAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class TournamentLeaderboardFragment extends AppBaseFragment {

    TextView tv_player_rank, user_name, tv_won_msg;
    ImageView iv_player_image;
    ImageView iv_player_rank;

    TextView tv_player_points;

    List<SelfModel> tournamentTeamModels = new ArrayList<>();
    TournamentLbAdapter adapter;
    ImageView iv_no_data;
    RecyclerView recycler_view;
    /**
     * totalPages starts as a ceiling of 1000 and stays there until a short page lowers it;
     * currentPages 0 means nothing has loaded yet.
     */
    private int totalPages = 1000, currentPages = 0;
    private boolean loadingNextData = false;


    /**
     * Own-row data from the last page-1 response; null until one arrives, and checked before the
     * header opens the entries dialog.
     */
    SelfModel userselfModel;
    LinearLayout ll_user_profile;

    /**
     * Returns -1 when there are no arguments or the key is absent; that value is sent unchanged in
     * the request.
     */
    public long getGameId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("GAME_ID")) {
                return bundle.getLong("GAME_ID");
            }
        }
        return -1;
    }

    public long getTournamentId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TOURNAMENT_ID")) {
                return bundle.getLong("TOURNAMENT_ID");
            }
        }
        return -1;
    }

    /**
     * Returns an empty string when the key is absent, so isOpenForDisqualified can call equals
     * without a null check.
     */
    public String getOpenFor() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("OPEN_FOR")) {
                return bundle.getString("OPEN_FOR");
            }
        }
        return "";
    }

    public boolean isOpenForDisqualified() {
        String openFor = getOpenFor();
        if (openFor.equals("DISQUALIFIED")) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_tournament_leaderboard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view that already exists instead of inflating again, so a recreated page
        // keeps its bound widgets.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);

        updateViewVisibitity(iv_no_data, View.GONE);

        iv_player_image = (ImageView) getView().findViewById(R.id.iv_player_image);
        user_name = (TextView) getView().findViewById(R.id.user_name);
        tv_won_msg = (TextView) getView().findViewById(R.id.tv_won_msg);
        tv_player_points = (TextView) getView().findViewById(R.id.tv_player_points);
        tv_player_rank = (TextView) getView().findViewById(R.id.tv_player_rank);
        iv_player_rank = (ImageView) getView().findViewById(R.id.iv_player_rank);
        ll_user_profile = (LinearLayout) getView().findViewById(R.id.ll_user_profile);
        ll_user_profile.setOnClickListener(this);
        iv_player_image.setOnClickListener(this);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);


        // A null self model also fills the name and image from the stored user and shows a "-"
        // rank with "0" points until page 1 answers.
        updateSelfData(null);//initially set  YouWon view invsible .


        initializeRecyclerView();
        refreshData();

    }

    @Override
    public void onPageSelected() {
        refreshData();
    }


    public void refreshData() {
        // A page is already in flight: a refresh now would duplicate page 1's request, or take a
        // later page's late answer for page 1.
        if (loadingNextData) {
            return;
        }

        // Resetting to page 0 makes loadMoreData request page 1 and restore the 1000-page ceiling,
        // so an earlier short page no longer blocks paging.
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }


    private void initializeRecyclerView() {
        // The list field is handed to the adapter, so every later update changes this same list
        // object in place.
        adapter = new TournamentLbAdapter(getActivity(), tournamentTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }
        };
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);


        final ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // A tap on a row's avatar opens the own profile when the row's user id matches
                    // the signed-in user, and that user's page otherwise. Any other tap opens the
                    // entries dialog with the row serialized to JSON. A failure, such as a stale
                    // position, is only printed.
                    if (v.getId() == R.id.iv_player_image) {
                        long userId = tournamentTeamModels.get(position).getUser_detail().getId();
                        UserModel userModel = getUserModel();
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", String.valueOf(userId));
                        if (userModel.getId() == userId) {
                            ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle);
                        } else {
                            ((AppBaseActivity) getContext()).goToFollowingUserActivity(bundle);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", new Gson().toJson(tournamentTeamModels.get(position)));
                        openCustomerEntriesDialog(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        setupPagination();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The pinned header's avatar always shows the signed-in user, so it goes straight to the
        // own profile.
        if (id == R.id.iv_player_image) {
            UserModel userModel = getUserModel();
            Bundle bundle = new Bundle();
            bundle.putString("DATA", String.valueOf(userModel.getId()));
            ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle);
        } else if (id == R.id.ll_user_profile) {
            if (userselfModel == null) return;
            Bundle bundle = new Bundle();
            bundle.putString("DATA", new Gson().toJson(userselfModel));
            openCustomerEntriesDialog(bundle);
        }
    }


    /**
     * Enables pull-to-refresh only at the top of the list and loads the next page near the end.
     */
    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recycler_view.getLayoutManager() == null) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                //Hide or show refresh layout;
                int firstVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition();

                // Pull-to-refresh is allowed only when the first row is fully visible or the list
                // is empty (NO_POSITION). The host is cast to the detail activity unless it is the
                // disqualified variant.
                if (firstVisibleItem == 0 || firstVisibleItem == RecyclerView.NO_POSITION) {
                    if (getActivity() instanceof TournamentDisqualifiedDetailActivity) {
                        ((TournamentDisqualifiedDetailActivity) getActivity()).updateSwipeLayoutState(true);
                    } else {
                        ((TournamentDetailActivity) getActivity()).updateSwipeLayoutState(true);
                    }
                } else {
                    if (getActivity() instanceof TournamentDisqualifiedDetailActivity) {
                        ((TournamentDisqualifiedDetailActivity) getActivity()).updateSwipeLayoutState(false);
                    } else {
                        ((TournamentDetailActivity) getActivity()).updateSwipeLayoutState(false);
                    }

                }

                int total_items = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItemPosition = ((LinearLayoutManager) recycler_view.getLayoutManager())
                        .findLastVisibleItemPosition();
                // Loads ahead when the last visible row is within three of the end. For example,
                // with 25 rows and row 22 visible, 22 + 3 >= 25 triggers page 2. The flag blocks
                // repeats while that request is pending.
                if (!loadingNextData && (lastVisibleItemPosition + 3) >= total_items) {
                    loadMoreData();
                }
            }
        });
    }


    public void loadMoreData() {
        // Page 0 starts over at page 1. Otherwise the next page is requested only while
        // currentPages is below totalPages, so after a short page lowers totalPages to
        // currentPages, further calls do nothing.
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else if (totalPages > currentPages) {
            currentPages = currentPages + 1;
            getContestTeams();
        }
    }

    /**
     * One switch for the adapter's load-more state and the guard used by refreshData and the
     * scroll listener, so the two cannot drift apart.
     */
    private void setLoadingNextData(boolean loading) {
        if (adapter != null) {
            adapter.setLoadMore(loading);
        }
        loadingNextData = loading;
    }


    private void getContestTeams() {
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        // With no helper, it returns before setting the loading flag, so a later scroll or refresh
        // can try again.
        if (webRequestHelper == null) {
            return;
        }
        setLoadingNextData(true);
        SerieLeaderBoardRequestModel serieLeaderBoardRequestModel = new SerieLeaderBoardRequestModel();
        serieLeaderBoardRequestModel.gameId = getGameId();
        serieLeaderBoardRequestModel.tournamentId = getTournamentId();
        // The page number is sent as text. The disqualified flag is set only in DISQUALIFIED mode
        // and left at its default otherwise.
        serieLeaderBoardRequestModel.page_no = String.valueOf(currentPages);
        if (isOpenForDisqualified()) {
            serieLeaderBoardRequestModel.isDisqulified = true;
        }
        webRequestHelper.GetBoardTournamentLeaderboard(serieLeaderBoardRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) return;
        // The loading flag is cleared before the response-code checks below, so a 401 or 412
        // answer still unblocks paging.
        if (webRequest.getWebRequestId() == 108) {
            setLoadingNextData(false);
        }
        super.onWebRequestResponse(webRequest);

        int responseCode = webRequest.getResponseCode();
        if (responseCode == 401 ||
                responseCode == 412) {
            return;
        }


        // Reached for every response code except 401 and 412, so the host's refresh spinner stops
        // even when the body reports an error.
        if (getActivity() instanceof TournamentDisqualifiedDetailActivity) {
            ((TournamentDisqualifiedDetailActivity) getActivity()).hideRefreshing();
        } else {
            ((TournamentDetailActivity) getActivity()).hideRefreshing();
        }

        switch (webRequest.getWebRequestId()) {
            case 108:
                handleTournamentTeamsResponse(webRequest);
                break;
            default:
                break;
        }
    }

    private void handleTournamentTeamsResponse(WebRequest webRequest) {
        SeriesLeaderboardResponseModel responseModel =
                webRequest.getResponsePojo(SeriesLeaderboardResponseModel.class);
        if (responseModel == null)
            return;

        if (!responseModel.isError()) {
            List<SelfModel> tournamentTeamModels = responseModel.getData();
            // Ten rows or fewer marks this page as the last one. For example, if page 3 returns 7
            // rows, totalPages becomes 3 and scrolling stops requesting. A full page of exactly 10
            // rows also ends paging.
            if (tournamentTeamModels.size() <= 10) {
                totalPages = currentPages;
            }
            // Page 1 replaces the list, refreshes the own-row header and decides the empty image.
            // Later pages only append, so the header keeps its page-1 values.
            if (currentPages == 1) {
                addData(tournamentTeamModels);
                updateSelfData(responseModel.getData_self());
                showNoDataImage();
            } else {
                updateData(tournamentTeamModels);
            }
        }
    }

    private void showNoDataImage() {
        if (tournamentTeamModels.size() == 0) {
            updateViewVisibitity(iv_no_data, View.VISIBLE);
        } else {
            updateViewVisibitity(iv_no_data, View.GONE);
        }
    }

    private void addData(List<SelfModel> tournamentTeamModels) {
        // Cleared and refilled rather than reassigned, so it stays the object given to the
        // adapter. A null list simply leaves it empty.
        this.tournamentTeamModels.clear();
        if (tournamentTeamModels != null) {
            this.tournamentTeamModels.addAll(tournamentTeamModels);
        }

        if (!isFinishing() && adapter != null) {
            updateViewVisibitity(recycler_view, View.GONE);
            adapter.notifyDataSetChanged();
            updateViewVisibitity(recycler_view, View.VISIBLE);
        }
    }

    private void updateData(List<SelfModel> tournamentTeamModels) {
        // Refreshing the old last row as well as inserting lets the adapter redo that row's
        // layout, which may depend on getLastItemBottomMargin. For example, 20 rows plus 15 new
        // ones changes row 19 and inserts rows 20 to 34.
        int previousDataSize = this.tournamentTeamModels.size();
        int newDataSize = 0;
        if (tournamentTeamModels == null || tournamentTeamModels.size() <= 0) {
            adapter.notifyItemChanged(previousDataSize - 1);
        } else {
            this.tournamentTeamModels.addAll(tournamentTeamModels);
            newDataSize = this.tournamentTeamModels.size();
            if (!isFinishing() && adapter != null && previousDataSize < newDataSize) {
                adapter.notifyItemChanged(previousDataSize - 1);
                adapter.notifyItemRangeInserted(previousDataSize,
                        tournamentTeamModels.size());
            }
        }
    }


    private void updateSelfData(SelfModel selfModel) {
        // Stored before the activity check, so the header click handler sees the new value even if
        // the views are not updated.
        userselfModel = selfModel;
        if (getActivity() == null) return;


        UserModel userModel = getUserModel();
        if (userModel != null) {
            ((AppBaseActivity) getActivity()).loadImage(this, iv_player_image, null, userModel.getImage(), R.drawable.no_image);
            user_name.setText(userModel.getFullName());
        } else {
            user_name.setText("");
        }
        if (selfModel != null) {
            final String currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;
            tv_player_points.setText(selfModel.getTotalPointstext());
            tv_player_rank.setText("#" + selfModel.getNew_rank());

            // Ranks are compared as strings. Ranks "1" to "3" show a medal image and make the text
            // INVISIBLE, which keeps its layout space; any other rank shows "#" plus the rank
            // text.
            if (selfModel.getNew_rank().equals("1")) {
                iv_player_rank.setImageResource(R.drawable._1st_rank_lb);
                updateViewVisibitity(iv_player_rank, View.VISIBLE);
                updateViewVisibitity(tv_player_rank, View.INVISIBLE);

            } else if (selfModel.getNew_rank().equals("2")) {
                iv_player_rank.setImageResource(R.drawable._2nd_rank_lb);
                updateViewVisibitity(iv_player_rank, View.VISIBLE);
                updateViewVisibitity(tv_player_rank, View.INVISIBLE);
            } else if (selfModel.getNew_rank().equals("3")) {
                iv_player_rank.setImageResource(R.drawable._3rd_rank_lb);
                updateViewVisibitity(iv_player_rank, View.VISIBLE);
                updateViewVisibitity(tv_player_rank, View.INVISIBLE);
            } else {
                updateViewVisibitity(iv_player_rank, View.INVISIBLE);
                updateViewVisibitity(tv_player_rank, View.VISIBLE);
            }
            // The win message appears only for a positive amount and is built from the host
            // activity's currency symbol and the formatted amount text.
            if (selfModel.getWinAmount() > 0) {
                tv_won_msg.setText("YOU WON " + currency_symbol + selfModel.getWinAmounttext());
                updateViewVisibitity(tv_won_msg, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_won_msg, View.GONE);
            }
        } else {
            tv_player_points.setText("0");
            tv_player_rank.setText("-");
            tv_won_msg.setText("");
            updateViewVisibitity(iv_player_rank, View.INVISIBLE);
            updateViewVisibitity(tv_player_rank, View.VISIBLE);
            updateViewVisibitity(tv_won_msg, View.GONE);
        }
        // In disqualified mode, the header is hidden until the user has an own row; in normal
        // mode, it always shows, with placeholders if needed.
        if (isOpenForDisqualified() && userselfModel == null) {
            updateViewVisibitity(ll_user_profile, View.GONE);
        } else {
            updateViewVisibitity(ll_user_profile, View.VISIBLE);
        }
    }

    // open CustomerEntriesDialog dialog
    private void openCustomerEntriesDialog(Bundle arguments) {

        CustomerEntriesTournamentDialog entriesDialog = CustomerEntriesTournamentDialog.getInstance(arguments);
        // Shown through the child fragment manager, tagged with the dialog's simple class name.
        entriesDialog.show(getChildFm(), entriesDialog.getClass().getSimpleName());
    }

}
