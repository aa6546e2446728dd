/*
 * Feeds MatchModel rows to a recycler: getViewHolder inflates item_upcoming_tournament_adapter,
 * getDataCount reports the list size, and the ViewHolder's setData binds the entry at its
 * position. Binding sets the status text from getRemainTimeText and colours it with getTimerColor,
 * hides the timer layout and shows the status layout. The affiliate row and the duo-contest row
 * get the holder as their listener only when they are shown. onClick either opens a tooltip or
 * forwards the position from the clicked view's tag to performItemClick.
 */
package com.app.ui.main.cricket.dashboard.mymatches.result.adapters;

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

/**
 * Rows are drawn from the MatchModel list given to the constructor.
 */
public class MyResultAdapter extends AppBaseRecycleAdapter {
    /**
     * Needed for resources and the Balloon, and cast to AppBaseActivity for image loading, which
     * throws ClassCastException if it is any other Context.
     */
    Context context;
    /**
     * Stored as given, so any change the caller makes to this list is read on the next count or
     * bind.
     */
    List<MatchModel> list;
    public MyResultAdapter(Context context,List<MatchModel> list) {
        this.context = context;
        this.list=list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // Every ViewHolder field is looked up in this single layout.
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list gives an empty adapter rather than a NullPointerException.
        return list == null ? 0 : list.size();
    }

    public int getViewHeight(){
        return 0;
    }

    /**
     * Looks up all row views once per inflated layout, then rebinds them on each setData call and
     * handles clicks for the views it registers.
     */
    private class ViewHolder extends BaseViewHolder {
        LinearLayout ll_view;
        View view_disable_layer;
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
        TextView tv_joined_contest_count;
        TextView tv_match_squad;
        TextView tv_match_date;
        LinearLayout ll_inner_top_lay;
        LinearLayout ll_customer_affiliate;
        TextView tv_customer_affiliate_per;
        TextView tv_customer_affiliate_per_sep;
        LinearLayout ll_annoucment;
        TextView tv_match_note;
        LinearLayout ll_duo_contest;
        public ViewHolder(View itemView) {
            super(itemView);
            this.ll_view=(LinearLayout)itemView.findViewById(R.id.ll_view);
            this.view_disable_layer=itemView.findViewById(R.id.view_disable_layer);
            this.iv_team1=(ImageView)itemView.findViewById(R.id.iv_team1);
            this.pb_image1=(ProgressBar)itemView.findViewById(R.id.pb_image1);
            this.tv_match_name=(TextView)itemView.findViewById(R.id.tv_match_name);
            this.tv_match_name_sec=(TextView)itemView.findViewById(R.id.tv_match_name_sec);
            this.tv_team1_name=(TextView)itemView.findViewById(R.id.tv_team1_name);
            this.tv_team1_name_full=(TextView)itemView.findViewById(R.id.tv_team1_name_full);
            this.tv_team2_name=(TextView)itemView.findViewById(R.id.tv_team2_name);
            this.tv_team2_name_full=(TextView)itemView.findViewById(R.id.tv_team2_name_full);
            this.ll_timer_lay=(LinearLayout)itemView.findViewById(R.id.ll_timer_lay);
            this.tv_timer_time=(TextView)itemView.findViewById(R.id.tv_timer_time);
            this.ll_match_status=(LinearLayout)itemView.findViewById(R.id.ll_match_status);
            this.tv_status=(TextView)itemView.findViewById(R.id.tv_status);
            this.iv_team2=(ImageView)itemView.findViewById(R.id.iv_team2);
            this.pb_image2=(ProgressBar)itemView.findViewById(R.id.pb_image2);
            this.ll_joined_contest=(LinearLayout)itemView.findViewById(R.id.ll_joined_contest);
            this.tv_joined_contest_count=(TextView)itemView.findViewById(R.id.tv_joined_contest_count);
            this.tv_match_squad=(TextView)itemView.findViewById(R.id.tv_match_squad);
            this.tv_match_date=(TextView)itemView.findViewById(R.id.tv_match_date);
            this.ll_inner_top_lay=(LinearLayout)itemView.findViewById(R.id.ll_inner_top_lay);
            this.ll_customer_affiliate=(LinearLayout)itemView.findViewById(R.id.ll_customer_affiliate);
            this.tv_customer_affiliate_per=(TextView)itemView.findViewById(R.id.tv_customer_affiliate_per);
            this.tv_customer_affiliate_per_sep=(TextView)itemView.findViewById(R.id.tv_customer_affiliate_per_sep);
            this.ll_annoucment=(LinearLayout)itemView.findViewById(R.id.ll_annoucment);
            this.tv_match_note=(TextView)itemView.findViewById(R.id.tv_match_note);
            this.ll_duo_contest=(LinearLayout)itemView.findViewById(R.id.ll_duo_contest);
        }

        @Override
        public void setData(int position) {
            // These resets come before the model is read, so that a recycled row never keeps a
            // timer, a disable layer or a separator from its previous match.
            updateViewVisibitity(ll_timer_lay,View.GONE);
            updateViewVisibitity(view_disable_layer,View.GONE);
            updateViewVisibitity(ll_match_status,View.VISIBLE);
            updateViewVisibitity(tv_customer_affiliate_per_sep,View.GONE);
            updateViewVisibitity(ll_inner_top_lay,View.GONE);
            // onClick reads this tag back to find which row was tapped, so it is set even for null
            // entries.
            ll_duo_contest.setTag(position);
            MatchModel matchModel = list.get(position);
            // Returning early keeps whatever text and images the holder showed last.
            if (matchModel == null) {
                return;
            }
            if (isValidString(matchModel.getNote())) {
                tv_match_note.setText(matchModel.getNote());
                // The selected state lets a marquee-ellipsized note scroll.
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_annoucment, View.GONE);
            }
            tv_customer_affiliate_per.setText(matchModel.getCustomerAffiliatePercentText());
            // Visibility and listener change together, so a hidden affiliate row cannot receive
            // clicks left over from reuse.
            if(matchModel.isCustomerAffiliateAvailable()){
                updateViewVisibitity(ll_customer_affiliate,View.VISIBLE);
                ll_customer_affiliate.setOnClickListener(this);
            }else{
                updateViewVisibitity(ll_customer_affiliate,View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }
            // An int passed directly to setText would be taken as a resource id, so it is turned
            // into text first; 12 shows "12".
            tv_joined_contest_count.setText(String.valueOf(matchModel.getContest_count()));
            tv_match_date.setText(matchModel.getMatchDateText());
            // The squad label is blanked on every bind.
            tv_match_squad.setText("");
            {
                // Empty text replaces a missing series so that nothing stale remains after
                // recycling.
                SeriesModel seriesModel = matchModel.getSeries();
                if (seriesModel != null) {
                    tv_match_name.setText(seriesModel.getName());
                } else {
                    tv_match_name.setText("");
                }
            }
            {
                // A missing game type is likewise written as empty text.
                GameTypeModel gameTypeModel = matchModel.getGametype();
                if (gameTypeModel != null) {
                    tv_match_name_sec.setText(gameTypeModel.getName());
                } else {
                    tv_match_name_sec.setText("");
                }
            }
            tv_status.setText(matchModel.getRemainTimeText());
            // getTimerColor is passed to getResources().getColor, so it has to be a colour
            // resource id, not an ARGB value.
            tv_status.setTextColor(context.getResources().getColor(matchModel.getTimerColor()));
            {
                // The name at index 1 goes to the compact view and the name at index 0 to the full
                // view; a null team falls through to the placeholder branch.
                TeamModel team1 = matchModel.getTeam1();
                if (team1 != null) {
                    tv_team1_name.setText(team1.getName(1));
                    tv_team1_name_full.setText(team1.getName(0));
                    ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
                } else {
                    // The placeholder image is set directly and the spinner is made INVISIBLE so
                    // that a reused row drops the old team's image.
                    updateViewVisibitity(pb_image1, View.INVISIBLE);
                    iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                    tv_team1_name.setText("");
                    tv_team1_name_full.setText("");
                }
            }
            {
                // The second team is bound under the same rules as the first.
                TeamModel team2 = matchModel.getTeam2();
                if (team2 != null) {
                    tv_team2_name.setText(team2.getName(1));
                    tv_team2_name_full.setText(team2.getName(0));
                    ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
                } else {
                    updateViewVisibitity(pb_image2, View.INVISIBLE);
                    iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                    tv_team2_name.setText("");
                    tv_team2_name_full.setText("");
                }
            }
            // The separator depends on two conditions and is shown only when the duo count is
            // non-zero and the affiliate row is visible, so the affiliate block must run first.
            // Count 0 hides the duo row whatever the affiliate state is.
            if(matchModel.getContest_count_duo()==0){
                updateViewVisibitity(ll_duo_contest,View.GONE);
                ll_duo_contest.setOnClickListener(null);
                updateViewVisibitity(tv_customer_affiliate_per_sep,View.GONE);
            }else{
                updateViewVisibitity(ll_duo_contest,View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
                if(ll_customer_affiliate.getVisibility()== View.VISIBLE){
                    updateViewVisibitity(tv_customer_affiliate_per_sep,View.VISIBLE);
                }else{
                    updateViewVisibitity(tv_customer_affiliate_per_sep,View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.ll_customer_affiliate){
                // Each tap builds a new balloon, with a top arrow at 0.9 of its width and white
                // text on black, shown below the percent text and dismissed after 1500 ms.
                Balloon balloon= new Balloon.Builder(context)
                        .setArrowOrientation(ArrowOrientation.TOP)
                        .setArrowVisible(true)
                        .setArrowPosition(0.9f)
                        .setCornerRadius(4f)
                        .setText(context.getString(R.string.referral_on_match_msg))
                        .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                        .setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
                        .setPadding(5)
                        .setMarginRight(20)
                        .setAutoDismissDuration(1500l)
                        .build();
                balloon.showAlignBottom(tv_customer_affiliate_per);
            }else{
                // This cast needs an Integer tag; ll_duo_contest is the only view tagged here,
                // with its bound position.
                performItemClick((Integer) v.getTag(),v);
            }
        }
    }
}
