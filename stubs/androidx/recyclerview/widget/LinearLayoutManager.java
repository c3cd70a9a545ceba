package androidx.recyclerview.widget;

/**
 * Stand-in for the support library's LinearLayoutManager: tells which items of its RecyclerView
 * are in view. The stand-in RecyclerView always lays its items out in one vertical column.
 */
public class LinearLayoutManager {
    public static final int VERTICAL = 1;
    RecyclerView recyclerView;

    /**
     * reverseLayout is ignored here; LinearLayoutManager would lay items out from the end.
     */
    public LinearLayoutManager(int orientation, boolean reverseLayout) {
    }

    public int getItemCount() {
        return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
    }

    /** The position of the last item whose top is above the visible bottom edge, or -1. */
    public int findLastVisibleItemPosition() {
        if (recyclerView == null) return -1;
        int bottom = recyclerView.getScrollY() + recyclerView.getHeight();
        int last = -1;
        for (int i = 0; i < recyclerView.content.getChildCount(); i++) {
            if (recyclerView.content.getChildAt(i).getTop() < bottom) last = i;
        }
        return last;
    }
}
