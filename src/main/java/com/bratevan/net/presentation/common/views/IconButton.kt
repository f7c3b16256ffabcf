/*
 * A ConstraintLayout button that inflates a title and two optional icons, a leading one and a
 * trailing one, and configures them from XML attributes once at construction. After that, setters
 * change the children. hide, show and both setText overloads post their change to the view's
 * queue, while the icon, caps and size setters act at once. As a result, a posted call made before
 * a direct one still lands after it.
 */
package com.bratevan.net.presentation.common.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.setTextSizeRes

class IconButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var titleText: TextView
    private var iconImage: ImageView
    private var endIconImage: ImageView

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_icon_button_new, this, true)
        // These lookups assume the inflated layout contains all three ids; the fields are non-null
        // and used without checks.
        titleText = view.findViewById(R.id.titleText)
        iconImage = view.findViewById(R.id.iconImage)
        endIconImage = view.findViewById(R.id.endIconImage)
        // Without attrs, as when built from code, the children keep whatever the layout file gives
        // them.
        if (attrs != null) {
            val attributesArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.IconButton,
                defStyleAttr,
                0
            )
            // Plain numeric indexes into the IconButton styleable array, so they must match the
            // declared attribute order.
            val fontFamily = attributesArray.getString(7)
            if (fontFamily != null) {
                if (fontFamily.isNotEmpty()) {
                    // The font is looked up by family name; an empty or absent value leaves the
                    // layout's typeface.
                    titleText.typeface = Typeface.create(fontFamily, Typeface.NORMAL)
                }
            }
            val titleId = attributesArray.getResourceId(3, 0)
            if (titleId > 0) {
                titleText.setText(titleId)
            }
            val iconId = attributesArray.getResourceId(5, 0)
            // A resource id of 0 means no icon, so the leading icon is removed from layout with
            // GONE rather than left as empty space.
            if (iconId != 0) {
                iconImage.visibility = View.VISIBLE
                iconImage.setImageResource(iconId)
            } else {
                iconImage.visibility = View.GONE
            }
            // Title caps default to true when the attribute is absent.
            titleText.setAllCaps(attributesArray.getBoolean(4, true))
            titleText.setTextColor(
                ContextCompat.getColor(
                    context,
                    attributesArray.getResourceId(1, R.color.white)
                )
            )
            // getDimension returns pixels, so the size is applied in PX units; the fallback is the
            // text_size_middle dimension.
            titleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                attributesArray.getDimension(
                    0,
                    context.resources.getDimension(R.dimen.text_size_middle)
                )
            )
            // The typed array must be recycled after its last read, since it is pooled by the
            // framework.
            attributesArray.recycle()
        }
    }

    fun hide() {
        // Posting defers the change until the view's message queue runs, so it can be called
        // before attachment or from a context where an immediate change would be too early.
        post { visibility = View.GONE }
    }

    fun show() {
        post { visibility = View.VISIBLE }
    }

    fun setAllCaps(allCaps: Boolean) {
        titleText.setAllCaps(allCaps)
    }

    /**
     * A null drawable hides the trailing icon but keeps the previous image set on it.
     */
    fun setDrawableEnd(drawable: Drawable?) {
        if (drawable != null) {
            endIconImage.visibility = View.VISIBLE
            endIconImage.setImageDrawable(drawable)
            endIconImage.requestLayout()
            endIconImage.invalidate()
        } else {
            endIconImage.visibility = View.GONE
        }
    }

    fun setIcon(id: Int) {
        if (id != 0) {
            iconImage.visibility = View.VISIBLE
            iconImage.setImageResource(id)
        } else {
            iconImage.visibility = View.GONE
        }
    }

    fun setIconEnd(id: Int) {
        if (id != 0) {
            endIconImage.visibility = View.VISIBLE
            endIconImage.setImageResource(id)
        } else {
            endIconImage.visibility = View.GONE
        }
    }

    /**
     * Posted like show and hide, so a later direct setter can take effect before this text
     * appears.
     */
    fun setText(id: Int) {
        post { titleText.setText(id) }
    }

    fun setTextSize(id: Int) {
        titleText.setTextSizeRes(id)
    }

    fun setText(text: String) {
        post { titleText.text = text }
    }
}
