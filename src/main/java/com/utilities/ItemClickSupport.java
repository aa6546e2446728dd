package com.utilities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

/**
 * Row clicks of a RecyclerView: a tap on a row reaches the listener with the row's position and
 * view; the adapters report taps on a row's own views, and on a child row of a group, through
 * performItemClick/performChildItemClick. One support per RecyclerView: a new one replaces the
 * old.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            onItemClick(recyclerView, holder.getAdapterPosition(), v);
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            if (onItemClickListener != null) {
                view.setOnClickListener(rowClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
        }
    };

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ItemClickSupport old = get(recyclerView);
        if (old != null) {
            recyclerView.removeOnChildAttachStateChangeListener(old.attachListener);
        }
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport support = get(recyclerView);
        return support != null ? support : new ItemClickSupport(recyclerView);
    }

    public static ItemClickSupport get(RecyclerView recyclerView) {
        return recyclerView == null ? null : (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(rowClickListener);
        }
        return this;
    }

    public void onItemClick(RecyclerView recyclerView, int position, View view) {
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClicked(recyclerView, position, view);
        }
    }

    /** A tap in a child row of a group; hosts with grouped rows override it. */
    public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View view) {
    }
}
