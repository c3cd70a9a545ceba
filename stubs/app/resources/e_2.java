package app.resources;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * Stand-in for the picker's infinite-scroll wrapper: it reports a very large item count, maps each
 * adapter position to the real one (c()) and starts its picker at a middle position whose real
 * position is 0. d is the wrapped adapter, e the picker's layout manager.
 */
public class e_2<T extends RecyclerView.c0> extends RecyclerView.Adapter<T> {
    public final RecyclerView.Adapter<T> d;
    public DiscreteScrollView.Manager e;

    public e_2(RecyclerView.Adapter<T> wrapped) {
        d = wrapped;
    }

    @Override
    public int a() {
        return d.a() == 0 ? 0 : Integer.MAX_VALUE;
    }

    /** The real position of an adapter position. */
    public int c(int position) {
        return position % d.a();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        e = (DiscreteScrollView.Manager) recyclerView.getLayoutManager();
        if (d.a() > 0) {
            int middle = Integer.MAX_VALUE / 2;
            e.C = middle - middle % d.a();
        }
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return d.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        d.onBindViewHolder(holder, c(position));
    }

    @Override
    public int getItemViewType(int position) {
        return d.getItemViewType(c(position));
    }
}
