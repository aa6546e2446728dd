/*
 * Shows each withdraw fee slab as a row of its amount range and fee, and answers fee lookups from
 * the same list it was built with. The fee a row shows for a range is therefore the fee
 * getTransactionFee returns for amounts inside it.
 */
package com.app.ui.main.withdrawcash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.WithdrawSlabResponseModel;

import java.util.List;
import java.util.Locale;

/**
 * The instant withdraw fee slabs, one row each; getTransactionFee gives the fee of the slab an
 * amount falls in, 0 outside every slab.
 */
public class WithdrawSlabAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<WithdrawSlabResponseModel.DataBean> list;

    public WithdrawSlabAdapter(Context context, List<WithdrawSlabResponseModel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Scans the slabs in list order and returns the fee of the first one whose bounds hold the
     * amount, both bounds inclusive. With slabs 100–500 at 5 and 501–1000 at 10, an amount of 500
     * gives 5, 501 gives 10, and 500.5 falls between them and gives 0.
     */
    public float getTransactionFee(float amount) {
        for (WithdrawSlabResponseModel.DataBean dataBean : list) {
            if (amount >= dataBean.getMin_amount() && amount <= dataBean.getMax_amount()) {
                return dataBean.getTransaction_fee();
            }
        }
        return 0;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_withdraw_slab));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_slab_range, tv_slab_fee;

        ViewHolder(View itemView) {
            super(itemView);
            tv_slab_range = itemView.findViewById(R.id.tv_slab_range);
            tv_slab_fee = itemView.findViewById(R.id.tv_slab_fee);
        }

        @Override
        public void setData(int position) {
            WithdrawSlabResponseModel.DataBean dataBean = list.get(position);
            // Locale.ENGLISH keeps the digits and decimal point the same on every device locale.
            // The range drops decimals with half-up rounding, so a slab of 99.5 to 1000 shows "100
            // - 1000", and a fee of 5 shows "5.00".
            tv_slab_range.setText(String.format(Locale.ENGLISH, "%.0f - %.0f", dataBean.getMin_amount(), dataBean.getMax_amount()));
            tv_slab_fee.setText(String.format(Locale.ENGLISH, "%.2f", dataBean.getTransaction_fee()));
        }
    }
}
