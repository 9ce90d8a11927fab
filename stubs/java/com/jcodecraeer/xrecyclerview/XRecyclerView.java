/*
 * Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView (XRecyclerView 1.x, not served by Maven
 * Central), with only the members the app calls: addHeaderView, refreshComplete (ends a refresh
 * or load-more) and setLoadingListener, whose LoadingListener hears onRefresh (pull to refresh)
 * and onLoadMore (end of the list). It draws no refresh or load-more indicator.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    /** View types of the headers: HEADER_TYPE + index, far from the types adapters use. */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    /** How far, in dp, a pull at the top must go to start a refresh. */
    private static final float PULL_DISTANCE_DP = 60f;

    private final List<View> headers = new ArrayList<>();
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    /** A refresh, or a load-more, is running until refreshComplete() is called. */
    private boolean refreshing;
    private boolean loadingMore;
    /** Raw y where a touch went down at the top of the list; NaN when there is none. */
    private float pullStartY = Float.NaN;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a header shown above the items. */
    public void addHeaderView(View header) {
        headers.add(header);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Ends the running refresh and load-more, so the next one can start. */
    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /** The adapter's items are shown after the headers. */
    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && canScrollVertically(-1)) {
            checkLoadMore();
        }
    }

    /** Load more when the last item is in view. */
    private void checkLoadMore() {
        if (refreshing || loadingMore || loadingListener == null || wrapAdapter == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = wrapAdapter.getItemCount();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (count > headers.size() && last >= count - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    /** A drag down by PULL_DISTANCE_DP that starts with the list at its top refreshes on release. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = canScrollVertically(-1) ? Float.NaN : ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getRawY() - pullStartY;
                pullStartY = Float.NaN;
                if (pulled >= PULL_DISTANCE_DP * getResources().getDisplayMetrics().density
                        && !canScrollVertically(-1) && !refreshing && loadingListener != null) {
                    refreshing = true;
                    loadingListener.onRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pullStartY = Float.NaN;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface LoadingListener {
        /** Pull to refresh. */
        void onRefresh();

        /** Load more at the end of the list. */
        void onLoadMore();
    }

    /** Shows the headers first, then the inner adapter's items, and forwards its notifications. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE + position;
            }
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int index = viewType - HEADER_TYPE;
            if (index >= 0 && index < headers.size()) {
                View header = headers.get(index);
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                if (!(header.getLayoutParams() instanceof LayoutParams)) {
                    header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }
    }
}
