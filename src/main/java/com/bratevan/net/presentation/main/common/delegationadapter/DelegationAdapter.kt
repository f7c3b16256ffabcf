package com.bratevan.net.presentation.main.common.delegationadapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** An item of a list shown through adapter delegates. */
interface DisplayableItem

/** Makes and binds the rows of one kind of item. */
interface AdapterDelegate<T : DisplayableItem> {
    fun isForViewType(item: DisplayableItem): Boolean

    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindViewHolder(item: DisplayableItem, holder: RecyclerView.ViewHolder)
}

/** Picks, for each item, the first delegate that handles it; its index is the view type. */
class AdapterDelegatesManager(vararg delegates: AdapterDelegate<out DisplayableItem>) {
    private val delegates = delegates.toList()

    fun getItemViewType(item: DisplayableItem): Int {
        val index = delegates.indexOfFirst { it.isForViewType(item) }
        check(index >= 0) { "No delegate for $item" }
        return index
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates[viewType].onCreateViewHolder(parent)

    fun onBindViewHolder(item: DisplayableItem, holder: RecyclerView.ViewHolder) =
        delegates[holder.itemViewType].onBindViewHolder(item, holder)
}

/** The holder a delegate's set-up block configures: item is the bound item, bind runs on each bind. */
class DelegateViewHolder<I>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var _item: Any? = null
    private var onBind: (() -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    val item: I
        get() = _item as I

    fun bind(block: () -> Unit) {
        onBind = block
    }

    fun bindItem(item: Any) {
        _item = item
        onBind?.invoke()
    }
}

/**
 * A delegate for items of type I: viewBuilder makes the row view, viewHolderBuilder sets up its
 * holder once (listeners, a bind block).
 */
inline fun <reified I : T, T : DisplayableItem> adapterDelegate(
    noinline viewBuilder: (ViewGroup) -> View,
    noinline viewHolderBuilder: DelegateViewHolder<I>.() -> Unit
): AdapterDelegate<T> = object : AdapterDelegate<T> {
    override fun isForViewType(item: DisplayableItem) = item is I

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        DelegateViewHolder<I>(viewBuilder(parent)).apply(viewHolderBuilder)

    override fun onBindViewHolder(item: DisplayableItem, holder: RecyclerView.ViewHolder) {
        (holder as DelegateViewHolder<*>).bindItem(item)
    }
}
