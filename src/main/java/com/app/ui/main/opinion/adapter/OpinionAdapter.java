/*
 * Binds a list of opinion questions to RecyclerView rows. Each row shows a group image, a status
 * label, a countdown, the entry fee, the prize pool and up to four answer options, each with its
 * slot count, progress bar and win amount. ViewHolder.setData fills a row from the model at its
 * position and tags the option views with that position, so onClick can hand the position to
 * performItemClick. notifyMatchTimeUpdate refreshes only the countdown and status label of rows
 * that currently have a holder, without a full rebind. updateJoinedOpinionData swaps one model by
 * id and asks for that row to be rebound. The context passed in is cast to AppBaseActivity for the
 * currency symbol and image loading, so it must be one.
 */
package com.app.ui.main.opinion.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CustomerOpinionModel;
import com.app.model.OpinionDataModel;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class OpinionAdapter extends AppBaseRecycleAdapter {

    /**
     * Shared with the caller and read by position on every bind. Null counts as empty in
     * getDataCount.
     */
    List<OpinionDataModel> list;
    Context context;

    public OpinionAdapter(Context context, List<OpinionDataModel> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_opinion_question));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the header views plus seven views for each of options a to d: the option row, its
     * outlined box, its progress bar, answer text, slot count, win area and win amount.
     */
    private class ViewHolder extends BaseViewHolder {

        RelativeLayout layout_main;
        TextView tv_live, tv_time_left, tv_entry, tv_opinion_question, tv_note, tv_price_pool;
        ImageView icon_group;

        LinearLayout ll_option_a;
        ConstraintLayout cl_option_a;
        ProgressBar pb_option_a;
        TextView tv_opinion_a;
        TextView tv_opinion_a_slot;
        ConstraintLayout cl_option_a_win;
        TextView tv_opinion_a_fee;

        LinearLayout ll_option_b;
        ConstraintLayout cl_option_b;
        ProgressBar pb_option_b;
        TextView tv_opinion_b;
        TextView tv_opinion_b_slot;
        ConstraintLayout cl_option_b_win;
        TextView tv_opinion_b_fee;

        LinearLayout ll_option_c;
        ConstraintLayout cl_option_c;
        ProgressBar pb_option_c;
        TextView tv_opinion_c;
        TextView tv_opinion_c_slot;
        ConstraintLayout cl_option_c_win;
        TextView tv_opinion_c_fee;

        LinearLayout ll_option_d;
        ConstraintLayout cl_option_d;
        ProgressBar pb_option_d;
        TextView tv_opinion_d;
        TextView tv_opinion_d_slot;
        ConstraintLayout cl_option_d_win;
        TextView tv_opinion_d_fee;

        public ViewHolder(View view) {
            super(view);
            layout_main = view.findViewById(R.id.layout_main);
            tv_live = view.findViewById(R.id.tv_live);
            tv_time_left = view.findViewById(R.id.tv_time_left);
            tv_entry = view.findViewById(R.id.tv_entry);
            tv_opinion_question = view.findViewById(R.id.tv_opinion_question);
            tv_note = view.findViewById(R.id.tv_note);
            tv_price_pool = view.findViewById(R.id.tv_price_pool);
            icon_group = view.findViewById(R.id.icon_group);

            ll_option_a = view.findViewById(R.id.ll_option_a);
            cl_option_a = view.findViewById(R.id.cl_option_a);
            pb_option_a = view.findViewById(R.id.pb_option_a);
            tv_opinion_a = view.findViewById(R.id.tv_opinion_a);
            tv_opinion_a_slot = view.findViewById(R.id.tv_opinion_a_slot);
            cl_option_a_win = view.findViewById(R.id.cl_option_a_win);
            tv_opinion_a_fee = view.findViewById(R.id.tv_opinion_a_fee);

            ll_option_b = view.findViewById(R.id.ll_option_b);
            cl_option_b = view.findViewById(R.id.cl_option_b);
            pb_option_b = view.findViewById(R.id.pb_option_b);
            tv_opinion_b = view.findViewById(R.id.tv_opinion_b);
            tv_opinion_b_slot = view.findViewById(R.id.tv_opinion_b_slot);
            cl_option_b_win = view.findViewById(R.id.cl_option_b_win);
            tv_opinion_b_fee = view.findViewById(R.id.tv_opinion_b_fee);

            ll_option_c = view.findViewById(R.id.ll_option_c);
            cl_option_c = view.findViewById(R.id.cl_option_c);
            pb_option_c = view.findViewById(R.id.pb_option_c);
            tv_opinion_c = view.findViewById(R.id.tv_opinion_c);
            tv_opinion_c_slot = view.findViewById(R.id.tv_opinion_c_slot);
            cl_option_c_win = view.findViewById(R.id.cl_option_c_win);
            tv_opinion_c_fee = view.findViewById(R.id.tv_opinion_c_fee);

            ll_option_d = view.findViewById(R.id.ll_option_d);
            cl_option_d = view.findViewById(R.id.cl_option_d);
            pb_option_d = view.findViewById(R.id.pb_option_d);
            tv_opinion_d = view.findViewById(R.id.tv_opinion_d);
            tv_opinion_d_slot = view.findViewById(R.id.tv_opinion_d_slot);
            cl_option_d_win = view.findViewById(R.id.cl_option_d_win);
            tv_opinion_d_fee = view.findViewById(R.id.tv_opinion_d_fee);
        }

        @Override
        public void setData(int position) {

            // extra bottom space below the last row only
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_main.getLayoutParams();
            if (layoutParams != null) {
                // The margin is 80 dp converted to pixels. Other rows must reset it to 0 because
                // holders are reused, and a holder that last showed the final row would otherwise
                // keep the gap. The cast above requires layout_main's parent to lay it out with
                // RelativeLayout params.
                if (position == getDataCount() - 1) {
                    layoutParams.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(80);
                } else {
                    layoutParams.bottomMargin = 0;
                }
                layout_main.setLayoutParams(layoutParams);
            }

            // Each option's row and win area store the position as a tag and share this holder as
            // their click listener. Tags are rewritten on every bind, so a reused holder reports
            // its current position, not an old one.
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

            // This cast throws ClassCastException unless the constructor's context is an
            // AppBaseActivity.
            String currency_symbol = ((AppBaseActivity)context).currency_symbol;
            OpinionDataModel model = list.get(position);
            ((AppBaseActivity)context).loadImage(context, icon_group, null, model.getGroup_image(), R.drawable.icon_trophy);

            // ENDED is checked first, so it wins when a model is both ended and live. The label is
            // hidden only when neither is true.
            if (model.isEnd()){
                tv_live.setText("ENDED");
                updateViewVisibitity(tv_live, View.VISIBLE);
            }
            else if (model.isGroupLive()) {
                tv_live.setText("LIVE");
                updateViewVisibitity(tv_live, View.VISIBLE);
            }else {
                updateViewVisibitity(tv_live, View.GONE);
            }

            tv_time_left.setText(model.getRemainTimeText());
            tv_entry.setText("Entry : " + currency_symbol + model.getEntryFeeString() + "/Stock");
            tv_opinion_question.setText(model.getQuestion());
            tv_note.setText(model.getNote_data());

            tv_price_pool.setText(currency_symbol + model.getTotalPriceString());

            // An option whose answer fails isValidString has its whole row hidden. Its texts and
            // bar below are still set, so the binding stays the same for every option.
            if (isValidString(model.getAnswer_a())) {
                updateViewVisibitity(ll_option_a, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_option_a, View.GONE);
            }
            if (isValidString(model.getAnswer_b())) {
                updateViewVisibitity(ll_option_b, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_option_b, View.GONE);
            }
            if (isValidString(model.getAnswer_c())) {
                updateViewVisibitity(ll_option_c, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_option_c, View.GONE);
            }
            if (isValidString(model.getAnswer_d())) {
                updateViewVisibitity(ll_option_d, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_option_d, View.GONE);
            }

            tv_opinion_a.setText(model.getAnswer_a());
            tv_opinion_b.setText(model.getAnswer_b());
            tv_opinion_c.setText(model.getAnswer_c());
            tv_opinion_d.setText(model.getAnswer_d());

            tv_opinion_a_fee.setText(currency_symbol + model.getOptionAWinString());
            tv_opinion_b_fee.setText(currency_symbol + model.getOptionBWinString());
            tv_opinion_c_fee.setText(currency_symbol + model.getOptionCWinString());
            tv_opinion_d_fee.setText(currency_symbol + model.getOptionDWinString());

            // Concatenating with "" makes the count a String. TextView.setText(int) would treat a
            // bare int as a string resource id.
            tv_opinion_a_slot.setText("" + model.getTotal_slot_buy_a());
            tv_opinion_b_slot.setText("" + model.getTotal_slot_buy_b());
            tv_opinion_c_slot.setText("" + model.getTotal_slot_buy_c());
            tv_opinion_d_slot.setText("" + model.getTotal_slot_buy_d());

            // Every bar shares the question's total as its max, so a bar shows that option's
            // share. With a total of 40 and 10 slots on A, bar A is a quarter full. A total of 0
            // or less falls back to a max of 1.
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

            // Progress is set after the max because ProgressBar clamps progress to the current
            // max. Setting it first could cut a count down to a smaller max left over from a
            // reused holder.
            pb_option_a.setProgress(model.getTotal_slot_buy_a());
            pb_option_b.setProgress(model.getTotal_slot_buy_b());
            pb_option_c.setProgress(model.getTotal_slot_buy_c());
            pb_option_d.setProgress(model.getTotal_slot_buy_d());

            // An option gets the blue outline only when customer data exists and shows more than 0
            // remaining slots for that option. A null customer or a count of 0 or less gives the
            // gray outline.
            CustomerOpinionModel customerData = model.getCustomerData();
            if (customerData != null && customerData.getRemain_slots_a() > 0) {
                cl_option_a.setBackgroundResource(R.drawable.bg_blue_outline);
            } else {
                cl_option_a.setBackgroundResource(R.drawable.bg_gray_outline);
            }

            if (customerData != null && customerData.getRemain_slots_b() > 0) {
                cl_option_b.setBackgroundResource(R.drawable.bg_blue_outline);
            } else {
                cl_option_b.setBackgroundResource(R.drawable.bg_gray_outline);
            }

            if (customerData != null && customerData.getRemain_slots_c() > 0) {
                cl_option_c.setBackgroundResource(R.drawable.bg_blue_outline);
            } else {
                cl_option_c.setBackgroundResource(R.drawable.bg_gray_outline);
            }

            if (customerData != null && customerData.getRemain_slots_d() > 0) {
                cl_option_d.setBackgroundResource(R.drawable.bg_blue_outline);
            } else {
                cl_option_d.setBackgroundResource(R.drawable.bg_gray_outline);
            }
        }

        /**
         * This is a lighter refresh than setData. It rereads the model at the given position and
         * updates only the countdown text and the ENDED/LIVE/hidden label, using the same
         * precedence as setData. Nothing changes if the model or the countdown view is null.
         */
        public void notifyMatchTimeUpdate(int position) {

            OpinionDataModel model = list.get(position);
            if (model != null) {
                if (tv_time_left != null) {
                    tv_time_left.setText(model.getRemainTimeText());
                    if (model.isEnd()){
                        tv_live.setText("ENDED");
                        updateViewVisibitity(tv_live, View.VISIBLE);
                    }
                    else if (model.isGroupLive()) {
                        tv_live.setText("LIVE");
                        updateViewVisibitity(tv_live, View.VISIBLE);
                    }else {
                        updateViewVisibitity(tv_live, View.GONE);
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Relies on the Integer tag set in setData, so the position is the one from the
            // holder's latest bind.
            int position = (int) view.getTag();
            performItemClick(position, view);
        }
    }

    /**
     * Walks every position, but findViewHolderForAdapterPosition returns null for rows that are
     * not laid out. So only rows with a current holder get their time and label refreshed. Other
     * rows pick up the new values from setData when they are bound.
     */
    public void notifyMatchTimeUpdate() {

        // An empty or null list returns before the recycler view is looked up.
        if (getDataCount() == 0) {
            return;
        }

        if (getRecyclerView() != null) {
            for (int i = 0; i < getDataCount(); i++) {
                ViewHolder viewHolder = ((ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(i));
                if (viewHolder != null)
                    viewHolder.notifyMatchTimeUpdate(i);
            }
        }
    }

    /**
     * Replaces the first item whose id matches the updated item and rebinds its row, or marks it
     * to be rebound when it is next shown. If no id matches, the list is left as it was.
     */
    public void updateJoinedOpinionData(OpinionDataModel updatedData) {

        if (getDataCount() == 0) {
            return;
        }

        // When no recycler view is returned, the list is left as it was and nothing is replaced.
        if (getRecyclerView() != null) {

            int foundIndex = -1;
            int i = -1;
            // Linear scan by id. The break keeps the first match, so with duplicate ids only the
            // earliest item is replaced.
            for (OpinionDataModel listModel : list) {
                i++;
                if (listModel.getId() == updatedData.getId()){
                    foundIndex = i;
                    break;
                }
            }
            if (foundIndex < 0)
                return;

            // the item is replaced whether or not its row is bound now
            list.set(foundIndex, updatedData);
            notifyItemChanged(foundIndex);
        }
    }
}
