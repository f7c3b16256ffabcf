package com.bratevan.net.presentation.main.common.delegationadapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** An item of a list whose rows are built by [AdapterDelegate]s. */
interface DisplayableItem

/** Builds and binds the rows of the items it is for. */
abstract class AdapterDelegate<T : DisplayableItem> {
    abstract fun isForViewType(item: DisplayableItem): Boolean

    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(item: T, holder: RecyclerView.ViewHolder)
}

/** Picks, for each item, the first delegate that is for it; its index is the view type. */
class AdapterDelegatesManager(vararg delegates: AdapterDelegate<out DisplayableItem>) {
    private val delegates = delegates.toList()

    fun getItemViewType(item: DisplayableItem): Int =
        delegates.indexOfFirst { it.isForViewType(item) }.also {
            check(it >= 0) { "No delegate for $item" }
        }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].onCreateViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    fun onBindViewHolder(item: DisplayableItem, holder: RecyclerView.ViewHolder, viewType: Int) {
        (delegates[viewType] as AdapterDelegate<DisplayableItem>).onBindViewHolder(item, holder)
    }
}

/** The row holder of [adapterDelegate]: [item] is the bound item, [bind] what binding does. */
class DelegateViewHolder<T : DisplayableItem>(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var item: T
        internal set
    internal var onBind: () -> Unit = {}

    fun bind(block: () -> Unit) {
        onBind = block
    }
}

/** A delegate for items of type [T]: [viewBuilder] makes the row, [viewHolderBuilder] sets it up. */
inline fun <reified T : DisplayableItem> adapterDelegate(
    noinline viewBuilder: (ViewGroup) -> View,
    noinline viewHolderBuilder: DelegateViewHolder<T>.() -> Unit
): AdapterDelegate<T> = object : AdapterDelegate<T>() {
    override fun isForViewType(item: DisplayableItem) = item is T

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        DelegateViewHolder<T>(viewBuilder(parent)).apply(viewHolderBuilder)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(item: T, holder: RecyclerView.ViewHolder) {
        (holder as DelegateViewHolder<T>).bindItem(item)
    }
}

fun <T : DisplayableItem> DelegateViewHolder<T>.bindItem(item: T) {
    this.item = item
    onBind()
}
