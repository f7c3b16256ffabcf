package belrevia.core.utils.presentation.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one list row view; taps and long taps on the row go to the click listener with the
 * row's adapter position.
 */
public class ViewHolderWrapperBase<V extends View> extends RecyclerView.ViewHolder {

    public interface ClickListener {
        void onItemClick(int position, View v);

        boolean onItemLongClick(int position, View v);
    }

    public ViewHolderWrapperBase(View v, ClickListener clickListener) {
        super(v);
        if (clickListener != null) {
            v.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(getAdapterPosition(), view);
                }
            });
            v.setOnLongClickListener(view -> getAdapterPosition() != RecyclerView.NO_POSITION
                    && clickListener.onItemLongClick(getAdapterPosition(), view));
        }
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) itemView;
    }
}
