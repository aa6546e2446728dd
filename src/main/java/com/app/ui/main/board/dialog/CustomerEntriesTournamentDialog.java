/*
 * Shows one customer's entries in a board tournament inside a bottom sheet. The customer, game and
 * tournament come from a SelfModel stored as JSON under "DATA" in the arguments; without it the
 * dialog dismisses at once. initializeComponent shows a wait overlay and sends the entries
 * request. A successful reply with request id 110 fills the prize total, the entries list and a
 * completed count, then sizes the sheet's peek height from the measured card. Back press, cancel
 * and swiping down all hide the sheet, and the hidden-state callback is the one place that
 * dismisses it.
 */
package com.app.ui.main.board.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.BoardMatchTeamModel;
import com.app.model.SelfModel;
import com.app.model.webresponsemodel.BoardCustomerEntriesTournamentsResponseModel;
import com.app.ui.main.board.adapter.BoardTournamentEntriesAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class CustomerEntriesTournamentDialog extends AppBaseDialogFragment {

    /**
     * The bundle should carry the SelfModel JSON under "DATA"; otherwise getSelfModel returns null
     * and initializeComponent dismisses the dialog.
     */
    public static CustomerEntriesTournamentDialog getInstance(Bundle bundle) {
        CustomerEntriesTournamentDialog fragment = new CustomerEntriesTournamentDialog();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Parses the JSON again on every call with a fresh Gson. Returns null when there are no
     * arguments or no "DATA" key.
     */
    private SelfModel getSelfModel() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("DATA")) {
            String json_str = bundle.getString("DATA");
            Gson gson = new Gson();
            return gson.fromJson(json_str, SelfModel.class);
        }

        return null;
    }

    /**
     * Optional receiver for clicks forwarded by onClick; while it is null, clicks are dropped.
     */
    private DialogClickListener dialogClickListener;
    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_board_customer_entries_tournament;
    }

    /**
     * Pins the window to the bottom edge at full screen width and content height, so the sheet
     * rises from the bottom; a touch outside cancels it.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
        windowLayoutParams.windowAnimations = R.style.FullScreenDialogStyle;
        windowLayoutParams.gravity = Gravity.BOTTOM;
        windowLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.width = DeviceScreenUtil.getInstance().getWidth(1.0F);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }


    /**
     * Hides the sheet instead of dismissing directly; the STATE_HIDDEN callback in
     * initializeBottomSheet then dismisses. Returning true marks the back press as handled.
     */
    @Override
    public boolean handleOnBackPress() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        return true;
    }

    @Override
    public boolean handleOnCancel() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        return true;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Parsed first because both the request and the name label read from this model.
        selfModel = getSelfModel();
        if (selfModel == null) {
            dismiss();
            return;
        }

        ll_data_lay = getView().findViewById(R.id.ll_data_lay);

        ll_completed_entry = getView().findViewById(R.id.ll_completed_entry);
        cv_data = getView().findViewById(R.id.cv_data);

        // Must run before setupPeakHeightBottomSheet, handleOnBackPress or handleOnCancel, which
        // all use bottomSheetBehavior.
        initializeBottomSheet();


        rl_dialog_wait = getView().findViewById(R.id.rl_dialog_wait);
        tv_loader_msg = getView().findViewById(R.id.tv_loader_msg);

        // The card and the completed-entry row stay hidden until setDataOnViews shows them after a
        // successful reply.
        updateViewVisibitity(cv_data, View.GONE);
        updateViewVisibitity(ll_completed_entry, View.GONE);


        tv_name = getView().findViewById(R.id.tv_name);
        tv_total_prize = getView().findViewById(R.id.tv_total_prize);
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_completed_entry = getView().findViewById(R.id.tv_completed_entry);


        tv_loader_msg.setText("");
        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);

        // The request is asynchronous; its reply arrives in onWebRequestResponse.
        callGetCustomerEntries();
        tv_name.setText(selfModel.getUser_detail().getFullName());
    }


    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Starts collapsed. Any move to STATE_HIDDEN, from a swipe, back press or cancel, dismisses
     * the dialog.
     */
    private void initializeBottomSheet() {
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }




    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }


    /**
     * Forwards every click to the listener when one is set.
     */
    @Override
    public void onClick(View v) {
        if (dialogClickListener != null) {
            dialogClickListener.onClick(v);
        }
    }

    SelfModel selfModel;
    RelativeLayout rl_dialog_wait;
    TextView tv_loader_msg;
    LinearLayout ll_data_lay;
    LinearLayout ll_completed_entry;
    CardView cv_data;
    TextView tv_name;
    TextView tv_completed_entry;
    TextView tv_total_prize;
    RecyclerView recycler_view;

    private void callGetCustomerEntries() {
        getWebRequestHelper().GetBoardCustomerEntriesTournaments(selfModel.getGameId(), selfModel.getTournamentId(), selfModel.getCustomerId(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        // After the base class has seen them, 401 and 412 replies close the dialog with no further
        // handling.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            dismiss();
            return;
        }

        int webRequestId = webRequest.getWebRequestId();
        if (webRequestId == 110) {
            handleCustomerEntriesResponse(webRequest);
        }
    }


    /**
     * A null pojo returns early and leaves the wait overlay showing. On success the views are
     * filled only while the activity is valid. On error the message is shown and the dialog
     * closes.
     */
    private void handleCustomerEntriesResponse(WebRequest webRequest) {
        BoardCustomerEntriesTournamentsResponseModel responsePojo = webRequest.getResponsePojo(BoardCustomerEntriesTournamentsResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            if (!isValidActivity()) {
                return;
            }

            setDataOnViews(responsePojo);
            return;
        }

        if (!isValidActivity()) {
            return;
        }
        displayErrorDialog(responsePojo.getMessage());
        dismiss();
    }


    /**
     * Order matters: the card is made visible before the list is filled and before the peek height
     * is scheduled, because that height is read from the card's laid-out size.
     */
    private void setDataOnViews(BoardCustomerEntriesTournamentsResponseModel responsePojo) {
        tv_total_prize.setText(currency_symbol + responsePojo.getTotalPriceText());

        updateViewVisibitity(cv_data, View.VISIBLE);
        updateViewVisibitity(ll_completed_entry, View.VISIBLE);


        updateViewVisibitity(rl_dialog_wait, View.GONE);

        initializeRecyclerView(responsePojo.getData());
        setupPeakHeightBottomSheet();

    }


    /**
     * The count text is cleared first, so a null or empty list leaves it blank. For 3 entries
     * whose first item reports 5 as its per-user match value, the text reads "Completed 3/5
     * Entries"; only the first item's value is used.
     */
    private void initializeRecyclerView(List<BoardMatchTeamModel> data) {
        tv_completed_entry.setText("");
        if (data == null) {
            return;
        }

        BoardTournamentEntriesAdapter entriesAdapter = new BoardTournamentEntriesAdapter(getActivity(), data);

        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(entriesAdapter);

        if (data.size() > 0) {
            tv_completed_entry.setText("Completed " + data.size() + "/" + data.get(0).getPerUserMatch() + " Entries");
        }
    }





    /**
     * Posted to the sheet so it runs after layout, when cv_data.getHeight() holds a measured
     * value. The peek is the card height plus 80dp, capped at the screen height. For example, a
     * 600px card with 80dp equal to 240px on a 1920px screen gives 840. Any exception is
     * swallowed, and the previous peek height stays.
     */
    public void setupPeakHeightBottomSheet() {
        bottom_sheet.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int peek_height = cv_data.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(80.0F);

                    int screen_height = DeviceScreenUtil.getInstance().getHeight(1.0F);
                    peek_height = Math.min(peek_height, screen_height);

                    bottomSheetBehavior.setPeekHeight(peek_height);
                }catch (Exception e) { }
            }
        });
    }




    /**
     * Receives the views clicked inside this dialog.
     */
    public interface DialogClickListener {
        void onClick(View view);
    }
}
