/*
 * Shows a bottom-sheet dialog where the customer confirms an answer to a group opinion and picks
 * how many slots to buy. Its arguments carry the opinion as Gson JSON plus the preselected option
 * letter. initializeComponent binds the views, fills them from the model, and seeds the slot
 * field. Every slot edit or option tap reruns getPutData, which previews the stake, the return and
 * the net percentage. Submit opens ConfirmationJoinGroupOpinionDialog, which then either sends the
 * join request or goes to add cash. The join reply comes back through onWebRequestResponse and is
 * passed to DialogClickListener.onSuccessJoin.
 */
package com.app.ui.main.opinion.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.OpinionDataModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinOpinionRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebServices;
import com.utilities.DeviceScreenUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerGroupOpinionConfrimDialog extends AppBaseDialogFragment {

    /**
     * Parsed from the DATA2 argument in initializeComponent. When it is null the dialog dismisses
     * itself before any view is bound, so later methods assume it is set.
     */
    OpinionDataModel opinionDataModel;

    private LinearLayout ll_amount1, ll_amount2, ll_amount3, ll_amount4, ll_amount5;
    private TextView tv_put_amount, tv_get_amount,tv_get_amount_per, tv_submit, tv_terms;
    private TextView tv_total_net_profit_msg;
    private TextView tv_slot1, tv_slot2, tv_slot3, tv_slot4, tv_slot5;
    private RelativeLayout bottom_sheet;
    private CardView cv_data;
    private DialogClickListener dialogClickListener;
    private EditText et_slot;
    /**
     * Option letter "a" to "d". It is seeded from DATA1, replaced by option taps, and sent
     * unchanged to the confirmation dialog and the join request.
     */
    String customer_answer = "";
    /**
     * Per-slot win value of the chosen option, used as the multiplier in getPutData. It stays 0 if
     * DATA1 matches none of the four letters, so the preview return is then 0.
     */
    float customer_answer_win = 0;
    ProgressBar pb_option_a;
    ProgressBar pb_option_b;
    ProgressBar pb_option_c;
    ProgressBar pb_option_d;

    LinearLayout ll_option_a, ll_option_b, ll_option_c, ll_option_d;
    ConstraintLayout cl_option_a_win, cl_option_b_win, cl_option_c_win, cl_option_d_win;
    ConstraintLayout cl_option_a, cl_option_b, cl_option_c, cl_option_d;
    TextView tv_opinion_a, tv_opinion_b, tv_opinion_c, tv_opinion_d;
    TextView tv_opinion_a_fee, tv_opinion_b_fee, tv_opinion_c_fee, tv_opinion_d_fee;
    TextView tv_opinion_a_slot, tv_opinion_b_slot, tv_opinion_c_slot, tv_opinion_d_slot;
    TextView tv_opinion_question, tv_live, tv_note, tv_price_pool, tv_entry;
    ImageView icon_group;
    TextView tv_time_left;

    /**
     * Drives the sheet's visibility. Moving it to STATE_HIDDEN is how this dialog closes itself,
     * because the callback set in initializeBottomSheet dismisses on that state.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Kept as a field so the low-balance callback and the success handler can dismiss the
     * confirmation dialog after it has been shown.
     */
    ConfirmationJoinGroupOpinionDialog confirmationJoinGroupOpinionDialog;
    /**
     * Added to et_slot, so every change to the slot text recomputes the preview. This includes
     * text set in code by the preset buttons.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            getPutData();
        }
    };

    /**
     * Arguments are expected to hold DATA1 (option letter) and DATA2 (opinion JSON). DATA3 and
     * DATA4 are read by the accessors below.
     */
    public static CustomerGroupOpinionConfrimDialog getInstance(Bundle bundle) {
        CustomerGroupOpinionConfrimDialog dialog = new CustomerGroupOpinionConfrimDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns null when there are no arguments or no DATA2 key. Either case makes
     * initializeComponent dismiss the dialog.
     */
    private OpinionDataModel getOpinionData() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            return null;
        }
        if (!bundle.containsKey("DATA2")) {
            return null;
        }
        String data = bundle.getString("DATA2");
        return new Gson().fromJson(data, OpinionDataModel.class);
    }

    /**
     * Falls back to "" when arguments are missing, so the equals checks in initializeComponent
     * select no option rather than throw.
     */
    public String getOption() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            return "";
        }
        return bundle.getString("DATA1", "");
    }

    /**
     * Returns the DATA3 string, or "" when there are no arguments or no such key.
     */
    public String getPayoutComm() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            return "";
        }
        return bundle.getString("DATA3", "");
    }

    /**
     * Returns the DATA4 string, or "" when there are no arguments or no such key.
     */
    public String getSellComm() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            return "";
        }
        return bundle.getString("DATA4", "");
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_group_opinion_confrim;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment next) {
        return 0;
    }

    /**
     * Anchors the window to the bottom with wrapped height and the width from DeviceScreenUtil at
     * factor 1f. A touch outside or a back press may cancel it.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DeviceScreenUtil.getInstance().getWidth(1f);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    /**
     * Consumes the back press and hides the sheet rather than dismissing directly. The dismiss
     * then happens in the STATE_HIDDEN callback.
     */
    @Override
    public boolean handleOnBackPress() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        return true;
    }

    /**
     * Same path as back: cancelling hides the sheet, and the sheet callback dismisses.
     */
    @Override
    public boolean handleOnCancel() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        return true;
    }

    /**
     * Order matters here. The model must be parsed before any view work, and the option views must
     * be bound before the selection block runs. et_slot is bound and watched only after
     * customer_answer_win is set, so the first preview uses the right multiplier.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        opinionDataModel = getOpinionData();
        // Without a model none of the views can be filled, so the dialog closes at once and skips
        // the rest of setup.
        if (opinionDataModel == null) {
            dismiss();
            return;
        }
        customer_answer = getOption();

        cv_data = (CardView) getView().findViewById(R.id.cv_data);
        ll_amount1 = (LinearLayout) getView().findViewById(R.id.ll_amount1);
        ll_amount2 = (LinearLayout) getView().findViewById(R.id.ll_amount2);
        ll_amount3 = (LinearLayout) getView().findViewById(R.id.ll_amount3);
        ll_amount4 = (LinearLayout) getView().findViewById(R.id.ll_amount4);
        ll_amount5 = (LinearLayout) getView().findViewById(R.id.ll_amount5);
        tv_put_amount = (TextView) getView().findViewById(R.id.tv_put_amount);
        tv_get_amount = (TextView) getView().findViewById(R.id.tv_get_amount);
        tv_get_amount_per = (TextView) getView().findViewById(R.id.tv_get_amount_per);
        tv_submit = (TextView) getView().findViewById(R.id.tv_submit);
        tv_terms = (TextView) getView().findViewById(R.id.tv_terms);
        tv_total_net_profit_msg = (TextView) getView().findViewById(R.id.tv_total_net_profit_msg);
        tv_slot1 = (TextView) getView().findViewById(R.id.tv_slot1);
        tv_slot2 = (TextView) getView().findViewById(R.id.tv_slot2);
        tv_slot3 = (TextView) getView().findViewById(R.id.tv_slot3);
        tv_slot4 = (TextView) getView().findViewById(R.id.tv_slot4);
        tv_slot5 = (TextView) getView().findViewById(R.id.tv_slot5);


        tv_live = (TextView) getView().findViewById(R.id.tv_live);
        tv_time_left = (TextView) getView().findViewById(R.id.tv_time_left);
        tv_entry = (TextView) getView().findViewById(R.id.tv_entry);
        tv_opinion_question = (TextView) getView().findViewById(R.id.tv_opinion_question);
        tv_note = (TextView) getView().findViewById(R.id.tv_note);
        tv_price_pool = (TextView) getView().findViewById(R.id.tv_price_pool);
        icon_group = (ImageView) getView().findViewById(R.id.icon_group);

        ll_option_a = (LinearLayout) getView().findViewById(R.id.ll_option_a);
        cl_option_a = (ConstraintLayout) getView().findViewById(R.id.cl_option_a);
        pb_option_a = (ProgressBar) getView().findViewById(R.id.pb_option_a);
        tv_opinion_a = (TextView) getView().findViewById(R.id.tv_opinion_a);
        tv_opinion_a_slot = (TextView) getView().findViewById(R.id.tv_opinion_a_slot);
        cl_option_a_win = (ConstraintLayout) getView().findViewById(R.id.cl_option_a_win);
        tv_opinion_a_fee = (TextView) getView().findViewById(R.id.tv_opinion_a_fee);


        ll_option_b = (LinearLayout) getView().findViewById(R.id.ll_option_b);
        cl_option_b = (ConstraintLayout) getView().findViewById(R.id.cl_option_b);
        pb_option_b = (ProgressBar) getView().findViewById(R.id.pb_option_b);
        tv_opinion_b = (TextView) getView().findViewById(R.id.tv_opinion_b);
        tv_opinion_b_slot = (TextView) getView().findViewById(R.id.tv_opinion_b_slot);
        cl_option_b_win = (ConstraintLayout) getView().findViewById(R.id.cl_option_b_win);
        tv_opinion_b_fee = (TextView) getView().findViewById(R.id.tv_opinion_b_fee);

        ll_option_c = (LinearLayout) getView().findViewById(R.id.ll_option_c);
        cl_option_c = (ConstraintLayout) getView().findViewById(R.id.cl_option_c);
        pb_option_c = (ProgressBar) getView().findViewById(R.id.pb_option_c);
        tv_opinion_c = (TextView) getView().findViewById(R.id.tv_opinion_c);
        tv_opinion_c_slot = (TextView) getView().findViewById(R.id.tv_opinion_c_slot);
        cl_option_c_win = (ConstraintLayout) getView().findViewById(R.id.cl_option_c_win);
        tv_opinion_c_fee = (TextView) getView().findViewById(R.id.tv_opinion_c_fee);

        ll_option_d = (LinearLayout) getView().findViewById(R.id.ll_option_d);
        cl_option_d = (ConstraintLayout) getView().findViewById(R.id.cl_option_d);
        pb_option_d = (ProgressBar) getView().findViewById(R.id.pb_option_d);
        tv_opinion_d = (TextView) getView().findViewById(R.id.tv_opinion_d);
        tv_opinion_d_slot = (TextView) getView().findViewById(R.id.tv_opinion_d_slot);
        cl_option_d_win = (ConstraintLayout) getView().findViewById(R.id.cl_option_d_win);
        tv_opinion_d_fee = (TextView) getView().findViewById(R.id.tv_opinion_d_fee);

        tv_total_net_profit_msg.setText("Platform fee will be imposed on total winnings");
        // Preset slot counts are stored as string tags. onClick copies them into et_slot, and
        // updateSelectedSlot highlights the matching button by comparing against the same numbers.
        tv_slot1.setTag("10");
        tv_slot2.setTag("50");
        tv_slot3.setTag("100");
        tv_slot4.setTag("500");
        tv_slot5.setTag("999");
        // All clicks come back to this fragment's onClick, which switches on the view id.
        ll_option_a.setOnClickListener(this);
        ll_option_b.setOnClickListener(this);
        ll_option_c.setOnClickListener(this);
        ll_option_d.setOnClickListener(this);
        ll_amount1.setOnClickListener(this);
        ll_amount2.setOnClickListener(this);
        ll_amount3.setOnClickListener(this);
        ll_amount4.setOnClickListener(this);
        ll_amount5.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        initializeBottomSheet();
        setupOpinionData();
        // Applies the preselected option from DATA1. At most one branch matches, and that branch
        // sets customer_answer_win. For example, DATA1 "c" selects cl_option_c and uses
        // getAnswer_c_win().
        if (getOption().equals("a")) {
            cl_option_a.setSelected(true);
            customer_answer_win = opinionDataModel.getAnswer_a_win();
        } else {
            cl_option_a.setSelected(false);
        }

        if (getOption().equals("b")) {
            cl_option_b.setSelected(true);
            customer_answer_win = opinionDataModel.getAnswer_b_win();
        } else {
            cl_option_b.setSelected(false);
        }

        if (getOption().equals("c")) {
            cl_option_c.setSelected(true);
            customer_answer_win = opinionDataModel.getAnswer_c_win();
        } else {
            cl_option_c.setSelected(false);
        }

        if (getOption().equals("d")) {
            cl_option_d.setSelected(true);
            customer_answer_win = opinionDataModel.getAnswer_d_win();
        } else {
            cl_option_d.setSelected(false);
        }


        // The watcher is added before setText("1"), so setting the default of one slot already
        // triggers a preview.
        et_slot = (EditText) getView().findViewById(R.id.et_slot);
        et_slot.addTextChangedListener(textWatcher);
        et_slot.setText("1");

        // Runs the preview once more directly, in addition to the run the watcher triggers from
        // setText.
        getPutData();

        setupTermsButton();

    }

    /**
     * Fills the header, the question and the four option rows from opinionDataModel. It returns
     * early without an activity, because the currency symbol and image loading come from
     * AppBaseActivity.
     */
    private void setupOpinionData() {
        if (getActivity() == null)
            return;

        String currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;

        ((AppBaseActivity) getActivity()).loadImage(getActivity(), icon_group, null,
                opinionDataModel.getGroup_image(), R.drawable.icon_trophy);

        // Ended takes precedence over live. When neither holds, the badge is hidden.
        if (opinionDataModel.isEnd()) {
            tv_live.setText("ENDED");
            updateViewVisibitity(tv_live, View.VISIBLE);
        } else if (opinionDataModel.isGroupLive()) {
            tv_live.setText("LIVE");
            updateViewVisibitity(tv_live, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_live, View.GONE);
        }

        tv_time_left.setText(opinionDataModel.getRemainTimeText());
        tv_entry.setText("Entry : " + currency_symbol + opinionDataModel.getEntryFeeString() + "/Stocks");
        tv_opinion_question.setText(opinionDataModel.getQuestion());

        tv_note.setText(opinionDataModel.getNote_data());
        tv_price_pool.setText(currency_symbol + opinionDataModel.getTotalPriceString());

        // An option row is shown only when its answer text passes isValidString. Rows are hidden
        // one by one, so an opinion with two answers shows only rows a and b.
        if (isValidString(opinionDataModel.getAnswer_a())) {
            updateViewVisibitity(ll_option_a, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_option_a, View.GONE);
        }

        if (isValidString(opinionDataModel.getAnswer_b())) {
            updateViewVisibitity(ll_option_b, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_option_b, View.GONE);
        }

        if (isValidString(opinionDataModel.getAnswer_c())) {
            updateViewVisibitity(ll_option_c, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_option_c, View.GONE);
        }

        if (isValidString(opinionDataModel.getAnswer_d())) {
            updateViewVisibitity(ll_option_d, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_option_d, View.GONE);
        }

        tv_opinion_a.setText(opinionDataModel.getAnswer_a());
        tv_opinion_b.setText(opinionDataModel.getAnswer_b());
        tv_opinion_c.setText(opinionDataModel.getAnswer_c());
        tv_opinion_d.setText(opinionDataModel.getAnswer_d());

        tv_opinion_a_fee.setText(currency_symbol + opinionDataModel.getOptionAWinString());
        tv_opinion_b_fee.setText(currency_symbol + opinionDataModel.getOptionBWinString());
        tv_opinion_c_fee.setText(currency_symbol + opinionDataModel.getOptionCWinString());
        tv_opinion_d_fee.setText(currency_symbol + opinionDataModel.getOptionDWinString());

        tv_opinion_a_slot.setText(opinionDataModel.getTotal_slot_buy_a() + "");
        tv_opinion_b_slot.setText(opinionDataModel.getTotal_slot_buy_b() + "");
        tv_opinion_c_slot.setText(opinionDataModel.getTotal_slot_buy_c() + "");
        tv_opinion_d_slot.setText(opinionDataModel.getTotal_slot_buy_d() + "");
        // Each bar is scaled against the total slots bought across all options. For example, total
        // 40 and option a 10 fills a's bar to a quarter. With no purchases the max is 1 and every
        // progress is 0, so all bars show empty.
        if (opinionDataModel.getTotal_slot_buy() > 0) {
            pb_option_a.setMax(opinionDataModel.getTotal_slot_buy());
            pb_option_b.setMax(opinionDataModel.getTotal_slot_buy());
            pb_option_c.setMax(opinionDataModel.getTotal_slot_buy());
            pb_option_d.setMax(opinionDataModel.getTotal_slot_buy());
        } else {
            pb_option_a.setMax(1);
            pb_option_b.setMax(1);
            pb_option_c.setMax(1);
            pb_option_d.setMax(1);
        }
        pb_option_a.setProgress(opinionDataModel.getTotal_slot_buy_a());
        pb_option_b.setProgress(opinionDataModel.getTotal_slot_buy_b());
        pb_option_c.setProgress(opinionDataModel.getTotal_slot_buy_c());
        pb_option_d.setProgress(opinionDataModel.getTotal_slot_buy_d());

    }

    /**
     * Starts the sheet collapsed and wires hiding to dismiss. This is the only place the dialog
     * dismisses itself from the sheet's state.
     */
    private void initializeBottomSheet() {

        bottom_sheet = (RelativeLayout) getView().findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
    }

    /**
     * Preset buttons only rewrite et_slot and rely on the watcher to refresh. Option taps update
     * the answer and multiplier and then refresh explicitly, because the slot text has not
     * changed.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Sends the trimmed slot text as-is along with the current answer letter and opinion
            // id. The actual join happens only after the confirmation dialog proceeds.
            case R.id.tv_submit:
                long opinion_id = opinionDataModel.getId();
                openConfirmJoinOpinion(et_slot.getText().toString().trim(), customer_answer, opinion_id);
                break;
            // Writes the preset tag, for example "50", into the slot field. The text watcher then
            // recomputes the preview and highlights ll_amount2.
            case R.id.ll_amount1:
                et_slot.setText(String.valueOf(tv_slot1.getTag()));
                break;
            case R.id.ll_amount2:
                et_slot.setText(String.valueOf(tv_slot2.getTag()));
                break;
            case R.id.ll_amount3:
                et_slot.setText(String.valueOf(tv_slot3.getTag()));
                break;
            case R.id.ll_amount4:
                et_slot.setText(String.valueOf(tv_slot4.getTag()));
                break;
            case R.id.ll_amount5:
                et_slot.setText(String.valueOf(tv_slot5.getTag()));
                break;
            // Exactly one option container is selected at a time. The win multiplier is swapped
            // before getPutData so the new return is computed with it.
            case R.id.ll_option_a:
                cl_option_a.setSelected(true);
                cl_option_b.setSelected(false);
                cl_option_c.setSelected(false);
                cl_option_d.setSelected(false);
                customer_answer = "a";
                customer_answer_win = opinionDataModel.getAnswer_a_win();
                getPutData();
                break;
            case R.id.ll_option_b:
                cl_option_a.setSelected(false);
                cl_option_b.setSelected(true);
                cl_option_c.setSelected(false);
                cl_option_d.setSelected(false);
                customer_answer = "b";
                customer_answer_win = opinionDataModel.getAnswer_b_win();
                getPutData();
                break;
            case R.id.ll_option_c:
                cl_option_a.setSelected(false);
                cl_option_b.setSelected(false);
                cl_option_c.setSelected(true);
                cl_option_d.setSelected(false);
                customer_answer = "c";
                customer_answer_win = opinionDataModel.getAnswer_c_win();
                getPutData();
                break;

            case R.id.ll_option_d:
                cl_option_a.setSelected(false);
                cl_option_b.setSelected(false);
                cl_option_c.setSelected(false);
                cl_option_d.setSelected(true);
                customer_answer = "d";
                customer_answer_win = opinionDataModel.getAnswer_d_win();
                getPutData();
                break;
        }
    }

    /**
     * Recomputes the preview from the slot field and the chosen option's win value. Example: entry
     * fee 5, win 9, slots 10 gives a stake of 50, a return of 90 and a net of ((90 - 50) / 50) *
     * 100 = 80, shown as "+80%". An empty field counts as 0 slots; with no stake the net is 0. Any
     * other non-numeric text makes Integer.parseInt throw here, because nothing in this method
     * catches it.
     */
    private void getPutData() {
        String slots = et_slot.getText().toString().trim();
        if (slots.isEmpty()) {
            slots = "0";
        }
        float entry_fees = opinionDataModel.getEntry_fees();
        float put_amount = entry_fees * Integer.parseInt(slots);
        float get_amount = customer_answer_win * Integer.parseInt(slots);

        String put_amount_str = opinionDataModel.getFormattedStringWithoutZero(put_amount);
        String get_amount_str = opinionDataModel.getFormattedStringWithoutZero(get_amount);
        // Guards the division. With 0 slots or a zero entry fee the stake is 0, and the net shows
        // as +0%.
        float net_per = put_amount > 0 ? ((get_amount - put_amount) / put_amount) * 100 : 0;
        String get_net_percentage = opinionDataModel.getFormattedStringWithoutZero(net_per);

        // Shows the parsed count rather than the raw text, so "007" is shown as 7.
        tv_put_amount.setText(Integer.parseInt(slots) + "");
        tv_get_amount.setText(currency_symbol + get_amount_str);
        tv_get_amount_per.setText("+" + get_net_percentage + "%");

        updateSelectedSlot();
    }

    // Highlights the preset amount that matches the entered slot count
    private void updateSelectedSlot() {
        String slots = et_slot.getText().toString().trim();
        if (slots.isEmpty()) {
            slots = "0";
        }
        // Any preset count selects exactly one button, and any other count clears all five. A
        // parse failure is swallowed and leaves the current highlights untouched.
        try {
            int current_slot = Integer.parseInt(slots);
            if (current_slot == 10) {
                ll_amount1.setSelected(true);
                ll_amount2.setSelected(false);
                ll_amount3.setSelected(false);
                ll_amount4.setSelected(false);
                ll_amount5.setSelected(false);
            } else if (current_slot == 50) {
                ll_amount1.setSelected(false);
                ll_amount2.setSelected(true);
                ll_amount3.setSelected(false);
                ll_amount4.setSelected(false);
                ll_amount5.setSelected(false);
            } else if (current_slot == 100) {
                ll_amount1.setSelected(false);
                ll_amount2.setSelected(false);
                ll_amount3.setSelected(true);
                ll_amount4.setSelected(false);
                ll_amount5.setSelected(false);
            } else if (current_slot == 500) {
                ll_amount1.setSelected(false);
                ll_amount2.setSelected(false);
                ll_amount3.setSelected(false);
                ll_amount4.setSelected(true);
                ll_amount5.setSelected(false);
            } else if (current_slot == 999) {
                ll_amount1.setSelected(false);
                ll_amount2.setSelected(false);
                ll_amount3.setSelected(false);
                ll_amount4.setSelected(false);
                ll_amount5.setSelected(true);
            } else {
                ll_amount1.setSelected(false);
                ll_amount2.setSelected(false);
                ll_amount3.setSelected(false);
                ll_amount4.setSelected(false);
                ll_amount5.setSelected(false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The confirmation dialog gets its own keys: DATA is the answer, DATA4 the slots and DATA3 the
     * opinion id as a string. These differ from the meaning of those keys in this dialog's
     * arguments. It is shown through the child fragment manager.
     */
    private void openConfirmJoinOpinion(String slots, String customerAnswer, long opinion_id) {

        Bundle bundle = new Bundle();
        bundle.putString("DATA", customerAnswer);
        bundle.putString("DATA4", slots);
        bundle.putString("DATA3", String.valueOf(opinion_id));
        confirmationJoinGroupOpinionDialog = ConfirmationJoinGroupOpinionDialog.getInstance(bundle);
        // The listener closes over the submitted slots, answer and id, so the join uses the values
        // from the moment of submit even if the fields change later.
        confirmationJoinGroupOpinionDialog.setConfirmationJoinContestListener(new ConfirmationJoinGroupOpinionDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinOpinion(slots, customerAnswer, opinion_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                // On low balance the confirmation closes and the add-cash screen opens with
                // request code 106. It is passed the pre-join model as JSON, 0 under DATA1, the
                // opinion id under DATA2 and the slots under DATA3.
                confirmationJoinGroupOpinionDialog.dismiss();
                Bundle bundl = new Bundle();
                bundl.putString("DATA", new Gson().toJson(preJoinedModel));
                bundl.putLong("DATA1", 0);
                bundl.putLong("DATA2", opinion_id);
                bundl.putString("DATA3", slots);
                ((AppBaseActivity) getActivity()).goToAddCashActivity(bundl, 106);
            }
        });
        confirmationJoinGroupOpinionDialog.show(getChildFm(), confirmationJoinGroupOpinionDialog.getClass().getSimpleName());

    }

    /**
     * Returns without a request if the model is gone. Otherwise it shows progress and sends the
     * join model.
     */
    private void callJoinOpinion(String slots, String customerAnswer, long opinion_id) {
        if (opinionDataModel == null) {
            return;
        }
        displayProgressBar(false);
        CustomerJoinOpinionRequestModel model = new CustomerJoinOpinionRequestModel();
        model.opinion_id = opinion_id;
        model.customer_answer = customerAnswer;
        model.slots = slots;
        // This fragment is passed as the callback, so the reply arrives in onWebRequestResponse
        // below.
        getWebRequestHelper().customerJoinGroupOpinion(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The base class handles the response first. Codes 401 and 412 then stop all further
        // handling here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Request id 115 is the only id handled, and it is routed to the join handler.
            case 115:
                handleCustomerJoinOpinionResponse(webRequest);
                break;
        }
    }

    /**
     * A null response pojo is ignored. An error response shows the server message through the
     * activity. Success closes the confirmation dialog, updates the stored wallet, notifies the
     * listener, and then cancels this dialog.
     */
    private void handleCustomerJoinOpinionResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responsePojo = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responsePojo == null)
            return;

        if (!responsePojo.isError()) {
            if (getActivity() == null)
                return;

            showCustomToast(responsePojo.getMessage());
            // The confirmation dialog is dismissed only if it exists and is showing. Failures here
            // are swallowed so the success path still reaches the listener.
            try {
                if (confirmationJoinGroupOpinionDialog != null) {
                    if (confirmationJoinGroupOpinionDialog.getDialog() != null && confirmationJoinGroupOpinionDialog.getDialog().isShowing()) {
                        confirmationJoinGroupOpinionDialog.dismiss();
                    }
                }
            } catch (Exception e) {

            }

            OpinionDataModel opinionData = responsePojo.getOpinionData();
            UserModel userModel = getUserModel();
            // The wallet is copied only when the response data, its wallet and the current user
            // all exist. The user is then saved to preferences through the activity.
            if (responsePojo.getData() != null && responsePojo.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(responsePojo.getData().getWallet());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }

            // Checked again after the toast and the wallet update, so the listener and the cancel
            // are skipped if the activity is gone.
            if (getActivity() == null)
                return;

            // Passes the opinion returned by the server, which may differ from the one this dialog
            // was opened with.
            if (dialogClickListener != null) {
                dialogClickListener.onSuccessJoin(opinionData);
            }

            // Cancels this dialog's window. Exceptions are swallowed, for example when getDialog()
            // returns null.
            try {
                getDialog().cancel();
            } catch (Exception e){

            }

        } else {
            if (getActivity() == null)
                return;
            ((AppBaseActivity) getActivity()).showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * Posted to the sheet so it runs after layout, when cv_data has a measured height. Peek height
     * is the card height plus 80dp, capped at the screen height. For example, a 600px card plus
     * 160px (80dp at density 2) gives 760px. Failures leave the previous peek height.
     */
    public void setupPeakHeightBottomSheet() {
        bottom_sheet.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int height = cv_data.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(80);
                    int max = DeviceScreenUtil.getInstance().getHeight(1f);
                    bottomSheetBehavior.setPeekHeight(Math.min(height, max));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Looks for the literal phrase "term & conditions" in the current tv_terms text. If it is
     * absent, nothing happens apart from setting the movement method.
     */
    private void setupTermsButton() {
        tv_terms.setMovementMethod(LinkMovementMethod.getInstance());
        String bodyText = tv_terms.getText().toString();
        Pattern pattern = Pattern.compile("term & conditions");
        Matcher matcher = pattern.matcher(bodyText);

        if (matcher.find()) {
            // Clicking the span opens the web view with the terms URL from WebServices under DATA
            // and the title "T&Cs" under DATA1. updateDrawState colours it with the app link
            // attribute and underlines it.
            URLSpan clickableSpan = new URLSpan(matcher.group(0)) {
                @Override
                public void onClick(@NonNull View widget) {
                    Bundle bundl = new Bundle();
                    bundl.putString("DATA1", "T&Cs");
                    bundl.putString("DATA", WebServices.GetTnc());
                    goToWebViewActivity(bundl);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(((AppBaseActivity) getActivity()).getColorFromStyle(R.attr.app_link_text_color));
                    ds.setUnderlineText(true);
                }
            };
            // The span covers exactly the matched phrase, with exclusive bounds on both ends, on a
            // SpannableString built from the text of tv_terms.
            SpannableString span = SpannableString.valueOf(tv_terms.getText());
            span.setSpan(clickableSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * onSuccessJoin receives the opinion returned by a successful join, before this dialog cancels
     * itself. Only onSuccessJoin is called from the code shown.
     */
    public interface DialogClickListener {
        void onClick(View view);

        void onSuccessJoin(OpinionDataModel opinionDataModel);
    }
}
