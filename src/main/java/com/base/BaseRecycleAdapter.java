/*
 * Bridges RecyclerView.Adapter to a smaller set of hooks and keeps two views for its helpers: the
 * RecyclerView, held only while the adapter is attached, and the last parent given to
 * onCreateViewHolder. getContext and inflateLayout read these, so they work only once the adapter
 * is attached or has created a holder; before that getContext returns null. Click forwarding looks
 * up the ItemClickSupport stored on the attached RecyclerView on each tap, so a support added or
 * replaced later is still reached.
 */
package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.utilities.ItemClickSupport;

/**
 * Base of the app's list adapters: the item count, view types, holders and binding come from
 * getDataCount(), getViewType(), getViewHolder() and BaseViewHolder.setData(); clicks that a row
 * reports with performItemClick()/performChildItemClick() reach the RecyclerView's
 * ItemClickSupport with the view that was tapped.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {

    private RecyclerView recyclerView;
    /**
     * Kept after detaching, so getContext can still fall back to it. inflateLayout also passes it
     * as root with attachToRoot false, so the row gets the parent's layout params without being
     * added to it.
     */
    private ViewGroup parent;

    public abstract BaseViewHolder getViewHolder();

    public abstract int getDataCount();

    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder();
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored before the holder is built, because a subclass's getViewHolder() calls
        // inflateLayout, which needs this parent.
        this.parent = parent;
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Context getContext() {
        return recyclerView != null ? recyclerView.getContext() : parent != null ? parent.getContext() : null;
    }

    public View inflateLayout(int layoutRes) {
        return LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
    }

    public void performItemClick(int position, View view) {
        // ItemClickSupport.get gives null for a null RecyclerView or for one with no support, so a
        // tap reported while detached, or before a support is added, is dropped.
        ItemClickSupport support = ItemClickSupport.get(recyclerView);
        if (support != null) {
            support.onItemClick(recyclerView, position, view);
        }
    }

    public void performChildItemClick(int parentPosition, int childPosition, View view) {
        ItemClickSupport support = ItemClickSupport.get(recyclerView);
        if (support != null) {
            support.onChildItemClicked(recyclerView, parentPosition, childPosition, view);
        }
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public boolean isValidString(String value) {
        // Rejects null, blank text and the text "null" in any case once trimmed: " NULL " and "  "
        // fail, while "0" passes.
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setData(int position);

        @Override
        public void onClick(View v) {
        }
    }

    /** The footer row shown while the next page loads. */
    public static class LoadMoreViewHolder extends BaseViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(int position) {
        }
    }
}
