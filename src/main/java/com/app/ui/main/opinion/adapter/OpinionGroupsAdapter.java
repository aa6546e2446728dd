/*
 * Binds a list of opinion groups to RecyclerView rows, each showing the group image with a trophy
 * fallback, its name and a live badge that is shown only while the group is live. The context is
 * cast to AppBaseActivity for image loading, so it must be one.
 */
package com.app.ui.main.opinion.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.OpinionGroupModel;

import java.util.List;

public class OpinionGroupsAdapter extends AppBaseRecycleAdapter {

    /**
     * Shared with the caller, read by position on bind. Null counts as empty in getDataCount.
     */
    List<OpinionGroupModel> list;
    Context context;

    public OpinionGroupsAdapter(Context context, List<OpinionGroupModel> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_opinion_group));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView group_image;
        TextView group_name, group_live;

        public ViewHolder(View view) {
            super(view);

            group_image = view.findViewById(R.id.group_image);
            group_name = view.findViewById(R.id.group_name);
            group_live = view.findViewById(R.id.group_live);
        }

        @Override
        public void setData(int position) {

            OpinionGroupModel model = list.get(position);
            ((AppBaseActivity)context).loadImage(context, group_image, null, model.getImage(), R.drawable.icon_trophy);
            group_name.setText(model.getName());
            // The badge is set both ways because holders are reused, so a reused row would
            // otherwise keep a stale badge.
            if (model.isLive()) {
                updateViewVisibitity(group_live, View.VISIBLE);
            } else {
                updateViewVisibitity(group_live, View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Reads the clicked view's Integer tag as the row position and passes it with the view
            // to performItemClick.
            int position = (int) view.getTag();
            performItemClick(position, view);
        }
    }
}
