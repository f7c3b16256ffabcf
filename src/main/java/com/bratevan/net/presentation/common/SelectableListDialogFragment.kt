/*
 * Shows a titled, scrollable dialog of items, each with an optional remote icon, and reports the
 * tapped item. The arguments carry an InitialData, which onCreate reads back. onViewCreated wires
 * the title, the close button and a RecyclerView whose rows are ItemView instances built in code.
 * Tapping a row stores the item in selectedItem and dismisses. onDismiss then posts the item under
 * requestKey with "SelectableListDialogFragment_result". The close button and other dismissals
 * without a tap post nothing.
 */
package com.bratevan.net.presentation.common

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import arab.dating.app.ahlam.net.R
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import belrevia.core.utils.presentation.common.ViewHelper
import belrevia.core.utils.presentation.common.dpToPx
import belrevia.core.utils.presentation.common.setTextColorRes
import belrevia.core.utils.presentation.common.recyclerview.EasyLineItemDecoration
import java.io.Serializable

class SelectableListDialogFragment : DialogFragmentBase() {

    data class InitialData (
        val title: String,
        val items: List<Item>,
        val requestKey: String
    ): Serializable {

        data class Item(
            val id: String,
            val title: String,
            val iconUrl: String? = null
        ) : Serializable
    }

    /**
     * Null unless a row was tapped; onDismiss posts a result only when it is set.
     */
    private var selectedItem: InitialData.Item? = null
    private lateinit var initialData: InitialData

    companion object {

        /**
         * Only the arguments are filled here; initialData is lateinit and is assigned in onCreate,
         * so reading it before then throws.
         */
        fun newInstance(initialData: InitialData): SelectableListDialogFragment {
            return SelectableListDialogFragment().apply {
                arguments = bundleOf(
                    "initial_data" to initialData
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialData = requireArguments().getSerializable("initial_data") as InitialData
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Transparent window, 90% of the screen width and 85% of its height
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // On a 1080 x 1920 px screen the window becomes 972 x 1632 px, so long lists scroll inside
        // a fixed height.
        dialog?.window?.setLayout((ViewHelper.getScreenWidth(context) * 0.9f).toInt(), (ViewHelper.getScreenHeight(context) * 0.85f).toInt())

        val titleTextView = view.findViewById<AppCompatTextView>(R.id.title_text_view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val closeButton = view.findViewById<AppCompatImageView>(R.id.close_button)

        titleTextView.text = initialData.title
        // Dismisses without touching selectedItem, so closing this way sends no result.
        closeButton.setOnClickListener { dismiss() }

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = SelectableListAdapter(initialData.items, object : SelectableListAdapter.OnEventListener {
            override fun onItemSelected(value: InitialData.Item) {
                selectedItem = value
                dismiss()
            }
        })
        recyclerView.addItemDecoration(EasyLineItemDecoration(recyclerView.context, R.dimen.view_vertical_margin_middle, 0, R.color.color_divider))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_fragment_single_selectable_list, container, false)
    }

    /**
     * Items are bound by position from the list passed in; the adapter never changes that list.
     */
    class SelectableListAdapter(
        val items: List<InitialData.Item>,
        val onEventListener: OnEventListener
    ): RecyclerView.Adapter<SelectableListAdapter.PagerVH>() {

        interface OnEventListener {
            fun onItemSelected(value: InitialData.Item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH {
            // Every holder gets a new ItemView, since the rows have no XML layout.
            return PagerVH(ItemView(parent.context))
        }

        override fun onBindViewHolder(holder: PagerVH, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size

        inner class PagerVH(private val row: ItemView): RecyclerView.ViewHolder(row) {

            init {
                // The listener is attached once per holder. It resolves the item from
                // bindingAdapterPosition at click time, so a recycled holder reports the item it
                // currently shows.
                itemView.setOnClickListener(this::onRowClick)
            }

            private fun onRowClick(view: View) {
                onEventListener.onItemSelected(items[bindingAdapterPosition])
            }

            fun bind(item: InitialData.Item) {
                // Called on every bind, so an icon still loading for the row's previous item is
                // cancelled, and a null URL leaves the icon empty.
                row.setIcon(item.iconUrl)
                row.titleTextView.text = item.title
            }
        }
    }

    class ItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

        /**
         * Generated ids let the RelativeLayout rules below refer to the icon as an anchor for the
         * title.
         */
        private val iconViewId = View.generateViewId()
        private val titleViewId = View.generateViewId()
        private var iconRequest: Disposable? = null
        /**
         * The imageView@ label lets the nested apply, where this is the LayoutParams, convert 16dp
         * against the image view.
         */
        val iconImageView = AppCompatImageView(context, attrs, defStyleAttr).apply imageView@{
            id = iconViewId
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(ALIGN_PARENT_START)
                addRule(CENTER_VERTICAL)
                marginStart = dpToPx(this@imageView, 16f).toInt()
            }
        }
        val titleTextView = AppCompatTextView(context, attrs, defStyleAttr).apply {
            id = titleViewId
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // The title starts at the icon's end and takes the remaining width; with no icon
                // loaded, the icon is zero-sized and the title sits near the start margin.
                addRule(END_OF, iconViewId)
                addRule(CENTER_VERTICAL)
            }
            setTextColorRes(this, R.color.text_medium_contrast)
        }

        init {
            // Each row is full width and a fixed 48dp tall, whatever the text or icon size.
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                dpToPx(this, 48f).toInt()
            )
            addView(iconImageView)
            addView(titleTextView)
        }

        fun setIcon(url: String?) {
            // The previous request is disposed and the drawable cleared first, so a late load
            // can't paint an old image into a reused row.
            iconRequest?.dispose()
            iconRequest = null
            iconImageView.setImageDrawable(null)
            // On success the icon is resized to 24dp wide, with its height from the drawable's
            // aspect ratio. At 2x density that is 48 px wide, and a 100 x 50 drawable gives a
            // height of 48 / (100 / 50) = 24 px.
            url?.let { iconUrl ->
                iconRequest = Coil.imageLoader(iconImageView.context).enqueue(
                    ImageRequest.Builder(iconImageView.context)
                        .data(iconUrl)
                        .target(iconImageView)
                        .crossfade(300)
                        .listener(onSuccess = { _, result ->
                            // 24dp wide, height follows the loaded drawable's aspect ratio
                            val size = dpToPx(iconImageView, 24f).toInt()

                            iconImageView.layoutParams = LayoutParams(size, (size / (result.drawable.intrinsicWidth.toFloat() / result.drawable.intrinsicHeight)).toInt()).apply {
                                addRule(ALIGN_PARENT_START)
                                addRule(CENTER_VERTICAL)
                                marginStart = dpToPx(iconImageView, 16f).toInt()
                                // The 8dp end margin is set only once an icon has loaded, so rows
                                // without an icon have no gap before the title.
                                marginEnd = dpToPx(iconImageView, 8f).toInt()
                            }
                        })
                        .build()
                )
            }
        }
    }

    /**
     * As in the other list dialog, the result is posted before super.onDismiss so it is set while
     * the fragment is still attached.
     */
    override fun onDismiss(dialog: DialogInterface) {
        selectedItem?.let { selectedItem ->
            setFragmentResult(initialData.requestKey, bundleOf(
                "SelectableListDialogFragment_result" to selectedItem
            ))
        }
        super.onDismiss(dialog)
    }
}
