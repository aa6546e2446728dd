/*
 * Shows the contests the user joined for the app-wide selected match, grouped by category,
 * together with a summary of investment, winnings and profit. Each time the fragment resumes or
 * its page is selected, getCustomerMatchContest sends a request through the web request helper,
 * and the reply comes back through onWebRequestResponse. handleCustomerMatchContestResponse then
 * refills contestCategoryModels in place, and that list is the same one the adapter reads. After
 * that it refreshes the empty-state view, the summary and the adapter, in that order. Taps on a
 * contest open a stagger bonus dialog, a winner breakup dialog or the contest detail screen. The
 * host activity is cast to MyContestActivityDuo, so it must be one.
 */
package com.app.ui.main.kabaddi.mycontestduo.fragments;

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
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.kabaddi.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment  {


    private ImageView iv_no_data;
    LinearLayout ll_no_item;
    TextView tv_no_item,tv_no_item2,tv_join_contest;

    /*adapter*/
    MyContestCategoryAdapter adapter;
    /**
     * The adapter holds this exact list, so it is only cleared and refilled, never replaced. A new
     * list object would leave the adapter drawing stale rows.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    RecyclerView recycler_view;

    /**
     * The selected match is read fresh on every call rather than cached, so it can be null and can
     * change between calls.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    RelativeLayout rl_investment_data;
    TextView tv_total_investment,tv_total_winning,tv_total_profit;
    TextView tv_invest_message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the fragment already has a root view, that view is returned and the base inflation is
        // skipped.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume, so returning from a contest detail screen shows current data.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();

        // Also refetches whenever this page becomes the selected one in the host, so switching
        // tabs shows current contests.
        getCustomerMatchContest();

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        rl_investment_data = (RelativeLayout) getView().findViewById(R.id.rl_investment_data);
        tv_total_investment = (TextView) getView().findViewById(R.id.tv_total_investment);
        tv_total_winning = (TextView) getView().findViewById(R.id.tv_total_winning);
        tv_total_profit = (TextView) getView().findViewById(R.id.tv_total_profit);
        tv_invest_message = (TextView) getView().findViewById(R.id.tv_invest_message);
        // The summary starts hidden and is shown only by updateCustomerInvestmentData, after a
        // successful response that has contests and investment data.
        updateViewVisibitity(rl_investment_data,View.GONE);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        // The empty-state image is chosen by MyApplication for the current game, not fixed in the
        // layout.
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        updateViewVisibitity(ll_no_item,View.GONE);
    }


    private void initializeRecyclerView(){
        // Anonymous subclass that feeds the adapter values from this fragment. Match progress
        // comes from the currently selected match, and falls back to the adapter's own default
        // when no match is selected.
        adapter = new MyContestCategoryAdapter(getActivity(),contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Converts 20 dp to pixels for the space below the last row.
                return DeviceScreenUtil.getInstance().convertDpToPixel(20.0F);
            }

            @Override
            public String getMatchProgress() {
                if (MyRunningContestsFragmentDuo.this.getMatchModel() != null) {
                    return MyRunningContestsFragmentDuo.this.getMatchModel().getMatch_progress();
                } else {
                    return super.getMatchProgress();
                }
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragmentDuo.this.getUserModel();
            }
        };

        /*vertical*/
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());

        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // Child clicks give groupPosition as the category index and childPosition as the contest
        // index inside it. The switch uses the id of the tapped view inside the row.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                // An index that is out of range, or a category whose contest list is null, throws
                // inside this block. The exception is printed and the tap does nothing.
                try {
                    switch (v.getId()) {
                        case R.id.ll_sbbonus_lay:{
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if(model.getStagger_bonus()!=null){
                                // Copies the contest's entry fee text into its own stagger bonus
                                // model before the dialog reads it, which changes the model held
                                // in the list.
                                model.getStagger_bonus().setEntryFee(model.getEntryFeesText());
                                goToContestStaggerBonus(model.getStagger_bonus());
                            }
                            break;
                        }
                        case R.id.ll_winners: {
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The winner breakup opens only when the contest has at least one
                            // winner; a contest with zero winners ignores the tap.
                            if(model.getTotal_winners()>0) {
                                Bundle bundle = new Bundle();
                                // The winner dialog takes the contest id under "DATA" and the
                                // total price under "DATA1". The detail screen below uses "DATA1"
                                // for the contest id instead.
                                bundle.putLong("DATA", model.getMatch_contest_id());
                                bundle.putDouble("DATA1", model.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        }

                        default:{
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", model.getMatch_contest_id());
                            // Tells the detail screen it was opened from this fragment, using the
                            // value "MyRunningContestsFragmentDuo".
                            bundle.putString("DATA2", MyRunningContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Taps on a category row itself are ignored; only child views react.
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int groupPosition, View v) {
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle data){
        WinnerBreakupDialog dialogFragment = WinnerBreakupDialog.getInstance(data);
        dialogFragment.show(getChildFm(),dialogFragment.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel bonusModel){
        // The dialog gets an empty bundle; its content comes only from the bonus model set on the
        // next line.
        StaggerBonusDialog dialogFragment = StaggerBonusDialog.getInstance(new Bundle());
        dialogFragment.setContestStaggerBonusModel(bonusModel);
        dialogFragment.show(getChildFragmentManager(),dialogFragment.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle data) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        // A null bundle is allowed, and the activity then starts without extras.
        if (data != null) {
            intent.putExtras(data);
        }
       startActivity(intent);
    }

    private void getCustomerMatchContest() {
        // Skips the fetch while the fragment is detached, because the host cast below needs an
        // activity.
        if (getActivity() == null) {
            return;
        }

        // With no match selected app-wide nothing is fetched, and the empty-state view shows.
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            updateNoDataView();
            return;
        }

        ((MyContestActivityDuo)getActivity()).showRefreshing();

        // Both ids come from the selected match read once above.
        getWebRequestHelper().getCustomerMatchContestDuo(matchModel.getId(),matchModel.getMatch_id(),this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }

        // The refresh indicator is hidden only while this fragment is the host's selected page, so
        // a reply arriving for a tab in the background does not touch it.
        if(((MyContestActivityDuo)getActivity()).getCurrentSelectedFragment() instanceof  MyRunningContestsFragmentDuo){
            ((MyContestActivityDuo)getActivity()).hideRefreshing();
        }

        // The base handler runs before this fragment's own handling of the response.
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getResponseCode()) {
            // Replies with code 401 or 412 get no content handling here. Every other code is
            // routed by request id.
            case 401:
            case 412: {
                break;
            }
            default: {
                switch (webRequest.getWebRequestId()) {
                    // Id 22 is the joined-contests reply and is the only id this fragment handles.
                    case 22: {
                        handleCustomerMatchContestResponse(webRequest);
                        break;
                    }
                }
                break;
            }
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        // If the body cannot be parsed, the method returns silently and leaves the current list
        // and views as they were.
        MatchContestResponseModel contestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (contestResponseModel == null) {
            return;
        }

        if (!contestResponseModel.isError()) {
            MatchContestResponseModel.DetailBean detailBean = contestResponseModel.getDetail();

            if (getActivity() == null) {
                return;
            }

            ((MyContestActivityDuo)getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());

            List<ContestCategoryModel> data = contestResponseModel.getData();
            // A null or empty data list still clears the old contests, so the screen drops to the
            // empty state.
            contestCategoryModels.clear();
            if (data != null && data.size() > 0) {
                contestCategoryModels.addAll(data);
            }

            // The activity is checked again here before any views are touched.
            if (getActivity() == null) {
                return;
            }

            // The empty-state view and the summary both decide from contestCategoryModels.size(),
            // so they must run after the list is refilled. The adapter is notified last.
            updateNoDataView();
            updateCustomerInvestmentData(contestResponseModel.getCustomerInvestmentData());
            adapter.notifyDataSetChanged();

        } else {
            if (getActivity() == null) {
                return;
            }

            // On an error reply the message is shown, and the previous contests stay on screen
            // unchanged.
            showErrorMsg(contestResponseModel.getMessage());
        }
    }

    private void updateCustomerInvestmentData(CustomerInvestmentModel customerInvestment) {
        // The summary needs both at least one joined contest and non-null investment data. Without
        // either, it is hidden.
        if(contestCategoryModels.size()>0) {
            if (customerInvestment == null) {
                updateViewVisibitity(rl_investment_data,View.GONE);

            } else {
                updateViewVisibitity(rl_investment_data,View.VISIBLE);

                // Each value is the host activity's currency symbol followed by the model's
                // formatted text for the number. This cast requires the host to extend
                // AppBaseActivity.
                tv_total_investment.setText(((AppBaseActivity)getActivity()).currency_symbol+customerInvestment.getFormattedValue(customerInvestment.getTotalInvestmentDuo()));
                tv_total_winning.setText(((AppBaseActivity)getActivity()).currency_symbol+customerInvestment.getFormattedValue(customerInvestment.getTotalWinningDuo()));
                tv_total_profit.setText(((AppBaseActivity)getActivity()).currency_symbol+customerInvestment.getFormattedValue(customerInvestment.getProfitDuo()));

                tv_invest_message.setText(customerInvestment.getWinningMsgDuo());
                // Only a profit strictly above zero gets the profit color. A profit of 0, or any
                // negative value, gets the loss color.
                if(customerInvestment.getProfitDuo()>0){
                    tv_invest_message.setTextColor(getResources().getColor(R.color.investProfitMsgColor));

                }else {
                    tv_invest_message.setTextColor(getResources().getColor(R.color.investLossMsgColor));
                }
            }
        }else {
            updateViewVisibitity(rl_investment_data,View.GONE);
        }

    }

    /*update no data view*/
    private void updateNoDataView() {

        /*if joined in atleast one contest. then will not show custom no data view*/
        if(contestCategoryModels.size()>0) {
            // When at least one contest is listed, the empty-state container stays hidden.
            updateViewVisibitity(ll_no_item, View.GONE);
        }else {

            // Every branch below gives the same result: the empty-state container is shown, and
            // the second text line and the join-contest action are hidden. This holds for a
            // fixture match, any other match, or no match at all.
            final MatchModel matchModel = getMatchModel();

            if( matchModel!= null){
                if (matchModel.isFixtureMatch()) {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                } else  {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }
            }else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }
    }
}
