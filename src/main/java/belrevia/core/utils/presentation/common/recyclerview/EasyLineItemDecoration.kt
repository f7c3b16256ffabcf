/*
 * Draws a horizontal divider line below list rows. Margins and height come from dimension
 * resources, read once in the constructor, and a resource id of 0 counts as 0 px. getItemOffsets
 * reserves the line's height below each row, and onDraw paints the line into that space within the
 * parent's padding and the margins.
 */
package belrevia.core.utils.presentation.common.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of the given colour under every row but the last, indented by the start and end margins.
 */
class EasyLineItemDecoration(
    context: Context,
    @DimenRes marginStartRes: Int,
    @DimenRes marginEndRes: Int,
    @ColorRes colorRes: Int,
    @DimenRes heightRes: Int = 0
) : RecyclerView.ItemDecoration() {

    /** A full-width line of the given height. */
    constructor(context: Context, @DimenRes heightRes: Int, @ColorRes colorRes: Int) :
        this(context, 0, 0, colorRes, heightRes)

    /**
     * Resolved once here, so later resource changes are not seen.
     */
    private val marginStart = dimen(context, marginStartRes)
    private val marginEnd = dimen(context, marginEndRes)
    /**
     * At least 1 px, so the default heightRes of 0 still gives a 1 px line.
     */
    private val height = dimen(context, heightRes).coerceAtLeast(1)
    private val paint = Paint().apply { color = ContextCompat.getColor(context, colorRes) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every row, the last included, reserves height pixels below it, even though no line is
        // drawn there.
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Counts attached children, so only the last child currently on screen goes without a
        // line.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            // The line starts at the child's layout bottom, which is where the reserved offset
            // begins.
            val top = child.bottom.toFloat()
            // Left edge is parent left padding plus marginStart. Right edge is width minus right
            // padding minus marginEnd.
            c.drawRect(
                (parent.paddingLeft + marginStart).toFloat(), top,
                (parent.width - parent.paddingRight - marginEnd).toFloat(), top + height, paint
            )
        }
    }

    private fun dimen(context: Context, id: Int) = if (id == 0) 0 else context.resources.getDimensionPixelSize(id)
}
