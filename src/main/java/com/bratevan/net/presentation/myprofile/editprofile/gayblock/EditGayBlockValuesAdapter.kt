/*
 * Shows one parameter's values from the adapter's own copy of the list: submitList replaces that
 * copy and redraws every row, and a null list leaves it empty. Each row shows the value's title
 * and a check mark only while the value is selected, and a tap reports the value's id.
 */
package com.bratevan.net.presentation.myprofile.editprofile.gayblock

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.my_profile.PropertyList

/** The values of one parameter, the chosen ones checked; a tap reports the value's id. */
class EditGayBlockValuesAdapter(
    private val onItemClick: OnItemClick,
) : RecyclerView.Adapter<EditGayBlockValuesAdapter.ViewHolder>() {
    fun interface OnItemClick {
        fun onClick(propertyId: Int)
    }

    private val items = mutableListOf<PropertyList>()

    fun submitList(list: List<PropertyList>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.value_title)
        val check: View = view.findViewById(R.id.value_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_edit_gay_block_value_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // INVISIBLE rather than GONE keeps the mark's space in the layout whether it is shown or
        // not.
        holder.check.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
        // A value with a null id reports 0.
        holder.itemView.setOnClickListener { onItemClick.onClick(item.id ?: 0) }
    }

    override fun getItemCount(): Int = items.size
}
