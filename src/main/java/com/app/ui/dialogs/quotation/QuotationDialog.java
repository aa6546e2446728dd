/*
 * Shows a quotation model that the caller sets before the dialog is displayed. A tap on "don't
 * show" goes to the listener, and any other tap closes the dialog. setQuotationModel has to be
 * called before the view is set up, or the dialog dismisses itself at once.
 */
package com.app.ui.dialogs.quotation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.QuotationModel;

/**
 * A game's quotation, with a choice not to see it again.
 */
public class QuotationDialog extends AppBaseDialogFragment {

    public interface QuotationDialogListener {
        void onDontShowClick();
    }

    QuotationModel quotationModel;
    QuotationDialogListener quotationDialogListener;

    public static QuotationDialog getInstance(Bundle bundle) {
        QuotationDialog dialog = new QuotationDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setQuotationModel(QuotationModel quotationModel) {
        this.quotationModel = quotationModel;
    }

    public void setQuotationDialogListener(QuotationDialogListener quotationDialogListener) {
        this.quotationDialogListener = quotationDialogListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_quotation;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // A dialog without a model closes at once instead of showing empty text, and no click
        // handlers are wired.
        if (quotationModel == null) {
            dismiss();
            return;
        }
        ((TextView) getView().findViewById(R.id.tv_title)).setText(quotationModel.getTitle());
        ((TextView) getView().findViewById(R.id.tv_quotation)).setText(quotationModel.getQuotation());
        getView().findViewById(R.id.tv_dont_show).setOnClickListener(this);
        getView().findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The "don't show" tap does not dismiss the dialog here, so the listener has to close it;
        // when no listener is set, the same tap just closes it.
        if (v.getId() == R.id.tv_dont_show && quotationDialogListener != null) {
            quotationDialogListener.onDontShowClick();
        } else {
            dismiss();
        }
    }
}
