package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the picker's infinite-scroll wrapper: it reports a very large item count, maps each
 * adapter position to the real one (c()) and starts its picker at a middle position whose real
 * position is 0.
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public final RecyclerView.Adapter<T> wrapped;
    public DiscreteScrollView.Manager layoutManager;

    public InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    /** The real position of an adapter position. */
    public int c(int position) {
        return position % wrapped.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        layoutManager = (DiscreteScrollView.Manager) recyclerView.getLayoutManager();
        if (wrapped.getItemCount() > 0) {
            int middle = Integer.MAX_VALUE / 2;
            layoutManager.currentPosition = middle - middle % wrapped.getItemCount();
        }
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, c(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(c(position));
    }
}
