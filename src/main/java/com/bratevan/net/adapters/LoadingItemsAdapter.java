/*
 * Base RecyclerView adapter for paged lists. Subclasses create and bind item views, and this class
 * adds an optional progress row. Positions below the item count are items. The single position
 * after them exists only while the loading row is shown. Item clicks pass through a wrapper that
 * forwards to whatever listener is set at click time, so the listener can be set or changed after
 * holders exist.
 */
package com.bratevan.net.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list that shares its item list with the presenter (pages are appended there, then
 * announced) and can show a loading row after the last item: view type 0 is an item, 1 the
 * loading row.
 */
public abstract class LoadingItemsAdapter<T> extends RecyclerView.Adapter<ViewHolderWrapperBase<View>> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_LOADING = 1;

    /**
     * Not set in this class. Both kinds of row are built with it, so it has to be filled in before
     * the first holder is created.
     */
    Context context;
    private List<T> items = new ArrayList<>();
    private boolean loadingShown;
    private ViewHolderWrapperBase.ClickListener clickListener;

    protected abstract View createItemView(Context context);

    protected abstract void bind(View view, T item);

    @Override
    public ViewHolderWrapperBase<View> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ProgressBar progressBar = new ProgressBar(context);
            frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // The loading row is given no click listener, so taps on it are not forwarded.
            return new ViewHolderWrapperBase<>(frame, null);
        }
        // The wrapper reads clickListener when a click happens, not when the holder is created.
        // With no listener set, a long click returns false and stays unconsumed.
        return new ViewHolderWrapperBase<>(createItemView(context), new ViewHolderWrapperBase.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, v);
                }
            }

            @Override
            public boolean onItemLongClick(int position, View v) {
                return clickListener != null && clickListener.onItemLongClick(position, v);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolderWrapperBase<View> holder, int position) {
        // The loading row has nothing to bind, so only item positions reach bind.
        if (getItemViewType(position) == TYPE_ITEM) {
            bind(holder.getView(), items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 20 items with the loading row shown make 21 rows: positions 0 to 19 are
        // items and position 20 is the loading row.
        return position < items.size() ? TYPE_ITEM : TYPE_LOADING;
    }

    @Override
    public int getItemCount() {
        return items.size() + (loadingShown ? 1 : 0);
    }

    public void showLoadingItem() {
        if (!loadingShown) {
            loadingShown = true;
            // The loading row sits at index items.size(), which is why that position is announced
            // as inserted. The flag guard stops repeated calls from announcing a second row.
            notifyItemInserted(items.size());
        }
    }

    public void hideLoadingItem() {
        if (loadingShown) {
            loadingShown = false;
            // The removed index is the current item count, so the row should be hidden before a
            // newly appended page is announced; otherwise the index no longer matches the row.
            notifyItemRemoved(items.size());
        }
    }

    /** The list is kept, not copied: pages the presenter appends to it show once announced. */
    public void setItems(List<T> items) {
        // A null list becomes a new empty list, which is then not shared with the caller.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        // Returns the live list, so changes made through it appear only after the adapter is
        // notified.
        return items;
    }

    public T getItem(int position) {
        // Only item positions are valid here. The loading row's position lies past the end of the
        // list, and list access there throws.
        return items.get(position);
    }

    public void setClickListener(ViewHolderWrapperBase.ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
