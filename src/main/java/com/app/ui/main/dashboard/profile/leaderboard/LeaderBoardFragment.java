/*
 * Pages through the series leaderboard using three pieces of shared state. currentPage counts the
 * pages received, loading blocks a second request while one is out, and lastPage stops requests
 * once a short page arrives. initializeComponent wires the adapter over the shared list, the tap
 * handler and the scroll listener, then asks for page 1. Each scroll that reaches the last row
 * asks loadNextPage for the next page. onWebRequestResponse clears the loading state, appends the
 * page to the list and notifies only the inserted range.
 */
package com.app.ui.main.dashboard.profile.leaderboard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.SelfModel;
import com.app.model.webrequestmodel.SerieLeaderBoardRequestModel;
import com.app.model.webresponsemodel.SeriesLeaderboardResponseModel;
import com.app.ui.main.dashboard.profile.leaderboard.adapter.LeaderBoardAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The series leaderboard, a page of PAGE_SIZE ranks at a time: the next page loads when the list
 * is scrolled to its end, with the load-more row shown meanwhile; a shorter page is the last. A
 * player's image opens their profile.
 */
public class LeaderBoardFragment extends AppBaseFragment {

    static final int PAGE_SIZE = 10;

    RecyclerView recycler_view;
    TextView tv_no_data;
    LeaderBoardAdapter adapter;
    /**
     * Shared with the adapter by reference. In this code rows are only ever appended to it.
     */
    final List<SelfModel> list = new ArrayList<>();
    /**
     * Counts the pages received. The request asks for currentPage + 1, so the first request is for
     * page 1.
     */
    int currentPage = 0;
    boolean loading = false;
    boolean lastPage = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_no_data = getView().findViewById(R.id.tv_no_data);
        adapter = new LeaderBoardAdapter(getActivity(), list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Taps anywhere else in the row do nothing.
                if (v.getId() != R.id.iv_player_image) {
                    return;
                }
                long userId = list.get(position).getUser_detail().getId();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", String.valueOf(userId));
                // Both screens get the id as a string in "DATA". MyProfileActivity treats an id
                // equal to the signed-in user's as its full own profile.
                if (userId == getUserModel().getId()) {
                    ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
                } else {
                    ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
                }
            }
        });
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // currentPage > 0 keeps this from firing before page 1 arrives. Example: with 20
                // rows, reaching position 19 requests page 3.
                if (currentPage > 0 && layoutManager.findLastVisibleItemPosition() >= list.size() - 1) {
                    // Not during the scroll callback: the load-more row changes the list.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPage();
                        }
                    });
                }
            }
        });
        loadNextPage();
    }

    private void loadNextPage() {
        // Guards against duplicate requests from repeated scroll callbacks and against loading
        // past the end.
        if (loading || lastPage || isFinishing()) {
            return;
        }
        loading = true;
        // Shows the load-more row until the response arrives.
        adapter.setLoadMore(true);
        SerieLeaderBoardRequestModel requestModel = new SerieLeaderBoardRequestModel();
        requestModel.page_no = String.valueOf(currentPage + 1);
        requestModel.customer_id = getUserModel().getId();
        getWebRequestHelper().getSeriesLeaderboard(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Other request ids are ignored entirely and never reach the base class handler.
        if (webRequest.getWebRequestId() != 252 || isFinishing()) {
            return;
        }
        // Cleared before the error checks, so a failed page does not block later scrolls.
        loading = false;
        adapter.setLoadMore(false);
        super.onWebRequestResponse(webRequest);
        SeriesLeaderboardResponseModel responseModel = webRequest.getResponsePojo(SeriesLeaderboardResponseModel.class);
        // currentPage does not advance on these returns or on an error, so the next scroll to the
        // end asks for the same page again.
        if (responseModel == null || webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        List<SelfModel> page = responseModel.getData();
        currentPage++;
        // Example: a page of 7 rows is shorter than 10, so no further page is requested. A page of
        // exactly 10 allows one more request, which may come back empty.
        lastPage = page.size() < PAGE_SIZE;
        int start = list.size();
        list.addAll(page);
        // Inserts only the new range, so rows already on screen stay in place.
        adapter.notifyItemRangeInserted(start, page.size());
        // The no-data text shows only while no page has added any row.
        updateViewVisibitity(tv_no_data, list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
