package belrevia.core.utils.presentation.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over items of type T shown in row views of type V. Row taps go to the click listener
 * set at the time of the tap.
 */
public abstract class RecyclerViewAdapterBase<T, V extends View> extends RecyclerView.Adapter<ViewHolderWrapperBase<V>> {
    protected final List<T> items = new ArrayList<>();
    private ViewHolderWrapperBase.ClickListener clickListener;

    private final ViewHolderWrapperBase.ClickListener dispatcher = new ViewHolderWrapperBase.ClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            onRowClicked(position);
            if (clickListener != null) {
                clickListener.onItemClick(position, v);
            }
        }

        @Override
        public boolean onItemLongClick(int position, View v) {
            return clickListener != null && clickListener.onItemLongClick(position, v);
        }
    };

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);

    /** Runs before the click listener hears of a tap on the row. */
    protected void onRowClicked(int position) {
    }

    @Override
    public ViewHolderWrapperBase<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderWrapperBase<>(onCreateItemView(parent, viewType), dispatcher);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getItemPosition(T item) {
        return items.indexOf(item);
    }

    public void setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public ViewHolderWrapperBase.ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ViewHolderWrapperBase.ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
