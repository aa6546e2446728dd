/*
 * Shows the prize pool from the arguments at once and asks the server for the breakup when the
 * dialog initialises. The reply either fills the list through BoardWinnerBreakupAdapter or puts a
 * message in the empty view: the server's message, or a fixed one.
 */
package com.app.ui.main.cricket.dialogs.winnerbreakupdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.MatchContestWinnerBreakupResponseModel;
import com.app.ui.main.board.contest.adapter.BoardWinnerBreakupAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

import java.text.DecimalFormat;

/**
 * A match contest's prize breakup, fetched for the contest id in "DATA", under its prize pool
 * ("DATA1").
 */
public class WinnerBreakupDialog extends AppBaseDialogFragment {

    TextView tv_total_price;
    TextView tv_no_item;
    RecyclerView recycler_view;

    public static WinnerBreakupDialog getInstance(Bundle bundle) {
        WinnerBreakupDialog dialog = new WinnerBreakupDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_winner_breakup;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        // The width is ninety percent of the screen, and the height wraps the list.
        params.width = DeviceScreenUtil.getInstance().getWidth(0.9f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_total_price = getView().findViewById(R.id.tv_total_price);
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        getView().findViewById(R.id.iv_close).setOnClickListener(this);
        // A missing "DATA1" shows a pool of 0. With the "0.##" pattern, 1500.5 prints as 1500.5
        // and 2000.0 as 2000.
        double totalPrice = getArguments().getDouble("DATA1", 0);
        tv_total_price.setText("Prize Pool " + currency_symbol + new DecimalFormat("0.##").format(totalPrice));
        // A missing "DATA" sends -1 as the contest id.
        getWebRequestHelper().getMatchContestWinnerBreakup(getArguments().getLong("DATA", -1), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Replies that arrive while isValidActivity reports false are dropped, so the views are
        // not touched then.
        if (!isValidActivity() || webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // Only id 232 is read as a breakup; other ids get only the base class's handling.
        if (webRequest.getWebRequestId() == 232) {
            MatchContestWinnerBreakupResponseModel responseModel = webRequest.getResponsePojo(MatchContestWinnerBreakupResponseModel.class);
            if (responseModel != null && !responseModel.isError()) {
                recycler_view.setAdapter(new BoardWinnerBreakupAdapter(getActivity(), responseModel.getData()));
            } else {
                // A null body shows the fixed text, and a server error shows the server's own
                // message.
                tv_no_item.setText(responseModel == null ? "The breakup could not be loaded." : responseModel.getMessage());
                updateViewVisibitity(tv_no_item, View.VISIBLE);
            }
        }
    }
}
