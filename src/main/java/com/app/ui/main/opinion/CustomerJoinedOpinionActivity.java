/*
 * Shows a paged, pull-to-refresh list of the opinions the customer has joined, fetched from the
 * server as request 116, and opens a confirm dialog or a winning-detail dialog when an option view
 * in a row is tapped. initializeComponent wires the toolbar, swipe layout, list and scroll
 * listener, then asks for page 1. Scrolling near the end and the refresh gesture both go through
 * loadMoreData, which moves currentPages on and calls getCustomerOpinions. The reply arrives in
 * onWebRequestPreResponse, which parses it, then in onWebRequestResponse, which clears the loading
 * state and passes it to handleMatchOpinionResponse to replace or append rows. While resumed, the
 * activity is registered for match timer ticks, which it forwards to the adapter.
 */
package com.app.ui.main.opinion;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.OpinionDataModel;
import com.app.model.webrequestmodel.GroupOpinionRequestModel;
import com.app.model.webresponsemodel.MatchOpinionResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.opinion.adapter.JoinedOpinionAdapter;
import com.app.ui.main.opinion.dialog.CustomerGroupOpinionConfrimDialog;
import com.app.ui.main.opinion.dialog.OpinionWinningDetailDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class CustomerJoinedOpinionActivity extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;

    SwipeRefreshLayout swipe_layout;
    /**
     * Backing list shared with the adapter; addData and updateData change it in place, so the
     * adapter sees new rows without being rebuilt.
     */
    List<OpinionDataModel> opinionDataModelList = new ArrayList<>();
    JoinedOpinionAdapter joinedOpinionAdapter;

    RecyclerView recycler_view_opinions;
    LinearLayout ll_no_item;

    /**
     * Upper bound on page numbers; set back to 1000 on each first-page load and lowered to the
     * current page once an empty page arrives, which stops further loads.
     */
    private int totalPages = 1000;
    /**
     * 0 means a fresh start, so loadMoreData asks for page 1; after that it holds the last page
     * requested.
     */
    private int currentPages = 0;
    /**
     * True while a page request is in flight, so the scroll listener does not fire duplicate
     * requests.
     */
    private boolean loadingNextData = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_customer_joined_opinion;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so timer ticks reach this screen only while it is
        // resumed.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing())
            return;

        if (joinedOpinionAdapter != null) {
            // Asks the adapter to redraw its time-dependent row content on each timer tick.
            joinedOpinionAdapter.notifyMatchTimeUpdate();
        }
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

        setupSwipeLayout();

        recycler_view_opinions = (RecyclerView) findViewById(R.id.recycler_view_opinions);
        ll_no_item = findViewById(R.id.ll_no_item);
        // The empty view stays hidden until the first page's response decides whether the list is
        // empty.
        updateViewVisibitity(ll_no_item, View.GONE);

        initializeRecyclerViewQuestions();
        setupPagination();
        // With currentPages still 0, this call requests page 1.
        loadMoreData();

    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                // Resetting to 0 makes loadMoreData start again at page 1 and reset totalPages,
                // and the page-1 response then replaces the whole list.
                currentPages = 0;
                loadMoreData();

            }
        });
    }

    private void initializeRecyclerViewQuestions() {
        joinedOpinionAdapter = new JoinedOpinionAdapter(this, opinionDataModelList);
        recycler_view_opinions.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_opinions.setAdapter(joinedOpinionAdapter);

        // Reports the child view that was tapped as v; its id decides which option letter and
        // which dialog apply.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view_opinions);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // An exception here, such as an out-of-range position from get, is swallowed, so
                // the tap does nothing.
                try {
                    OpinionDataModel opinionDataModel = opinionDataModelList.get(position);
                    Bundle bundle = new Bundle();
                    if (opinionDataModel != null) {
                        // Option taps open the join confirmation only while the opinion has not
                        // ended; DATA1 carries the option letter and DATA2 the whole model as
                        // JSON.
                        if (!opinionDataModel.isEnd()) {
                            if (v.getId() == R.id.ll_option_a) {
                                bundle.putString("DATA1", "a");
                                bundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                openCustomerOpinionConfrimDialog(bundle);
                            } else if (v.getId() == R.id.ll_option_b) {
                                bundle.putString("DATA1", "b");
                                bundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                openCustomerOpinionConfrimDialog(bundle);
                            } else if (v.getId() == R.id.ll_option_c) {
                                bundle.putString("DATA1", "c");
                                bundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                openCustomerOpinionConfrimDialog(bundle);
                            } else if (v.getId() == R.id.ll_option_d) {
                                bundle.putString("DATA1", "d");
                                bundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                openCustomerOpinionConfrimDialog(bundle);
                            }
                        }

                        // Winning-option taps are checked whether or not the opinion has ended,
                        // and they put the JSON under DATA rather than DATA2.
                        if (v.getId() == R.id.cl_option_a_win) {
                            bundle.putString("DATA1", "a");
                            bundle.putString("DATA", new Gson().toJson(opinionDataModel));
                            openOpinionWinningDetailDialog(bundle);
                        } else if (v.getId() == R.id.cl_option_b_win) {
                            bundle.putString("DATA1", "b");
                            bundle.putString("DATA", new Gson().toJson(opinionDataModel));
                            openOpinionWinningDetailDialog(bundle);
                        } else if (v.getId() == R.id.cl_option_c_win) {
                            bundle.putString("DATA1", "c");
                            bundle.putString("DATA", new Gson().toJson(opinionDataModel));
                            openOpinionWinningDetailDialog(bundle);
                        } else if (v.getId() == R.id.cl_option_d_win) {
                            bundle.putString("DATA1", "d");
                            bundle.putString("DATA", new Gson().toJson(opinionDataModel));
                            openOpinionWinningDetailDialog(bundle);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void setupPagination() {
        recycler_view_opinions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page when the last visible item is within 3 of the end
                if (recycler_view_opinions.getLayoutManager() == null)
                    return;

                // Example: with 20 items, a last visible index of 17 gives 20 <= 20 and loads the
                // next page, while index 16 gives 20 <= 19 and does nothing.
                int totalItems = recycler_view_opinions.getLayoutManager().getItemCount();
                int lastPositionVisible = ((LinearLayoutManager) (recycler_view_opinions.getLayoutManager())).
                        findLastVisibleItemPosition();

                // Skipped while a request is pending, so repeated scroll events cannot request
                // several pages at once.
                if (!loadingNextData) {
                    if (totalItems <= (lastPositionVisible + 3)) {
                        loadMoreData();
                    }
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
     * Example: the first call sets page 1. If page 3 comes back empty, totalPages becomes 3, and
     * the next call sees 3 > 3 as false, so no page 4 is asked for.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getCustomerOpinions();
        } else if (totalPages > currentPages) {
            currentPages++;
            getCustomerOpinions();
        }
    }

    private void setLoadingNextData(boolean loadingNextData) {
        this.loadingNextData = loadingNextData;
    }

    public void getCustomerOpinions() {
        WebRequestHelper helper = getWebRequestHelper();
        // Returns before the loading flag or spinner is set, so no state is left hanging when
        // there is no helper.
        if (helper == null)
            return;

        // Set before sending, so scroll events that arrive while this request is pending do not
        // start another one.
        setLoadingNextData(true);
        showRefreshing();

        GroupOpinionRequestModel groupOpinionRequestModel = new GroupOpinionRequestModel();
        // Sends the page number loadMoreData has already advanced.
        groupOpinionRequestModel.pageNo = currentPages;
        helper.getCustomerGroupOpinions(groupOpinionRequestModel, this);

    }


    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        // Called when response has been received from the server
        super.onWebRequestPreResponse(webRequest);

        // Responses with HTTP 401 or 412 are not parsed here.
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED ||
                webRequest.getResponseCode() == HttpURLConnection.HTTP_PRECON_FAILED)
            return;

        // Parse the result into the response model (116: customer group opinions request)
        int webRequestId = webRequest.getWebRequestId();
        if (webRequestId == 116) {
            // Parsed into the response model and stored back on the request, so
            // handleMatchOpinionResponse can cast getResponsePojo directly.
            MatchOpinionResponseModel response = webRequest.getResponsePojo(MatchOpinionResponseModel.class);
            if (response != null)
                webRequest.setResponsePojo(response);
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Called when response has been received from the server and parsed into POJO model
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED ||
                webRequest.getResponseCode() == HttpURLConnection.HTTP_PRECON_FAILED)
            return;

        int webRequestId = webRequest.getWebRequestId();
        if (webRequestId == 116) {
            // The spinner and loading flag are cleared only for request 116 responses that pass
            // the status check above.
            hideRefreshing();
            setLoadingNextData(false);
            handleMatchOpinionResponse(webRequest);
        }

    }

    /**
     * Called only after a first-page load, since later pages never empty the list.
     */
    private void updateNoData() {
        if (opinionDataModelList == null || opinionDataModelList.size() == 0) {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_no_item, View.GONE);
        }
    }

    private void handleMatchOpinionResponse(WebRequest webRequest) {
        MatchOpinionResponseModel groupOpinionResponseModel = (MatchOpinionResponseModel) webRequest.getResponsePojo();
        // A page that failed is not counted, so the next scroll asks for it again.
        if (groupOpinionResponseModel == null) {
            currentPages--;
            return;
        }

        // When the server flags an error, the else branch steps currentPages back and shows the
        // server message.
        if (!groupOpinionResponseModel.isError()) {
            if (isFinishing())
                return;

            // Keeps the application's server date in step with each successful response.
            MyApplication.getInstance().setServerDate(groupOpinionResponseModel.getServer_date());

            List<OpinionDataModel> data = groupOpinionResponseModel.getData();
            if (data == null || data.size() == 0) {
                // A missing or empty page marks the current page as the last one, which stops
                // loadMoreData from going further.
                totalPages = currentPages;
            }
            // Page 1 replaces the list, for both the first load and a refresh; later pages append
            // to it.
            if (currentPages == 1) {
                addData(data);
                updateNoData();
            } else {
                updateData(data);
            }
        } else {
            // Undoes the page advance, so the same page is requested again on the next scroll.
            currentPages--;
            if (isFinishing())
                return;

            showErrorMsg(groupOpinionResponseModel.getMessage());
        }
    }


    /**
     * Clears the list first, so a null or empty first page leaves it empty and updateNoData shows
     * the empty view.
     */
    private void addData(List<OpinionDataModel> customerOpinionDataModelList) {
        opinionDataModelList.clear();
        if (customerOpinionDataModelList != null) {
            opinionDataModelList.addAll(customerOpinionDataModelList);
        }

        if (!isFinishing() && joinedOpinionAdapter != null) {


            joinedOpinionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: with 20 rows and 10 new ones, it notifies an insert of 10 at position 20. An empty
     * page adds nothing and sends no notification.
     */
    private void updateData(List<OpinionDataModel> customerOpinionDataModelList) {
        if (customerOpinionDataModelList != null) {
            int oldCount = opinionDataModelList.size();
            opinionDataModelList.addAll(customerOpinionDataModelList);
            int newCount = opinionDataModelList.size();
            if (!isFinishing() && joinedOpinionAdapter != null) {
                if (oldCount < newCount) {
                    joinedOpinionAdapter.notifyItemRangeInserted(oldCount, customerOpinionDataModelList.size());
                }


            }
        }
    }

    private void openCustomerOpinionConfrimDialog(Bundle bundle) {
        // Every confirm dialog opened from this screen gets "0" for both DATA3 and DATA4.
        bundle.putString("DATA3", "0");
        bundle.putString("DATA4", "0");
        CustomerGroupOpinionConfrimDialog dialog = CustomerGroupOpinionConfrimDialog.getInstance(bundle);
        dialog.setDialogClickListener(new CustomerGroupOpinionConfrimDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void onSuccessJoin(OpinionDataModel opinionDataModel) {
                // After a successful join, the adapter is given the updated model so its row can
                // reflect the new state.
                if (joinedOpinionAdapter != null) {
                    joinedOpinionAdapter.updateJoinedOpinionData(opinionDataModel);
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void openOpinionWinningDetailDialog(Bundle bundle) {
        // Receives the bundle built by the click handler: the option letter under DATA1 and the
        // model JSON under DATA.
        OpinionWinningDetailDialog dialog = OpinionWinningDetailDialog.getInstance(bundle);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

}
