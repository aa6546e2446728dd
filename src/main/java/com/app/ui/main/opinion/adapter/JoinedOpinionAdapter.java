/*
 * Binds a list of OpinionDataModel entries to RecyclerView rows that show a question, up to four
 * answer options with bought-slot bars, and the customer's stake and return. setData in the inner
 * ViewHolder draws a whole row from the model at its position, reading the adapter's shared list,
 * context and three template drawables. Two adapter methods change rows after binding:
 * notifyMatchTimeUpdate walks the attached holders and refreshes only the countdown and status
 * label, while updateJoinedOpinionData swaps a model into the list by id and asks for a rebind.
 * Option clicks pass the row position, kept as a view tag, back through performItemClick.
 */
package com.app.ui.main.opinion.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CustomerOpinionModel;
import com.app.model.OpinionDataModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class JoinedOpinionAdapter extends AppBaseRecycleAdapter {

    /**
     * Every bind casts this context to AppBaseActivity to read the currency symbol and load the
     * group image, so it must be an activity of that type.
     */
    Context context;
    /**
     * The caller's list reference is stored as given; updateJoinedOpinionData writes into it with
     * set, so it must allow replacing elements, and a null list counts as zero rows.
     */
    List<OpinionDataModel> list;

    /**
     * These three bar drawables are loaded once in the constructor. Each bar is given its own copy
     * of one, because a bar keeps its fill level in its drawable.
     */
    Drawable normalProgressDrawable;
    Drawable correctProgressDrawable;
    Drawable incorrectProgressDrawable;
    /**
     * getDrawable needs the context's resources, so the templates are created here, before any row
     * is bound, and setData only clones them.
     */
    public JoinedOpinionAdapter(Context context, List<OpinionDataModel> list) {
        this.context = context;
        this.list = list;

        normalProgressDrawable = context.getDrawable(R.drawable.custom_progress_bar_opinion);
        correctProgressDrawable = context.getDrawable(R.drawable.custom_progress_bar_opinion_correct);
        incorrectProgressDrawable = context.getDrawable(R.drawable.custom_progress_bar_opinion_incorrect);
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Every row is built from item_opinion_question, and the holder looks up all its child
        // views once in its constructor.
        return new ViewHolder(inflateLayout(R.layout.item_opinion_question));
    }

    @Override
    public int getDataCount() {
        // A null list is reported as 0 rows, which also makes both update methods return at once.
        return list == null ? 0 : list.size();
    }

    /**
     * Refreshes countdown text without notifyItemChanged, so the rows are not rebound and the
     * adapter data is left untouched.
     */
    public void notifyMatchTimeUpdate() {
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() != null) {
            for (int i = 0; i < getDataCount(); i++) {
                // findViewHolderForAdapterPosition returns null for positions that are not laid
                // out, so off-screen rows are skipped here and get current text from setData when
                // bound again. Example: with 20 items and rows 3 to 7 on screen, only those five
                // holders are updated.
                ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.notifyMatchTimeUpdate(i);
                }
            }
        }
    }

    /**
     * Replaces the model whose id matches dataModel, then rebinds that row, at once or when it is
     * next shown. Nothing changes when the list is empty, when no RecyclerView is attached, or
     * when no id matches.
     */
    public void updateJoinedOpinionData(OpinionDataModel dataModel) {
        // An empty or null list has nothing to search.
        if (getDataCount() == 0) {
            return;
        }
        // Without an attached RecyclerView the new model is not stored either, so a later bind
        // still shows the old entry.
        if (getRecyclerView() != null) {
            int index = -1;
            // index counts each element visited; keyIndex stays -1 until an id matches.
            int keyIndex = -1;
            for (OpinionDataModel data : list) {
                index++;
                // The first match wins and the loop stops, so with duplicate ids only the earliest
                // entry is replaced. Example: ids [5, 9, 9] and a model with id 9 give keyIndex 1.
                if(data.getId() == dataModel.getId()) {
                    keyIndex = index;
                    break;
                }
            }

            // the item is replaced whether or not its row is attached now
            if (keyIndex >= 0) {
                list.set(keyIndex, dataModel);
                // Asks RecyclerView to rebind that position, which redraws the whole row from the
                // new model rather than just the fields that changed.
                notifyItemChanged(keyIndex);
            }
        }
    }

    /**
     * Holds the views of one row and is also the click listener for its option views.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_live, tv_time_left, tv_entry;
        TextView tv_opinion_question, tv_note;
        TextView tv_price_pool;
        ImageView icon_group;

        /**
         * Each option a to d has the same set of views: an outer clickable row, a framed box, a
         * bar, the answer text and its slot count, plus a win box with its amount.
         */
        LinearLayout ll_option_a, ll_option_b, ll_option_c, ll_option_d;
        ConstraintLayout cl_option_a, cl_option_b, cl_option_c, cl_option_d;
        ProgressBar pb_option_a, pb_option_b, pb_option_c, pb_option_d;
        TextView tv_opinion_a, tv_opinion_b, tv_opinion_c, tv_opinion_d;
        TextView tv_opinion_a_slot, tv_opinion_b_slot, tv_opinion_c_slot, tv_opinion_d_slot;

        ConstraintLayout cl_option_a_win, cl_option_b_win, cl_option_c_win, cl_option_d_win;
        TextView tv_opinion_a_fee, tv_opinion_b_fee, tv_opinion_c_fee, tv_opinion_d_fee;

        /**
         * Summary of the customer's stake: entry, percentage, winnings, bought price, quantity and
         * investment.
         */
        LinearLayout ll_joined_data;
        TextView tv_total_entry, tv_win_per;
        TextView tv_total_winning, tv_total_brought, tv_total_quantity, tv_total_investment, tv_total_winning_bottom;

        LinearLayout ll_bought, ll_bottom;
        LinearLayout ll_correct_data;
        TextView tv_opinion_correct;

        /**
         * All lookups happen once here so setData only sets values; an id missing from
         * item_opinion_question leaves the matching field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tv_live = itemView.findViewById(R.id.tv_live);
            tv_time_left = itemView.findViewById(R.id.tv_time_left);
            tv_entry = itemView.findViewById(R.id.tv_entry);

            tv_opinion_question = itemView.findViewById(R.id.tv_opinion_question);
            tv_note = itemView.findViewById(R.id.tv_note);

            tv_price_pool = itemView.findViewById(R.id.tv_price_pool);
            icon_group = itemView.findViewById(R.id.icon_group);

            ll_option_a = itemView.findViewById(R.id.ll_option_a);
            cl_option_a = itemView.findViewById(R.id.cl_option_a);
            pb_option_a = itemView.findViewById(R.id.pb_option_a);
            tv_opinion_a = itemView.findViewById(R.id.tv_opinion_a);
            tv_opinion_a_slot = itemView.findViewById(R.id.tv_opinion_a_slot);

            cl_option_a_win = itemView.findViewById(R.id.cl_option_a_win);
            tv_opinion_a_fee = itemView.findViewById(R.id.tv_opinion_a_fee);


            ll_option_b = itemView.findViewById(R.id.ll_option_b);
            cl_option_b = itemView.findViewById(R.id.cl_option_b);
            pb_option_b = itemView.findViewById(R.id.pb_option_b);
            tv_opinion_b = itemView.findViewById(R.id.tv_opinion_b);
            tv_opinion_b_slot = itemView.findViewById(R.id.tv_opinion_b_slot);

            cl_option_b_win = itemView.findViewById(R.id.cl_option_b_win);
            tv_opinion_b_fee = itemView.findViewById(R.id.tv_opinion_b_fee);


            ll_option_c = itemView.findViewById(R.id.ll_option_c);
            cl_option_c = itemView.findViewById(R.id.cl_option_c);
            pb_option_c = itemView.findViewById(R.id.pb_option_c);
            tv_opinion_c = itemView.findViewById(R.id.tv_opinion_c);
            tv_opinion_c_slot = itemView.findViewById(R.id.tv_opinion_c_slot);

            cl_option_c_win = itemView.findViewById(R.id.cl_option_c_win);
            tv_opinion_c_fee = itemView.findViewById(R.id.tv_opinion_c_fee);


            ll_option_d = itemView.findViewById(R.id.ll_option_d);
            cl_option_d = itemView.findViewById(R.id.cl_option_d);
            pb_option_d = itemView.findViewById(R.id.pb_option_d);
            tv_opinion_d = itemView.findViewById(R.id.tv_opinion_d);
            tv_opinion_d_slot = itemView.findViewById(R.id.tv_opinion_d_slot);

            cl_option_d_win = itemView.findViewById(R.id.cl_option_d_win);
            tv_opinion_d_fee = itemView.findViewById(R.id.tv_opinion_d_fee);

            ll_joined_data = itemView.findViewById(R.id.ll_joined_data);
            tv_total_entry = itemView.findViewById(R.id.tv_total_entry);
            tv_win_per = itemView.findViewById(R.id.tv_win_per);
            tv_total_winning = itemView.findViewById(R.id.tv_total_winning);
            tv_total_brought = itemView.findViewById(R.id.tv_total_brought);
            tv_total_quantity = itemView.findViewById(R.id.tv_total_quantity);
            tv_total_investment = itemView.findViewById(R.id.tv_total_investment);
            tv_total_winning_bottom = itemView.findViewById(R.id.tv_total_winning_bottom);

            ll_bought = itemView.findViewById(R.id.ll_bought);
            ll_bottom = itemView.findViewById(R.id.ll_bottom);


            ll_correct_data = itemView.findViewById(R.id.ll_correct_data);
            tv_opinion_correct = itemView.findViewById(R.id.tv_opinion_correct);

        }

        @Override
        public void setData(int position) {

            // The position goes into a tag on both click targets of each option and onClick reads
            // it back; it is rewritten on every bind because a recycled view still carries the tag
            // of its previous row.
            ll_option_a.setTag(position);
            cl_option_a_win.setTag(position);
            ll_option_a.setOnClickListener(this);
            cl_option_a_win.setOnClickListener(this);

            ll_option_b.setTag(position);
            cl_option_b_win.setTag(position);
            ll_option_b.setOnClickListener(this);
            cl_option_b_win.setOnClickListener(this);

            ll_option_c.setTag(position);
            cl_option_c_win.setTag(position);
            ll_option_c.setOnClickListener(this);
            cl_option_c_win.setOnClickListener(this);

            ll_option_d.setTag(position);
            cl_option_d_win.setTag(position);
            ll_option_d.setOnClickListener(this);
            cl_option_d_win.setOnClickListener(this);

            // Throws ClassCastException if the context is not an AppBaseActivity.
            String currency_symbol = ((AppBaseActivity) context).currency_symbol;
            OpinionDataModel model = list.get(position);
            ((AppBaseActivity) context).loadImage(context, icon_group, null, model.getGroup_image(), R.drawable.icon_trophy);
            // Label priority: ENDED is checked before LIVE, and the COMPLETED check below
            // overrides both, so a model that is ended and has results reads COMPLETED.
            if (model.isEnd()) {
                tv_live.setText("ENDED");
                updateViewVisibitity(tv_live, View.VISIBLE);
            } else if (model.isGroupLive()) {
                tv_live.setText("LIVE");
                updateViewVisibitity(tv_live, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_live, View.GONE);
            }
            if (model.isResult()) {
                tv_live.setText("COMPLETED");
                updateViewVisibitity(tv_live, View.VISIBLE);
            }

            // Only a COMPLETED label is set selected; while the label is hidden its selected flag
            // is left as it was.
            if (tv_live.getVisibility() == View.VISIBLE) {
                if(model.isResult()) {
                    tv_live.setSelected(true);
                } else {
                    tv_live.setSelected(false);
                }
            }

            tv_time_left.setText(model.getRemainTimeText());
            // Example: with currency symbol "$" and entry fee string "10", this reads "Entry :
            // $10/Stocks".
            tv_entry.setText("Entry : " +  currency_symbol + model.getEntryFeeString() + "/Stocks");

            tv_opinion_question.setText( model.getQuestion());
            tv_note.setText( model.getNote_data());

            tv_price_pool.setText(currency_symbol + model.getTotalPriceString());

            // An option row is shown only when its answer text is valid. After results it stays
            // shown only if the customer holds slots on that option; without customer data it is
            // hidden. The same rule repeats for b, c and d.
            if (isValidString(model.getAnswer_a())) {
                if (model.isResult()) {
                    if (model.getCustomerData() != null && model.getCustomerData().getRemain_slots_a() > 0) {
                        updateViewVisibitity(ll_option_a, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_option_a, View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_option_a, View.VISIBLE);
                }
            } else {
                updateViewVisibitity(ll_option_a, View.GONE);
            }
            if (isValidString(model.getAnswer_b())) {
                if (model.isResult()) {
                    if (model.getCustomerData() != null && model.getCustomerData().getRemain_slots_b() > 0) {
                        updateViewVisibitity(ll_option_b, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_option_b, View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_option_b, View.VISIBLE);
                }
            } else {
                updateViewVisibitity(ll_option_b, View.GONE);
            }
            if (isValidString(model.getAnswer_c())) {
                if (model.isResult()) {
                    if (model.getCustomerData() != null && model.getCustomerData().getRemain_slots_c() > 0) {
                        updateViewVisibitity(ll_option_c, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_option_c, View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_option_c, View.VISIBLE);
                }
            } else {
                updateViewVisibitity(ll_option_c, View.GONE);
            }
            if (isValidString(model.getAnswer_d())) {
                if (model.isResult()) {
                    if (model.getCustomerData() != null && model.getCustomerData().getRemain_slots_d() > 0) {
                        updateViewVisibitity(ll_option_d, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_option_d, View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_option_d, View.VISIBLE);
                }
            } else {
                updateViewVisibitity(ll_option_d, View.GONE);
            }

            // Texts are set for all four options, hidden or not, so a recycled row never keeps an
            // older row's answer.
            tv_opinion_a.setText(model.getAnswer_a());
            tv_opinion_b.setText(model.getAnswer_b());
            tv_opinion_c.setText(model.getAnswer_c());
            tv_opinion_d.setText(model.getAnswer_d());

            tv_opinion_a_fee.setText(currency_symbol + model.getOptionAWinString());
            tv_opinion_b_fee.setText(currency_symbol + model.getOptionBWinString());
            tv_opinion_c_fee.setText(currency_symbol + model.getOptionCWinString());
            tv_opinion_d_fee.setText(currency_symbol + model.getOptionDWinString());

            // Appending an empty string turns the int count into text; passing the int to setText
            // directly would be read as a string resource id.
            tv_opinion_a_slot.setText(model.getTotal_slot_buy_a() + "");
            tv_opinion_b_slot.setText(model.getTotal_slot_buy_b() + "");
            tv_opinion_c_slot.setText(model.getTotal_slot_buy_c() + "");
            tv_opinion_d_slot.setText(model.getTotal_slot_buy_d() + "");

            // The bars change colour only after results. The correct_answer letter picks the bar
            // that gets the correct drawable and the other three get the incorrect one. Any value
            // other than "a" to "d", or no results yet, resets all four bars to normal.
            if (model.isResult()) {
                if (model.getCorrect_answer().equals("a")) {
                    pb_option_a.setProgressDrawable(correctProgressDrawable.getConstantState().newDrawable());
                    pb_option_b.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                    pb_option_c.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                    pb_option_d.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                } else if (model.getCorrect_answer().equals("b")) {
                    pb_option_a.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                    pb_option_b.setProgressDrawable(correctProgressDrawable.getConstantState().newDrawable());
                    pb_option_c.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                    pb_option_d.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                } else if (model.getCorrect_answer().equals("c")) {
                    pb_option_a.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                    pb_option_b.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                    pb_option_c.setProgressDrawable(correctProgressDrawable.getConstantState().newDrawable());
                    pb_option_d.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                } else if (model.getCorrect_answer().equals("d")) {
                    pb_option_a.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                    pb_option_b.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                    pb_option_c.setProgressDrawable(incorrectProgressDrawable.getConstantState().newDrawable());
                    pb_option_d.setProgressDrawable(correctProgressDrawable.getConstantState().newDrawable());
                } else {
                    pb_option_a.setProgressDrawable(normalProgressDrawable.getConstantState().newDrawable());
                    pb_option_b.setProgressDrawable(normalProgressDrawable.getConstantState().newDrawable());
                    pb_option_c.setProgressDrawable(normalProgressDrawable.getConstantState().newDrawable());
                    pb_option_d.setProgressDrawable(normalProgressDrawable.getConstantState().newDrawable());
                }
            } else {
                pb_option_a.setProgressDrawable(normalProgressDrawable.getConstantState().newDrawable());
                pb_option_b.setProgressDrawable(normalProgressDrawable.getConstantState().newDrawable());
                pb_option_c.setProgressDrawable(normalProgressDrawable.getConstantState().newDrawable());
                pb_option_d.setProgressDrawable(normalProgressDrawable.getConstantState().newDrawable());
            }

            // All four bars share one max, the total bought over all options, so each bar shows
            // its option's share. Example: 40 slots bought with 10 on a fills bar a to a quarter.
            // When the total is 0, a max of 1 with progress 0 leaves every bar empty.
            if (model.getTotal_slot_buy() > 0) {
                pb_option_a.setMax(model.getTotal_slot_buy());
                pb_option_b.setMax(model.getTotal_slot_buy());
                pb_option_c.setMax(model.getTotal_slot_buy());
                pb_option_d.setMax(model.getTotal_slot_buy());
            } else {
                pb_option_a.setMax(1);
                pb_option_b.setMax(1);
                pb_option_c.setMax(1);
                pb_option_d.setMax(1);
            }

            // The max is set first because ProgressBar clamps progress to the current max; in the
            // other order a smaller max left from a recycled row could cut the new progress short.
            pb_option_a.setProgress(model.getTotal_slot_buy_a());
            pb_option_b.setProgress(model.getTotal_slot_buy_b());
            pb_option_c.setProgress(model.getTotal_slot_buy_c());
            pb_option_d.setProgress(model.getTotal_slot_buy_d());

            // Outline per option: gray when there is no customer data or the customer holds no
            // slots on it, blue while the question is open, and after results the correct or
            // incorrect outline by comparing the option letter with correct_answer.
            CustomerOpinionModel customerData = model.getCustomerData();
            if (customerData != null && customerData.getRemain_slots_a() > 0) {
                if (model.isResult()) {
                    if (model.getCorrect_answer().equals("a")) {
                        cl_option_a.setBackgroundResource(R.drawable.bg_correct_outline);
                    } else {
                        cl_option_a.setBackgroundResource(R.drawable.bg_incorrect_outline);
                    }
                } else {
                    cl_option_a.setBackgroundResource(R.drawable.bg_blue_outline);
                }
            } else {
                cl_option_a.setBackgroundResource(R.drawable.bg_gray_outline);
            }
            if (customerData != null && customerData.getRemain_slots_b() > 0) {
                if (model.isResult()) {
                    if (model.getCorrect_answer().equals("b")) {
                        cl_option_b.setBackgroundResource(R.drawable.bg_correct_outline);
                    } else {
                        cl_option_b.setBackgroundResource(R.drawable.bg_incorrect_outline);
                    }
                } else {
                    cl_option_b.setBackgroundResource(R.drawable.bg_blue_outline);
                }
            } else {
                cl_option_b.setBackgroundResource(R.drawable.bg_gray_outline);
            }
            if (customerData != null && customerData.getRemain_slots_c() > 0) {
                if (model.isResult()) {
                    if (model.getCorrect_answer().equals("c")) {
                        cl_option_c.setBackgroundResource(R.drawable.bg_correct_outline);
                    } else {
                        cl_option_c.setBackgroundResource(R.drawable.bg_incorrect_outline);
                    }
                } else {
                    cl_option_c.setBackgroundResource(R.drawable.bg_blue_outline);
                }
            } else {
                cl_option_c.setBackgroundResource(R.drawable.bg_gray_outline);
            }
            if (customerData != null && customerData.getRemain_slots_d() > 0) {
                if (model.isResult()) {
                    if (model.getCorrect_answer().equals("d")) {
                        cl_option_d.setBackgroundResource(R.drawable.bg_correct_outline);
                    } else {
                        cl_option_d.setBackgroundResource(R.drawable.bg_incorrect_outline);
                    }
                } else {
                    cl_option_d.setBackgroundResource(R.drawable.bg_blue_outline);
                }
            } else {
                cl_option_d.setBackgroundResource(R.drawable.bg_gray_outline);
            }


            // The joined summary block is shown for every row of this adapter.
            updateViewVisibitity(ll_joined_data, View.VISIBLE);

            // After results the correct answer's text is shown; a correct_answer other than "a" to
            // "d" shows an empty line.
            if (model.isResult()) {
                updateViewVisibitity(ll_correct_data, View.VISIBLE);
                if (model.getCorrect_answer().equals("a")) {
                    tv_opinion_correct.setText(model.getAnswer_a());
                } else if (model.getCorrect_answer().equals("b")) {
                    tv_opinion_correct.setText(model.getAnswer_b());
                } else if (model.getCorrect_answer().equals("c")) {
                    tv_opinion_correct.setText(model.getAnswer_c());
                } else if (model.getCorrect_answer().equals("d")) {
                    tv_opinion_correct.setText(model.getAnswer_d());
                } else {
                    tv_opinion_correct.setText("");
                }
            } else {
                updateViewVisibitity(ll_correct_data, View.GONE);
            }

            // The bought and bottom blocks are shown only while the question has no results.
            if (model.isResult()) {
                updateViewVisibitity(ll_bought, View.GONE);
                updateViewVisibitity(ll_bottom, View.GONE);
            } else {
                updateViewVisibitity(ll_bought, View.VISIBLE);
                updateViewVisibitity(ll_bottom, View.VISIBLE);
            }

            // Unlike the other amounts, this one has no currency symbol.
            tv_total_brought.setText("Bought @ " + model.getEntryFeeString());

            if (model.getCustomerData() != null) {
                // Quantity falls back to "0" when there is no customer data.
                tv_total_quantity.setText(model.getCustomerData().getRemain_slots() + "");
            } else {
                tv_total_quantity.setText("0");
            }

            // Without customer data nothing was paid or won, so both count as 0.
            float entryAmt = model.getCustomerData() != null ? model.getCustomerData().getTotal_entry_fee() : 0;
            // Before results avgGet is the model's customer average; after results, with customer
            // data, it becomes the actual win amount.
            float avgGet = model.getCustomerAvgGet();
            if (model.isResult() && model.getCustomerData() != null) {
                avgGet = model.getCustomerData().getWin_amount();
            }
            // Example: entry 200 and avgGet 250 give (250 - 200) / 200 * 100 = 25; entry 200 and
            // avgGet 150 give -25.
            float percentage = (avgGet - entryAmt) / entryAmt * 100.0F;

            // All three figures go through the model's formatter before display, and the same
            // entry string fills both investment and entry texts.
            String strEntryAmt = model.getFormattedStringWithoutZero(entryAmt);
            String strAvgGet = model.getFormattedStringWithoutZero(avgGet);
            String strPercentage = model.getFormattedStringWithoutZero(percentage);

            tv_total_investment.setText(currency_symbol + strEntryAmt);
            tv_total_entry.setText(currency_symbol + strEntryAmt);

            // After results a zero or negative amount shows a plain 0 and no percentage; before
            // results the amount and its percentage are always shown.
            if (model.isResult()) {
                if (avgGet > 0) {
                    tv_total_winning.setText(currency_symbol + strAvgGet);
                    tv_total_winning_bottom.setText(currency_symbol + strAvgGet);
                    // A "+" is put before zero or positive percentages only; for -25 nothing is
                    // added.
                    tv_win_per.setText((percentage < 0 ? "" : "+") + strPercentage + "%");
                } else {
                    tv_total_winning.setText(currency_symbol + "0");
                    tv_total_winning_bottom.setText(currency_symbol + "0");
                    tv_win_per.setText("");
                }
            } else {
                tv_total_winning.setText(currency_symbol + strAvgGet);
                tv_total_winning_bottom.setText(currency_symbol + strAvgGet);
                tv_win_per.setText((percentage < 0 ? "" : "+") + strPercentage + "%");
            }

        }

        /**
         * Refreshes only the countdown text and the ENDED/LIVE/COMPLETED label for an attached row.
         * It must follow the same order of checks as setData, so the two paths show the same label
         * for the same model.
         */
        public void notifyMatchTimeUpdate(int position) {
            // Reads the adapter's list directly, so position must be a valid index of it; a null
            // entry leaves the row unchanged.
            OpinionDataModel model = list.get(position);
            if (model != null) {
                if (tv_time_left != null) {
                    tv_time_left.setText(model.getRemainTimeText());
                    // Unlike setData, this path does not update the label's selected flag.
                    if (model.isEnd()) {
                        tv_live.setText("ENDED");
                        updateViewVisibitity(tv_live, View.VISIBLE);
                    } else if (model.isGroupLive()) {
                        tv_live.setText("LIVE");
                        updateViewVisibitity(tv_live, View.VISIBLE);
                    } else {
                        updateViewVisibitity(tv_live, View.GONE);
                    }
                    if (model.isResult()) {
                        tv_live.setText("COMPLETED");
                        updateViewVisibitity(tv_live, View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag written in setData, so it matches the row's last
            // bind; the clicked view is passed along, which tells option a from d and an option
            // row from its win box.
            performItemClick((Integer) v.getTag(), v);
        }
    }

}
