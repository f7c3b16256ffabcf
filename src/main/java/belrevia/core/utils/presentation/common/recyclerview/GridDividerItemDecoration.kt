package belrevia.core.utils.presentation.common.recyclerview

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cells of a grid of spanCount columns by the dividers' sizes: the horizontal divider
 * between rows, the vertical one between columns.
 */
class GridDividerItemDecoration(
    private val horizontalDivider: Drawable?,
    private val verticalDivider: Drawable?,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        val space = verticalDivider?.intrinsicWidth?.coerceAtLeast(0) ?: 0
        // each column gives up the same share, so the cells stay equal
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        if (position >= spanCount) outRect.top = horizontalDivider?.intrinsicHeight?.coerceAtLeast(0) ?: 0
    }
}
