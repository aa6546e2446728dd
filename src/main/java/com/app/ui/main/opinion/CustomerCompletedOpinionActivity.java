/*
 * Shows a paged list of the customer's completed opinions, along with a card that totals their
 * investment and winnings. initializeComponent wires up the toolbar, the swipe refresh, the
 * recycler view and the scroll listener, then requests the report and the first page. Each
 * response is first parsed onto the request in onWebRequestPreResponse, then passed by request id
 * to a handler in onWebRequestResponse. The fields currentPages, totalPages and loadingNextData
 * are shared by the scroll listener, loadMoreData and the list handler, and they decide which page
 * is fetched next. Tapping an option area of a row opens a dialog, with the row passed as JSON in
 * a Bundle.
 */
package com.app.ui.main.opinion;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.OpinionDataModel;
import com.app.model.OpinionReportModel;
import com.app.model.webrequestmodel.GroupOpinionRequestModel;
import com.app.model.webresponsemodel.MatchOpinionResponseModel;
import com.app.model.webresponsemodel.OpinionReportResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.opinion.adapter.JoinedOpinionAdapter;
import com.app.ui.main.opinion.dialog.OpinionWinningDetailDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class CustomerCompletedOpinionActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view_opinions;
    LinearLayout ll_no_item;
    /**
     * The adapter is built on this same list instance, and the handlers change it in place, so
     * reassigning the field would leave the adapter showing a stale list.
     */
    List<OpinionDataModel> opinionDataModelList = new ArrayList<>();
    CardView cv_report;
    TextView tv_total_investment;
    TextView tv_total_winning;
    JoinedOpinionAdapter joinedOpinionAdapter;
    /**
     * Acts as a ceiling on paging until an empty page arrives; handleMatchOpinionResponse then
     * lowers it to the page that came back empty.
     */
    private int totalPages = 1000;
    /**
     * Holds the last page requested, counting from 1; 0 means nothing has been requested, so the
     * next loadMoreData starts again at page 1.
     */
    private int currentPages = 0;
    /**
     * Set when a list request goes out and cleared when its response arrives, so scrolling near
     * the end does not fire the same page twice.
     */
    private boolean loadingNextData = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_customer_completed_opinion;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The toolbar fragment comes from the layout and is set up before any views or requests.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        recycler_view_opinions = (RecyclerView) findViewById(R.id.recycler_view_opinions);
        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        cv_report = (CardView) findViewById(R.id.cv_report);
        tv_total_investment = (TextView) findViewById(R.id.tv_total_investment);
        tv_total_winning = (TextView) findViewById(R.id.tv_total_winning);

        // Both stay hidden until the first page response lets updateNoData choose between the
        // empty state and the report card.
        updateViewVisibitity(ll_no_item, View.GONE);
        updateViewVisibitity(cv_report, View.GONE);

        initializeRecyclerViewQuestions();
        setupPagination();

        // The report and the first page are fetched independently; with currentPages at 0,
        // loadMoreData asks for page 1.
        getCustomerOpinionsReports();
        loadMoreData();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                // Resetting to 0 makes loadMoreData restore totalPages and request page 1, whose
                // response replaces the list through addData rather than appending to it.
                currentPages = 0;
                getCustomerOpinionsReports();
                loadMoreData();
            }
        });
    }

    private void initializeRecyclerViewQuestions() {
        joinedOpinionAdapter = new JoinedOpinionAdapter(this, opinionDataModelList);
        recycler_view_opinions.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_opinions.setAdapter(joinedOpinionAdapter);

        // ItemClickSupport passes the clicked child view, so the listener can branch on which
        // option area was tapped.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view_opinions);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView view, int position, View clickedView) {
                try {

                    OpinionDataModel opinionDataModel = opinionDataModelList.get(position);

                    Bundle bundle = new Bundle();
                    if (opinionDataModel != null) {

                        // Option areas open the confirm flow only for items not yet ended, with
                        // the option letter under "DATA1" and the item JSON under "DATA2".
                        if (!opinionDataModel.isEnd()) {
                            if (clickedView.getId() == R.id.ll_option_a) {

                                bundle.putString("DATA1", "a");
                                bundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                openCustomerOpinionConfrimDialog(bundle);

                            } else if (clickedView.getId() == R.id.ll_option_b) {

                                bundle.putString("DATA1", "b");
                                bundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                openCustomerOpinionConfrimDialog(bundle);

                            } else if (clickedView.getId() == R.id.ll_option_c) {

                                bundle.putString("DATA1", "c");
                                bundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                openCustomerOpinionConfrimDialog(bundle);

                            } else if (clickedView.getId() == R.id.ll_option_d) {

                                bundle.putString("DATA1", "d");
                                bundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                openCustomerOpinionConfrimDialog(bundle);

                            }
                        }

                        // The win areas open the winning detail whether or not the item has ended,
                        // and they put the JSON under "DATA" instead of "DATA2".
                        if (clickedView.getId() == R.id.cl_option_a_win) {

                            bundle.putString("DATA1", "a");
                            bundle.putString("DATA", new Gson().toJson(opinionDataModel));
                            openOpinionWinningDetailDialog(bundle);

                        } else if (clickedView.getId() == R.id.cl_option_b_win) {

                            bundle.putString("DATA1", "b");
                            bundle.putString("DATA", new Gson().toJson(opinionDataModel));
                            openOpinionWinningDetailDialog(bundle);

                        } else if (clickedView.getId() == R.id.cl_option_c_win) {

                            bundle.putString("DATA1", "c");
                            bundle.putString("DATA", new Gson().toJson(opinionDataModel));
                            openOpinionWinningDetailDialog(bundle);

                        } else if (clickedView.getId() == R.id.cl_option_d_win) {

                            bundle.putString("DATA1", "d");
                            bundle.putString("DATA", new Gson().toJson(opinionDataModel));
                            openOpinionWinningDetailDialog(bundle);

                        }

                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    private void setupPagination() {
        recycler_view_opinions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recycler_view_opinions.getLayoutManager() == null) {
                    return;
                }

                int totalItemCount = recycler_view_opinions.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view_opinions.getLayoutManager()).findLastVisibleItemPosition();

                // Loads when the last visible row is within three of the end: with 20 items and
                // last visible position 17, 20 <= 20 triggers the next page.
                if (!loadingNextData && totalItemCount <= (lastVisibleItem + 3)) {
                    loadMoreData();
                }
            }
        });

    }

    public void showRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }

    /**
     * With currentPages 0 it starts over at page 1; otherwise it moves on one page while
     * totalPages is still larger, so after page 3 comes back empty (totalPages = 3) no further
     * requests are made.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getCustomerOpinions();
        } else if (totalPages > currentPages) {
            currentPages = currentPages + 1;
            getCustomerOpinions();
        }
    }

    private void setLoadingNextData(boolean loadingNextData) {
        this.loadingNextData = loadingNextData;
    }

    public void getCustomerOpinions() {
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        // The flag and the spinner are set before the call and are cleared only when the list
        // response (id 116) arrives.
        setLoadingNextData(true);
        showRefreshing();

        GroupOpinionRequestModel groupOpinionRequestModel = new GroupOpinionRequestModel();
        // The page number sent is currentPages, which loadMoreData has already advanced, and
        // completed restricts the request to finished opinions.
        groupOpinionRequestModel.pageNo = currentPages;
        groupOpinionRequestModel.completed = true;

        webRequestHelper.getCustomerGroupOpinions(groupOpinionRequestModel, this);
    }

    public void getCustomerOpinionsReports() {
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        webRequestHelper.getCustomerOpinionsReport(this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest request) {
        super.onWebRequestPreResponse(request);
        // Responses with status 401 or 412 are skipped here. For the rest, the body is parsed into
        // its model and stored back on the request, which lets the handlers simply cast
        // getResponsePojo.
        if (request.getResponseCode() != 401 &&
                request.getResponseCode() != 412) {
            switch (request.getWebRequestId()) {

                case 116:
                    MatchOpinionResponseModel opinionResponseModel = request.getResponsePojo(MatchOpinionResponseModel.class);
                    if (opinionResponseModel != null) {
                        request.setResponsePojo(opinionResponseModel);
                    }
                    break;

                case 118:
                    OpinionReportResponseModel opinionsReportResponseModel = request.getResponsePojo(OpinionReportResponseModel.class);
                    if (opinionsReportResponseModel != null) {
                        request.setResponsePojo(opinionsReportResponseModel);
                    }
                    break;

            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        if (request.getResponseCode() != 401 &&
                request.getResponseCode() != 412) {
            // Only the list response clears the loading flag and the spinner; the report response
            // leaves them alone.
            switch (request.getWebRequestId()) {

                case 116:
                    hideRefreshing();
                    setLoadingNextData(false);
                    handleMatchOpinionResponse(request);
                    break;

                case 118:
                    handleOpinionsReportResponse(request);
                    break;

            }
        }
    }

    /**
     * This is called only after page 1, so the report card is shown only when at least one
     * completed opinion exists.
     */
    private void updateNoData() {
        if (opinionDataModelList == null || opinionDataModelList.size() == 0) {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
            updateViewVisibitity(cv_report, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.GONE);
            updateViewVisibitity(cv_report, View.VISIBLE);
        }
    }

    private void handleOpinionsReportResponse(WebRequest request) {

        // The cast relies on onWebRequestPreResponse having stored an OpinionReportResponseModel
        // for this id.
        OpinionReportResponseModel responseModel = (OpinionReportResponseModel) request.getResponsePojo();

        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }

            OpinionReportModel data = responseModel.getData();
            if (data != null) {
                // currency_symbol is prepended to both totals; when data is missing, both totals
                // show as 0 with the same symbol.
                tv_total_investment.setText(currency_symbol + data.getTotalInvestString());
                tv_total_winning.setText(currency_symbol + data.getTotalWinString());
            } else {
                tv_total_investment.setText(currency_symbol + "0");
                tv_total_winning.setText(currency_symbol + "0");
            }

        }
    }

    private void handleMatchOpinionResponse(WebRequest request) {

        // The cast relies on the pre-response step having stored a MatchOpinionResponseModel for
        // this id.
        MatchOpinionResponseModel responseModel = (MatchOpinionResponseModel) request.getResponsePojo();
        // A page that failed is not counted, so the next scroll asks for it again.
        if (responseModel == null) {
            currentPages--;
            return;
        }

        if (responseModel.isError()) {
            // Stepping back on an error means a failed page 1 returns currentPages to 0, so the
            // next loadMoreData starts over cleanly.
            currentPages--;
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        } else {
            if (isFinishing()) {
                return;
            }

            // The server date is stored before the list is applied.
            MyApplication.getInstance().setServerDate(responseModel.getServer_date());
            List<OpinionDataModel> data = responseModel.getData();
            if (data == null || data.size() == 0) {
                // An empty or missing page marks the current page as the last one, which stops
                // loadMoreData from asking for more.
                totalPages = currentPages;
            }

            // Page 1 replaces the whole list and refreshes the empty state; any later page is
            // appended to it.
            if (currentPages == 1) {
                addData(data);
                updateNoData();
            } else {
                updateData(data);
            }

        }
    }

    private void addData(List<OpinionDataModel> questionDataList) {
        // The list is cleared even when the page is null, so a refresh that returns nothing leaves
        // an empty list.
        opinionDataModelList.clear();
        if (questionDataList != null) {
            opinionDataModelList.addAll(questionDataList);
        }
        if (!isFinishing() && joinedOpinionAdapter != null) {
            joinedOpinionAdapter.notifyDataSetChanged();
        }
    }

    private void updateData(List<OpinionDataModel> questionDataList) {
        if (questionDataList != null) {
            int oldSize = opinionDataModelList.size();
            opinionDataModelList.addAll(questionDataList);
            int newSize = opinionDataModelList.size();
            if (!isFinishing()) {
                // Only the newly added range is announced: with 10 old items and 10 new ones,
                // items 10 through 19 are inserted.
                if (joinedOpinionAdapter != null && oldSize < newSize) {
                    joinedOpinionAdapter.notifyItemRangeInserted(oldSize, questionDataList.size());
                }
            }
        }
    }

    private void openOpinionWinningDetailDialog(Bundle bundle) {
        // The dialog is tagged with its class's simple name in the fragment manager.
        OpinionWinningDetailDialog dialog = OpinionWinningDetailDialog.getInstance(bundle);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void openCustomerOpinionConfrimDialog(Bundle bundle) {

    }

}
