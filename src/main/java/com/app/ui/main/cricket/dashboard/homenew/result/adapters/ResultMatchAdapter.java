/*
 * Binds a list of finished matches into recycler rows. Each row shows the series and game-type
 * names, both teams with their images, a status text coloured per match, and the match date, plus
 * an optional note banner and optional affiliate and duo-contest sections. The adapter creates
 * holders from one shared layout and reports the item count. Each holder resets several views'
 * visibility before filling them from the MatchModel at its position. Tapping the affiliate
 * section shows a short-lived tooltip, while tapping the duo-contest section is forwarded as an
 * item click using the position that setData stored in that view's tag.
 */
package com.app.ui.main.cricket.dashboard.homenew.result.adapters;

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
import com.base.BaseRecycleAdapter;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

import java.util.List;

/**
 * Keeps the caller's list by reference rather than a copy, so the count and bound rows follow
 * whatever that list holds at binding time.
 */
public class ResultMatchAdapter extends AppBaseRecycleAdapter {

    List<MatchModel> resultMatches;
    /**
     * Must be an AppBaseActivity, because setData casts it to load team images; any other Context
     * fails with a ClassCastException once a team is present.
     */
    Context context;

    public ResultMatchAdapter(Context context, List<MatchModel> resultMatches) {
        this.context = context;
        this.resultMatches = resultMatches;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Every row uses the same layout whatever its position, and each call builds a fresh
        // holder that looks up all its child views once.
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows, so setData is never reached with a null list.
        return resultMatches == null ? 0 : resultMatches.size();
    }

    public int getViewHeight() {
        return 0;
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_team1;
        ProgressBar pb_image1;
        ProgressBar pb_image2;
        TextView tv_timer_time;
        TextView tv_match_name;
        TextView tv_match_name_sec;
        TextView tv_team1_name;
        TextView tv_team1_name_full;
        TextView tv_team2_name;
        TextView tv_team2_name_full;
        TextView tv_status;
        ImageView iv_team2;
        TextView tv_match_squad;
        TextView tv_match_date;
        TextView tv_customer_affiliate_per;
        TextView tv_match_note;
        TextView tv_customer_affiliate_per_sep;
        LinearLayout ll_view;
        View view_disable_layer;
        LinearLayout ll_duo_contest;
        LinearLayout ll_joined_contest;
        LinearLayout ll_timer_lay;
        LinearLayout ll_match_status;
        LinearLayout ll_inner_top_lay;
        LinearLayout ll_annoucment;
        LinearLayout ll_customer_affiliate;

        public ViewHolder(View view) {
            super(view);
            tv_customer_affiliate_per_sep=view.findViewById(R.id.tv_customer_affiliate_per_sep);
            view_disable_layer=view.findViewById(R.id.view_disable_layer);
            ll_view=view.findViewById(R.id.ll_view);
            iv_team1 = view.findViewById(R.id.iv_team1);
            pb_image1 = view.findViewById(R.id.pb_image1);
            tv_match_name = view.findViewById(R.id.tv_match_name);
            tv_match_name_sec = view.findViewById(R.id.tv_match_name_sec);
            tv_team1_name = view.findViewById(R.id.tv_team1_name);
            tv_team1_name_full = view.findViewById(R.id.tv_team1_name_full);
            tv_team2_name = view.findViewById(R.id.tv_team2_name);
            tv_team2_name_full = view.findViewById(R.id.tv_team2_name_full);
            ll_timer_lay = view.findViewById(R.id.ll_timer_lay);
            tv_timer_time = view.findViewById(R.id.tv_timer_time);
            ll_match_status = view.findViewById(R.id.ll_match_status);
            tv_status = view.findViewById(R.id.tv_status);
            iv_team2 = view.findViewById(R.id.iv_team2);
            pb_image2 = view.findViewById(R.id.pb_image2);
            ll_joined_contest = view.findViewById(R.id.ll_joined_contest);
            tv_match_squad = view.findViewById(R.id.tv_match_squad);
            tv_match_date = view.findViewById(R.id.tv_match_date);
            ll_inner_top_lay = view.findViewById(R.id.ll_inner_top_lay);
            ll_customer_affiliate = view.findViewById(R.id.ll_customer_affiliate);
            tv_customer_affiliate_per = view.findViewById(R.id.tv_customer_affiliate_per);
            ll_annoucment = view.findViewById(R.id.ll_annoucment);
            tv_match_note = view.findViewById(R.id.tv_match_note);
            ll_duo_contest =view.findViewById(R.id.ll_duo_contest);
        }

        @Override
        public void setData(int position) {
            // Rows are recycled, so visibility left by an earlier binding is reset first; a null
            // entry returns right after these resets, leaving the other views as they were.
            updateViewVisibitity(ll_timer_lay, View.GONE);
            updateViewVisibitity(ll_joined_contest, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_match_status, View.VISIBLE);
            updateViewVisibitity(tv_customer_affiliate_per_sep, View.GONE);
            // INVISIBLE rather than GONE keeps this block's space in the layout while hiding it.
            updateViewVisibitity(ll_inner_top_lay, View.INVISIBLE);
            // Stored before the null check so onClick can always read the position back; the int
            // is boxed to an Integer here and unboxed by the cast there.
            ll_duo_contest.setTag(position);
            MatchModel match = resultMatches.get(position);
            if (match == null) {
                return;
            }

            if (isValidString(match.getNote())) {
                tv_match_note.setText(match.getNote());
                // Selecting a TextView is what lets marquee ellipsizing scroll a long note.
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_annoucment, View.GONE);
            }

            // The percentage text is set even when the section is hidden, so it is ready whenever
            // it is shown.
            tv_customer_affiliate_per.setText(match.getCustomerAffiliatePercentText());
            if (match.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                // The holder itself is the listener; onClick tells this view apart from the
                // duo-contest view by id.
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                // Clearing the listener stops a hidden, recycled section from keeping a handler
                // from its earlier row.
                ll_customer_affiliate.setOnClickListener(null);
            }

            tv_match_date.setText(match.getMatchDateText());
            // The squad line is always blank in these result rows.
            tv_match_squad.setText("");

            SeriesModel series = match.getSeries();
            if (series != null) {
                tv_match_name.setText(series.getName());
            } else {
                tv_match_name.setText("");
            }

            GameTypeModel gameTypeModel = match.getGametype();
            if (gameTypeModel != null) {
                tv_match_name_sec.setText(gameTypeModel.getName());
            } else {
                tv_match_name_sec.setText("");
            }

            tv_status.setText(match.getRemainTimeText());
            // getTimerColor is treated as a colour resource id and resolved through the resources
            // before use.
            tv_status.setTextColor(context.getResources().getColor(match.getTimerColor()));

            TeamModel team1 = match.getTeam1();
            if (team1 != null) {
                // getName(1) fills the short name view and getName(0) the full-name view; the
                // image loader receives the progress bar and the launcher icon as a fallback.
                tv_team1_name.setText(team1.getName(1));
                tv_team1_name_full.setText(team1.getName(0));
                ((AppBaseActivity)context).loadImage(context,iv_team1,pb_image1,team1.getImage(),R.mipmap.ic_launcher_round);
            } else {
                // With no team, the progress bar is hidden and the launcher icon is shown, so a
                // recycled row never keeps the previous team's image.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }

            TeamModel team2 = match.getTeam2();
            if (team2 != null) {
                tv_team2_name.setText(team2.getName(1));
                tv_team2_name_full.setText(team2.getName(0));
                ((AppBaseActivity)context).loadImage(context,iv_team2,pb_image2,team2.getImage(),R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }

            // The separator appears only when both the duo and affiliate sections are visible.
            // This relies on the affiliate visibility set earlier in this method, so that step
            // must stay above. Example: duo count 3 with affiliate available gives a visible
            // separator; duo count 0 hides it regardless.
            if (match.getContest_count_duo()==0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
                updateViewVisibitity(tv_customer_affiliate_per_sep, View.GONE);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
                if (ll_customer_affiliate.getVisibility() == View.VISIBLE) {
                    updateViewVisibitity(tv_customer_affiliate_per_sep, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_customer_affiliate_per_sep, View.GONE);
                }
            }


        }

        @Override
        public void onClick(View v) {
            // The tooltip hangs below the percentage text with its arrow 90% of the way across,
            // and dismisses itself after 1500 ms.
            if (v.getId()==R.id.ll_customer_affiliate) {
                new Balloon.Builder(context)
                        .setArrowOrientation(ArrowOrientation.TOP)
                        .setArrowVisible(true)
                        .setArrowPosition(0.9f)
                        .setCornerRadius(4f)
                        .setText(context.getString(R.string.referral_on_match_msg))
                        .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                        .setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
                        .setPadding(5)
                        .setMarginRight(20)
                        .setAutoDismissDuration(1500L).build()
                        .showAlignBottom(tv_customer_affiliate_per);
            } else {
                // The only other view given this listener is the duo-contest section, whose tag
                // holds the row position set in setData.
                performItemClick((int) v.getTag(),v);
            }
        }
    }

}
