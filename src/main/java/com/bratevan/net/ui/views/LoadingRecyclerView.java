/*
 * Runs checkLoadMore after every scroll event, and also whenever loading is turned back on, so a
 * list already scrolled to its end gets more without another scroll. checkLoadMore does nothing
 * while stopped or without a listener, an adapter and a LinearLayoutManager. It never sets
 * stopLoading itself, so the caller decides when to pause; until then onLoadMore can fire on each
 * scroll near the end.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that asks for more items when the last visible row comes within
 * countOffscreenToLoading rows of the end. Once it has asked, it asks again only after
 * setStopLoading(false).
 */
public class LoadingRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private int countOffscreenToLoading = 1;
    private boolean stopLoading;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadingRecyclerView(Context context) {
        this(context, null);
    }

    public LoadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setCountOffscreenToLoading(int count) {
        countOffscreenToLoading = count;
    }

    public void setStopLoading(boolean stopLoading) {
        this.stopLoading = stopLoading;
        if (!stopLoading) {
            // Posted, so the check runs after pending layout, when newly added rows have
            // positions.
            post(this::checkLoadMore);
        }
    }

    public boolean isStopLoading() {
        return stopLoading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    private void checkLoadMore() {
        if (stopLoading || onLoadMoreListener == null || getAdapter() == null
            || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        int count = getAdapter().getItemCount();
        // With 20 items and the default offset of 1, the listener fires once the last visible
        // position reaches 18, that is 20 - 1 - 1. The count > 0 guard matters: on an empty list
        // the position -1 would still pass -1 >= 0 - 1 - 1.
        if (count > 0 && lastVisible >= count - 1 - countOffscreenToLoading) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
