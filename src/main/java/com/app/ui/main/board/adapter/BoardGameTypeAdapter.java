/*
 * Adapter for the horizontal list of board game types in HomeFragment. Each card shows the type's
 * name and large image, plus a contest button that is hidden for upcoming types. Card, image and
 * button sizes are worked out from the device width when each holder is created. The list is the
 * same instance the caller passed in, so clearListData empties it in place.
 */
package com.app.ui.main.board.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.GameTypeModel;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class BoardGameTypeAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<GameTypeModel> list;

    public BoardGameTypeAdapter(Context context, List<GameTypeModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Notifies only when something was removed, so clearing an empty or null list does nothing.
     */
    public void clearListData() {
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * A failed lookup, such as a null list or a position out of range, returns null instead of
     * throwing, because the return sits in finally.
     */
    public GameTypeModel getItemData(int pos) {
        GameTypeModel gameTypeModel = null;
        try {
            gameTypeModel = list.get(pos);
        } catch (Exception e) {
        } finally {
            return gameTypeModel;
        }
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new BoardGameTypeAdapter.ViewHolder(inflateLayout(R.layout.item_board_game_type));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        ImageView iv_game_type;
        TextView game_text;
        ProgressBar pb_bar;

        RelativeLayout rl_outer_lay, rl_contest_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_outer_lay = itemView.findViewById(R.id.rl_outer_lay);
            iv_game_type = itemView.findViewById(R.id.iv_game_type);
            rl_contest_btn = itemView.findViewById(R.id.rl_contest_btn);
            game_text = itemView.findViewById(R.id.game_text);
            pb_bar = itemView.findViewById(R.id.pb_bar);

            // Worked example for a 1000 px wide screen: the image is 800 x 1013 and the button 640
            // x 275. The outer card is 1000 x 1400, or 900 x 1260 when the list holds more than
            // one type.
            float w = DeviceScreenUtil.getInstance().getWidth();
            int iw = Math.round(w * 0.8f);
            int ih = Math.round(iw * 1.2666f);
            int rw = Math.round(iw * 0.80f);
            int rh = Math.round(rw * 0.43f);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_outer_lay.getLayoutParams();
            lp.width = Math.round(w * 1.00f);
            // The item count is read when the holder is built, so holders created before the data
            // changes keep their earlier width.
            if (getDataCount() > 1) {
                lp.width = Math.round(w * 0.90f);
            }
            lp.height = Math.round(lp.width * 1.40f);
            rl_outer_lay.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) iv_game_type.getLayoutParams();
            lp.width = iw;
            lp.height = ih;
            iv_game_type.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) rl_contest_btn.getLayoutParams();
            lp.width = rw;
            lp.height = rh;
            rl_contest_btn.setLayoutParams(lp);

        }

        @Override
        public void setData(int pos) {
            GameTypeModel model = list.get(pos);

            game_text.setText(model.getDisplayName());
            ((AppBaseActivity) context).loadImage(context, iv_game_type, pb_bar, model.getTypeImageLarge(), R.mipmap.ic_launcher_notification, -1);

            if (model.isUpcoming()) {
                updateViewVisibitity(rl_contest_btn, View.GONE);
            } else {
                updateViewVisibitity(rl_contest_btn, View.VISIBLE);
            }
        }

    }
}
