/*
 * Binds a list of OpinionDataModel entries into rows of item_join_opinion_adapter, each showing a
 * question, the option the customer picked with its payout, and once a result is set the correct
 * answer and the win or loss outcome. setData first resets styling left from a recycled row, then
 * fills the text and picks the predicted option from the customer's answer letter "a" to "d". It
 * then branches on is_result: "N" keeps the bought and bottom sections visible, and any other
 * value hides them and styles the row green or red. Finally it computes the total investment, the
 * total winning and a percentage return. The currency symbol comes from the context, so the
 * adapter must be built with an AppBaseActivity.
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

public class JoinOpinionAdapter extends AppBaseRecycleAdapter implements Filterable {

    /**
     * Backing rows, read by index in setData; a null list is counted as zero rows by getDataCount.
     */
    List<OpinionDataModel> list;
    /**
     * Source of colors, drawables and the currency symbol; setData casts it to AppBaseActivity, so
     * any other Context fails there with ClassCastException.
     */
    Context context;

    public JoinOpinionAdapter(Context context, List<OpinionDataModel> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_join_opinion_adapter));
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
     * These return fixed values: no extra margin under the last row, and a view-more option
     * reported as shown but never enabled for any index.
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
     * Looks up every row view once when the holder is created, so each setData call only changes
     * text, visibility and colors.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_total_slots, tv_opinion_entry_fee, tv_opinion_question, tv_predicted_answer, tv_predicted_fee, tv_correct_answer, tv_correct_fee,
                tv_total_entry, tv_total_winning, tv_total_brought, tv_total_quantity, tv_total_investment, tv_total_winning_bottom;
        LinearLayout ll_correct_answer, ll_predicted_answer, ll_correct_answer_top;
        TextView tv_win_per;
        LinearLayout ll_bought, ll_bottom, ll_tolal_slots;


        public ViewHolder(View itemView) {
            super(itemView);


            tv_total_slots = itemView.findViewById(R.id.tv_total_slots);
            tv_opinion_entry_fee = itemView.findViewById(R.id.tv_opinion_entry_fee);
            tv_opinion_question = itemView.findViewById(R.id.tv_opinion_question);
            tv_predicted_answer = itemView.findViewById(R.id.tv_predicted_answer);
            tv_predicted_fee = itemView.findViewById(R.id.tv_predicted_fee);
            tv_correct_answer = itemView.findViewById(R.id.tv_correct_answer);
            tv_correct_fee = itemView.findViewById(R.id.tv_correct_fee);
            tv_total_entry = itemView.findViewById(R.id.tv_total_entry);
            tv_total_winning = itemView.findViewById(R.id.tv_total_winning);
            tv_total_brought = itemView.findViewById(R.id.tv_total_brought);
            tv_total_quantity = itemView.findViewById(R.id.tv_total_quantity);
            tv_total_investment = itemView.findViewById(R.id.tv_total_investment);
            tv_total_winning_bottom = itemView.findViewById(R.id.tv_total_winning_bottom);
            ll_correct_answer = itemView.findViewById(R.id.ll_correct_answer);
            ll_predicted_answer = itemView.findViewById(R.id.ll_predicted_answer);
            ll_correct_answer_top = itemView.findViewById(R.id.ll_correct_answer_top);
            tv_win_per = itemView.findViewById(R.id.tv_win_per);
            ll_bought = itemView.findViewById(R.id.ll_bought);
            ll_bottom = itemView.findViewById(R.id.ll_bottom);
            ll_tolal_slots = itemView.findViewById(R.id.ll_tolal_slots);


        }

        @Override
        public void setData(int position) {
            // Rows are recycled, so the correct-answer block is hidden first and the settled styling
            // is undone. They are set again below only when this model calls for them.
            updateViewVisibitity(ll_correct_answer_top, View.GONE);
            updateViewVisibitity(tv_win_per, View.VISIBLE);
            ll_predicted_answer.setBackgroundResource(R.color.opinionUnselected);
            tv_predicted_answer.setTextColor(context.getResources().getColor(R.color.colorBlack));
            tv_predicted_fee.setTextColor(context.getResources().getColor(R.color.colorBlack));
            OpinionDataModel model = list.get(position);
            if (model == null)
                return;

            // INVISIBLE rather than GONE keeps the trade-count strip's space, so rows keep the
            // same height whether or not it is shown.
            if (model.isNeedToShowTotalTrades()) {
                updateViewVisibitity(ll_tolal_slots, View.VISIBLE);
            } else updateViewVisibitity(ll_tolal_slots, View.INVISIBLE);


            String currancy = ((AppBaseActivity) context).currency_symbol;

            tv_total_slots.setText(model.getTotal_slot_buy() + " Trade");

            tv_opinion_entry_fee.setText("Entry fee-" + currancy + model.getEntryFeeString() + "/" + "Trade");
            tv_opinion_question.setText(String.valueOf(model.getQuestion()));
            tv_total_quantity.setText((model.getCustomerData().getRemain_slots()) + "");
            // Stays 0 when the customer's answer is none of "a" to "d"; the projected winning is
            // then 0 and, with a non-zero investment, the percentage comes out as -100.
            float customer_winning = 0;
            // Starts as the raw correct_answer value; the block below swaps in the matching option
            // text when that value is one of "a" to "d".
            tv_correct_answer.setText(model.getCorrect_answer());


            // Customer answers are stored as the letters "a" to "d"; each branch copies that
            // option's text and payout into the predicted area and keeps its per-trade win for the
            // totals below.
            if (model.getCustomerData().getCustomer_answer().equals("a")) {
                tv_predicted_answer.setText(model.getAnswer_a());
                tv_predicted_fee.setText(currancy + model.getOptionAWinString());
                tv_total_brought.setText("Bought " + "@" + " " + model.getEntryFeeString());
                customer_winning = model.getAnswer_a_win();
            } else if (model.getCustomerData().getCustomer_answer().equals("b")) {
                tv_predicted_answer.setText(model.getAnswer_b());
                tv_predicted_fee.setText(currancy + model.getOptionBWinString());
                tv_total_brought.setText("Bought " + "@" + " " + model.getEntryFeeString());
                customer_winning = model.getAnswer_b_win();
            } else if (model.getCustomerData().getCustomer_answer().equals("c")) {
                tv_predicted_answer.setText(model.getAnswer_c());
                tv_predicted_fee.setText(currancy + model.getOptionCWinString());
                tv_total_brought.setText("Bought " + "@" + " " + model.getEntryFeeString());
                customer_winning = model.getAnswer_c_win();
            } else if (model.getCustomerData().getCustomer_answer().equals("d")) {
                tv_predicted_answer.setText(model.getAnswer_d());
                tv_predicted_fee.setText(currancy + model.getOptionDWinString());
                tv_total_brought.setText("Bought " + "@" + " " + model.getEntryFeeString());
                customer_winning = model.getAnswer_d_win();
            }

            // The correct-answer block is shown whenever a correct answer exists; the settled
            // branch below can hide it again when the customer chose correctly.
            if (model.getCorrect_answer() != null) {
                updateViewVisibitity(ll_correct_answer_top, View.VISIBLE);
                if (model.getCorrect_answer().equals("a")) {
                    tv_correct_fee.setText(currancy + model.getOptionAWinString());
                    tv_correct_answer.setText(model.getAnswer_a());
                } else if (model.getCorrect_answer().equals("b")) {
                    tv_correct_fee.setText(currancy + model.getOptionBWinString());
                    tv_correct_answer.setText(model.getAnswer_b());
                } else if (model.getCorrect_answer().equals("c")) {
                    tv_correct_fee.setText(currancy + model.getOptionCWinString());
                    tv_correct_answer.setText(model.getAnswer_c());
                } else if (model.getCorrect_answer().equals("d")) {
                    tv_correct_fee.setText(currancy + model.getOptionDWinString());
                    tv_correct_answer.setText(model.getAnswer_d());
                }

            }


            // is_result "N" means the question is still open, so the holding sections stay
            // visible; any other value is treated as settled.
            if (model.getIs_result().equals("N")) {
                updateViewVisibitity(ll_bought, View.VISIBLE);
                updateViewVisibitity(ll_bottom, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_bought, View.GONE);
                updateViewVisibitity(ll_bottom, View.GONE);
                // Compares letters: a match means the prediction won, so the separate
                // correct-answer block is redundant and the predicted box turns green; otherwise
                // it turns red and the percentage is hidden.
                if (model.getCustomerData().getCustomer_answer().equals(model.getCorrect_answer())) {
                    updateViewVisibitity(ll_correct_answer_top, View.GONE);

                    ll_predicted_answer.setBackground(context.getResources().getDrawable(R.drawable.bg_white_5radius_stroke1green));
                    tv_predicted_answer.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
                    tv_predicted_fee.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));

                } else {
                    updateViewVisibitity(ll_correct_answer_top, View.VISIBLE);
                    updateViewVisibitity(tv_win_per, View.GONE);

                    ll_predicted_answer.setBackground(context.getResources().getDrawable(R.drawable.bg_white_5radius_stroke1red));
                    tv_predicted_answer.setTextColor(context.getResources().getColor(R.color.color_red));
                    tv_predicted_fee.setTextColor(context.getResources().getColor(R.color.color_red));
                    tv_total_winning.setText("0");
                }


            }

            // Quantity is remain_slots, so the totals cover only the trades the customer still
            // holds.
            float entry_fee = model.getEntry_fees();
            float qty = model.getCustomerData().getRemain_slots();
            float total_investment = entry_fee * qty;

            // While the question is open the winning is projected from the chosen option's
            // per-trade win; once settled the stored win_amount replaces it.
            float total_winning = customer_winning * qty;
            if (!model.getIs_result().equals("N"))
                total_winning = model.getCustomerData().getWin_amount();
            // Return relative to the money put in. For example, entry fee 10 with 3 trades gives
            // an investment of 30; option b paying 15 per trade gives 45, so (45 - 30) / 30 * 100
            // = 50, shown as "+50%".
            float winning_per = ((total_winning - total_investment) / total_investment) * 100;


            String total_investment_str = model.getFormattedStringWithoutZero(total_investment);
            String total_winning_str = model.getFormattedStringWithoutZero(total_winning);
            String winning_per_str = model.getFormattedStringWithoutZero(winning_per);

            tv_total_investment.setText(currancy + total_investment_str);
            tv_total_entry.setText(currancy + total_investment_str);

            // A settled but lost prediction shows a zero winning and an empty percentage whatever
            // win_amount holds; open and won rows show the computed totals.
            if (!model.getIs_result().equals("N")) {
                if (model.getCustomerData().getCustomer_answer().equals(model.getCorrect_answer())) {
                    tv_total_winning.setText(currancy + total_winning_str);
                    tv_total_winning_bottom.setText(currancy + total_winning_str);
                    // Only non-negative values get an explicit plus sign.
                    tv_win_per.setText((winning_per < 0 ? "" : "+") + winning_per_str + "%");
                } else {
                    tv_total_winning.setText(currancy + "0");
                    tv_total_winning_bottom.setText(currancy + "0");
                    tv_win_per.setText("");
                }
            } else {
                tv_total_winning.setText(currancy + total_winning_str);
                tv_total_winning_bottom.setText(currancy + total_winning_str);
                tv_win_per.setText((winning_per < 0 ? "" : "+") + winning_per_str + "%");
            }

        }

        @Override
        public void onClick(View view) {
            // Expects the clicked view's tag to hold an Integer row position, which is passed with
            // the view to performItemClick; a missing tag fails on the cast.
            int i = (int) view.getTag();
            performItemClick(i, view);
        }
    }
}
