package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.h.a.i.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DiscreteScrollView picker: a RecyclerView that shows one card at a time, the
 * one at its layout manager's adapter position C. h() moves to a position and tells the
 * item-changed listeners.
 */
public class DiscreteScrollView extends RecyclerView {
    private final Manager manager = new Manager();
    private final List<b_2<RecyclerView.c0>> listeners = new ArrayList<>();
    private c_2 transformer;
    private RecyclerView.c0 current;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(manager);
    }

    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setItemTransformer(c_2 transformer) {
        this.transformer = transformer;
    }

    /** Moves to the adapter position and tells the item-changed listeners. */
    public void h(int position) {
        manager.C = position;
        showItems();
        for (b_2<RecyclerView.c0> listener : new ArrayList<>(listeners)) {
            listener.a(current, position);
        }
    }

    /** Adds an item-changed listener. */
    @SuppressWarnings("unchecked")
    public void a(b_2<? extends RecyclerView.c0> listener) {
        listeners.add((b_2<RecyclerView.c0>) listener);
    }

    public int getCurrentItem() {
        return manager.C;
    }

    @Override
    protected void showItems() {
        content.removeAllViews();
        if (adapter.a() == 0) return;
        current = adapter.createAndBind(content, manager.C);
        content.addView(current.itemView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (transformer != null) transformer.a(current.itemView, 0f);
    }

    /** Tells when the current item changes. */
    public interface b_2<T extends RecyclerView.c0> {
        void a(T holder, int adapterPosition);
    }

    /** The picker's layout manager; C is the current adapter position. */
    public static class Manager extends LinearLayoutManager {
        public int C;

        Manager() {
            super(0, false);
        }
    }
}
