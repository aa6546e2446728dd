/*
 * Binds TransactionModel rows into item_transaction_history views for the history list. It holds
 * the caller's list by reference and reports that list's size as the data count. So it shows
 * whatever the list holds when the caller notifies it.
 */
package com.app.ui.main.history.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.TransactionModel;

import java.util.List;

public class TransactionHistoryAdapter extends AppBaseRecycleAdapter {

    /**
     * Must be an AppBaseActivity, because setData casts it to read currency_symbol.
     */
    Context context;
    List<TransactionModel> list;

    public TransactionHistoryAdapter(Context context, List<TransactionModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_transaction_history));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_title, tv_date, tv_amount;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_amount = itemView.findViewById(R.id.tv_amount);
        }

        @Override
        public void setData(int position) {
            TransactionModel transactionModel = list.get(position);
            tv_title.setText(transactionModel.getTitle());
            tv_date.setText(transactionModel.getCreatedText());
            // The symbol is joined directly to the amount text, with no space between them, unlike
            // the winning balance on the withdraw screen.
            tv_amount.setText(((AppBaseActivity) context).currency_symbol + transactionModel.getAmountText());
        }
    }
}
