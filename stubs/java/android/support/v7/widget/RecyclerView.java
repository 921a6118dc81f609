// Stand-in for recyclerview-v7's RecyclerView (no registry serves it): a thin ListView that shows a
// RecyclerView.Adapter through a platform adapter, so the platform lays out, draws, recycles and scrolls
// the rows; its scroll callbacks are handed on as RecyclerView scroll events. Called members only.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's RecyclerView, a ViewGroup whose LayoutManager lays out the rows, this is a
 * ListView that lays them out itself; the layout manager only gets a reference back to it for its
 * queries.
 */
public class RecyclerView extends ListView {
    /** Number of view types a stand-in adapter may use (types 0 .. MAX_VIEW_TYPES-1). */
    private static final int MAX_VIEW_TYPES = 8;

    private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<OnItemTouchListener>();
    private OnItemTouchListener touchTarget;
    Adapter adapter;
    private int lastFirst = -1, lastTop;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setDividerHeight(0);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int state) {
                // The platform's idle/touch/fling states are RecyclerView's idle/dragging/settling (0/1/2).
                for (OnScrollListener l : new ArrayList<OnScrollListener>(scrollListeners)) l.onScrollStateChanged(RecyclerView.this, state);
            }

            @Override public void onScroll(AbsListView view, int first, int visible, int total) {
                int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
                int rowHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
                // Vertical movement since the last report, estimated from the first row's position.
                int dy = lastFirst < 0 ? 0 : (first - lastFirst) * rowHeight + lastTop - top;
                lastFirst = first;
                lastTop = top;
                // Every onScrolled here has dx 0 and a dy estimated from the first row's height,
                // which assumes rows of equal height; the library reports the exact pixels
                // scrolled.
                for (OnScrollListener l : new ArrayList<OnScrollListener>(scrollListeners)) l.onScrolled(RecyclerView.this, 0, dy);
            }
        });
    }

    public void setLayoutManager(LayoutManager layout) {
        layout.recyclerView = this;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        lastFirst = -1; // new rows: no movement to report yet
        setAdapter(adapter.bridge);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchTarget = null;
        for (OnItemTouchListener l : touchListeners) {
            if (l.onInterceptTouchEvent(this, ev)) {
                touchTarget = l;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (touchTarget != null) {
            touchTarget.onTouchEvent(this, ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final BaseAdapter bridge = new BaseAdapter() {
            @Override public int getCount() {
                return getItemCount();
            }

            @Override public Object getItem(int position) {
                return null;
            }

            @Override public long getItemId(int position) {
                return position;
            }

            @Override public int getViewTypeCount() {
                // The library accepts any int as a view type; through this bridge only 0 to 7
                // work, since ListView requires types below getViewTypeCount.
                return MAX_VIEW_TYPES;
            }

            @Override public int getItemViewType(int position) {
                return Adapter.this.getItemViewType(position);
            }

            @Override @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                VH holder = convertView != null ? (VH) convertView.getTag() : onCreateViewHolder(parent, getItemViewType(position));
                holder.itemView.setTag(holder);
                holder.position = position;
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            bridge.notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position this holder was last bound to, or -1 before its first bind. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
