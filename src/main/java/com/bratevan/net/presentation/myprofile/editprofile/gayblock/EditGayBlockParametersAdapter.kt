/*
 * Shows the parameter rows from the public items list, each as a full-width item view bound to its
 * parameter and the shared listener. The adapter does not notify itself when items changes, so
 * whoever changes the list has to notify it.
 */
package com.bratevan.net.presentation.myprofile.editprofile.gayblock

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import belrevia.core.utils.domain.models.my_profile.ExtParam

/** Rows of the gay block's parameters; a tap hands the row's parameter to the listener. */
class EditGayBlockParametersAdapter(
    private val clickListener: OnClickListener,
) : RecyclerView.Adapter<EditGayBlockParametersAdapter.ViewHolder>() {
    interface OnClickListener {
        fun onClick(parameter: ExtParam)
    }

    val items = mutableListOf<ExtParam>()

    class ViewHolder(val view: GayPropertyEditItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(GayPropertyEditItemView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the row at position 0 is bound with its divider visible.
        holder.view.bind(items[position], dividerVisible = position == 0, clickListener = clickListener)
    }

    override fun getItemCount(): Int = items.size
}
