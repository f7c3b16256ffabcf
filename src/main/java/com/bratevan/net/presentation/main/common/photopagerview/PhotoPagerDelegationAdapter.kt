/*
 * Feeds a fixed list of items to a RecyclerView and leaves view types, holder creation and binding
 * to the AdapterDelegatesManager. The adapter never changes the list itself.
 */
package com.bratevan.net.presentation.main.common.photopagerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bratevan.net.presentation.main.common.delegationadapter.AdapterDelegatesManager
import com.bratevan.net.presentation.main.common.delegationadapter.DisplayableItem

/**
 * The pages of a PhotoPagerView, each shown by the delegate that handles its item.
 */
class PhotoPagerDelegationAdapter(
    private val manager: AdapterDelegatesManager,
    private val items: List<DisplayableItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A photo page. */
    data class ItemData(val thumbUrl: String? = null, val url: String) : DisplayableItem

    fun getItem(position: Int): DisplayableItem = items[position]

    override fun getItemCount() = items.size

    /**
     * The view type is the index of the first delegate that accepts the item; an item that no
     * delegate accepts throws.
     */
    override fun getItemViewType(position: Int) = manager.getItemViewType(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = manager.onCreateViewHolder(parent, viewType)

    /**
     * The manager finds the delegate from the holder's itemViewType, so the holder must have been
     * made by this adapter's onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        manager.onBindViewHolder(items[position], holder)
}
