/*
 * Feeds a RecyclerView with tournament leaderboard entries from a list of SelfModel, optionally
 * followed by one load-more footer row. getDataCount and getViewType share one layout: data rows
 * take positions 0 to list.size()-1, and while loadMore is set the footer takes position
 * list.size(). getViewHolder(parent, type) builds a row holder for type 1 and a footer holder for
 * any other type, and setLoadMore tells the RecyclerView when the footer appears or goes. Row
 * binding casts the context to AppBaseActivity for image loading and the currency symbol, so the
 * adapter must be built with such an activity.
 */
package com.app.ui.main.board.tournament.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.SelfModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerProfileModel;

import java.util.List;

public class TournamentLbAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<SelfModel> list;
    /**
     * When true, one footer row is counted after the data; change it through setLoadMore so the
     * RecyclerView is notified.
     */
    private boolean loadMore = false;


    public TournamentLbAdapter(Context context, List<SelfModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    public UserModel getUserModel() {
        return null;
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    // view type 1 is a leaderboard row, 404 is the load-more footer
    @Override
    public int getViewType(int position) {
        // With no list, every position is reported as a row, but getDataCount returns 0, so no
        // position is requested.
        if (list == null) {
            return 1;
        } else {
            // Only the position just past the data is the footer: with 10 entries and loadMore
            // set, position 10 is the footer and 0 to 9 are rows.
            if (loadMore && position == list.size()) {
                return 404;
            } else {
                return 1;
            }
        }
    }

    public void setLoadMore(boolean val) {
        loadMore = val;
        if (list == null) {
            return;
        }
        // The footer sits at index list.size(), so that single position is reported as inserted or
        // removed; the flag is stored first so the count already matches when the RecyclerView
        // queries it.
        if (val) {
            notifyItemInserted(list.size());
        } else {
            notifyItemRemoved(list.size());
        }
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parentView, int viewType) {
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_tournament_lb_adapter));
        } else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
    }

    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        } else {
            // For example, 10 entries give 11 while the footer is shown and 10 otherwise.
            return list.size() + (loadMore ? 1 : 0);
        }
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView iv_player_image;
        TextView user_name;
        CardView cv_data;
        TextView tv_player_points, tv_player_rank;
        ImageView iv_player_rank;
        RelativeLayout rl_rank;
        TextView tv_player_disqualified, tv_won_msg;

        public ViewHolder(View view) {
            super(view);

            iv_player_image = (ImageView) view.findViewById(R.id.iv_player_image);
            user_name = (TextView) view.findViewById(R.id.user_name);
            cv_data = (CardView) view.findViewById(R.id.cv_data);
            tv_player_points = (TextView) view.findViewById(R.id.tv_player_points);
            tv_player_rank = (TextView) view.findViewById(R.id.tv_player_rank);
            iv_player_rank = (ImageView) view.findViewById(R.id.iv_player_rank);
            rl_rank = (RelativeLayout) view.findViewById(R.id.rl_rank);
            tv_player_disqualified = (TextView) view.findViewById(R.id.tv_player_disqualified);
            tv_won_msg = (TextView) view.findViewById(R.id.tv_won_msg);
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }

            // The position is stored under its own tag key so onClick can tell which row's image
            // was tapped.
            iv_player_image.setTag(R.id.image_position, position);
            iv_player_image.setOnClickListener(this);

            SelfModel model = list.get(position);

            // Null entries, or entries without user details, collapse the card rather than show
            // stale content left in a recycled row.
            if (model == null) {
                updateViewVisibitity(cv_data, View.GONE);
                return;
            }

            CustomerProfileModel user_data = model.getUser_detail();

            if (user_data == null) {
                updateViewVisibitity(cv_data, View.GONE);
                return;
            }
            // Set back to visible explicitly, because a recycled holder may have hidden the card
            // for an earlier null entry.
            updateViewVisibitity(cv_data, View.VISIBLE);

            String currency_symbol = ((AppBaseActivity) context).currency_symbol;

            ((AppBaseActivity) context).loadImage(context, iv_player_image, null, user_data.getImage(),
                    R.drawable.no_image);

            user_name.setText(user_data.getFullName());
            tv_player_points.setText(model.getTotalPointstext());
            tv_player_rank.setText("#" + model.getNew_rank());

            // Ranks are compared as strings, so only exactly "1", "2" and "3" get a medal image;
            // INVISIBLE keeps the hidden view's space so rows stay aligned.
            if (model.getNew_rank().equals("1")) {
                iv_player_rank.setImageResource(R.drawable._1st_rank_lb);
                updateViewVisibitity(iv_player_rank, View.VISIBLE);
                updateViewVisibitity(tv_player_rank, View.INVISIBLE);
            } else if (model.getNew_rank().equals("2")) {
                iv_player_rank.setImageResource(R.drawable._2nd_rank_lb);
                updateViewVisibitity(iv_player_rank, View.VISIBLE);
                updateViewVisibitity(tv_player_rank, View.INVISIBLE);
            } else if (model.getNew_rank().equals("3")) {
                iv_player_rank.setImageResource(R.drawable._3rd_rank_lb);
                updateViewVisibitity(iv_player_rank, View.VISIBLE);
                updateViewVisibitity(tv_player_rank, View.INVISIBLE);
            } else {
                updateViewVisibitity(iv_player_rank, View.INVISIBLE);
                updateViewVisibitity(tv_player_rank, View.VISIBLE);
            }

            // A disqualified player shows only the disqualified label, with both points and the
            // rank block hidden.
            if (model.IsDisqulified()) {
                updateViewVisibitity(tv_player_points, View.GONE);
                updateViewVisibitity(rl_rank, View.GONE);
                updateViewVisibitity(tv_player_disqualified, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_points, View.VISIBLE);
                updateViewVisibitity(rl_rank, View.VISIBLE);
                updateViewVisibitity(tv_player_disqualified, View.GONE);
            }


            // The numeric getWinAmount decides visibility, while getWinAmounttext supplies the
            // text shown, giving "WON " followed by the currency symbol and that amount text.
            if (model.getWinAmount() > 0) {

                tv_won_msg.setText("WON " + currency_symbol + model.getWinAmounttext());

                updateViewVisibitity(tv_won_msg, View.VISIBLE);

            } else {
                updateViewVisibitity(tv_won_msg, View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The image click reads the position from its keyed tag; any other view must carry an
            // Integer as its plain tag, or the cast fails.
            if (v.getId() == R.id.iv_player_image) {
                performItemClick((int) v.getTag(R.id.image_position), v);
            } else {
                performItemClick((int) v.getTag(), v);
            }
        }
    }

}
