/*
 * A one-button dialog whose message comes from its arguments. The button click goes to an optional
 * listener that takes no arguments, and the dialog does not dismiss itself.
 */
package com.app.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;

/**
 * A withdraw was taken: the server's message from "DATA1"; its button goes to the listener.
 */
public class WithdrawSuccessDialog extends AppBaseDialogFragment {

    TextView tv_message, tv_ok;
    private DialogClickListener dialogClickListener;

    public static WithdrawSuccessDialog getInstance(Bundle bundle) {
        WithdrawSuccessDialog dialogFragment = new WithdrawSuccessDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_withdraw_success;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_message = getView().findViewById(R.id.tv_message);
        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        // Missing arguments and a missing key both give an empty message rather than null.
        tv_message.setText(getArguments() == null ? "" : getArguments().getString("DATA1", ""));
    }

    @Override
    public void onClick(View v) {
        // Without a listener the button does nothing and the dialog stays open.
        if (dialogClickListener != null) {
            dialogClickListener.onClick();
        }
    }

    /**
     * The callback gets no view, because the dialog wires only one button.
     */
    public interface DialogClickListener {
        void onClick();
    }
}
