/*
 * Picks one of two requests from the intent at start and shows the reply in a single list.
 * initializeComponent sets the title, then sends one of two requests. It asks for the withdraw
 * history of the wallet named in "DATA", or for the transaction history of the type in
 * "DEFAULT_TYPE". onWebRequestResponse then replaces the list contents with the reply. The adapter
 * holds the same list, so a refresh is just a clear, an addAll and a notifyDataSetChanged.
 */
package com.app.ui.main.history;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.TransactionModel;
import com.app.model.webresponsemodel.TransactionHistoryResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.history.adapter.TransactionHistoryAdapter;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's history: with "DATA" ("WINNING" or "AFFILIATE") the withdraws from that balance,
 * otherwise the transactions of the type in "DEFAULT_TYPE", all of them when it is absent.
 */
public class TransactionHistoryActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    RecyclerView recycler_view;
    TextView tv_no_data;
    /**
     * Passed by reference to the adapter. Its contents are replaced on each successful reply.
     */
    final List<TransactionModel> list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_transaction_history;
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
        recycler_view = findViewById(R.id.recycler_view);
        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(new TransactionHistoryAdapter(this, list));
        String wallet = getIntent().getStringExtra("DATA");
        if (isValidString(wallet)) {
            // Any "DATA" other than "AFFILIATE" gets the winning title, yet the string itself is
            // still sent as the request parameter.
            toolbarFragment.setLeftTitle(wallet.equals("AFFILIATE") ? "Affiliate Withdraws" : "Winning Withdraws");
            getWebRequestHelper().getWithdrawHistory(wallet, this);
        } else {
            toolbarFragment.setLeftTitle("Transactions");
            // 0 is sent when "DEFAULT_TYPE" is absent.
            getWebRequestHelper().getTransactionHistory(getIntent().getIntExtra("DEFAULT_TYPE", 0), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        int id = webRequest.getWebRequestId();
        // Only the two history request ids are handled here; any other id stops after the base
        // class.
        if (id != 253 && id != 254) {
            return;
        }
        TransactionHistoryResponseModel responseModel = webRequest.getResponsePojo(TransactionHistoryResponseModel.class);
        if (responseModel == null || isFinishing()) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
        } else {
            // Clearing first means a repeated reply replaces the rows rather than doubling them.
            list.clear();
            list.addAll(responseModel.getData());
            recycler_view.getAdapter().notifyDataSetChanged();
        }
        // Also runs after an error, so an error before any data shows the no-data text over an
        // empty list.
        updateViewVisibitity(tv_no_data, list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
