/*
 * Shows the board game types for one game as a horizontal list and opens the contest list for a
 * tapped type. initializeComponent sets the title from the arguments and requests the types with
 * the wait overlay shown. onWebRequestResponse hides the overlay and routes request id 101 to
 * handleBoardGameTypesResponse, which builds a new adapter or clears the old one. Tapping a type
 * that is not upcoming serialises it to JSON and starts BoardContestFilterActivity with the game
 * id and fixed filter extras.
 */
package com.app.ui.main.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.GameTypeModel;
import com.app.model.webresponsemodel.GameTypesResponseModel;
import com.app.ui.main.board.adapter.BoardGameTypeAdapter;
import com.app.ui.main.board.contest.BoardContestFilterActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.List;

public class HomeFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    TextView tv_title;
    RelativeLayout rl_dialog_wait;

    BoardGameTypeAdapter adapter;

    /**
     * Returns -1 when there are no arguments or no GAME_ID; the same value is sent with the
     * request and passed on to the contest screen.
     */
    public long getGameId() {
        long id = -1;
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("GAME_ID")) {
            id = arg.getLong("GAME_ID");
        }
        return id;
    }

    /**
     * Returns an empty string when no title was passed.
     */
    public String getGameTitle() {
        String title = "";
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("GAME_TITLE")) {
            title = arg.getString("GAME_TITLE");
        }
        return title;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the existing view when returning from the back stack
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return getView();
        }
    }

    @Override
    public void viewCreateFromBackStack() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_boardhome_new;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        rl_dialog_wait = (RelativeLayout) getView().findViewById(R.id.rl_dialog_wait);
        tv_title.setText(getGameTitle());

        getBoardGameTypes(true);
    }


    /**
     * needLoader only decides whether the overlay is shown; if no web request helper is available,
     * no request is sent at all.
     */
    private void getBoardGameTypes(boolean needLoader) {
        if (getWebRequestHelper() != null) {
            if (needLoader) {
                updateViewVisibitity(rl_dialog_wait, View.VISIBLE);
            }
            getWebRequestHelper().getBoardGameTypes(getGameId(), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The overlay is hidden before any other check, so it is cleared for every response,
        // including 401 and 412.
        updateViewVisibitity(rl_dialog_wait, View.GONE);
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 101:
                handleBoardGameTypesResponse(webRequest);
                break;

        }
    }


    private void handleBoardGameTypesResponse(WebRequest webRequest) {

        GameTypesResponseModel responseModel = webRequest.getResponsePojo(GameTypesResponseModel.class);
        // The body is parsed before isFinishing is checked, but no views are touched while the
        // host is finishing.
        if (isFinishing()) {
            return;
        }
        if (responseModel != null && !responseModel.isError()) {
            initializeRecyclerView(responseModel.getData());
        } else {
            // An error or null body clears the current list, so old types are not left on screen.
            if (adapter != null) {
                adapter.clearListData();
            }
        }
    }

    /**
     * Each non-empty response creates a new adapter, layout manager and click listener; an empty
     * or null list only clears the adapter that is already there.
     */
    private void initializeRecyclerView(List<GameTypeModel> data) {
        if (data == null || data.size() == 0) {
            if (adapter != null) {
                adapter.clearListData();
            }
            return;
        }
        adapter = new BoardGameTypeAdapter(getContext(), data);
        recycler_view.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The item is read from the adapter when the tap happens; getItemData returns
                    // null for a position that no longer exists, and the tap is then ignored.
                    GameTypeModel data = adapter.getItemData(position);
                    if (data != null) {
                        // Upcoming types ignore taps, which matches the adapter hiding their
                        // contest button.
                        if (data.isUpcoming()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The whole type model goes under GAME_TYPE as JSON, so the next screen
                        // receives every field.
                        bundle.putString("GAME_TYPE", new Gson().toJson(data));
                        openBoardContestActivity(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Adds the game id and fixed extras to the bundle that already holds the GAME_TYPE JSON: DATA
     * "0", DATA1 "All Contests" and DATA8 2.
     */
    private void openBoardContestActivity(Bundle bundle) {
        bundle.putLong("GAME_ID", getGameId());
        bundle.putString("DATA", "0");
        bundle.putString("DATA1", "All Contests");
        bundle.putInt("DATA8", 2);
        Intent intent = new Intent(getActivity(), BoardContestFilterActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
