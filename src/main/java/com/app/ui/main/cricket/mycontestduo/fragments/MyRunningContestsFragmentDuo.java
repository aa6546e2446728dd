/*
 * Lists the user's joined contests for the match selected app-wide, grouped by category, and
 * refetches them whenever the fragment resumes or its page is selected. getCustomerMatchContest
 * starts the request and shows the host activity's refresh indicator. onWebRequestResponse hides
 * that indicator and, for request id 22, handleCustomerMatchContestResponse refills the shared
 * contestCategoryModels list that the adapter reads, then updates the empty-state view, the
 * investment summary and the adapter. Taps on views inside a contest row open a stagger bonus
 * dialog, a winner breakup dialog or the contest detail activity. The host activity is cast to
 * MyContestActivityDuo on refresh, so it must be that type.
 */
package com.app.ui.main.cricket.mycontestduo.fragments;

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
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment {



    /**
     * Read fresh on every call rather than cached, so it always reflects the match currently
     * selected in MyApplication, and it may return null.
     */
    public MatchModel getMatchModel()
    {
        return  MyApplication.getInstance().getSelectedMatch();
    }

    RecyclerView recycler_view;
    /**
     * The adapter is built on this same list instance, so the list is cleared and refilled in
     * place and never reassigned; a new list would leave the adapter showing the old one.
     */
    List<ContestCategoryModel> contestCategoryModels=new ArrayList<>();
    MyContestCategoryAdapter adapter;

    LinearLayout ll_no_item;
    private ImageView iv_no_data;
    TextView tv_no_item,tv_no_item2,tv_join_contest;

    TextView tv_total_investment,tv_total_winning,tv_total_profit,tv_invest_message;
    RelativeLayout rl_investment_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view if there is one
        if (getView()!=null)
        {
            return getView();
        }
        else
            return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the list current after the user returns from a dialog's
        // host screen or the contest detail activity.
        getCustomerMatchContest();

    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Refetches when the user switches to this page, since the list may have changed while
        // another page was shown.
        getCustomerMatchContest();

    }

    @Override
    public void initializeComponent() {
        // Every lookup below dereferences getView(), so this must run only after the layout has
        // been inflated.
        super.initializeComponent();

        rl_investment_data=(RelativeLayout) getView().findViewById(R.id.rl_investment_data);

        tv_total_investment=(TextView) getView().findViewById(R.id.tv_total_investment);
        tv_total_winning=(TextView) getView().findViewById(R.id.tv_total_winning);
        tv_total_profit=(TextView) getView().findViewById(R.id.tv_total_profit);
        tv_invest_message=(TextView) getView().findViewById(R.id.tv_invest_message);

        // The investment panel stays hidden until a response with categories and investment data
        // decides otherwise.
        updateViewVisibitity(rl_investment_data,View.GONE);

        recycler_view=(RecyclerView)getView().findViewById(R.id.recycler_view);
        // recycler_view must be assigned first, because initializeRecyclerView sets the layout
        // manager and adapter on it.
        initializeRecyclerView();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        // The empty-state image depends on the game, as chosen by MyApplication.
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);

        updateViewVisibitity(ll_no_item,View.GONE);


    }



    private void initializeRecyclerView() {
        // The anonymous adapter asks the fragment for the match progress and user each time it
        // needs them, so rows follow the selected match without rebuilding the adapter.
        adapter=new MyContestCategoryAdapter(getActivity(),contestCategoryModels){
            @Override
            public int getLastItemBottomMargin() {
                // Extra space below the last row, 20 dp converted for the screen density, for
                // example 60 px at a density of 3.
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public String getMatchProgress() {
                if (getMatchModel()!=null)
                {
                    return getMatchModel().getMatch_progress();
                }
                // With no match selected the adapter's own default progress is used.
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
        // Here groupPosition indexes the category and childPosition indexes the contest inside it.
        // Any exception, such as a position gone stale after a refresh, is printed and the click
        // does nothing.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                int id=v.getId();
                try {

                    if (id==R.id.ll_sbbonus_lay)
                    {
                        ContestModel model=contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        if (model.getStagger_bonus()!=null)
                        {
                            // The formatted entry fee is written into the contest's own stagger
                            // bonus model, which the dialog then shows. A contest without a
                            // stagger bonus ignores the tap.
                            model.getStagger_bonus().setEntryFee(model.getEntryFeesText());

                            goToContestStaggerBonus(model.getStagger_bonus());
                        }
                    }
                    else if (id==R.id.ll_winners)
                    {
                        ContestModel model=contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        // The breakup opens only when there is at least one winner. The contest id
                        // goes under "DATA" and the total prize under "DATA1".
                        if (model.getTotal_winners()>0)
                        {
                            Bundle bundle=new Bundle();
                            bundle.putLong("DATA",model.getMatch_contest_id());
                            bundle.putDouble("DATA1",model.getTotal_price());
                            goToContestWinnerBreakup(bundle);
                        }
                    }
                    else
                    {
                        // Any other tapped view opens the detail screen. Here the contest id goes
                        // under "DATA1", not "DATA", and "DATA2" carries this fragment's simple
                        // class name, "MyRunningContestsFragmentDuo".
                        ContestModel model=contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        Bundle bundle=new Bundle();
                        bundle.putLong("DATA1",model.getMatch_contest_id());
                        bundle.putString("DATA2",MyRunningContestsFragmentDuo.this.getClass().getSimpleName());
                        goToContestDetailActivity(bundle);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            // Taps on a whole row do nothing; only taps on views inside a row are handled above.
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            }
        });
        
        
    }


    private void goToContestWinnerBreakup(Bundle bundle)
    {
        // The dialog's simple class name is used as the fragment tag.
        WinnerBreakupDialog dialog=WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(),dialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel)
    {
        // The dialog gets an empty bundle, and its data is passed through the setter, which must
        // be called before show.
        StaggerBonusDialog dialog=StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(staggerBonusModel);
        dialog.show(getChildFragmentManager(),dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle)
    {
        Intent intent=new Intent(getActivity(),ContestDetailActivityDuo.class);
        // A null bundle still opens the activity, just without extras.
        if (bundle!=null)
            intent.putExtras(bundle);
        startActivity(intent);
    }
    private  void  getCustomerMatchContest()
    {
        // A detached fragment has no activity to cast or show a refresh indicator on, so nothing
        // is fetched.
        if (getActivity()==null)
            return;
        // With no match selected app-wide nothing is fetched, and the empty-state view shows.
        MatchModel matchModel=getMatchModel();
        if (matchModel==null)
        {
            updateNoDataView();
            return;
        }
        ((MyContestActivityDuo)getActivity()).showRefreshing();
        // This fragment is the callback, so the reply arrives in onWebRequestResponse.
        getWebRequestHelper().getCustomerMatchContestDuo(matchModel.getId(),matchModel.getMatch_id(),this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity()==null)
            return;

        // The indicator is hidden only when this page is the selected one, so a reply for a
        // background page does not stop a spinner that the visible page started.
        if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragmentDuo)
        {
            ((MyContestActivityDuo) getActivity()).hideRefreshing();
        }
        super.onWebRequestResponse(webRequest);

        // Responses with code 401 or 412 stop here after the base class has seen them, so the list
        // keeps its previous contents.
        if (webRequest.getResponseCode()==401||webRequest.getResponseCode()==412 )
        {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            // Only request id 22 is handled; any other id is ignored.
            case 22:
                handleCustomerMatchContestResponse(webRequest);
                break;

        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {

        MatchContestResponseModel model=webRequest.getResponsePojo(MatchContestResponseModel.class);
        // A reply that cannot be parsed leaves the list and views unchanged.
        if (model==null)
            return;

        if (!model.isError())
        {
            MatchContestResponseModel.DetailBean detailBean = model.getDetail();
            if (getActivity()==null)
                return;
            ((MyContestActivityDuo)getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            List<ContestCategoryModel> categoryModels = model.getData();
            // The list is cleared first, so null or empty data leaves it empty, and the empty
            // state then shows.
            contestCategoryModels.clear();
            if (categoryModels!=null && categoryModels.size()>0)
            {
                contestCategoryModels.addAll(categoryModels);
            }
            if (getActivity()==null)
                return;
            // This reads the new list size, so it must come after the refill.
            updateNoDataView();

            updateCustomerInvestmentData(model.getCustomerInvestmentData());

            // The adapter is notified last, once the list and the surrounding views match the new
            // data.
            adapter.notifyDataSetChanged();
        }
        else
        {
            if (getActivity()==null)
                return;
            // On a server error the previous list stays on screen and only the message is shown.
            showErrorMsg(model.getMessage());
        }
    }


    private void updateCustomerInvestmentData(CustomerInvestmentModel investmentData) {

        // The panel shows only when there is at least one category and investment data is present;
        // otherwise it stays hidden.
        if (contestCategoryModels.size()>0)
        {
            if (investmentData==null)
            {
                updateViewVisibitity(rl_investment_data,View.GONE);
            }
            else
            {
                updateViewVisibitity(rl_investment_data,View.VISIBLE);

                // The activity's currency symbol prefixes each formatted amount, and the cast
                // assumes the host is an AppBaseActivity.
                tv_total_investment.setText(((AppBaseActivity)getActivity()).currency_symbol+investmentData.getFormattedValue(investmentData.getTotalInvestmentDuo()));
                tv_total_winning.setText(((AppBaseActivity)getActivity()).currency_symbol+investmentData.getFormattedValue(investmentData.getTotalWinningDuo()));
                tv_total_profit.setText(((AppBaseActivity)getActivity()).currency_symbol+investmentData.getFormattedValue(investmentData.getProfitDuo()));
                tv_invest_message.setText(investmentData.getWinningMsgDuo());

                // Only a strictly positive profit uses the profit colour; a profit of exactly 0
                // gets the loss colour.
                if (investmentData.getProfitDuo()>0)
                {
                    tv_invest_message.setTextColor(getResources().getColor(R.color.investProfitMsgColor));
                }
                else
                    tv_invest_message.setTextColor(getResources().getColor(R.color.investLossMsgColor));

            }

        }
        else
        {
            updateViewVisibitity(rl_investment_data,View.GONE);
        }

    }

    private void updateNoDataView() {
        // When the list is empty, every branch below shows the container with the second line and
        // the join link hidden, whether the match is a fixture, another match or absent.
        if (contestCategoryModels.size()>0)
        {
            updateViewVisibitity(ll_no_item,View.GONE);
        }
        else
        {
            MatchModel matchModel =getMatchModel();
            if (matchModel!=null)
            {
                if (matchModel.isFixtureMatch())
                {
                    updateViewVisibitity(ll_no_item,View.VISIBLE);
                    updateViewVisibitity(tv_no_item2,View.GONE);
                    updateViewVisibitity(tv_join_contest,View.GONE);
                }
                else
                {
                    updateViewVisibitity(ll_no_item,View.VISIBLE);
                    updateViewVisibitity(tv_no_item2,View.GONE);
                    updateViewVisibitity(tv_join_contest,View.GONE);
                }
            }
            else
            {
                updateViewVisibitity(ll_no_item,View.VISIBLE);
                updateViewVisibitity(tv_no_item2,View.GONE);
                updateViewVisibitity(tv_join_contest,View.GONE);
            }
        }

    }


    @Override
    public int getLayoutResourceId() {
        // The base class inflates this layout, and it must contain every id looked up in
        // initializeComponent.
        return R.layout.fragment_my_running_contests;
    }
}
