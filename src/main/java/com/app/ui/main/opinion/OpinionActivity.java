/*
 * Shows opinion groups in a two-row horizontal grid above a paged vertical list of opinions, and
 * lets the user open a group, pick an option or view winning details. Startup and pull-to-refresh
 * both fetch the groups first; a non-empty groups response then asks for opinion page 1, and
 * scrolling near the end of the list asks for the following pages. Server replies arrive through
 * onWebRequestPreResponse, which turns each body into its response model, and then
 * onWebRequestResponse, which routes by request id 113 (opinion page) or 117 (groups).
 * currentPages, totalPages and loadingNextData are shared by the scroll listener, loadMoreData and
 * the page handler, and together they keep paging in step. While the screen is resumed it also
 * receives match timer ticks and passes them to the opinion adapter.
 */
package com.app.ui.main.opinion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.OpinionDataModel;
import com.app.model.OpinionGroupModel;
import com.app.model.webrequestmodel.GroupOpinionRequestModel;
import com.app.model.webresponsemodel.MatchOpinionResponseModel;
import com.app.model.webresponsemodel.OpinionGroupResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.opinion.adapter.OpinionAdapter;
import com.app.ui.main.opinion.adapter.OpinionGroupsAdapter;
import com.app.ui.main.opinion.dialog.CustomerGroupOpinionConfrimDialog;
import com.app.ui.main.opinion.dialog.OpinionWinningDetailDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class OpinionActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view_groups;
    RecyclerView recycler_view_opinions;
    LinearLayout ll_no_item;
    TextView tv_joined_opinion,tv_completed_opinion;

    List<OpinionGroupModel> opinionGroupModelList = new ArrayList<>();
    OpinionGroupsAdapter opinionGroupsAdapter;

    List<OpinionDataModel> opinionDataModelList = new ArrayList<>();
    OpinionAdapter opinionAdapter;
    /**
     * Acts as a ceiling on paging until a page comes back empty, at which point it is set to that
     * page's number.
     */
    private int totalPages = 1000;
    /**
     * A value of 0 means no opinion page has been requested since the last refresh, and
     * loadMoreData then starts again from page 1.
     */
    private int currentPages = 0;
    /**
     * Stays true while an opinion page request is in flight, so scroll events do not start a
     * second request for the same page.
     */
    private boolean loadingNextData = false;

    @Override
    public void onResume() {
        super.onResume();
        // The timer listener is registered only while the activity is resumed, and onPause
        // unregisters it, so ticks never arrive while the screen is in the background.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Ticks that arrive while the activity is finishing are dropped without touching the
        // adapter.
        if(isFinishing())
            return;

        if(opinionAdapter != null)
            opinionAdapter.notifyMatchTimeUpdate();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_opinion;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar is wired only when the fragment in that container is an AppBaseFragment, and
        // it is then used as a ToolbarFragment.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if(fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        setupSwipeLayout();
        recycler_view_groups = (RecyclerView) findViewById(R.id.recycler_view_groups);
        recycler_view_opinions = (RecyclerView) findViewById(R.id.recycler_view_opinions);
        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        tv_joined_opinion = (TextView) findViewById(R.id.tv_joined_opinion);
        tv_completed_opinion = (TextView) findViewById(R.id.tv_completed_opinion);

        // The activity itself handles these clicks in onClick.
        tv_joined_opinion.setOnClickListener(this);
        tv_completed_opinion.setOnClickListener(this);

        // The empty-state view starts hidden and is shown only after page 1 has come back empty.
        updateViewVisibitity(ll_no_item,View.GONE);
        initializeRecyclerViewGroups();
        initializeRecyclerViewQuestions();
        // Pagination is attached after initializeRecyclerViewQuestions because its scroll listener
        // reads the layout manager set there.
        setupPagination();
        // The groups request comes last because it shows the swipe spinner and its response fills
        // the adapters created above.
        getOpinionGroups();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_completed_opinion:
                goToCustomerCompletedOpinionActivity(null);
                break;
            case R.id.tv_joined_opinion:
                goToCustomerJoinedOpinionActivity(null);
                break;
        }
    }

    private void setupSwipeLayout()
    {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                swipe_layout.setRefreshing(true);
                // Resetting to page 0 makes the coming groups response restart the list at page 1,
                // and page 1 replaces the list instead of appending to it.
                currentPages = 0;
                getOpinionGroups();
            }
        });
    }

    private void initializeRecyclerViewGroups() {
        opinionGroupsAdapter = new OpinionGroupsAdapter(OpinionActivity.this, opinionGroupModelList);
        // A horizontal staggered grid with a span count of 2 lays the groups out in two rows that
        // scroll sideways.
        recycler_view_groups.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL) {
        });
        recycler_view_groups.setAdapter(opinionGroupsAdapter);
        new ItemClickSupport(recycler_view_groups)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Any exception, such as a position that is no longer in the list, is
                        // swallowed, so the tap simply does nothing.
                        try {
                            OpinionGroupModel dataModel = opinionGroupModelList.get(position);
                            if(dataModel != null)
                            {
                                Bundle bundle = new Bundle();
                                // The tapped group travels to the next screen as a JSON string
                                // under the key "DATA".
                                bundle.putString("DATA", new Gson().toJson(dataModel));
                                goToOpinionGroupActivity(bundle);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void initializeRecyclerViewQuestions() {
        opinionAdapter = new OpinionAdapter(OpinionActivity.this, opinionDataModelList);
        recycler_view_opinions.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_opinions.setAdapter(opinionAdapter);
        new ItemClickSupport(recycler_view_opinions)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        try {
                            OpinionDataModel dataModel = opinionDataModelList.get(position);
                            Bundle bundle = new Bundle();
                            if(dataModel != null)
                            {
                                // Option taps open the join confirmation only while the opinion
                                // has not ended. The chosen letter goes under "DATA1" and the
                                // opinion JSON under "DATA2".
                                if(!dataModel.isEnd()) {
                                    if (v.getId() == R.id.ll_option_a) {
                                        bundle.putString("DATA1", "a");
                                        bundle.putString("DATA2", new Gson().toJson(dataModel));
                                        openCustomerOpinionConfrimDialog(bundle);
                                    } else if (v.getId() == R.id.ll_option_b) {
                                        bundle.putString("DATA1", "b");
                                        bundle.putString("DATA2", new Gson().toJson(dataModel));
                                        openCustomerOpinionConfrimDialog(bundle);

                                    } else if (v.getId() == R.id.ll_option_c) {
                                        bundle.putString("DATA1", "c");
                                        bundle.putString("DATA2", new Gson().toJson(dataModel));
                                        openCustomerOpinionConfrimDialog(bundle);

                                    } else if (v.getId() == R.id.ll_option_d) {
                                        bundle.putString("DATA1", "d");
                                        bundle.putString("DATA2", new Gson().toJson(dataModel));
                                        openCustomerOpinionConfrimDialog(bundle);
                                    }
                                }


                                // Taps on a winning-option area are checked whether or not the
                                // opinion has ended. These put the opinion JSON under "DATA", a
                                // different key from the one the confirmation dialog gets.
                                if (v.getId() == R.id.cl_option_a_win) {
                                    bundle.putString("DATA1", "a");
                                    bundle.putString("DATA", new Gson().toJson(dataModel));
                                    openOpinionWinningDetailDialog(bundle);
                                }else if (v.getId() == R.id.cl_option_b_win) {
                                    bundle.putString("DATA1", "b");
                                    bundle.putString("DATA", new Gson().toJson(dataModel));
                                    openOpinionWinningDetailDialog(bundle);
                                }else if (v.getId() == R.id.cl_option_c_win) {
                                    bundle.putString("DATA1", "c");
                                    bundle.putString("DATA", new Gson().toJson(dataModel));
                                    openOpinionWinningDetailDialog(bundle);
                                }else if (v.getId() == R.id.cl_option_d_win) {
                                    bundle.putString("DATA1", "d");
                                    bundle.putString("DATA", new Gson().toJson(dataModel));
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

                // Scroll events can arrive before a layout manager is set, and in that case
                // nothing is checked.
                if(recycler_view_opinions.getLayoutManager() == null)
                    return;

                int totalItemCount = recycler_view_opinions.getLayoutManager().getItemCount();
                // The cast relies on the layout manager set in initializeRecyclerViewQuestions
                // being a LinearLayoutManager.
                int lastVisibleItem = ((LinearLayoutManager) recycler_view_opinions.getLayoutManager()).findLastVisibleItemPosition();

                // The next page is requested once the last visible index comes within 3 of the
                // item count. With 20 items, a last visible index of 17 gives 20 <= 20 and
                // triggers a load. The loadingNextData guard stops repeated scroll events from
                // starting a second request.
                if (!loadingNextData && totalItemCount <= (lastVisibleItem + 3)) {
                    loadMoreData();
                }
            }
        });

    }

    public void showRefreshing() {
        if(swipe_layout != null)
            swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if(swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }

    public void loadMoreData()
    {
        // Page 0 means a fresh start: request page 1 and reset the ceiling to 1000 so that an
        // earlier end-of-data mark no longer blocks loading. Otherwise the page count advances
        // only while it is still below totalPages. For example, if page 3 comes back empty,
        // totalPages becomes 3 and no further request is made.
        if (currentPages == 0)
        {
            currentPages = 1;
            totalPages = 1000;
            getOpinions();
        }
        else if (totalPages > currentPages)
        {
            currentPages++;
            getOpinions();
        }
    }


    private void setLoadingNextData(boolean loadingNextData)
    {
        this.loadingNextData = loadingNextData;
    }

    public void getOpinionGroups()
    {
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        // When there is no request helper, nothing is sent and the spinner is not shown.
        if(webRequestHelper == null)
            return ;

        showRefreshing();
        webRequestHelper.getOpinionGroups(this);
    }

    public void getOpinions()
    {
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if(webRequestHelper == null)
            return ;
        // The guard is raised before the request is sent, and it is lowered again only when a 113
        // response is handled.
        setLoadingNextData(true);
        showRefreshing();
        GroupOpinionRequestModel requestModel = new GroupOpinionRequestModel();
        // The page number sent is the value that loadMoreData has already advanced.
        requestModel.pageNo = currentPages;
        webRequestHelper.getGroupOpinions(requestModel,this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        // Responses with code 401 or 412 are left to the base class and are not parsed here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case 113: {

                // The body is parsed into the model for its request id and stored back on the
                // request, so the handlers can later cast getResponsePojo to that type.
                MatchOpinionResponseModel responsePojo = webRequest.getResponsePojo(MatchOpinionResponseModel.class);
                if (responsePojo != null) {
                    webRequest.setResponsePojo(responsePojo);
                }
                break;
            }case 117: {

                OpinionGroupResponseModel responsePojo = webRequest.getResponsePojo(OpinionGroupResponseModel.class);
                if (responsePojo != null) {
                    webRequest.setResponsePojo(responsePojo);
                }
                break;
            }default:
                break;
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Responses with 401 or 412 skip the handlers below, so the spinner and the
        // loadingNextData flag are left as they were.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case 113: {
                // The opinion page response hides the spinner and releases the pagination guard.
                hideRefreshing();
                setLoadingNextData(false);
                handleMatchOpinionResponse(webRequest);
                break;
            }

            case 117:
                // A groups response with groups goes on to load an opinion page, which shows the
                // spinner again.
                hideRefreshing();
                handleOpinionGroupResponse(webRequest);
                break;

            default:
                break;
        }
    }

    private void handleOpinionGroupResponse(WebRequest webRequest)
    {
        // The cast depends on onWebRequestPreResponse having stored an OpinionGroupResponseModel
        // for request 117.
        OpinionGroupResponseModel response = (OpinionGroupResponseModel) webRequest.getResponsePojo();
        if (response == null) {
            return;
        }

        if (!response.isError()) {
            // Data is available
            if(isFinishing())
                return;

            // The server date from each successful response is stored on the application object.
            MyApplication.getInstance().setServerDate(response.getServer_date());
            List<OpinionGroupModel> groupModelList = response.getData();
            // The list is cleared before it is refilled, so a response with null or empty data
            // leaves no groups showing. The adapter was built on this same list object, so
            // notifying it is enough.
            opinionGroupModelList.clear();
            if(groupModelList != null && groupModelList.size() > 0) {
                opinionGroupModelList.addAll(groupModelList);
            }
            if(opinionGroupsAdapter != null)
                opinionGroupsAdapter.notifyDataSetChanged();
            // With no groups, any opinions already listed are cleared and the empty view is shown,
            // and no opinion page is requested.
            if(opinionGroupModelList.size() == 0)
            {
                if(opinionDataModelList.size() > 0)
                {
                    opinionDataModelList.clear();
                    opinionAdapter.notifyDataSetChanged();
                }
                updateNoData();
            }else{
                // On startup or after a refresh currentPages is 0, so this call requests page 1.
                loadMoreData();
            }
        }
        else {
            // Server returned error
            if(isFinishing())
                return;

            showErrorMsg(response.getMessage());
        }
    }

    private void updateNoData()
    {
        if(opinionDataModelList == null || opinionDataModelList.size() == 0)
        {
            // The empty-state view depends only on the opinion list, not on the group list.
            updateViewVisibitity(ll_no_item,View.VISIBLE);
        }else{
            updateViewVisibitity(ll_no_item,View.GONE);
        }
    }

    private void handleMatchOpinionResponse(WebRequest webRequest)
    {
        // The cast depends on onWebRequestPreResponse having stored a MatchOpinionResponseModel
        // for request 113.
        MatchOpinionResponseModel response = (MatchOpinionResponseModel) webRequest.getResponsePojo();
        // A page that failed is not counted, so the next scroll asks for it again.
        if (response == null) {
            currentPages--;
            return;
        }

        if (!response.isError()) {
            // Data is available
            if(isFinishing())
                return;

            MyApplication.getInstance().setServerDate(response.getServer_date());
            List<OpinionDataModel> myQuestionModelList = response.getData();

            if(myQuestionModelList == null || myQuestionModelList.size() == 0)
            {
                // An empty page marks the end of the data: totalPages becomes equal to
                // currentPages, so loadMoreData's check fails from then on.
                totalPages = currentPages;
            }

            // Page 1 replaces the whole list and refreshes the empty view, while every later page
            // is appended.
            if(currentPages == 1)
            {
                addData(myQuestionModelList);
                updateNoData();
            }else{
                updateData(myQuestionModelList);
            }
        }
        else {
            // Server returned error
            currentPages--;
            if(isFinishing())
                return;

            showErrorMsg(response.getMessage());
        }
    }

    private void addData(List<OpinionDataModel> questionModelList)
    {
        // The list is cleared even when the new data is null, which leaves it empty. Only the
        // adapter notification is skipped when the activity is finishing.
        opinionDataModelList.clear();
        if(questionModelList != null)
        {
            opinionDataModelList.addAll(questionModelList);
        }

        if(isFinishing())
            return;

        if(opinionAdapter != null)
            opinionAdapter.notifyDataSetChanged();
    }

    private void updateData(List<OpinionDataModel> questionModelList)
    {
        if(questionModelList != null)
        {
            // Only the appended range is announced. For example, with 10 items and 10 more
            // arriving, 10 items are inserted starting at position 10. An empty page leaves both
            // indexes equal, so no notification is sent.
            int lastIndex = opinionDataModelList.size();
            opinionDataModelList.addAll(questionModelList);
            int newLastIndex = opinionDataModelList.size();

            if(isFinishing())
                return;

            if (opinionAdapter != null && lastIndex < newLastIndex) {
                opinionAdapter.notifyItemRangeInserted(lastIndex, questionModelList.size());
            }
        }
    }

    private void openCustomerOpinionConfrimDialog(Bundle bundle) {
        // From this screen DATA3 and DATA4 are always set to "0".
        bundle.putString("DATA3","0");
        bundle.putString("DATA4","0");
        CustomerGroupOpinionConfrimDialog dialog = CustomerGroupOpinionConfrimDialog.getInstance(bundle);
        dialog.setDialogClickListener(new CustomerGroupOpinionConfrimDialog.DialogClickListener(){

            @Override
            public void onClick(View v) {
            }

            // After a successful join, the matching row in the adapter is updated in place rather
            // than the page being reloaded.
            @Override
            public void onSuccessJoin(OpinionDataModel opinionDataModel) {
                if(opinionAdapter != null)
                    opinionAdapter.updateJoinedOpinionData(opinionDataModel);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void openOpinionWinningDetailDialog(Bundle bundle) {
        // The bundle is passed on as built by the click handler, with the option letter under
        // "DATA1" and the opinion JSON under "DATA".
        OpinionWinningDetailDialog dialog = OpinionWinningDetailDialog.getInstance(bundle);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Extras are attached only when a bundle is given, and nothing is started if the activity is
     * already finishing.
     */
    private void goToOpinionGroupActivity(Bundle bundle) {
        Intent homeIntent = new Intent(this, OpinionGroupActivity.class);
        if (bundle != null)
            homeIntent.putExtras(bundle);

        if(isFinishing())
            return;

        startActivity(homeIntent);
    }

    /**
     * Called with a null bundle from onClick, so this screen is started without extras.
     */
    private void goToCustomerJoinedOpinionActivity(Bundle bundle) {
        Intent homeIntent = new Intent(this, CustomerJoinedOpinionActivity.class);
        if (bundle != null)
            homeIntent.putExtras(bundle);

        if(isFinishing())
            return;

        startActivity(homeIntent);
    }

    /**
     * Like the joined-opinions navigation, this is reached from onClick with a null bundle, so it
     * starts without extras.
     */
    private void goToCustomerCompletedOpinionActivity(Bundle bundle) {
        Intent homeIntent = new Intent(this, CustomerCompletedOpinionActivity.class);
        if (bundle != null)
            homeIntent.putExtras(bundle);

        if(isFinishing())
            return;

        startActivity(homeIntent);
    }
}
