/*
 * Shows a dialog where the user picks one or several items of a profile property, and hands the
 * chosen ids back to the parent fragment. newInstance stores the InitialData in the arguments,
 * onCreate reads it back, and onViewCreated sizes the window, picks a MotionLayout transition and
 * installs either the multiple-select or the single-select adapter. Both adapters flip the
 * selected flags on the shared Item objects and report ids to listeners that refill selectedItems.
 * On dismissal, a non-empty selectedItems is published as a fragment result keyed by the property
 * title; cancel empties it first, so nothing is sent. ItemView builds each row in code and loads
 * its icon with Coil.
 */
package com.bratevan.net.presentation.main.profile

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import arab.dating.app.ahlam.net.R

import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.bratevan.net.presentation.common.DialogFragmentBase

import belrevia.core.utils.presentation.common.ViewHelper
import belrevia.core.utils.presentation.common.dpToPx
import belrevia.core.utils.presentation.common.setTextColorRes
import belrevia.core.utils.presentation.common.recyclerview.EasyLineItemDecoration

import java.io.Serializable

class SelectPropertyItemsDialogFragment : DialogFragmentBase() {

    companion object {
        /**
         * The data goes into the arguments Bundle under "initial_data", so onCreate can restore it
         * after the fragment is recreated.
         */
        fun newInstance(initialData: InitialData): SelectPropertyItemsDialogFragment {
            return SelectPropertyItemsDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("initial_data", initialData)
                }
            }
        }
    }

    /**
     * Serializable so it fits in a Bundle. Item.selected is a var that the adapters change in
     * place, so the flags live on the very Item objects passed in here.
     */
    class InitialData(
        val propertyTitle: String,
        val multipleSelect: Boolean = false,
        val maxSelect: Int = 1,
        val items: List<Item>
    ) : Serializable {
        class Item(
            val id: Int?,
            val iconUrl: String?,
            val title: String,
            var selected: Boolean = false
        ) : Serializable
    }

    /**
     * Ids to publish when the dialog closes. The adapter listeners replace its contents, and
     * cancel clears it. It starts empty even when items arrive pre-selected, so only a selection
     * made in this dialog is sent.
     */
    private val selectedItems = arrayListOf<Int>()

    private var initialData: InitialData? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background leaves only the inflated layout's own background
        // visible. The window then takes 90% of the screen width and 85% of its height.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewHelper.getScreenWidth(context).times(0.9f).toInt(),
            ViewHelper.getScreenHeight(context).times(0.85f).toInt()
        )

        val motionLayout = view.findViewById<MotionLayout>(R.id.motion_layout)
        val alertTitleTextView = view.findViewById<AppCompatTextView>(R.id.alert_title_text_view)
        val titleTextView = view.findViewById<AppCompatTextView>(R.id.title_text_view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val okButton = view.findViewById<AppCompatButton>(R.id.ok_button)
        val cancelButton = view.findViewById<AppCompatButton>(R.id.cancel_button)

        // When no InitialData was restored, none of the views below are filled or given an
        // adapter, but the buttons are still wired.
        initialData?.let {
            if (it.multipleSelect) {
                motionLayout.setTransition(R.id.start, R.id.end)
            } else {
                motionLayout.setTransition(R.id.single_start, R.id.single_end)
            }

            // The advice text is a format string that gets the property title inserted.
            alertTitleTextView.text = getString(R.string.profile_titles_hidden_property_advice, it.propertyTitle)
            titleTextView.text = it.propertyTitle

            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // In multiple mode each change replaces selectedItems with the full current selection,
            // and the dialog stays open until OK. In single mode a tap stores the one id and
            // dismisses at once.
            recyclerView.adapter = if (it.multipleSelect) MultipleSelectAdapter(
                items = it.items,
                maxSelect = it.maxSelect,
                onEventListener = object : MultipleSelectAdapter.OnEventListener {
                    override fun onSelectionChanged(result: List<Int>) {
                        selectedItems.clear()
                        selectedItems += result
                    }

                    override fun onLimitReached() {
                        Toast.makeText(
                            recyclerView.context,
                            getString(R.string.profile_property_limit_selected_error, it.maxSelect),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            ) else SingleSelectAdapter(
                items = it.items,
                onEventListener = object : SingleSelectAdapter.OnEventListener {
                    // Dismissing here leads to onDismiss, which publishes this one id.
                    override fun onItemSelected(value: Int) {
                        selectedItems.clear()
                        selectedItems += value
                        dismiss()
                    }
                }
            )
            recyclerView.addItemDecoration(
                EasyLineItemDecoration(
                    recyclerView.context,
                    R.dimen.view_vertical_margin_middle,
                    0,
                    R.color.line_divider
                )
            )
        }

        okButton.setOnClickListener { onPrimaryButtonClick(motionLayout) }
        cancelButton.setOnClickListener { onCancelButtonClick() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, or no "initial_data" entry, initialData stays null and the dialog
        // shows no items.
        arguments?.let { args ->
            initialData = args.getSerializable("initial_data") as InitialData?
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The result key is the property title, so the parent must listen under that same title.
        // An empty selection publishes nothing at all.
        initialData?.let {
            if (selectedItems.isNotEmpty()) {

                parentFragmentManager.setFragmentResult(
                    it.propertyTitle,
                    Bundle().apply {
                        // A copy goes into the Bundle, so a later clear of selectedItems cannot
                        // change the published list.
                        putIntegerArrayList("result", ArrayList(selectedItems))
                    }
                )
            }
        }
        super.onDismiss(dialog)
    }

    private fun onPrimaryButtonClick(
        motionLayout: MotionLayout
    ) {
        // Progress 0 means the MotionLayout still sits at its start state. The first OK press only
        // animates to the end state, and a press after that closes the dialog.
        if (motionLayout.progress == 0f)
            motionLayout.transitionToEnd()
        else
            dismiss()
    }

    private fun onCancelButtonClick() {
        // Clearing first makes onDismiss skip publishing, so cancel never returns a result.
        selectedItems.clear()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_fragment_select_property_items, container, false)

    class MultipleSelectAdapter(
        val items: List<InitialData.Item>,
        val maxSelect: Int?,
        val onEventListener: OnEventListener?
    ) : RecyclerView.Adapter<MultipleSelectAdapter.PagerVH>() {

        // Refreshed only by updateSelectedCount on each click, so between clicks it can lag behind
        // the items' flags.
        var selectedCount: Int = 0
            private set(value) {
                field = value
            }

        private fun updateSelectedCount() {
            // Counts the flags before the toggle. With maxSelect 3 and two items selected, tapping
            // an unselected item passes (2 < 3). With three selected, it fails (3 < 3) and the
            // limit callback fires. A null maxSelect makes the item count the limit.
            selectedCount = items.count { it.selected }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH {
            val context = parent.context

            val itemView = ItemView(context)

            return PagerVH(itemView)
        }

        override fun onBindViewHolder(holder: PagerVH, position: Int) = holder.bind(items[position])

        override fun getItemCount(): Int = items.size

        inner class PagerVH(private val rowView: ItemView) :
            RecyclerView.ViewHolder(rowView) {

            init {
                itemView.setOnClickListener {
                    updateSelectedCount()
                    items[bindingAdapterPosition].run {
                        // A selected item can always be cleared; a new one only while under the limit
                        if (selected || !selected && selectedCount < (maxSelect ?: items.count())) {
                            selected = !selected
                            // Reports every selected id, not just the tapped one. mapNotNull drops
                            // items whose id is null, so those never reach selectedItems.
                            onEventListener?.onSelectionChanged(items.filter { it.selected }
                                .mapNotNull { it.id })
                            // Rebinding the row shows or hides its check mark to match the new
                            // flag.
                            notifyItemChanged(bindingAdapterPosition)
                        } else {
                            onEventListener?.onLimitReached()
                        }
                    }
                }
            }

            fun bind(item: InitialData.Item) {
                rowView.apply {
                    item.iconUrl?.let { setIcon(it) }
                    titleTextView.text = item.title
                    // INVISIBLE rather than GONE keeps the check mark's slot in the row layout.
                    checkImageView.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
                }
            }
        }

        interface OnEventListener {
            fun onSelectionChanged(result: List<Int>)
            fun onLimitReached()
        }
    }

    class SingleSelectAdapter(
        val items: List<InitialData.Item>,
        val onEventListener: OnEventListener
    ) : RecyclerView.Adapter<SingleSelectAdapter.PagerVH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH {
            val context = parent.context

            val itemView = ItemView(context)

            return PagerVH(itemView)
        }

        override fun onBindViewHolder(holder: PagerVH, position: Int) = holder.bind(items[position])

        override fun getItemCount(): Int = items.size

        inner class PagerVH(private val rowView: ItemView) :
            RecyclerView.ViewHolder(rowView) {

            init {
                itemView.setOnClickListener {
                    // Select the clicked row and clear every other selected row
                    var selectedItemId: Int? = null
                    // Example: items A (id 5, selected) and B (id 7). Tapping B at position 1
                    // clears A at index 0 and rebinds it, then selects B, rebinds it and records
                    // 7, so 7 is reported.
                    items.forEachIndexed { index, item ->
                        if (bindingAdapterPosition == index) selectedItemId = item.id
                        if (bindingAdapterPosition == index && !item.selected) {
                            item.selected = bindingAdapterPosition == index
                            selectedItemId =
                                if (bindingAdapterPosition == index) item.id else null
                            notifyItemChanged(index)
                        } else if (bindingAdapterPosition != index && item.selected) {
                            item.selected = false
                            notifyItemChanged(index)
                        }
                    }
                    // The tapped row's id is reported, also when it was already selected. An
                    // item with a null id is reported as 0.
                    onEventListener.onItemSelected(selectedItemId ?: 0)
                }
            }

            fun bind(item: InitialData.Item) {
                rowView.apply {
                    item.iconUrl?.let { setIcon(it) }
                    titleTextView.text = item.title
                    checkImageView.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
                }
            }
        }

        interface OnEventListener {
            fun onItemSelected(value: Int)
        }
    }

    /**
     * Builds a row entirely in code: an icon at the start, the title after it, and a tinted check
     * mark at the end, all vertically centred.
     */
    class ItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : RelativeLayout(context, attrs, defStyleAttr) {

        /**
         * Generated ids let RelativeLayout rules refer to sibling views, such as the title placed
         * END_OF the icon.
         */
        private val iconId = generateViewId()
        private val titleId = generateViewId()
        private val checkId = generateViewId()

        val iconImageView = AppCompatImageView(context, attrs, defStyleAttr).apply {
            id = iconId
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_START)
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginStart = dpToPx(16f).toInt()
            }
        }

        val titleTextView = AppCompatTextView(context, attrs, defStyleAttr).apply {
            id = titleId
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.END_OF, iconId)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
            setTextColorRes(R.color.text_medium_contrast)
        }

        val checkImageView = AppCompatImageView(context, attrs, defStyleAttr).apply {
            id = checkId
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginEnd = dpToPx(16f).toInt()
            }
            // MULTIPLY blends the white check image with the button colour, tinting it that
            // colour.
            setImageResource(R.mipmap.ic_check_white_24dp)
            setColorFilter(
                ContextCompat.getColor(context, R.color.button_colorPrimary),
                PorterDuff.Mode.MULTIPLY
            )
        }

        /**
         * Loading runs asynchronously through Coil's shared image loader. The row shows no icon
         * until the request succeeds.
         */
        fun setIcon(url: String?) {
            url?.let {

                val imageLoader = Coil.imageLoader(iconImageView.context)
                val request = ImageRequest.Builder(iconImageView.context)
                    .data(url)
                    .target(iconImageView)
                    .apply {
                        crossfade(300)
                        // Only success does work. Start, cancel and error leave the view and its
                        // layout params untouched.
                        listener(object : ImageRequest.Listener {
                            override fun onStart(request: ImageRequest) {}
                            override fun onCancel(request: ImageRequest) {}
                            override fun onError(request: ImageRequest, result: ErrorResult) {}
                            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                                // Fix the width and scale the height to the loaded image's aspect ratio
                                val imageRealWidth = iconImageView.dpToPx(24f).toInt()
                                // Height equals width divided by the image's width-to-height
                                // ratio. At a density of 2, the width is 48px; for a 100×50 image
                                // the ratio is 2, so the height becomes 24px.
                                val imageRealHeight =
                                    imageRealWidth.div(
                                        result.drawable.intrinsicWidth
                                            .toFloat()
                                            .div(result.drawable.intrinsicHeight.toFloat())
                                    ).toInt()
                                // New params replace the initial wrap-content ones, so the start
                                // rules are set again, plus an 8dp end margin before the title.
                                iconImageView.layoutParams =
                                    RelativeLayout.LayoutParams(imageRealWidth, imageRealHeight)
                                        .apply {
                                            addRule(RelativeLayout.ALIGN_PARENT_START)
                                            addRule(RelativeLayout.CENTER_VERTICAL)
                                            marginStart = iconImageView.dpToPx(16f).toInt()
                                            marginEnd = iconImageView.dpToPx(8f).toInt()
                                        }
                            }
                        })
                    }.build()

                imageLoader.enqueue(request)
            }
        }

        init {
            // Every row is the full width of the list and a fixed 48dp tall. The children are
            // added in the order icon, title, check.
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                dpToPx(48f).toInt()
            )
            addView(iconImageView)
            addView(titleTextView)
            addView(checkImageView)
        }
    }
}
