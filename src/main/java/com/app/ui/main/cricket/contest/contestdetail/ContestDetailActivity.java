/*
 * Fetches one contest from the server when the screen initialises, then fills the summary views
 * and the winner breakup list when the reply arrives. initializeComponent binds the toolbar and
 * views and then calls getContestDetail. onWebRequestResponse keeps the parsed model in
 * contestModel and calls setupData, which subclasses extend. The join button is hidden here, so a
 * subclass that wants it must show it after calling super.setupData.
 */
package com.app.ui.main.cricket.contest.contestdetail;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestModel;
import com.app.model.webresponsemodel.ContestDetailResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.board.contest.adapter.BoardWinnerBreakupAdapter;
import com.medy.retrofitwrapper.WebRequest;

/**
 * A match contest ("DATA1", its id): prize pool, entry fee, spots and winner breakup.
 */
public class ContestDetailActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    TextView tv_total_price;
    TextView tv_entry_fee;
    TextView tv_spots;
    TextView tv_total_winners;
    protected TextView tv_join_contest;
    RecyclerView recycler_view;
    protected ContestModel contestModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    /**
     * Defaults to -1 when the intent carries no "DATA1" extra, and that value is still sent to the
     * server.
     */
    public long getMatchContestId() {
        return getIntent().getLongExtra("DATA1", -1);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        toolbarFragment.setLeftTitle("Contest Details");
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_entry_fee = findViewById(R.id.tv_entry_fee);
        tv_spots = findViewById(R.id.tv_spots);
        tv_total_winners = findViewById(R.id.tv_total_winners);
        tv_join_contest = findViewById(R.id.tv_join_contest);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        // The request goes out only after every view is bound, because setupData writes to those
        // views when the reply arrives.
        getContestDetail();
    }

    public void getContestDetail() {
        displayProgressBar(false);
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed first on every response, so a reply with another id or an
        // error code also clears it.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Codes 401 and 412 stop here, after the base class has seen the response.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == 231) {
            ContestDetailResponseModel responseModel = webRequest.getResponsePojo(ContestDetailResponseModel.class);
            // A body that can't be parsed leaves the views as laid out and shows no message.
            if (responseModel == null) {
                return;
            }
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            contestModel = responseModel.getData();
            setupData();
        }
    }

    public void setupData() {
        tv_total_price.setText(currency_symbol + contestModel.getTotalPriceText());
        tv_entry_fee.setText(currency_symbol + contestModel.getEntryFeesText());
        // Spots left is total minus joined, so 20 total with 15 joined shows "5 spots left of 20".
        tv_spots.setText((contestModel.getTotal_team() - contestModel.getJoined_teams()) + " spots left of " + contestModel.getTotal_team());
        // The singular form is used only for exactly one winner, so 0 reads "0 Winners".
        tv_total_winners.setText(contestModel.getTotal_winners() + (contestModel.getTotal_winners() == 1 ? " Winner" : " Winners"));
        recycler_view.setAdapter(new BoardWinnerBreakupAdapter(this, contestModel.getPrice_json()));
        updateViewVisibitity(tv_join_contest, View.GONE);
    }
}
