/*
 * Shows one opinion group's opinions in a paged, pull-to-refresh list. The group is parsed from
 * the "DATA" intent extra, and the screen closes if that fails. Pages are requested one at a time
 * through the web helper, and the id 113 response either replaces the list (page 1) or is appended
 * to it (later pages). currentPages, totalPages and loadingNextData are shared by the scroll
 * listener, the refresh listener and the response handler. Taps on option areas open a confirm
 * dialog or a winning-detail dialog, and the adapter hears match-time ticks only between onResume
 * and onPause.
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
import com.app.model.OpinionGroupModel;
import com.app.model.webrequestmodel.GroupOpinionRequestModel;
import com.app.model.webresponsemodel.MatchOpinionResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.opinion.adapter.OpinionAdapter;
import com.app.ui.main.opinion.dialog.CustomerGroupOpinionConfrimDialog;
import com.app.ui.main.opinion.dialog.OpinionWinningDetailDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class OpinionGroupActivity extends AppBaseActivity implements MatchTimerListener {
    SwipeRefreshLayout swipe_layout;
    LinearLayout ll_no_item;
    RecyclerView recycler_view_opinions;
    ToolbarFragment toolbarFragment;

    OpinionAdapter opinionAdapter;
    OpinionGroupModel opinionGroupModel;
    List<OpinionDataModel> opinionDataModelList = new ArrayList<>();

    /**
     * Serves as an open upper bound until a page comes back empty; it is then set to that page
     * number so loadMoreData stops. It is reset to 1000 whenever page 1 is requested.
     */
    private int totalPages = 1000;
    /**
     * Number of the last page requested; 0 means the next loadMoreData call starts over at page 1.
     */
    private int currentPages = 0;
    /**
     * True from sending a page request until its id 113 response arrives, so the scroll listener
     * does not send a second request meanwhile.
     */
    private boolean loadingNextData = false;

    public OpinionGroupModel getOpinionGroupModel() {
        // Returns null when there are no extras or when the "DATA" string cannot be parsed as an
        // OpinionGroupModel.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                return new Gson().fromJson(bundle.getString("DATA"), OpinionGroupModel.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so timer ticks reach the list only while the
        // screen is in front.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing()) {
            return;
        }
        if (opinionAdapter != null) {
            opinionAdapter.notifyMatchTimeUpdate();
        }
    }

    @Override
    public void initializeComponent() {
        // Every request needs the group's id, so without a parsed group the screen finishes before
        // any view is set up.
        OpinionGroupModel opinionGroupModel=getOpinionGroupModel();
        if(opinionGroupModel==null){
            finish();
            return;
        }
        this.opinionGroupModel=opinionGroupModel;

        super.initializeComponent();

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle(getGroupName());
        }


        setupSwipeLayout();


        // These views must be found before initializeRecyclerViewQuestions and setupPagination,
        // which both use recycler_view_opinions without a null check.
        recycler_view_opinions = findViewById(R.id.recycler_view_opinions);
        ll_no_item = findViewById(R.id.ll_no_item);
        updateViewVisibitity(ll_no_item, View.GONE);

        initializeRecyclerViewQuestions();
        setupPagination();

        // currentPages is still 0 here, so this requests page 1.
        loadMoreData();
    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting currentPages to 0 makes loadMoreData request page 1 again, and the
                // page-1 response clears and replaces the whole list instead of appending.
                swipe_layout.setRefreshing(true);
                currentPages = 0;
                loadMoreData();
            }
        });
    }

    private void initializeRecyclerViewQuestions() {
        opinionAdapter = new OpinionAdapter(this,opinionDataModelList);
        recycler_view_opinions.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_opinions.setAdapter(opinionAdapter);
        new ItemClickSupport(recycler_view_opinions).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // Any exception here, such as a position no longer in the list, is swallowed
                    // so the tap does nothing.
                    OpinionDataModel opinionDataModel = opinionDataModelList.get(position);
                    Bundle bundle = new Bundle();
                    if (opinionDataModel != null){
                        // Option taps open the confirm dialog only while the opinion has not
                        // ended; the letter goes in "DATA1" and the opinion as JSON in "DATA2".
                        if(!opinionDataModel.isEnd()) {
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

                        // Winning-area taps are checked whatever the end state, and they put the
                        // opinion JSON under "DATA" rather than "DATA2".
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

                if (recycler_view_opinions.getLayoutManager() == null) {
                    return;
                }
                int totalItemCount = recycler_view_opinions.getLayoutManager().getItemCount();
                int lastInScreen = ((LinearLayoutManager) recycler_view_opinions.getLayoutManager()).findLastVisibleItemPosition();

                // Loads when the last visible row is within three of the end. For example, with 20
                // rows and row 17 visible, 20 <= 17 + 3, so the next page is requested.
                if (!loadingNextData && totalItemCount <= (lastInScreen + 3)) {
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

    public void loadMoreData() {
        // Page 1 always goes out and restores the 1000 bound; later pages go out only while
        // totalPages is above currentPages. For example, after page 3 returns empty, totalPages is
        // 3, so 3 > 3 fails and nothing is requested until a refresh.
        if (currentPages == 0) {
            currentPages++;
            totalPages = 1000;
            getOpinions();
        } else if (totalPages > currentPages) {
            currentPages++;
            getOpinions();
        }
    }

    private void setLoadingNextData(boolean loadingNextData) {
        this.loadingNextData = loadingNextData;

    }

    public void getOpinions() {
        WebRequestHelper helper =getWebRequestHelper();
        if (helper == null) {
            return;
        }
        // Set before the request is sent and cleared only in onWebRequestResponse for id 113.
        setLoadingNextData(true);
        showRefreshing();
        GroupOpinionRequestModel requestModel = new GroupOpinionRequestModel();
        requestModel.pageNo = currentPages;
        // pageNo is the already-incremented count, so the first call sends page 1.
        requestModel.groupId = opinionGroupModel.getId();
        helper.getGroupOpinions(requestModel, this);
    }

    //------------------------------------------------------
    // handle web request response
    //------------------------------------------------------

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Codes 401 and 412 return right after the base call, without parsing the response.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 113:
                // The parsed model is stored back on the request so handleMatchOpinionResponse can
                // cast getResponsePojo() directly.
                MatchOpinionResponseModel responseModel = webRequest.getResponsePojo(MatchOpinionResponseModel.class);
                if (responseModel != null) {
                    webRequest.setResponsePojo(responseModel);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 113:
                // The spinner and the loading flag are reset before the result is examined, so
                // after either success or failure the next scroll or refresh can send a request.
                hideRefreshing();
                setLoadingNextData(false);
                handleMatchOpinionResponse(webRequest);
                break;
        }
    }

    private void updateNoData() {
        // Called only on the page-1 path, so the empty view reflects the first page or a refresh.
        if (opinionDataModelList == null || opinionDataModelList.size() == 0) {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_no_item, View.GONE);
        }
    }

    private void handleMatchOpinionResponse(WebRequest webRequest) {
        MatchOpinionResponseModel responseModel = (MatchOpinionResponseModel) webRequest.getResponsePojo();
        // A page that failed is not counted, so the next scroll asks for it again.
        if (responseModel == null) {
            currentPages--;
            return;
        } else if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }

            // The server date from each successful page is handed to the application before the
            // rows are used.
            MyApplication.getInstance().setServerDate(responseModel.getServer_date());

            List<OpinionDataModel> opinionDataModels = responseModel.getData();
            // An empty or missing page marks the current page as the last one.
            if (opinionDataModels == null || opinionDataModels.size() == 0) {
                totalPages = currentPages;
            }
            // Page 1, whether from the first load or a refresh, replaces the list; any later page
            // is appended.
            if (currentPages == 1) {
                addData(opinionDataModels);
                updateNoData();
            } else {
                updateData(opinionDataModels);
            }
        } else {
            // Stepping the count back makes the same page be requested again. The server's message
            // is shown unless the screen is closing.
            currentPages--;
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void addData(List<OpinionDataModel> opinionDataModels) {
        // The list is cleared and refilled even when the screen is finishing; only the adapter
        // notification is skipped. With a null page, the list ends up empty.
        opinionDataModelList.clear();
        if (opinionDataModels != null) {
            opinionDataModelList.addAll(opinionDataModels);
        }

        if (isFinishing()) {
            return;
        }
        if (opinionAdapter != null)
            opinionAdapter.notifyDataSetChanged();

    }

    private void updateData(List<OpinionDataModel> opinionDataModels) {

        if (opinionDataModels != null) {
            // Rows are appended at the old size. For example, with 10 rows and a page of 5, the
            // adapter is told of 5 inserts starting at position 10. An empty page adds nothing and
            // sends no notification.
            int prevSize = opinionDataModelList.size();
            opinionDataModelList.addAll(opinionDataModels);
            int currentSize = opinionDataModelList.size();

            if (isFinishing()) {
                return;
            }
            if (opinionAdapter != null && (prevSize < currentSize))
                opinionAdapter.notifyItemRangeInserted(prevSize, opinionDataModels.size());

        }
    }

    private void openCustomerOpinionConfrimDialog(Bundle b) {
        // Both extras are always "0" when the dialog is opened from this screen.
        b.putString("DATA3", "0");
        b.putString("DATA4", "0");
        CustomerGroupOpinionConfrimDialog dialog = CustomerGroupOpinionConfrimDialog.getInstance(b);
        dialog.setDialogClickListener(new CustomerGroupOpinionConfrimDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void onSuccessJoin(OpinionDataModel opinionDataModel) {
                // A successful join is passed to the adapter so it can update that opinion's row
                // in place.
                if(opinionAdapter!=null){
                    opinionAdapter.updateJoinedOpinionData(opinionDataModel);
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void openOpinionWinningDetailDialog(Bundle b) {
        OpinionWinningDetailDialog dialog = OpinionWinningDetailDialog.getInstance(b);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Used for the toolbar title; returns an empty string when no group is set.
     */
    public String getGroupName() {
        if (opinionGroupModel != null) {
            return opinionGroupModel.getName();
        }
        return "";
    }


    @Override
    public int getLayoutResourceId() {
        // This layout must hold the ids looked up in initializeComponent: fragment_toolbar,
        // swipe_layout, recycler_view_opinions and ll_no_item.
        return R.layout.activity_opinion_group;
    }
}
