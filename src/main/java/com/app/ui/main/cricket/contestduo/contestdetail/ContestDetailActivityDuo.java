/*
 * Adds a join flow on top of the contest detail screen. setupData shows the join button only while
 * the selected match is upcoming and spots remain. A click opens ConfirmationJoinContestDuoDialog.
 * Its proceed callback sends the join request, and its low-balance callback hands the pre-join
 * data to add cash. The join reply updates the stored wallet and refetches the contest, which runs
 * setupData again, so the button hides once the contest is full.
 */
package com.app.ui.main.cricket.contestduo.contestdetail;

import android.os.Bundle;
import android.view.View;

import com.R;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.dialogs.joinconfirmdialog.ConfirmationJoinContestDuoDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;

/**
 * A duo contest's detail; while its match is upcoming and it has spots left, the user can join
 * it: the confirmation shows what the wallet pays, proceeding joins through the server, a short
 * wallet leads to add cash.
 */
public class ContestDetailActivityDuo extends ContestDetailActivity {

    /**
     * Kept so that the response handler and the low-balance callback can dismiss the dialog that
     * started the join.
     */
    ConfirmationJoinContestDuoDialog confirmationDialog;

    @Override
    public void setupData() {
        super.setupData();
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        // Joined equal to total means the contest is full: with 10 of 10 joined, the button stays
        // hidden by super.setupData.
        if (matchModel != null && matchModel.isFixtureMatch() && contestModel.getJoined_teams() < contestModel.getTotal_team()) {
            updateViewVisibitity(tv_join_contest, View.VISIBLE);
            tv_join_contest.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_join_contest) {
            showConfirmationDialog();
        }
    }

    private void showConfirmationDialog() {
        Bundle bundle = new Bundle();
        // The dialog gets the contest id and the entry fee text, the same fee that is later sent
        // in the join request.
        bundle.putLong("DATA", contestModel.getMatch_contest_id());
        bundle.putString("DATA4", contestModel.getEntryFeesText());
        confirmationDialog = ConfirmationJoinContestDuoDialog.getInstance(bundle);
        confirmationDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDuoDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest();
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationDialog.dismiss();
                Bundle addCash = new Bundle();
                // The pre-join model travels as JSON under "DATA", and 106 is the request code
                // passed to the add cash screen.
                addCash.putString("DATA", new Gson().toJson(preJoinedModel));
                goToAddCashActivity(addCash, 106);
            }
        });
        confirmationDialog.show(getFm(), confirmationDialog.getClass().getSimpleName());
    }

    private void callJoinContest() {
        CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
        // The match id comes from the app's selected match; the contest id and the fee come from
        // the fetched contest.
        requestModel.match_unique_id = MyApplication.getInstance().getSelectedMatch().getMatch_id();
        requestModel.match_contest_id = contestModel.getMatch_contest_id();
        requestModel.entry_fees = contestModel.getEntryFeesText();
        displayProgressBar(false);
        getWebRequestHelper().customerJoinContestDuo(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The base handler runs first and, for id 231, refreshes the contest. This method acts
        // only on id 233 responses whose code isn't 401 or 412.
        if (webRequest.getWebRequestId() != 233 || webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // The dialog is closed before the error check, so it goes away on failure as well as on
        // success.
        if (confirmationDialog != null) {
            confirmationDialog.dismiss();
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        UserModel userModel = getUserModel();
        // The wallet is copied into the user and saved only when the user, the data and the wallet
        // are all present; otherwise the stored balance stays as it was.
        if (userModel != null && responseModel.getData() != null && responseModel.getData().getWallet() != null) {
            userModel.setWallet(responseModel.getData().getWallet());
            updateUserInPrefs();
        }
        showCustomToast(responseModel.getMessage());
        // Refetching reruns setupData with the new joined count.
        getContestDetail();
    }
}
