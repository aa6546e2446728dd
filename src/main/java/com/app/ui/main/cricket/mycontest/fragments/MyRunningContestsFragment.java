/*
 * Loads the user's joined contests for the match selected app-wide and shows them grouped by
 * category in a list. A fetch starts on resume and on page selection, and its reply comes back
 * through onWebRequestResponse. The reply fills a category list that the adapter shares, and it
 * sets the host activity's counters, the opinion button, the investment summary and the
 * empty-state view. Taps on a contest row open a winner-breakup dialog, a stagger-bonus dialog or
 * the contest detail screen, depending on which child view was tapped.
 */
package com.app.ui.main.cricket.mycontest.fragments;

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
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contestopinion.ContestOpinionActivity;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.cricket.mycontest.adapter.MyContestCategoryAdapter;
import com.customviews.MovableFloatingActionButton;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    LinearLayout ll_no_item;
    TextView tv_no_item;
    TextView tv_no_item2;
    TextView tv_join_contest;
    MyContestCategoryAdapter adapter;
    MovableFloatingActionButton cv_match_opinion;
    RelativeLayout rl_investment_data;
    TextView tv_total_investment;
    TextView tv_total_winning;
    TextView tv_total_profit;
    TextView tv_invest_message;
    private ImageView iv_no_data;
    /**
     * The adapter is built with this same list instance, so the response handler clears and
     * refills it in place and then calls notifyDataSetChanged; assigning a new list here would
     * leave the adapter showing stale data.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public MyRunningContestsFragment() {

    }

    /**
     * Reads the singleton on every call rather than caching it, so it can return null and can
     * differ between two calls in the same method.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a root view already exists it is returned as is, so the base class does not inflate
        // again and the views found in initializeComponent stay valid.
        if (getView() != null) return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onPageSelected start a fetch, so the same request can be sent twice
        // when both fire close together.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerMatchContest();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        cv_match_opinion = (MovableFloatingActionButton) getView().findViewById(R.id.cv_match_opinion);
        // In the Play Store build the opinion button is hidden and gets no listener; otherwise it
        // gets a listener here, but the response handler decides whether it is visible.
        if (MyApplication.getInstance().isPlayStoreAPK()) {
            updateViewVisibitity(cv_match_opinion, View.GONE);
        } else {
            cv_match_opinion.setOnClickListener(this);
        }

        rl_investment_data = (RelativeLayout) getView().findViewById(R.id.rl_investment_data);
        tv_total_investment = (TextView) getView().findViewById(R.id.tv_total_investment);
        tv_total_winning = (TextView) getView().findViewById(R.id.tv_total_winning);
        tv_total_profit = (TextView) getView().findViewById(R.id.tv_total_profit);
        tv_invest_message = (TextView) getView().findViewById(R.id.tv_invest_message);
        // The investment panel and the empty-state view start hidden and are only shown once a
        // response has been handled.
        updateViewVisibitity(rl_investment_data, View.GONE);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        // Anonymous subclass that feeds the adapter the current match progress and user model from
        // this fragment; progress falls back to the adapter's own default when no match is
        // selected.
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Adds 20 dp, converted to pixels for the device, as extra bottom margin under the
                // last row.
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public String getMatchProgress() {
                if (MyRunningContestsFragment.this.getMatchModel() != null) {
                    return MyRunningContestsFragment.this.getMatchModel().getMatch_progress();
                }
                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragment.this.getUserModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        // Child clicks are dispatched by the id of the view that was tapped: groupPosition indexes
        // the category and childPosition the contest inside it. Any exception during lookup or
        // navigation is printed and the tap is dropped.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View view) {
                int id = view.getId();
                try {
                    if (id == R.id.ll_winners) {
                        ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        // The breakup dialog opens only when the contest has at least one winner;
                        // with zero winners the tap does nothing.
                        if (contestModel.getTotal_winners() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA", contestModel.getMatch_contest_id());
                            bundle.putDouble("DATA1", contestModel.getTotal_price());
                            goToContestWinnerBreakup(bundle);
                        }
                    } else if (id == R.id.ll_sbbonus_lay) {
                        ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        if (contestModel.getStagger_bonus() != null) {
                            // Copies the contest's entry-fee text into its stagger-bonus model
                            // before the dialog is shown, so the model held in the list is changed
                            // too.
                            contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                            goToContestStaggerBonus(contestModel.getStagger_bonus());
                        }
                    } else {
                        ContestModel myContestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        Bundle bundle = new Bundle();
                        // Here DATA1 carries the contest id, while the winner-breakup bundle uses
                        // DATA for the id and DATA1 for the total price; DATA2 passes this
                        // fragment's simple class name.
                        bundle.putLong("DATA1", myContestModel.getMatch_contest_id());
                        bundle.putString("DATA2", MyRunningContestsFragment.this.getClass().getSimpleName());
                        goToContestDetailActivity(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int groupPosition, View v) {

            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        // The dialog is tagged with its class's simple name.
        winnerBreakupDialog.show(getChildFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getCustomerMatchContest() {
        // Returns without doing anything while the fragment is detached, which avoids the cast to
        // MyContestActivity below.
        if (getActivity() == null) return;

        // With no match selected app-wide nothing is fetched, and the empty-state view shows.
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            updateNoDataView();
            return;
        }
        ((MyContestActivity) getActivity()).showRefreshing();
        // Sends both the match's id and its match_id, with this fragment as the callback that
        // receives the reply.
        getWebRequestHelper().getCustomerMatchContest(matchModel.getId(), matchModel.getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) return;

        // The host's indicator is hidden only when this fragment is the currently selected one, so
        // a late reply does not stop the indicator while another page is showing.
        if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragment) {
            ((MyContestActivity) getActivity()).hideRefreshing();
        }
        // Base handling runs before the 401 and 412 checks, so those codes still reach the
        // superclass.
        super.onWebRequestResponse(webRequest);

        // 401: unauthorized
        if (webRequest.getResponseCode() == 401) return;

        if (webRequest.getResponseCode() == 412) return;
        // Id 22 is the request sent by getCustomerMatchContest; replies with other ids fall
        // through the switch unhandled.
        switch (webRequest.getWebRequestId()) {
            // customer match contest request
            case 22:
                handleCustomerMatchContestResponse(webRequest);
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        // An unparsed reply changes nothing on screen; the refresh indicator was already hidden
        // before this point.
        if (matchContestResponseModel == null) return;
        if (!matchContestResponseModel.isError()) {
            MatchContestResponseModel.DetailBean detail = matchContestResponseModel.getDetail();
            if (getActivity() == null) return;
            ((MyContestActivity) getActivity()).setMy_contest_size(detail.getTotal_joined_contest());
            ((MyContestActivity) getActivity()).setMy_team_size(detail.getTotal_teams());

            // The opinion button shows only when the opinion count is above zero and the build is
            // not the Play Store one.
            if (detail.getMatchOpinionCount() > 0) {
                if (MyApplication.getInstance().isPlayStoreAPK()) {
                    updateViewVisibitity(cv_match_opinion, View.GONE);
                } else {
                    updateViewVisibitity(cv_match_opinion, View.VISIBLE);
                }
            } else {
                updateViewVisibitity(cv_match_opinion, View.GONE);
            }
            List<ContestCategoryModel> models = matchContestResponseModel.getData();
            this.contestCategoryModels.clear();
            // A null or empty data list leaves the shared list empty, which then shows the
            // empty-state view and hides the investment panel.
            if (models != null && models.size() > 0) this.contestCategoryModels.addAll(models);
            // Checked again because the host may have gone since the earlier check; the views
            // below need an attached activity.
            if (getActivity() == null) return;
            updateNoDataView();
            updateCustomerInvestmentData(matchContestResponseModel.getCustomerInvestmentData());
            // The visibility updates run first and the adapter is told about the refilled list
            // last.
            this.adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null) return;
            // On an error reply only the message is shown; the list and views keep what the
            // previous reply gave them.
            showErrorMsg(matchContestResponseModel.getMessage());
        }
    }

    private void updateCustomerInvestmentData(CustomerInvestmentModel customerInvestmentModel) {
        // The panel shows only when there is at least one category and the investment data is not
        // null; in every other case it is hidden.
        if (contestCategoryModels.size() > 0) {
            if (customerInvestmentModel == null) {
                updateViewVisibitity(rl_investment_data, View.GONE);
            } else {
                updateViewVisibitity(rl_investment_data, View.VISIBLE);
                // Each amount is the activity's currency_symbol followed by the model's formatted
                // value, so a symbol of $ with a formatted value of 150 reads $150.
                tv_total_investment.setText(((AppBaseActivity) getActivity()).currency_symbol + customerInvestmentModel.getFormattedValue(customerInvestmentModel.getTotalInvestment()));
                tv_total_winning.setText(((AppBaseActivity) getActivity()).currency_symbol + customerInvestmentModel.getFormattedValue(customerInvestmentModel.getTotalWinning()));
                tv_total_profit.setText(((AppBaseActivity) getActivity()).currency_symbol + customerInvestmentModel.getFormattedValue(customerInvestmentModel.getProfit()));
                tv_invest_message.setText(customerInvestmentModel.getWinningMsg());
                // Only a strictly positive profit gets the profit colour; a profit of zero or less
                // gets the loss colour.
                if (customerInvestmentModel.getProfit() > 0) {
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
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            // Every empty case, whether there is no match, a fixture match or another match, shows
            // the empty-state view and hides both the second message line and the join-contest
            // text.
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
    public void onClick(View view) {
        // Only the opinion button is handled here; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.cv_match_opinion:
                goToContestOpinionActivity(null);
                break;
        }
    }

    private void goToContestOpinionActivity(Bundle bundle) {
        // The finishing state is checked both before and after the intent is built, and the fade
        // transition is applied only if the fragment is still attached after the activity starts.
        if (isFinishing()) return;
        Intent intent = new Intent(getActivity(), ContestOpinionActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        if (isFinishing()) return;
        startActivity(intent);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
