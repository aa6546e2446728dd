/*
 * Feeds leaderboard rows to a RecyclerView through AppBaseRecycleAdapter, with an optional
 * trailing "load more" row. getDataCount, getViewType and setLoadMore all use list.size() as the
 * footer position, so the list and the loadMore flag together decide the row count and what each
 * position holds. The ViewHolder fills each row from a SelfModel and its CustomerProfileModel,
 * marks ranks 1 to 3 with trophies and coloured badges, and forwards image taps as item clicks.
 * The match-state helpers at the end all derive from getMatchProgress, which returns "F".
 */
package com.app.ui.main.dashboard.profile.leaderboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.SelfModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerProfileModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class LeaderBoardAdapter extends AppBaseRecycleAdapter {
    Context context;
    private boolean loadMore = false;
    List<SelfModel> list;

    /**
     * The list is stored by reference, so the caller's later changes show up after it notifies the
     * adapter.
     */
    public LeaderBoardAdapter(Context context, List<SelfModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // 1 is a data row, anything else is the load-more row
        switch (viewType) {
            case 1:
                return new ViewHolder(inflateLayout(R.layout.item_leaderboard_adapter));
            default:
                return new BaseRecycleAdapter.LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
    }

    /**
     * The footer always sits at index list.size(), so inserting or removing there animates only
     * that row; with a null list the flag is stored but nothing is notified.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if (list == null) {
            return;
        }
        if (loadMore)
            notifyItemInserted(list.size());
        else
            notifyItemRemoved(list.size());
    }

    /**
     * Example: with 10 entries and loadMore true, positions 0 to 9 give 1 and position 10 gives
     * 404, the load-more type.
     */
    @Override
    public int getViewType(int position) {
        if (list == null) {
            return 1;
        }
        if (loadMore && position == list.size()) {
            return 404;
        } else {
            return 1;
        }
    }

    /**
     * A null list yields no rows even if loadMore is set.
     */
    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size() + (loadMore ? 1 : 0);
    }

    /**
     * The no-argument variant returns null; rows are built by the viewType overload above.
     */
    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        CardView cv_data;
        ImageView iv_player_image,iv_trophy;
        TextView user_name, tv_player_points, tv_player_rank;
        LinearLayout ll_winner_trophy;

        public ViewHolder(View v) {
            super(v);

            iv_player_image = (ImageView) v.findViewById(R.id.iv_player_image);
            user_name = (TextView) v.findViewById(R.id.user_name);
            cv_data = (CardView) v.findViewById(R.id.cv_data);
            tv_player_points = (TextView) v.findViewById(R.id.tv_player_points);
            ll_winner_trophy = (LinearLayout) v.findViewById(R.id.ll_winner_trophy);
            tv_player_rank = (TextView) v.findViewById(R.id.tv_player_rank);
            iv_trophy = (ImageView) v.findViewById(R.id.iv_trophy);
        }

        /**
         * Each rank branch sets both the trophy visibility and the rank background, so a recycled
         * holder never keeps the previous row's styling; the early returns leave the row as it
         * was.
         */
        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }

            // The position is tagged under its own key so onClick can tell which row's image was
            // tapped.
            iv_player_image.setTag(R.id.image_position, position);
            iv_player_image.setOnClickListener(this);
            SelfModel selfModel = list.get(position);
            if (selfModel == null) {
                return;
            }
            CustomerProfileModel profileModel = selfModel.getUser_detail();
            if (profileModel == null) {
                return;
            }
            // Ranks are compared as strings, so only exactly "1", "2" or "3" get a trophy.
            if(selfModel.getNew_rank().equals("1")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(context.getResources().getDrawable(R.drawable.first_rank_lb));
                tv_player_rank.setBackground(context.getResources().getDrawable(R.drawable.bg_rank1));
            }else if(selfModel.getNew_rank().equals("2")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(context.getResources().getDrawable(R.drawable.second_rank_lb));
                tv_player_rank.setBackground(context.getResources().getDrawable(R.drawable.bg_rank2));
            }else if(selfModel.getNew_rank().equals("3")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(context.getResources().getDrawable(R.drawable.therd_rank_lb));
                tv_player_rank.setBackground(context.getResources().getDrawable(R.drawable.bg_rank3));
            }else { updateViewVisibitity(ll_winner_trophy, View.INVISIBLE);

            tv_player_rank.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }

            ((AppBaseActivity) context).loadImage(context, iv_player_image, null, profileModel.getImage(), R.drawable.no_image);
            user_name.setText(profileModel.getFullName());
            tv_player_points.setText(selfModel.getTotalPointstext());
            tv_player_rank.setText( "#" + selfModel.getNew_rank() );
        }

        /**
         * Other clickable views must carry an int as their plain tag, or the cast in the default
         * case fails.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_player_image: {
                    performItemClick((int) v.getTag(R.id.image_position), v);
                    break;
                }
                default: {
                    performItemClick((int) v.getTag(), v);
                    break;
                }

            }
        }
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * With getMatchProgress fixed at "F", isFixtureMatch returns true and this and the other state
     * checks return false.
     */
    public boolean isLiveMatch() {
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }
    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    public String getMatchProgress() {
        return "F";
    }
    /**
     * Returns null in this adapter.
     */
    public UserModel getUserModel() {
        return null;
    }
}
