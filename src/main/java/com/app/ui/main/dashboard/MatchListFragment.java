/*
 * Each instance keeps its own matches list. That list is handed to one adapter, chosen by type
 * when the view is initialised, and each response refills it in place. Every onResume refetches
 * the list for this type and joins the app's match timer; onPause leaves the timer. A tap stores
 * the match as the app's selected match before opening a contest screen, and the contest screens
 * read the match from there.
 */
package com.app.ui.main.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchesResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.dashboard.homenew.fixture.adapters.FixtureAdapter;
import com.app.ui.main.cricket.dashboard.homenew.live.adapters.LiveMatchAdapter;
import com.app.ui.main.cricket.dashboard.homenew.result.adapters.ResultMatchAdapter;
import com.app.ui.main.cricket.dashboard.mymatches.live.adapters.MyLiveAdapter;
import com.app.ui.main.cricket.dashboard.mymatches.result.adapters.MyResultAdapter;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the dashboard's match lists, by the type in "DATA": "F" upcoming, "L" live, "R"
 * completed, "MY_L" and "MY_R" the user's live and completed matches. Upcoming matches count down
 * with the app's timer. A row opens the match's contests, its duo strip the duo contests of the
 * match's sport.
 */
public class MatchListFragment extends AppBaseFragment implements MatchTimerListener {

    RecyclerView recycler_view;
    TextView tv_no_item;
    AppBaseRecycleAdapter adapter;
    /**
     * Shared with the adapter; it is cleared and refilled, never replaced, so the adapter's
     * reference stays valid.
     */
    List<MatchModel> matches = new ArrayList<>();

    public static MatchListFragment getInstance(String type) {
        MatchListFragment fragment = new MatchListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getType() {
        // Falls back to upcoming, "F", when there are no arguments or no "DATA".
        return getArguments() == null ? "F" : getArguments().getString("DATA", "F");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        recycler_view = getView().findViewById(R.id.recycler_view);
        switch (getType()) {
            case "L":
                adapter = new LiveMatchAdapter(getActivity(), matches);
                break;
            case "R":
                adapter = new ResultMatchAdapter(getActivity(), matches);
                break;
            case "MY_L":
                adapter = new MyLiveAdapter(getActivity(), matches);
                break;
            case "MY_R":
                adapter = new MyResultAdapter(getActivity(), matches);
                break;
            // Any unknown type, including "F", gets the upcoming FixtureAdapter.
            default:
                adapter = new FixtureAdapter(getActivity(), matches);
        }
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The tapped view's id picks the screen: a tap on the ll_duo_contest strip opens
                // the duo contests, and a tap on any other part of the row opens the regular
                // contests.
                openMatch(matches.get(position), v.getId() == R.id.ll_duo_contest);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
        // Fetches on every resume, so coming back from a contest screen reloads the list.
        getWebRequestHelper().getMatches(getType(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Only the upcoming adapter counts down; the other lists ignore the ticks.
        if (adapter instanceof FixtureAdapter) {
            ((FixtureAdapter) adapter).notifyMatchTimeUpdate();
        }
    }

    private void openMatch(MatchModel matchModel, boolean duo) {
        MyApplication.getInstance().setSelectedMatch(matchModel);
        // Regular contests open the cricket MyContestActivity whatever the sport.
        Class<?> screen = MyContestActivity.class;
        if (duo) {
            // String.valueOf turns a null sport into "null", which falls through to the cricket
            // duo screen instead of failing in the switch.
            switch (String.valueOf(matchModel.getSport())) {
                case "soccer":
                    screen = com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo.class;
                    break;
                case "basketball":
                    screen = com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo.class;
                    break;
                case "kabaddi":
                    screen = com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo.class;
                    break;
                default:
                    screen = com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo.class;
            }
        }
        startActivity(new Intent(getActivity(), screen));
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // A reply that arrives after the fragment has left its activity, or one with code 401 or
        // 412, is ignored after the base handling.
        if (getActivity() == null || webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == 230) {
            MatchesResponseModel responseModel = webRequest.getResponsePojo(MatchesResponseModel.class);
            if (responseModel == null) {
                return;
            }
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            // The server date is saved on the application for every successful reply, even an
            // empty one.
            MyApplication.getInstance().setServerDate(responseModel.getServer_date());
            matches.clear();
            // A null data list empties the screen and shows the no-item text.
            if (responseModel.getData() != null) {
                matches.addAll(responseModel.getData());
            }
            adapter.notifyDataSetChanged();
            updateViewVisibitity(tv_no_item, matches.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
