/*
 * Binds OpinionDataModel entries into rows of item_opinion_adapter for questions that are still
 * open, showing the question, up to four options and each option's payout. Each option row carries
 * the row position as its tag and this holder as its click listener, so a tap on an option is
 * routed through onClick to performItemClick with that position. Options whose answer text is
 * empty are removed from the layout. If the customer has already answered "a" to "d", that option
 * is marked selected and is the only one left clickable; otherwise all four accept taps.
 */
package com.app.ui.main.cricket.contestopinion.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.OpinionDataModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class LiveOpinionAdapter extends AppBaseRecycleAdapter implements Filterable {

    /**
     * Backing rows, read by index; a null list is counted as zero rows.
     */
    List<OpinionDataModel> list;
    /**
     * Cast to AppBaseActivity in setData to read the currency symbol, so it must be an activity of
     * that type.
     */
    Context context;

    public LiveOpinionAdapter(Context context, List<OpinionDataModel> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_opinion_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Fixed answers: no extra margin under the last row, and a view-more option reported as shown
     * but never enabled.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    public boolean isShowViewMoreOption() {
        return true;
    }

    public boolean isViewMoreEnable(long i) {
        return false;
    }

    /**
     * Holds the four option rows with their text and payout views, looked up once per created row.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_total_slots, tv_opinion_entry_fee, tv_opinion_question, tv_opinion_a, tv_opinion_b, tv_opinion_c, tv_opinion_d, tv_opinion_a_fee, tv_opinion_b_fee, tv_opinion_c_fee, tv_opinion_d_fee;
        LinearLayout ll_option_a, ll_option_b, ll_option_c, ll_option_d, ll_tolal_slots;


        public ViewHolder(View itemView) {
            super(itemView);

            ll_tolal_slots = itemView.findViewById(R.id.ll_tolal_slots);
            tv_total_slots = itemView.findViewById(R.id.tv_total_slots);
            tv_opinion_entry_fee = itemView.findViewById(R.id.tv_opinion_entry_fee);
            tv_opinion_question = itemView.findViewById(R.id.tv_opinion_question);
            ll_option_a = itemView.findViewById(R.id.ll_option_a);
            ll_option_b = itemView.findViewById(R.id.ll_option_b);
            ll_option_c = itemView.findViewById(R.id.ll_option_c);
            ll_option_d = itemView.findViewById(R.id.ll_option_d);
            tv_opinion_a = itemView.findViewById(R.id.tv_opinion_a);
            tv_opinion_b = itemView.findViewById(R.id.tv_opinion_b);
            tv_opinion_c = itemView.findViewById(R.id.tv_opinion_c);
            tv_opinion_d = itemView.findViewById(R.id.tv_opinion_d);
            tv_opinion_a_fee = itemView.findViewById(R.id.tv_opinion_a_fee);
            tv_opinion_b_fee = itemView.findViewById(R.id.tv_opinion_b_fee);
            tv_opinion_c_fee = itemView.findViewById(R.id.tv_opinion_c_fee);
            tv_opinion_d_fee = itemView.findViewById(R.id.tv_opinion_d_fee);

        }

        @Override
        public void setData(int position) {
            // The position tags are set before the null-model return, so a recycled row never
            // keeps a stale position that onClick would report.
            ll_option_a.setTag(position);
            ll_option_b.setTag(position);
            ll_option_c.setTag(position);
            ll_option_d.setTag(position);
            OpinionDataModel model = list.get(position);
            if (model == null)
                return;

            // INVISIBLE keeps the trade-count strip's space, so row height does not change when it
            // is hidden.
            if (model.isNeedToShowTotalTrades()) {
                updateViewVisibitity(ll_tolal_slots, View.VISIBLE);
            } else updateViewVisibitity(ll_tolal_slots, View.INVISIBLE);


            String currancy = ((AppBaseActivity) context).currency_symbol;

            tv_total_slots.setText(model.getTotal_slot_buy() + " Trade");

            tv_opinion_entry_fee.setText("Entry fee-" + currancy + model.getEntryFeeString() + "/" + "Trade");
            tv_opinion_question.setText(String.valueOf(model.getQuestion()));

            tv_opinion_a.setText(String.valueOf(model.getAnswer_a()));
            tv_opinion_b.setText(String.valueOf(model.getAnswer_b()));
            tv_opinion_c.setText(String.valueOf(model.getAnswer_c()));
            tv_opinion_d.setText(String.valueOf(model.getAnswer_d()));
            tv_opinion_a_fee.setText(currancy + model.getOptionAWinString());
            tv_opinion_b_fee.setText(currancy + model.getOptionBWinString());
            tv_opinion_c_fee.setText(currancy + model.getOptionCWinString());
            tv_opinion_d_fee.setText(currancy + model.getOptionDWinString());


            // GONE takes no space, so a question with only two non-empty answers shows two option
            // rows and no gaps.
            if (model.getAnswer_a().isEmpty()) {
                updateViewVisibitity(ll_option_a, View.GONE);
            } else updateViewVisibitity(ll_option_a, View.VISIBLE);

            if (model.getAnswer_b().isEmpty()) {
                updateViewVisibitity(ll_option_b, View.GONE);
            } else updateViewVisibitity(ll_option_b, View.VISIBLE);

            if (model.getAnswer_c().isEmpty()) {
                updateViewVisibitity(ll_option_c, View.GONE);
            } else updateViewVisibitity(ll_option_c, View.VISIBLE);

            if (model.getAnswer_d().isEmpty()) {
                updateViewVisibitity(ll_option_d, View.GONE);
            } else updateViewVisibitity(ll_option_d, View.VISIBLE);


            // Selection is cleared first because recycled rows may still show the previous
            // question's choice.
            ll_option_a.setSelected(false);
            ll_option_b.setSelected(false);
            ll_option_c.setSelected(false);
            ll_option_d.setSelected(false);
            // With a recorded answer "a" to "d", only the chosen option keeps this holder as
            // listener and the other three get a null listener. For example, answer "c" leaves
            // only option c selected and tappable.
            if (model.getCustomerData() != null) {
                if (model.getCustomerData().getCustomer_answer().equals("a")) {
                    ll_option_a.setSelected(true);
                    ll_option_a.setOnClickListener(this);
                    ll_option_b.setOnClickListener(null);
                    ll_option_c.setOnClickListener(null);
                    ll_option_d.setOnClickListener(null);
                } else if (model.getCustomerData().getCustomer_answer().equals("b")) {
                    ll_option_b.setSelected(true);
                    ll_option_a.setOnClickListener(null);
                    ll_option_b.setOnClickListener(this);
                    ll_option_c.setOnClickListener(null);
                    ll_option_d.setOnClickListener(null);
                } else if (model.getCustomerData().getCustomer_answer().equals("c")) {
                    ll_option_c.setSelected(true);
                    ll_option_a.setOnClickListener(null);
                    ll_option_b.setOnClickListener(null);
                    ll_option_c.setOnClickListener(this);
                    ll_option_d.setOnClickListener(null);
                } else if (model.getCustomerData().getCustomer_answer().equals("d")) {
                    ll_option_d.setSelected(true);
                    ll_option_a.setOnClickListener(null);
                    ll_option_b.setOnClickListener(null);
                    ll_option_c.setOnClickListener(null);
                    ll_option_d.setOnClickListener(this);
                } else {
                    ll_option_a.setOnClickListener(this);
                    ll_option_b.setOnClickListener(this);
                    ll_option_c.setOnClickListener(this);
                    ll_option_d.setOnClickListener(this);
                }
            } else {
                ll_option_a.setOnClickListener(this);
                ll_option_b.setOnClickListener(this);
                ll_option_c.setOnClickListener(this);
                ll_option_d.setOnClickListener(this);
            }


        }

        @Override
        public void onClick(View view) {
            // Reads back the Integer position that setData stored on the option view and hands it,
            // with the tapped view, to performItemClick.
            int i = (int) view.getTag();
            performItemClick(i, view);
        }
    }
}
