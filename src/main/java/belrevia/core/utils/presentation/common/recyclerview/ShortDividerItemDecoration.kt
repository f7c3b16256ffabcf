/*
 * Paints lines over the laid-out rows; the colour and inset are read from resources once, at
 * construction, and no item offsets are reserved.
 */
package belrevia.core.utils.presentation.common.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import arab.dating.app.ahlam.net.R

/**
 * A one-pixel line under each row but the last, indented from the start.
 */
class ShortDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.color_divider) }
    private val inset = context.resources.getDimensionPixelSize(R.dimen.view_margin_min)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Skips the last attached child, which is the lowest row on screen and not always the
        // adapter's last item.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val y = child.bottom.toFloat()
            // The line runs from the left padding plus the inset to the right padding, from y to
            // y+1.
            c.drawRect((parent.paddingLeft + inset).toFloat(), y, (parent.width - parent.paddingRight).toFloat(), y + 1, paint)
        }
    }
}
