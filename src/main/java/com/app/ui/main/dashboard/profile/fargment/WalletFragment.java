/*
 * Shows the signed-in user's wallet balances and routes each wallet action to a screen or dialog.
 * initializeComponent binds the views and registers this fragment as their click listener, and
 * onClick dispatches on the tapped view's id to AppBaseActivity navigation, the account summary
 * dialog or a one-off tooltip. onResume registers the fragment with getUserPrefs() and refreshes
 * at once, and later user changes arrive through loggedInUserUpdate; both paths end in
 * updateWalletData. That method reads the current UserModel and its WalletModel, and uses the
 * affiliate flag to show or hide the referral and affiliate views.
 */
package com.app.ui.main.dashboard.profile.fargment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.app.ui.dialogs.AccountSummaryDialog;
import com.app.ui.dialogs.ChooseWithdrawAccountDialog;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

public class WalletFragment extends AppBaseFragment {
    CardView cv_affiliate_history;
    LinearLayout ll_referral_earning;
    View view_referral_earning;
    RelativeLayout rl_transaction_history, rl_withdrawl_amount, rl_withdrawl_amount_affiliate, rl_account_summary;
    ProgressBar pb_myaccount;
    TextView tv_withdrawl_affiliate;
    TextView tv_affiliate_balance;

    TextView tv_deposit_balance, tv_winning_balance, tv_bonus_balance, tv_addmoney, tv_withdrawl;
    TextView tv_total_balance, tv_discount_balance;
    ImageView iv_info_deposit, iv_info_winning, iv_info_bonus,iv_info_affiliate;
    ChooseWithdrawAccountDialog chooseWithdrawAccountDialog;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_wallet;
    }

    /**
     * Each getView() call here must return the inflated root, so this runs only once the layout is
     * attached; every view bound below must exist in fragment_wallet or the cast and the listener
     * call throw.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        cv_affiliate_history = (CardView) getView().findViewById(R.id.cv_affiliate_history);
        ll_referral_earning = (LinearLayout) getView().findViewById(R.id.ll_referral_earning);
        view_referral_earning = getView().findViewById(R.id.view_referral_earning);
        rl_transaction_history = (RelativeLayout) getView().findViewById(R.id.rl_transaction_history);
        rl_withdrawl_amount = (RelativeLayout) getView().findViewById(R.id.rl_withdrawl_amount);
        rl_withdrawl_amount_affiliate = (RelativeLayout) getView().findViewById(R.id.rl_withdrawl_amount_affiliate);
        pb_myaccount = (ProgressBar) getView().findViewById(R.id.pb_myaccount);
        tv_deposit_balance = (TextView) getView().findViewById(R.id.tv_deposit_balance);
        tv_winning_balance = (TextView) getView().findViewById(R.id.tv_winning_balance);
        tv_bonus_balance = (TextView) getView().findViewById(R.id.tv_bonus_balance);
        tv_discount_balance = (TextView) getView().findViewById(R.id.tv_discount_balance);
        tv_addmoney = (TextView) getView().findViewById(R.id.tv_addmoney);
        tv_withdrawl = (TextView) getView().findViewById(R.id.tv_withdrawl);
        tv_total_balance = (TextView) getView().findViewById(R.id.tv_total_balance);
        iv_info_deposit = (ImageView) getView().findViewById(R.id.iv_info_deposit);
        iv_info_winning = (ImageView) getView().findViewById(R.id.iv_info_winning);
        iv_info_bonus = (ImageView) getView().findViewById(R.id.iv_info_bonus);
        tv_affiliate_balance = (TextView) getView().findViewById(R.id.tv_affiliate_balance);
        tv_withdrawl_affiliate = (TextView) getView().findViewById(R.id.tv_withdrawl_affiliate);
        iv_info_affiliate = (ImageView) getView().findViewById(R.id.iv_info_affiliate);

        rl_account_summary = (RelativeLayout) getView().findViewById(R.id.rl_account_summary);
        tv_addmoney.setOnClickListener(this);
        tv_withdrawl.setOnClickListener(this);
        rl_transaction_history.setOnClickListener(this);
        rl_withdrawl_amount.setOnClickListener(this);
        rl_withdrawl_amount_affiliate.setOnClickListener(this);
        iv_info_deposit.setOnClickListener(this);
        iv_info_winning.setOnClickListener(this);
        iv_info_bonus.setOnClickListener(this);
        rl_account_summary.setOnClickListener(this);
        tv_withdrawl_affiliate.setOnClickListener(this);
        iv_info_affiliate.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every navigation case casts the host to AppBaseActivity, so this fragment only works
        // inside such an activity; the null check before each cast returns early while the
        // fragment is detached.
        switch (v.getId()) {
            case R.id.tv_addmoney:{
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToAddCashActivity(null, 0);
                break;
            }
            case R.id.tv_withdrawl: {
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).showChooseAccountDialog();
                break;
            }
            case R.id.tv_withdrawl_affiliate: {
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).showChooseAccountDialogAffiliate();
                break;
            }
            case R.id.rl_transaction_history: {
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToTransactionHistoryActivity(null);
                break;
            }

            // This case has no activity check because the dialog is shown through the child
            // fragment manager.
            case R.id.rl_account_summary: {

                showAccountSummaryDialog();

                break;
            }
            // The winning and affiliate history rows open the same history screen; only the "DATA"
            // string in the bundle differs ("WINNING" here, "AFFILIATE" below).
            case R.id.rl_withdrawl_amount: {
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", "WINNING");
                ((AppBaseActivity) getActivity()).goToWithdrawHistoryActivity(bundle);
                break;

            }
            case R.id.rl_withdrawl_amount_affiliate: {
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", "AFFILIATE");
                ((AppBaseActivity) getActivity()).goToWithdrawHistoryActivity(bundle);
                break;

            }
            // Tooltip taps build a new balloon on each tap; none is cached in a field.
            case R.id.iv_info_deposit: {
                setupDepositToolTip();
                break;
            }
            case R.id.iv_info_winning: {
                setupWinningToolTip();
                break;
            }
            case R.id.iv_info_affiliate: {
                setupAffiliateToolTip();
                break;

            }
            case R.id.iv_info_bonus: {
                setupBonusToolTip();
                break;

            }
        }
    }
    /**
     * Creates the summary dialog with a null argument and closes it from its own click callback;
     * any exception from dismiss, such as one thrown after state was saved, is swallowed so the
     * tap cannot crash the screen.
     */
    private void showAccountSummaryDialog() {
        final AccountSummaryDialog instance = AccountSummaryDialog.getInstance(null);
        instance.setDialogClickListener(new AccountSummaryDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    instance.dismiss();
                } catch (Exception e) {
                }
            }
        });
        // The simple class name serves as the fragment tag.
        instance.show(getChildFm(), instance.getClass().getSimpleName());
    }

    /**
     * Registering here lets loggedInUserUpdate fire on later changes, and the direct refresh
     * covers data that changed while the fragment was not visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserPrefs().addListener(this);
        updateWalletData();
    }

    /**
     * Called through the getUserPrefs() listener whenever the stored user changes, so the balances
     * redraw without a new resume.
     */
    @Override
    public void loggedInUserUpdate(UserModel userModel) {
        super.loggedInUserUpdate(userModel);
        updateWalletData();
    }

    /**
     * Sets every view from the cached user: the progress bar is hidden first, then the affiliate
     * views follow isAffiliate(), then each balance text becomes currency_symbol followed by the
     * wallet's formatted text, e.g. "$" and "12.50" give "$12.50".
     */
    private void updateWalletData() {
        // Returns before touching any view when the host activity is not usable.
        if (!isValidActivity()) {
            return;
        }
        updateViewVisibitity(pb_myaccount, View.GONE);
        UserModel userModel = getUserModel();
        if (userModel != null) {
            if (userModel.isAffiliate()) {
                updateViewVisibitity(cv_affiliate_history, View.VISIBLE);
                updateViewVisibitity(ll_referral_earning, View.VISIBLE);
                updateViewVisibitity(view_referral_earning, View.VISIBLE);

            } else {
                updateViewVisibitity(cv_affiliate_history, View.GONE);
                updateViewVisibitity(ll_referral_earning, View.GONE);
                updateViewVisibitity(view_referral_earning, View.GONE);
            }
            WalletModel walletModel = userModel.getWallet();
            // With a user but no wallet, the balance texts keep whatever they showed before.
            if (walletModel != null) {
                tv_total_balance.setText(currency_symbol + walletModel.getTotalWalletBalanceText());
                tv_deposit_balance.setText(currency_symbol +walletModel.getDeposit_walletText() );
                tv_winning_balance.setText(currency_symbol + walletModel.getWinning_walletText());
                tv_affiliate_balance.setText(currency_symbol + walletModel.getAffiliate_walletText());
                tv_bonus_balance.setText(currency_symbol + walletModel.getBonus_walletText());
                tv_discount_balance.setText(currency_symbol + walletModel.getDiscount_walletText());
            }
        } else {
            updateViewVisibitity(cv_affiliate_history, View.GONE);
            updateViewVisibitity(ll_referral_earning, View.GONE);
            updateViewVisibitity(view_referral_earning, View.GONE);
            tv_deposit_balance.setText(currency_symbol + "0");
            tv_winning_balance.setText(currency_symbol + "0");
            tv_affiliate_balance.setText(currency_symbol + "0");
            tv_bonus_balance.setText(currency_symbol + "0");
            tv_discount_balance.setText(currency_symbol + "0");
        }
    }


    /**
     * All four tooltips share one style: a top arrow placed at 0.9 of the balloon's width, 4f
     * corners, white text on black, padding 5, and each is shown below its own info icon; only the
     * text and the anchor differ.
     */
    private void setupDepositToolTip() {
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(0.9f)
                .setCornerRadius(4f)
                .setText("Money deposited by you that you can use to join any contests but can't withdraw.")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
                .setPadding(5)
                .build();
        // getContext() is assumed non-null, which holds while the fragment is attached and its
        // icons can be tapped.
        balloon.showAlignBottom(iv_info_deposit);

    }

    private void setupWinningToolTip() {
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(0.9f)
                .setCornerRadius(4f)
                .setText("Money that you can withdraw or re-use to join any contests.")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
                .setPadding(5)
                .build();

        balloon.showAlignBottom(iv_info_winning);

    }

    /**
     * Uses the same text as the winning tooltip, anchored to the affiliate info icon.
     */
    private void setupAffiliateToolTip() {
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(0.9f)
                .setCornerRadius(4f)
                .setText("Money that you can withdraw or re-use to join any contests.")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
                .setPadding(5)
                .build();
        balloon.showAlignBottom(iv_info_affiliate);

    }

    /**
     * The bonus text is the only one that limits use to public contests.
     */
    private void setupBonusToolTip() {
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(0.9f)
                .setCornerRadius(4f)
                .setText("Money that you can use to join any public contests")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
                .setPadding(5)
                .build();
        balloon.showAlignBottom(iv_info_bonus);

    }
}
