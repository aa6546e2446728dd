/*
 * Shows the contests the user has joined for the match selected app-wide, grouped by category,
 * with a summary of investment, winnings and profit. It runs inside a MyContestActivityDuo host. A
 * fetch starts on resume and on page selection: it shows the host's refresh indicator and sends a
 * web request with this fragment as the callback. onWebRequestResponse hides the indicator and
 * passes request id 22 to the handler, which refills the shared category list in place, updates
 * the empty state and the summary, then redraws the adapter. A tap on a contest opens a
 * winner-breakup dialog, a stagger-bonus dialog or the contest detail screen, depending on which
 * child view was tapped.
 */
package com.app.ui.main.basketball.mycontestduo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.CustomerInvestmentModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.basketball.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.basketball.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    LinearLayout ll_no_item;
    private ImageView iv_no_data;

    TextView tv_no_item, tv_no_item2, tv_join_contest;

    /**
     * The adapter is built over this same list object, and the click handler indexes into it by
     * group (category) and child (contest) position.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    MyContestCategoryAdapter adapter;
    RelativeLayout rl_investment_data;
    TextView tv_total_investment, tv_total_winning, tv_total_profit, tv_invest_message;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    /**
     * Read from the application singleton on each call, so it may be null and can change between
     * two calls.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view that already exists is returned as is, so the layout is not inflated a second
        // time.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads here and again in onPageSelected. Each response clears and refills the list, so
        // a repeated fetch only redraws the same data.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerMatchContest();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        rl_investment_data = (RelativeLayout) getView().findViewById(R.id.rl_investment_data);
        tv_total_investment = (TextView) getView().findViewById(R.id.tv_total_investment);
        tv_total_winning = (TextView) getView().findViewById(R.id.tv_total_winning);
        tv_total_profit = (TextView) getView().findViewById(R.id.tv_total_profit);
        tv_invest_message = (TextView) getView().findViewById(R.id.tv_invest_message);
        // The summary panel stays hidden until a response brings both investment data and at least
        // one category.
        updateViewVisibitity(rl_investment_data, View.GONE);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        // The empty-state view stays hidden until the first response or a missing match decides
        // it.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    /**
     * The anonymous adapter subclass supplies a 20dp bottom margin, converted to pixels, for the
     * last item. It also takes match progress from the selected match and the user model from this
     * fragment.
     */
    private void initializeRecyclerView() {

        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20f);
            }

            @Override
            public String getMatchProgress() {
                // Falls back to the adapter's own default when no match is selected.
                if (getMatchModel() != null)
                    return getMatchModel().getMatch_progress();
                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragmentDuo.this.getUserModel();
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                int vid = v.getId();
                // Any exception is printed and the click does nothing. This covers an index that
                // no longer exists after a refresh.
                try {
                    switch (vid) {
                        case R.id.ll_winners: {
                            // for Dialog
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);

                            // The breakup dialog opens only when the contest has at least one
                            // winner. It receives the match contest id as DATA and the total prize
                            // as DATA1.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                        }
                        break;
                        case R.id.ll_sbbonus_lay: {
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (contestModel.getStagger_bonus() != null) {
                                // The entry-fee text is written into the bonus model held by the
                                // list before that model is handed to the dialog.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        }
                        // Any other tapped child view opens the detail screen. Here DATA1 carries
                        // the contest id, unlike the breakup bundle, and DATA2 carries this
                        // class's simple name.
                        default:
                            // for Activity
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);

                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", MyRunningContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {

                }
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        // The dialog is tagged with its own class's simple name.
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getChildFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        // A null bundle starts the activity with no extras.
        Intent i_contest_detail_activity = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (bundle != null)
            i_contest_detail_activity.putExtras(bundle);
        startActivity(i_contest_detail_activity);
    }

    private void getCustomerMatchContest() {
        // Skipped when the fragment is detached, because the step below casts the host activity.
        if (getActivity() == null)
            return;
        // With no match selected app-wide nothing is fetched, and the empty-state view shows.
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            updateNoDataView();
            return;
        }
        ((MyContestActivityDuo) getActivity()).showRefreshing();
        // Sends both the match's id and its match_id. This fragment is the listener that receives
        // the response.
        getWebRequestHelper().getCustomerMatchContestDuo(matchModel.getId(), matchModel.getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null)
            return;
        // The indicator is hidden only when this fragment is the host's selected page, so a late
        // reply for a hidden page leaves the visible page's indicator alone.
        if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragmentDuo)
            ((MyContestActivityDuo) getActivity()).hideRefreshing();

        super.onWebRequestResponse(webRequest);

        // Responses with code 401 or 412 never reach this class's own handler. Only other codes
        // are routed by request id.
        if (webRequest.getResponseCode() == 401) {

        } else if (webRequest.getResponseCode() == 412) {

        } else {
            switch (webRequest.getWebRequestId()) {
                // customer match contest (duo) request
                case 22:
                    handleCustomerMatchContestResponse(webRequest);
                    break;
            }
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        // A response that cannot be parsed leaves the list and all views unchanged.
        if (matchContestResponseModel == null)
            return;
        if (matchContestResponseModel.isError()) {
            if (getActivity() == null)
                return;
            // On a server error only the message is shown; the previous list and views stay as
            // they were.
            showErrorMsg(matchContestResponseModel.getMessage());
        } else {
            MatchContestResponseModel.DetailBean detailBean = matchContestResponseModel.getDetail();
            if (getActivity() == null)
                return;
            ((MyContestActivityDuo) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());

            // The field keeps its identity because it is cleared and
            // then refilled.
            List<ContestCategoryModel> categoryModels = matchContestResponseModel.getData();
            this.contestCategoryModels.clear();
            // A null or empty data list leaves the list empty, which then shows the empty state.
            if (categoryModels != null && categoryModels.size() > 0) {
                this.contestCategoryModels.addAll(categoryModels);
            }
            if (getActivity() == null)
                return;
            // Both view updates read the list size, so they must run after the refill. The adapter
            // is notified last, once the list holds the new data.
            updateNoDataView();
            updateCustomerInvestmentData(matchContestResponseModel.getCustomerInvestmentData());
            adapter.notifyDataSetChanged();
        }
    }

    private void updateCustomerInvestmentData(CustomerInvestmentModel customerInvestmentData) {
        // The panel appears only with at least one category and non-null investment data.
        // Otherwise it is hidden, even if the server sent figures.
        if (contestCategoryModels.size() > 0) {
            if (customerInvestmentData == null) {
                updateViewVisibitity(rl_investment_data, View.GONE);
            } else {
                updateViewVisibitity(rl_investment_data, View.VISIBLE);
                // Each amount is the host's currency_symbol followed by the model's formatted
                // value. The cast requires the host to extend AppBaseActivity.
                tv_total_investment.setText(((AppBaseActivity) getActivity()).currency_symbol + customerInvestmentData.getFormattedValue(customerInvestmentData.getTotalInvestmentDuo()));
                tv_total_winning.setText(((AppBaseActivity) getActivity()).currency_symbol + customerInvestmentData.getFormattedValue(customerInvestmentData.getTotalWinningDuo()));
                tv_total_profit.setText(((AppBaseActivity) getActivity()).currency_symbol + customerInvestmentData.getFormattedValue(customerInvestmentData.getProfitDuo()));

                tv_invest_message.setText(customerInvestmentData.getWinningMsgDuo());
                // The test is strictly greater than zero. A profit of 0.0 therefore gets the loss
                // colour, just as -5.0 does.
                if (customerInvestmentData.getProfitDuo() > 0.0) {
                    tv_invest_message.setTextColor(getResources().getColor(R.color.investProfitMsgColor));
                } else {
                    tv_invest_message.setTextColor(getResources().getColor(R.color.investLossMsgColor));
                }
            }

        } else {
            updateViewVisibitity(rl_investment_data, View.GONE);
        }
    }

    private void updateNoDataView() {
        // A non-empty list always hides the empty state.
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {

            // Every empty-list branch below makes the same changes: it shows the container and
            // hides the second message line and the join action. Fixture status and a missing
            // match give the same result.
            MatchModel matchModelMain = getMatchModel();
            if (matchModelMain != null) {
                if (matchModelMain.isFixtureMatch()) {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                } else {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }
            } else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }

        }
    }

}
