/*
 * Shows a tournament's prize breakdown: a header with the per-match prize and the number of
 * matches, a top-three prize strip, an optional HTML disclaimer and a list of the remaining
 * prizes. initializeComponent binds the views, sizes the banner image and requests the breakup.
 * The same request is repeated whenever the page is selected. A successful response fills the
 * header texts, the top-three strip and a newly built adapter from one response model.
 */
package com.app.ui.main.board.tournament.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.model.webresponsemodel.ContestWinnerBreakupResponseModel;
import com.app.ui.main.board.tournament.TournamentDetailActivity;
import com.app.ui.main.board.tournament.adapter.TournamentWinnerBreakupAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class TournamentWinnerBreakupFragment extends AppBaseFragment {


    TextView tv_match_win, tv_ranking_2_points, tv_ranking_1_points, tv_ranking_3_points;
    TextView tv_match_winners, tv_match_winner_price;

    ImageView img_leaderboard_rank;
    RecyclerView recycler_view;
    TextView tv_gadget_disclaimer;


    RelativeLayout rl_top_prizes;

    /**
     * Set from each successful response; showTopPrizes and initializeRecyclerView both read it and
     * do nothing while it is null.
     */
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;
    TournamentWinnerBreakupAdapter adapter;

    /**
     * Returns -1 when there are no arguments or the key is absent, and that value is passed on to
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

    /**
     * Receive tournament id from previous screen.
     */
    public long getTournamentId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TOURNAMENT_ID")) {
                return bundle.getLong("TOURNAMENT_ID");
            }
        }
        return -1;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_tournament_winner_breakup;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        rl_top_prizes = getView().findViewById(R.id.rl_top_prizes);
        tv_match_win = getView().findViewById(R.id.tv_match_win);
        tv_ranking_2_points = getView().findViewById(R.id.tv_ranking_2_points);
        tv_ranking_1_points = getView().findViewById(R.id.tv_ranking_1_points);
        tv_ranking_3_points = getView().findViewById(R.id.tv_ranking_3_points);
        img_leaderboard_rank = getView().findViewById(R.id.img_leaderboard_rank);
        tv_match_winners = getView().findViewById(R.id.tv_match_winners);
        tv_match_winner_price = getView().findViewById(R.id.tv_match_winner_price);

        // The banner spans the screen width with a height of 55% of it. For example, a 1080 px
        // wide screen gives 1080 × 0.55 = 594 px.
        int screenWidth = DeviceScreenUtil.getInstance().getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_leaderboard_rank.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = Math.round(layoutParams.width * 0.55f);
        img_leaderboard_rank.setLayoutParams(layoutParams);

        // The top-three strip and the disclaimer stay hidden until a response supplies their
        // content.
        updateViewVisibitity(rl_top_prizes, View.GONE);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_gadget_disclaimer = (TextView) getView().findViewById(R.id.tv_gadget_disclaimer);
        updateViewVisibitity(tv_gadget_disclaimer, View.GONE);


        getWinnerBreakup();
    }

    private void updateGadgetDisclaimerMessage(String gadgetDisclaimer) {
        // The disclaimer text is rendered as HTML; if isValidString rejects it, the view is
        // hidden, so an earlier disclaimer does not stay visible.
        if (isValidString(gadgetDisclaimer)) {
            tv_gadget_disclaimer.setText(Html.fromHtml(gadgetDisclaimer));
            updateViewVisibitity(tv_gadget_disclaimer, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_gadget_disclaimer, View.GONE);
        }
    }

    private void getWinnerBreakup() {
        // Skipped when detached, because the response handler needs the host activity for the
        // currency symbol and the refresh spinner.
        if (getActivity() == null)
            return;
        getWebRequestHelper().GetBoardTournamentWinnerBreakup(getGameId(), getTournamentId(), this);
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getWinnerBreakup();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) return;
        super.onWebRequestResponse(webRequest);


        int responseCode = webRequest.getResponseCode();
        // Codes 401 and 412 return after the base class has seen the response, without stopping
        // the host's refresh spinner.
        if (responseCode == 401 ||
                responseCode == 412) {
            return;
        }

        ((TournamentDetailActivity) getActivity()).hideRefreshing();


        switch (webRequest.getWebRequestId()) {

            case 108:
                handleWinnerBreakupResponse(webRequest);
                break;
        }
    }

    /**
     * Winning breakup response.
     */

    private void handleWinnerBreakupResponse(WebRequest webRequest) {
        ContestWinnerBreakupResponseModel responseModel =
                webRequest.getResponsePojo(ContestWinnerBreakupResponseModel.class);
        if (responseModel == null)
            return;

        if (!responseModel.isError()) {

            // Header figures come from the data bean, while the per-rank prices and list rows come
            // from the breakup model.
            ContestWinnerBreakupResponseModel.DataBean dataBean = responseModel.getDataBean();
            contestWinnerBreakUpModel = responseModel.getData();

            if (getActivity() == null)
                return;
            final String currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;
            tv_match_win.setText("Win Match, Get " + currency_symbol + dataBean.getFirstRankPrizeContestText());
            tv_match_winners.setText("Match Winner (" + dataBean.getTotalMatches() + ")");
            tv_match_winner_price.setText(currency_symbol + dataBean.getTotalPricePerMatchText());
            updateGadgetDisclaimerMessage(responseModel.getGadgetDisclaimer());
            showTopPrizes();

            // A new adapter is built on each successful response instead of updating the old one.
            initializeRecyclerView();
        }
    }

    private void initializeRecyclerView() {
        if (contestWinnerBreakUpModel == null) return;
        adapter = new TournamentWinnerBreakupAdapter(getActivity(), contestWinnerBreakUpModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
    }

    private void showTopPrizes() {
        // The labels are cleared first, so a shorter price list does not leave old values behind.
        // For example, with two prices, rank 3 stays blank.
        tv_ranking_1_points.setText("");
        tv_ranking_2_points.setText("");
        tv_ranking_3_points.setText("");
        if (getActivity() == null)
            return;

        if (contestWinnerBreakUpModel == null)
            return;

        final String currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;
        List<String> per_price = contestWinnerBreakUpModel.getPer_price();
        // Prices fill ranks 1, 2 and 3 in list order, each prefixed with the currency symbol. The
        // strip is shown once the model is present, even if the list is empty.
        if (per_price.size() > 0) {
            tv_ranking_1_points.setText(currency_symbol + per_price.get(0));
        }
        if (per_price.size() > 1) {
            tv_ranking_2_points.setText(currency_symbol + per_price.get(1));
        }
        if (per_price.size() > 2) {
            tv_ranking_3_points.setText(currency_symbol + per_price.get(2));
        }

        updateViewVisibitity(rl_top_prizes, View.VISIBLE);

    }


}
