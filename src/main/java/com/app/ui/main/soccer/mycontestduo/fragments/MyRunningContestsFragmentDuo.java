/*
 * Shows the contests joined for the app-wide selected match as a grouped list, with a summary of
 * investment, winnings and profit. Every resume and every page selection fetches the list again.
 * The response handler clears and refills contestCategoryModels, then updates the empty view, the
 * summary box and the adapter. Taps on a contest row open a stagger bonus dialog, a winner breakup
 * dialog or the contest detail screen, depending on which view was tapped. The host must be a
 * MyContestActivityDuo, because the refresh indicator and joined-count calls cast to it.
 */
package com.app.ui.main.soccer.mycontestduo.fragments;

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
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    MyContestCategoryAdapter adapter;
    LinearLayout ll_no_item;
    TextView tv_no_item;
    TextView tv_no_item2;
    TextView tv_join_contest;
    /**
     * Owned by this fragment and handed to the adapter. It is cleared and refilled in place on
     * each successful response, and the click handlers index into it by group position.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    private ImageView iv_no_data;

    TextView tv_total_investment;
    TextView tv_total_winning;
    TextView tv_total_profit;
    TextView tv_invest_message;
    RelativeLayout rl_investment_data;

    /**
     * Reads application-wide state on each call, so the result can be null and can differ between
     * sending the request and handling its response.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuse the already created view when the fragment is re-attached
        if (getView() != null)
            return getView();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Refetches on every resume, in addition to the fetch in onPageSelected.
        super.onResume();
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

        // The investment box and the empty-state container start hidden, and only a response or a
        // missing match decides whether they show.
        rl_investment_data = getView().findViewById(R.id.rl_investment_data);
        tv_total_investment = getView().findViewById(R.id.tv_total_investment);
        tv_total_winning = getView().findViewById(R.id.tv_total_winning);
        tv_total_profit = getView().findViewById(R.id.tv_total_profit);
        tv_invest_message = getView().findViewById(R.id.tv_invest_message);
        updateViewVisibitity(rl_investment_data, View.GONE);

        recycler_view = getView().findViewById(R.id.recycler_view);

        // Must come after the recycler_view lookup, since the adapter and click support attach to
        // that view.
        initializeRecyclerView();

        ll_no_item = getView().findViewById(R.id.ll_no_item);

        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());

        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);

        tv_join_contest = getView().findViewById(R.id.tv_join_contest);

        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {

        // The adapter gets three hooks: a 20 dp bottom margin for the last item, this fragment's
        // user, and the selected match's progress string, which falls back to the adapter's
        // default when no match is selected.
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragmentDuo.this.getUserModel();
            }

            @Override
            public String getMatchProgress() {
                if (MyRunningContestsFragmentDuo.this.getMatchModel() != null)
                    return MyRunningContestsFragmentDuo.this.getMatchModel().getMatch_progress();
                else
                    return super.getMatchProgress();
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // Child clicks arrive with a group position and a child position. These index into
        // contestCategoryModels and then into that group's contests.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView parent, int groupPosition, int childPosition, View v) {
                int id = v.getId();
                try {
                    switch (id) {

                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The bonus dialog opens only when the contest carries a stagger
                            // bonus. Before the dialog receives the model, the contest's entry fee
                            // text is copied onto it.
                            if (contestModel.getStagger_bonus() != null) {
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_winners:
                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // A contest with 0 winners ignores the tap. In this bundle, DATA holds
                            // the match contest id and DATA1 holds the total price.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());

                                goToContestWinnerBreakup(bundle);
                            }
                            break;

                        default:
                            // Any other tapped view opens contest detail. Here DATA1 carries the
                            // match contest id and DATA2 carries this fragment's simple class
                            // name, unlike the keys in the winner bundle.
                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", MyRunningContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;

                    }
                } catch (Exception e) {
                    // A failure in the lookup or the navigation, such as a position no longer in
                    // the list, is printed instead of propagating out of the click.
                    e.printStackTrace();
                }

            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            // Whole-item clicks get an empty listener, so only clicks on child views act.
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            }
        });


    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The dialog is created with an empty bundle, and the bonus model is set on it directly
        // rather than passed as an argument.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {

        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        // A null bundle starts the detail screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void getCustomerMatchContest() {

        // Once the fragment is detached, nothing is fetched and the indicator stays untouched.
        if (getActivity() == null)
            return;

        // With no match selected app-wide nothing is fetched, and the empty-state view shows.
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            updateNoDataView();
            return;
        }

        ((MyContestActivityDuo) getActivity()).showRefreshing();

        // The host's refresh indicator is shown just before this call, and onWebRequestResponse
        // hides it again. This fragment is the callback, and both the match's id and its match_id
        // are sent.
        getWebRequestHelper().getCustomerMatchContestDuo(matchModel.getId(), matchModel.getMatch_id(), this);

    }

    @Override
    public void onWebRequestResponse(WebRequest request) {

        if (getActivity() == null)
            return;

        // The indicator is hidden only while this page is the selected one. A response that
        // arrives after switching pages leaves the indicator as it is.
        if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragmentDuo) {
            ((MyContestActivityDuo) getActivity()).hideRefreshing();
        }

        // The base handler runs for every response. Only afterwards do statuses 401 and 412 skip
        // this fragment's own handling.
        super.onWebRequestResponse(request);

        if (request.getResponseCode() != 401 && request.getResponseCode() != 412) {

            switch (request.getWebRequestId()) {
                // Only web request id 22 reaches the list handler, and other ids fall through
                // without effect.
                case 22:
                    handleCustomerMatchContestResponse(request);
                    break;

            }
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest request) {

        MatchContestResponseModel matchContestResponseModel = request.getResponsePojo(MatchContestResponseModel.class);

        // A response that cannot be parsed into the model ends handling with no change to the UI.
        if (matchContestResponseModel == null)
            return;

        if (!matchContestResponseModel.isError()) {

            MatchContestResponseModel.DetailBean detailBean = matchContestResponseModel.getDetail();

            if (getActivity() == null)
                return;

            ((MyContestActivityDuo) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());

            // The joined-contest count has already been pushed to the host before the list is
            // rebuilt.
            List<ContestCategoryModel> modelList = matchContestResponseModel.getData();

            // The list is cleared even when data is null or empty, so a successful response with
            // zero groups leaves the list empty and shows the empty state.
            contestCategoryModels.clear();
            if (modelList != null && modelList.size() > 0) {
                contestCategoryModels.addAll(modelList);
            }

            if (getActivity() == null)
                return;

            // Order matters here. The empty view and the summary both read contestCategoryModels,
            // so they run after the refill, and the adapter is notified last.
            updateNoDataView();
            updateCustomerInvestmentData(matchContestResponseModel.getCustomerInvestmentData());
            adapter.notifyDataSetChanged();
        } else {

            if (getActivity() == null)
                return;

            // On an error flag only the message is shown, and the previous list and views stay as
            // they were.
            showErrorMsg(matchContestResponseModel.getMessage());

        }

    }

    private void updateCustomerInvestmentData(CustomerInvestmentModel customerInvestmentData) {

        // The summary shows only when at least one group exists and investment data came back.
        // Otherwise it is hidden, for example after an empty list.
        if (contestCategoryModels.size() > 0) {

            if (customerInvestmentData == null) {
                updateViewVisibitity(rl_investment_data, View.GONE);
            } else {
                updateViewVisibitity(rl_investment_data, View.VISIBLE);

                // Each amount is the host activity's currency_symbol followed by the value
                // formatted by the investment model. This needs the host to be an AppBaseActivity.
                tv_total_investment.setText(((AppBaseActivity) getActivity()).currency_symbol + customerInvestmentData.getFormattedValue(customerInvestmentData.getTotalInvestmentDuo()));
                tv_total_winning.setText(((AppBaseActivity) getActivity()).currency_symbol + customerInvestmentData.getFormattedValue(customerInvestmentData.getTotalWinningDuo()));
                tv_total_profit.setText(((AppBaseActivity) getActivity()).currency_symbol + customerInvestmentData.getFormattedValue(customerInvestmentData.getProfitDuo()));

                tv_invest_message.setText(customerInvestmentData.getWinningMsgDuo());
                // Only a strictly positive profit gets the profit color. A profit of 0 or below
                // gets the loss color.
                if (customerInvestmentData.getProfitDuo() > 0) {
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

        // With at least one group, only the container is hidden. With none, every branch shows the
        // container and hides tv_no_item2 and tv_join_contest, whether or not a match is selected
        // and whether or not it is a fixture.
        if (contestCategoryModels.size() > 0) {

            updateViewVisibitity(ll_no_item, View.GONE);

        } else {

            MatchModel matchModel = getMatchModel();
            if (matchModel != null) {
                if (matchModel.isFixtureMatch()) {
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

    @Override
    public int getLayoutResourceId() {
        // This layout must contain every id looked up in initializeComponent.
        return R.layout.fragment_my_running_contests;
    }
}
