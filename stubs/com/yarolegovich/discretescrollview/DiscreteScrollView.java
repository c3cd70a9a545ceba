package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DiscreteScrollView picker: a RecyclerView that shows one card at a time, the
 * one at its layout manager's currentPosition. scrollToPosition() moves to a position and tells the
 * item-changed listeners.
 */
public class DiscreteScrollView extends RecyclerView {
    private final Manager manager = new Manager();
    private final List<OnItemChangedListener<RecyclerView.ViewHolder>> listeners = new ArrayList<>();
    private ScaleTransformer transformer;
    private RecyclerView.ViewHolder current;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(manager);
    }

    /**
     * Ignored: the stub switches cards with no animation, where DiscreteScrollView animates over
     * this time.
     */
    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
    }

    /** Moves to the adapter position and tells the item-changed listeners. */
    public void scrollToPosition(int position) {
        manager.currentPosition = position;
        showItems();
        for (OnItemChangedListener<RecyclerView.ViewHolder> listener : new ArrayList<>(listeners)) {
            listener.onCurrentItemChanged(current, position);
        }
    }

    /** Adds an item-changed listener. */
    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<? extends RecyclerView.ViewHolder> listener) {
        listeners.add((OnItemChangedListener<RecyclerView.ViewHolder>) listener);
    }

    public int getCurrentItem() {
        return manager.currentPosition;
    }

    @Override
    protected void showItems() {
        content.removeAllViews();
        if (adapter.getItemCount() == 0) return;
        current = adapter.createAndBind(content, manager.currentPosition);
        content.addView(current.itemView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only ever called with 0, the centred position; DiscreteScrollView calls it for every
        // visible item as it scrolls.
        if (transformer != null) transformer.transformItem(current.itemView, 0f);
    }

    /** Tells when the current item changes. */
    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(T holder, int adapterPosition);
    }

    /** The picker's layout manager. */
    public static class Manager extends LinearLayoutManager {
        public int currentPosition;

        Manager() {
            super(0, false);
        }
    }
}
