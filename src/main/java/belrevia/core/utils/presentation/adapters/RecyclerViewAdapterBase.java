package belrevia.core.utils.presentation.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, one item view each; subclasses make and bind the
 * views, clicks go to the listener set with setClickListener.
 */
public abstract class RecyclerViewAdapterBase<T, V extends View> extends RecyclerView.Adapter<ViewHolderWrapperBase<V>> {

    protected List<T> items = new ArrayList<>();
    protected ViewHolderWrapperBase.ClickListener clickListener;

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);

    protected abstract void onBindItemView(V view, T item, int position);

    @Override
    public ViewHolderWrapperBase<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        V view = onCreateItemView(parent, viewType);
        // the listener is read at click time, so one set later still applies
        return new ViewHolderWrapperBase<>(view, new ViewHolderWrapperBase.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (clickListener != null) clickListener.onItemClick(position, v);
            }

            @Override
            public boolean onItemLongClick(int position, View v) {
                return clickListener != null && clickListener.onItemLongClick(position, v);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolderWrapperBase<V> holder, int position) {
        onBindItemView(holder.getView(), items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(ViewHolderWrapperBase.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<? extends T> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addItems(List<? extends T> newItems) {
        if (newItems == null || newItems.isEmpty()) return;
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
