/*
 * Lists the opinion questions for the currently selected match and lets the user pick option a, b,
 * c or d to open a confirmation dialog. Fetching starts on resume, page selection and swipe
 * through getLiveopinion. For request 113, onWebRequestPreResponse parses the body and stores the
 * model back on the request. onWebRequestResponse then hides the spinner, and
 * handleMatchOpinionResponse keeps the detail bean and builds a new adapter over the returned
 * list. A tap on an option view packs the letter and the row as JSON into a Bundle, and
 * openCustomerOpinionConfrimDialog adds two commission strings from the last detail bean before
 * showing the dialog.
 */
package com.app.ui.main.cricket.contestopinion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.OpinionDataModel;
import com.app.model.webresponsemodel.MatchOpinionResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contestopinion.dialog.CustomerOpinionConfrimDialog;
import com.app.ui.main.cricket.contestopinion.fragment.adapter.LiveOpinionAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class LiveOpinionFragment extends AppBaseFragment {


    RecyclerView recycler_view;
    private SwipeRefreshLayout swipe_layout;
    private LiveOpinionAdapter adapter;
    /**
     * Replaced by the list from each successful response; the click handler reads this field, so
     * tap positions index the list the current adapter was built over.
     */
    List<OpinionDataModel> opinionDataModels = new ArrayList<>();
    /**
     * Stays null until a successful response; while null, the dialog receives "0" for both
     * commission values.
     */
    MatchOpinionResponseModel.DetailBean detailBean = null;


    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a view already exists it is returned, so the layout is not inflated a second time.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_live_opinion;
    }


    @Override
    public void onResume() {
        super.onResume();
        getLiveopinion();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getLiveopinion();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();
        // Unlike the joined list, no adapter is created here; the recycler view gets one only once
        // handleMatchOpinionResponse runs.
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
    }


    public void getLiveopinion() {
        // Without a selected match no request is sent and the spinner is not started.
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        showRefreshing();
        webRequestHelper.getMatchOpinion(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }


    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // 113: match opinion request
        if (webRequest.getWebRequestId() == 113) {
            // The parsed model is stored on the request so handleMatchOpinionResponse can read it
            // through the no-argument getResponsePojo and a cast, without parsing the body again.
            MatchOpinionResponseModel responsePojo = webRequest.getResponsePojo(MatchOpinionResponseModel.class);
            if (responsePojo != null) {
                webRequest.setResponsePojo(responsePojo);
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == 113) {
            // The spinner is hidden before the handler runs, so the handler's early returns still
            // leave it stopped.
            hideRefreshing();
            handleMatchOpinionResponse(webRequest);
        }

    }


    private void handleMatchOpinionResponse(WebRequest webRequest) {
        MatchOpinionResponseModel responsePojo = (MatchOpinionResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            if (getActivity() == null)
                return;
            MyApplication.getInstance().setServerDate(responsePojo.getServer_date());
            responsePojo.getMatch_data();
            // The detail bean is kept in a field because the click path reads it later, when the
            // confirmation dialog is opened.
            detailBean = responsePojo.getDetail();
            opinionDataModels = responsePojo.getData();
            // A new adapter and click listener are wired on every successful response, over the
            // list just received.
            initializeRecyclerView(opinionDataModels);
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void initializeRecyclerView(List<OpinionDataModel> opinionDataModels) {
        adapter = new LiveOpinionAdapter(getActivity(), opinionDataModels) {
            @Override
            public boolean isViewMoreEnable(long totalRecord) {
                return false;
            }

            @Override
            public int getLastItemBottomMargin() {
                return 0;
            }

            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);


        ItemClickSupport.addTo(recycler_view).
                setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Any exception while reading the row or building the Bundle is dropped,
                        // so that tap simply does nothing.
                        try {
                            OpinionDataModel opinionDataModel = opinionDataModels.get(position);
                            Bundle mBundle = new Bundle();
                            if (opinionDataModel != null) {
                                if (v.getId() == R.id.ll_option_a) {
                                    mBundle.putString("DATA1", "a");
                                    mBundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                    openCustomerOpinionConfrimDialog(mBundle);
                                } else if (v.getId() == R.id.ll_option_b) {
                                    mBundle.putString("DATA1", "b");
                                    mBundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                    openCustomerOpinionConfrimDialog(mBundle);

                                } else if (v.getId() == R.id.ll_option_c) {
                                    mBundle.putString("DATA1", "c");
                                    mBundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                    openCustomerOpinionConfrimDialog(mBundle);

                                } else if (v.getId() == R.id.ll_option_d) {
                                    mBundle.putString("DATA1", "d");
                                    mBundle.putString("DATA2", new Gson().toJson(opinionDataModel));
                                    openCustomerOpinionConfrimDialog(mBundle);

                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * DATA3 gets the payout commission string and DATA4 the sell commission string from the detail
     * bean, added to the Bundle already holding DATA1 and DATA2.
     */
    private void openCustomerOpinionConfrimDialog(Bundle mBundle) {
        if (detailBean != null) {
            mBundle.putString("DATA3", detailBean.getOpinion_payout_commString());
            mBundle.putString("DATA4", detailBean.getOpinion_sell_commString());
        } else {
            mBundle.putString("DATA3", "0");
            mBundle.putString("DATA4", "0");
        }
        CustomerOpinionConfrimDialog customerOpinionConfrimDialog = CustomerOpinionConfrimDialog.getInstance(mBundle);
        // The dialog is shown through the child fragment manager, tagged with its class's simple
        // name.
        customerOpinionConfrimDialog.show(getChildFm(), customerOpinionConfrimDialog.getClass().getSimpleName());

    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe re-fetches through getLiveopinion, which in turn replaces the list and
                // adapter once the response arrives.
                swipe_layout.setRefreshing(true);
                getLiveopinion();
            }
        });
    }

    public void showRefreshing() {
        // The null check covers calls made before setupSwipeLayout has found the layout.
        if (swipe_layout != null)
            swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }

}
