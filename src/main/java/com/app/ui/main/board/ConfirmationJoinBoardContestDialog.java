/*
 * Shows a bottom-anchored confirmation sheet for joining a board contest. On creation it hides the
 * content behind a wait overlay and sends a pre-join request for the game and contest ids read
 * from its arguments. The response comes back through onWebRequestResponse, is stored in
 * preJoinedModel and is passed to setupData, which either shows the entry fee or hands the data to
 * the listener's lowBalance. The join button only calls the listener's onProceed and does not join
 * by itself. Set the listener after getInstance and before showing: when it is null, onClick does
 * nothing and setupData dismisses in the low-balance case.
 */
package com.app.ui.main.board;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

public class ConfirmationJoinBoardContestDialog extends AppBaseDialogFragment {
    CardView cv_data;
    LinearLayout ll_layout;
    ImageView iv_close;
    TextView tv_entry;
    TextView tv_join_contest;

    /**
     * Not stored in the arguments bundle, so only code that holds this instance can set it through
     * setConfirmationJoinContestListener.
     */
    ConfirmationJoinContestListener confirmationJoinContestListener;
    /**
     * Holds the data part of the pre-join response and stays null until a successful response
     * arrives.
     */
    CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel;

    /**
     * Wait overlay, shown from initializeComponent until setupData reveals the fee view.
     */
    RelativeLayout rl_dialog_wait;
    TextView tv_loader_msg;

    /**
     * Attaches the bundle as the fragment arguments; the bundle is expected to carry long GAME_ID
     * and CONTEST_ID entries, which the two getters below read.
     */
    public static ConfirmationJoinBoardContestDialog getInstance(Bundle bundle) {

        ConfirmationJoinBoardContestDialog confirmationJoinContestDialog = new ConfirmationJoinBoardContestDialog();
        confirmationJoinContestDialog.setArguments(bundle);
        return confirmationJoinContestDialog;
    }

    /**
     * Returns -1 when there are no arguments or no GAME_ID key, so the request still gets a value.
     */
    public long getGameId() {
        long id = -1;
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("GAME_ID")) {
            id = arg.getLong("GAME_ID");
        }
        return id;
    }

    /**
     * Returns -1 when the key is missing; callPreJoinBoardContest treats any id of 0 or less as no
     * contest and sends no request.
     */
    public long getContestId() {
        long id = -1;
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("CONTEST_ID")) {
            id = arg.getLong("CONTEST_ID");
        }
        return id;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirm_join_board_contest;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public void setConfirmationJoinContestListener(ConfirmationJoinContestListener confirmationJoinContestListener) {
        this.confirmationJoinContestListener = confirmationJoinContestListener;
    }

    /**
     * Anchors the window to the bottom of the screen, with content height and the width
     * DeviceScreenUtil gives for factor 1.0f; the attributes object from the window is edited in
     * place.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.BOTTOM;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = DeviceScreenUtil.getInstance().getWidth(1.0f);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        cv_data = getView().findViewById(R.id.cv_data);
        ll_layout = getView().findViewById(R.id.ll_layout);
        // INVISIBLE rather than GONE, so the content keeps its layout space while it waits for
        // setupData.
        updateViewVisibitity(ll_layout, View.INVISIBLE);

        iv_close = getView().findViewById(R.id.iv_close);
        tv_entry = getView().findViewById(R.id.tv_entry);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        rl_dialog_wait = getView().findViewById(R.id.rl_dialog_wait);

        tv_loader_msg = getView().findViewById(R.id.tv_loader_msg);
        // Clears the overlay message so the wait indicator shows with no text.
        tv_loader_msg.setText("");
        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);


        iv_close.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);

        // Sends the request as soon as the views are bound; with no valid contest id nothing is
        // sent and the wait overlay stays visible.
        callPreJoinBoardContest();
    }

    @Override
    public void onClick(View v) {
        // Close dismisses the dialog; join only notifies the listener and leaves any dismissing to
        // the host.
        int id = v.getId();
        switch (id) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.tv_join_contest:
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.onProceed();
                }
                break;
        }
    }

    private void setupData() {
        if (preJoinedModel != null) {
            // A positive need_pay goes to lowBalance and the fee view is never revealed. The
            // server's wallet is stored first so the stored user reflects it. Without a listener
            // (the dialog was recreated) the dialog closes instead.
            if (preJoinedModel.getNeed_pay() > 0.0f) {
                UserModel userModel = getUserModel();
                if (preJoinedModel.getWallet() != null && userModel != null) {
                    userModel.setWallet(preJoinedModel.getWallet());
                    updateUserInPrefs();
                }
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.lowBalance(preJoinedModel);
                } else {
                    this.dismiss();
                }
            } else {
                tv_entry.setText(currency_symbol + preJoinedModel.getEnteryFeestext());
                updateViewVisibitity(ll_layout, View.VISIBLE);
                updateViewVisibitity(rl_dialog_wait, View.GONE);
            }
        } else {
            this.dismiss();
        }
    }


    private void callPreJoinBoardContest() {
        if (getContestId() <= 0) {
            return;
        }
        CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
        requestModel.gameId = getGameId();
        requestModel.contestId = getContestId();
        // The response is delivered to this fragment's onWebRequestResponse.
        getWebRequestHelper().customerPreJoinBoardContest(requestModel, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base class handling is skipped only for request id 58; every other id, including
        // 105, goes through the base class first.
        if (webRequest.getWebRequestId() != 58) {
            super.onWebRequestResponse(webRequest);
        }
        // For response code 401 or 412 the dialog closes without reading the body.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            this.dismiss();
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 105: {
                handleCustomerPreJoinBoardContestResponse(webRequest);
                break;
            }
        }
    }

    /**
     * A null body returns with no change and leaves the wait overlay up. An error body shows its
     * message and then closes the dialog. A success stores the data and calls setupData. Both the
     * error and success paths first check isValidActivity, so no views are touched once the host
     * is no longer valid.
     */
    private void handleCustomerPreJoinBoardContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        boolean isSuccess = false;
        if (responseModel != null) {
            if (!responseModel.isError()) {
                isSuccess = true;
            }
        } else {
            return;
        }
        if (isSuccess) {
            if (isValidActivity()) {
                preJoinedModel = responseModel.getData();
                setupData();
            }
        } else {
            if (isValidActivity()) {
                displayErrorDialog(responseModel.getMessage());
                this.dismiss();
            }
        }
    }

    /**
     * Implemented by the host: onProceed runs when the user confirms, and lowBalance receives the
     * pre-join data when need_pay is positive.
     */
    public interface ConfirmationJoinContestListener {
        void onProceed();

        void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel);
    }
}
