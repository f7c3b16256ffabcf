/*
 * A row that shows one parameter: init inflates the layout into this frame and looks up the child
 * views once, then bind fills them from an ExtParam. Because a row can be bound again and again,
 * bind sets every field on each call, clearing the icon when there is none, so a reused row keeps
 * nothing from its previous item. A tap on the row hands its item to the given listener.
 */
package com.bratevan.net.presentation.myprofile.editprofile.gayblock

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.my_profile.ExtParam

class GayPropertyEditItemView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(
        context,
        attrs,
        defStyleAttr) {
    private val itemLayout: ConstraintLayout
    private val itemIconImage: AppCompatImageView
    private val titleView: TextView
    private val selectedItemsImage: AppCompatImageView
    private val selectedItemsText: TextView
    private val topDivider: View
    private val bottomDivider: View

    init {
        inflate(context, R.layout.view_gay_property_edit_item, this)

        itemLayout = findViewById(R.id.item_layout)
        itemIconImage = findViewById(R.id.item_icon_image)
        titleView = findViewById(R.id.value_item)
        selectedItemsImage = findViewById(R.id.selected_items_image)
        selectedItemsText = findViewById(R.id.selected_items_text)
        topDivider = findViewById(R.id.divider1)
        bottomDivider = findViewById(R.id.divider2)
    }

    fun bind(
        item: ExtParam,
        noSelectedText: String? = null,
        dividerVisible: Boolean = false,
        clickListener: EditGayBlockParametersAdapter.OnClickListener,
    ) {
        itemLayout.setOnClickListener {
            clickListener.onClick(item)
        }
        // Only the inner layout collapses for a hidden item; the dividers below are still set as
        // usual.
        itemLayout.visibility = if (item.hidden) View.GONE else View.VISIBLE
        item.icon?.let { itemIconImage.setImageResource(it) } ?: itemIconImage.setImageDrawable(null)
        titleView.text = item.title
        selectedItemsText.text =
            item.selectedValuesToString(noSelectedText ?: context.getString(R.string.not_chosen))
        // The top divider appears only on request and the bottom one always, so stacked rows show
        // a single line between them.
        topDivider.visibility = if (dividerVisible) View.VISIBLE else View.GONE
        bottomDivider.visibility = View.VISIBLE
    }
}
