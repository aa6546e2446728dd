/*
 * Shows live matches as recycler rows, each built from the upcoming-tournament item layout. The
 * adapter supplies the row count and creates holders, and each holder looks up its views once. For
 * each position, setData first resets the shared views, then fills them from the MatchModel: note,
 * affiliate badge, series and game type, remaining-time status, both teams, and the duo-contest
 * button. Clicks on the affiliate badge open a tooltip under the percent text. Clicks on the
 * duo-contest button are passed to performItemClick with the row position. The context passed in
 * must be an AppBaseActivity, because team images load through a cast to it.
 */
package com.app.ui.main.cricket.dashboard.homenew.live.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.GameTypeModel;
import com.app.model.MatchModel;
import com.app.model.SeriesModel;
import com.app.model.TeamModel;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

import java.util.List;

public class LiveMatchAdapter extends AppBaseRecycleAdapter {
    /**
     * Stored by reference, not copied, so later edits the caller makes to this list change what
     * rows read when they are bound again.
     */
    List<MatchModel> liveMatches;
    /**
     * Used for resources and tooltips, and cast to AppBaseActivity for image loading, so a
     * non-activity context throws ClassCastException once a row has a team.
     */
    Context context;

    public LiveMatchAdapter(Context context, List<MatchModel> liveMatches) {
        this.context = context;
        this.liveMatches = liveMatches;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // Every row uses one layout; the timer, joined-contest and disable-layer views it contains
        // are hidden again on each bind.
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }


    @Override
    public int getDataCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return liveMatches == null ? 0 : liveMatches.size();
    }

    public int getViewHeight() {
        // Constant; no height is measured here.
        return 0;
    }

    private class ViewHolder extends BaseViewHolder {
        View view_disable_layer;
        LinearLayout ll_view;
        ImageView iv_team1;
        ProgressBar pb_image1;
        TextView tv_match_name;
        TextView tv_match_name_sec;
        TextView tv_team1_name;
        TextView tv_team1_name_full;
        TextView tv_team2_name;
        TextView tv_team2_name_full;
        LinearLayout ll_timer_lay;
        TextView tv_timer_time;
        LinearLayout ll_match_status;
        TextView tv_status;
        ImageView iv_team2;
        ProgressBar pb_image2;
        LinearLayout ll_joined_contest;
        TextView tv_match_squad;
        TextView tv_match_date;
        LinearLayout ll_inner_top_lay;
        LinearLayout ll_customer_affiliate;
        TextView tv_customer_affiliate_per;
        TextView tv_customer_affiliate_per_sep;
        LinearLayout ll_annoucment;
        TextView tv_match_note;
        LinearLayout ll_duo_contest;

        /**
         * Each view is found once per holder, so rebinding a recycled row does no further lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_customer_affiliate_per_sep = itemView.findViewById(R.id.tv_customer_affiliate_per_sep);
            view_disable_layer = itemView.findViewById(R.id.view_disable_layer);
            ll_view = itemView.findViewById(R.id.ll_view);
            iv_team1 = itemView.findViewById(R.id.iv_team1);
            pb_image1 = itemView.findViewById(R.id.pb_image1);
            tv_match_name = itemView.findViewById(R.id.tv_match_name);
            tv_match_name_sec = itemView.findViewById(R.id.tv_match_name_sec);
            tv_team1_name = itemView.findViewById(R.id.tv_team1_name);
            tv_team1_name_full = itemView.findViewById(R.id.tv_team1_name_full);
            tv_team2_name = itemView.findViewById(R.id.tv_team2_name);
            tv_team2_name_full = itemView.findViewById(R.id.tv_team2_name_full);
            ll_timer_lay = itemView.findViewById(R.id.ll_timer_lay);
            tv_timer_time = itemView.findViewById(R.id.tv_timer_time);
            ll_match_status = itemView.findViewById(R.id.ll_match_status);
            tv_status = itemView.findViewById(R.id.tv_status);
            iv_team2 = itemView.findViewById(R.id.iv_team2);
            pb_image2 = itemView.findViewById(R.id.pb_image2);
            ll_joined_contest = itemView.findViewById(R.id.ll_joined_contest);
            tv_match_squad = itemView.findViewById(R.id.tv_match_squad);
            tv_match_date = itemView.findViewById(R.id.tv_match_date);
            ll_inner_top_lay = itemView.findViewById(R.id.ll_inner_top_lay);
            ll_customer_affiliate = itemView.findViewById(R.id.ll_customer_affiliate);
            tv_customer_affiliate_per = itemView.findViewById(R.id.tv_customer_affiliate_per);
            ll_annoucment = itemView.findViewById(R.id.ll_annoucment);
            tv_match_note = itemView.findViewById(R.id.tv_match_note);
            ll_duo_contest = itemView.findViewById(R.id.ll_duo_contest);
        }

        @Override
        public void setData(int i) {
            // Holders are recycled, so these views are reset before any data is read; otherwise
            // state from the previous row's match would persist.
            updateViewVisibitity(ll_timer_lay, View.GONE);
            updateViewVisibitity(ll_joined_contest, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);

            updateViewVisibitity(ll_match_status, View.VISIBLE);
            updateViewVisibitity(tv_customer_affiliate_per_sep, View.GONE);
            updateViewVisibitity(ll_inner_top_lay, View.INVISIBLE);

            // The position is stored as the tag before the null check, so onClick can read it back
            // even when the item is null.
            ll_duo_contest.setTag(i);

            MatchModel item = liveMatches.get(i);
            // A null item stops binding here; apart from the resets above, the row keeps whatever
            // the previous match left in it.
            if (item == null) return;

            if (isValidString(item.getNote())) {
                tv_match_note.setText(item.getNote());
                // Selected state is what lets a TextView run marquee scrolling, if its layout
                // enables it.
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_annoucment, View.GONE);
            }

            tv_customer_affiliate_per.setText(item.getCustomerAffiliatePercentText());
            if (item.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                // The holder itself is the listener, and onClick tells the badge and the duo
                // button apart by view id.
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            tv_match_date.setText(item.getMatchDateText());
            // Squad text is always cleared and never filled in this adapter.
            tv_match_squad.setText("");

            SeriesModel seriesModel = item.getSeries();
            if (seriesModel != null) {
                tv_match_name.setText(seriesModel.getName());
            } else {
                tv_match_name.setText("");
            }


            GameTypeModel gameTypeModel = item.getGametype();
            if (gameTypeModel != null) {
                tv_match_name_sec.setText(gameTypeModel.getName());
            } else {
                tv_match_name_sec.setText("");
            }

            // getTimerColor must return a color resource id; getColor throws
            // Resources.NotFoundException for anything else.
            tv_status.setText(item.getRemainTimeText());
            tv_status.setTextColor(context.getResources().getColor(item.getTimerColor()));

            TeamModel teamFirst = item.getTeam1();
            if (teamFirst != null) {
                tv_team1_name.setText(teamFirst.getName(1));
                tv_team1_name_full.setText(teamFirst.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, teamFirst.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // With no team, the progress bar is hidden, the launcher icon is used as the
                // placeholder, and both name views are cleared so a recycled row shows no stale
                // team.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }

            TeamModel teamSecond = item.getTeam2();
            if (teamSecond != null) {
                tv_team2_name.setText(teamSecond.getName(1));
                tv_team2_name_full.setText(teamSecond.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, teamSecond.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // Same fallback as for the first team, applied to the second team's views.
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }


            // A duo-contest count of zero hides the button and removes its listener. Any other
            // count shows it. For example, a count of 3 with an affiliate shows the separator,
            // while a count of 3 without one hides it.
            if (item.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
                updateViewVisibitity(tv_customer_affiliate_per_sep, View.GONE);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);

                // This reads the badge visibility set earlier in this same call, so this block
                // must stay after the affiliate block. The separator appears only when the badge
                // and the duo button are both visible.
                if (ll_customer_affiliate.getVisibility() == View.VISIBLE) {
                    updateViewVisibitity(tv_customer_affiliate_per_sep, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_customer_affiliate_per_sep, View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The badge tooltip anchors below the percent text, with its arrow at 90% of its
            // width, and it closes itself after 1500 ms.
            if (v.getId() == R.id.ll_customer_affiliate) {
                Balloon balloon = new Balloon.Builder(context)
                        .setArrowOrientation(ArrowOrientation.TOP)
                        .setArrowVisible(true)
                        .setArrowPosition(.90f)
                        .setCornerRadius(4f)
                        .setText(context.getString(R.string.referral_on_match_msg))
                        .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                        .setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
                        .setPadding(5)
                        .setMarginRight(20)
                        .setAutoDismissDuration(1500)
                        .build();

                balloon.showAlignBottom(tv_customer_affiliate_per);
            } else {
                // Only the badge and the duo button get this listener, so this branch handles the
                // duo button. Its Integer tag is the position set in setData; a view without an
                // Integer tag would make this cast fail.
                performItemClick((Integer) v.getTag(), v);
            }
        }
    }
}
