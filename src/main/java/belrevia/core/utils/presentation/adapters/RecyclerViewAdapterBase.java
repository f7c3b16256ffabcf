package belrevia.core.utils.presentation.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items whose rows are views made by onCreateItemView; taps go to the
 * click listener set at the time the row was created.
 */
public abstract class RecyclerViewAdapterBase<T, V extends View> extends RecyclerView.Adapter<ViewHolderWrapperBase<V>> {

    protected List<T> items = new ArrayList<>();

    protected ViewHolderWrapperBase.ClickListener clickListener;

    public void setClickListener(ViewHolderWrapperBase.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public ViewHolderWrapperBase<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderWrapperBase<>(onCreateItemView(parent, viewType), clickListener);
    }

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);
}
