package belrevia.core.utils.presentation.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder around one item view; forwards clicks and long clicks on the item to the
 * listener with the holder's adapter position.
 */
public class ViewHolderWrapperBase<V extends View> extends RecyclerView.ViewHolder {

    public ViewHolderWrapperBase(View v, ClickListener clickListener) {
        super(v);
        if (clickListener != null) {
            v.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) clickListener.onItemClick(position, view);
            });
            v.setOnLongClickListener(view -> {
                int position = getAdapterPosition();
                return position != RecyclerView.NO_POSITION && clickListener.onItemLongClick(position, view);
            });
        }
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) itemView;
    }

    public interface ClickListener {
        void onItemClick(int position, View view);

        boolean onItemLongClick(int position, View view);
    }
}
