/*
 * Binds logged long-poll requests to list rows. Each submitted list is diffed through DIFF, and
 * each row gets its request and a click that opens the details destination with the request's id.
 * Navigation goes through RequestListFragmentDirections from the REST log package, so the screen
 * hosting this list must be a destination that has that action, or navigate throws.
 */
package com.bratevan.net.presentation.settings.developer.restlogging.longolling

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import belrevia.core.utils.database.restlogging.LpRestRequests
import com.bratevan.net.databinding.ViewLpRequestHistoryListItemBinding
import com.bratevan.net.presentation.settings.developer.restlogging.RequestListFragmentDirections

/**
 * Rows of the long-poll request log; a tap opens the request's details.
 */
class LpRequestsLoggingAdapter :
    ListAdapter<LpRestRequests, LpRequestsLoggingAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ViewLpRequestHistoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val request = getItem(position)
        holder.binding.setRequest(request)
        // The listener captures this request, so a recycled holder gets a new listener for its new
        // row.
        holder.binding.setClickListener {
            it.findNavController().navigate(RequestListFragmentDirections.actionToDetailsFragment(request.id))
        }
        // Applies the bindings at once, so a recycled row doesn't briefly show the old request.
        holder.binding.executePendingBindings()
    }

    class ViewHolder(val binding: ViewLpRequestHistoryListItemBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<LpRestRequests>() {
            override fun areItemsTheSame(oldItem: LpRestRequests, newItem: LpRestRequests) = oldItem.id == newItem.id

            // Only id, response code and time decide whether a row is redrawn.
            override fun areContentsTheSame(oldItem: LpRestRequests, newItem: LpRestRequests) =
                oldItem.id == newItem.id && oldItem.responseCode == newItem.responseCode && oldItem.time == newItem.time
        }
    }
}
