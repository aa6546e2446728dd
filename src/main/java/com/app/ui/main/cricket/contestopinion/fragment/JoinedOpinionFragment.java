/*
 * Shows the opinions the customer has joined for the match currently selected in the application,
 * as a pull-to-refresh list. Loading starts on resume, on page selection and on a swipe, and each
 * goes through getCustomerMatchOpinion, which shows the spinner and sends the request with this
 * fragment as callback. onWebRequestResponse hides the spinner for request 116 and hands it to
 * handleCustomerMatchOpinionResponse. That handler refills the one list the adapter was built over
 * and toggles the empty-state layout. initializeComponent has to run before a response is handled,
 * since it creates the adapter the handler notifies.
 */
package com.app.ui.main.cricket.contestopinion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.OpinionDataModel;
import com.app.model.webresponsemodel.MatchOpinionResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contestopinion.fragment.adapter.JoinOpinionAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

import java.util.ArrayList;
import java.util.List;

public class JoinedOpinionFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    private SwipeRefreshLayout swipe_layout;
    LinearLayout ll_no_item;
    private JoinOpinionAdapter adapter;
    /**
     * The adapter keeps this same list instance, so the response handler clears and refills it in
     * place rather than assigning a new list.
     */
    List<OpinionDataModel> opinionDataModels = new ArrayList<>();


    /**
     * Reads the selection from application-wide state on every call, so each request uses
     * whichever match is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment already has a view, it is returned so the existing layout and list are
        // reused instead of inflated again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_joined_opinion;
    }

    @Override
    public void onResume() {
        super.onResume();
        getCustomerMatchOpinion();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerMatchOpinion();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getCustomerMatchOpinion();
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


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        // The empty-state view stays hidden until a response shows whether there are any rows.
        updateViewVisibitity(ll_no_item, View.GONE);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
    }


    private void getCustomerMatchOpinion() {
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        // Returning before showRefreshing means the spinner is not started for a request that is
        // never sent.
        if (webRequestHelper == null) {
            return;
        }
        showRefreshing();
        webRequestHelper.getCustomerMatchOpinion(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // For response codes 401 and 412 the base class still runs, but nothing below does.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // 116: customer match opinion request
        if (webRequest.getWebRequestId() == 116) {
            hideRefreshing();
            handleCustomerMatchOpinionResponse(webRequest);
        }

    }

    private void handleCustomerMatchOpinionResponse(WebRequest webRequest) {
        // The body is parsed here with the model class; a null result stops handling with no
        // change to the list.
        MatchOpinionResponseModel responsePojo = webRequest.getResponsePojo(MatchOpinionResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            // A null activity means the fragment is detached, so nothing is updated.
            if (getActivity() == null)
                return;
            MyApplication.getInstance().setServerDate(responsePojo.getServer_date());
            responsePojo.getMatch_data();
            responsePojo.getDetail();
            List<OpinionDataModel> data = responsePojo.getData();
            // Clearing first makes a null or empty result empty the list: three rows shown and
            // data null gives zero rows and a visible empty-state view.
            opinionDataModels.clear();
            if (data != null && data.size() > 0) {
                opinionDataModels.addAll(data);
            }

            if (opinionDataModels.size() > 0) {
                updateViewVisibitity(ll_no_item, View.GONE);
            } else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            // The error message is shown only while the screen is not finishing.
            if (isFinishing())
                return;
            showErrorMsg(responsePojo.getMessage());
        }
    }


    private void initializeRecyclerView() {
        // The anonymous subclass fixes the adapter options: view-more is off for any record count,
        // the last item gets no extra bottom margin, and isShowViewMoreOption returns true.
        adapter = new JoinOpinionAdapter(getActivity(), opinionDataModels) {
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

    }

}
