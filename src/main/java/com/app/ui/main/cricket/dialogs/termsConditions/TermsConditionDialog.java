/*
 * Loads the page into the layout's WebView when the dialog initialises, and closes on the close
 * button.
 */
package com.app.ui.main.cricket.dialogs.termsConditions;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;

/**
 * The terms page whose address is in "DATA", with a close button.
 */
public class TermsConditionDialog extends AppBaseDialogFragment {

    public static TermsConditionDialog getInstance(Bundle bundle) {
        TermsConditionDialog dialogFragment = new TermsConditionDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_terms_condition;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // A missing arguments bundle or an invalid string leaves the WebView empty instead of
        // loading anything.
        String url = getArguments() == null ? null : getArguments().getString("DATA");
        if (isValidString(url)) {
            ((WebView) getView().findViewById(R.id.web_view)).loadUrl(url);
        }
        getView().findViewById(R.id.tv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_close is given this listener here, so any click that reaches this method closes
        // the dialog.
        dismiss();
    }
}
