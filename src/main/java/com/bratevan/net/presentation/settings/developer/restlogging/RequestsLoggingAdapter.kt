/*
 * Binds logged REST requests to list rows. Each submitted list is diffed against the previous one
 * through DIFF, so only changed rows rebind. onBindViewHolder gives the row binding its request
 * and a click listener that navigates to the details destination with that request's id.
 */
package com.bratevan.net.presentation.settings.developer.restlogging

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import belrevia.core.utils.database.restlogging.JustRestRequests
import com.bratevan.net.databinding.ViewRequestHistoryListItemBinding

/**
 * Rows of the REST request log; a tap opens the request's details.
 */
class RequestsLoggingAdapter :
    ListAdapter<JustRestRequests, RequestsLoggingAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ViewRequestHistoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val request = getItem(position)
        holder.binding.setRequest(request)
        // The listener captures this request, so a recycled holder gets a fresh listener pointing
        // at its new row.
        holder.binding.setClickListener {
            it.findNavController().navigate(RequestListFragmentDirections.actionToDetailsFragment(request.id))
        }
        // Applies the bindings at once, so a recycled row does not briefly show the previous
        // request.
        holder.binding.executePendingBindings()
    }

    class ViewHolder(val binding: ViewRequestHistoryListItemBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<JustRestRequests>() {
            override fun areItemsTheSame(oldItem: JustRestRequests, newItem: JustRestRequests) = oldItem.id == newItem.id

            // Only id, response code and time are compared, so a change in any other field leaves
            // the drawn row as it was.
            override fun areContentsTheSame(oldItem: JustRestRequests, newItem: JustRestRequests) =
                oldItem.id == newItem.id && oldItem.responseCode == newItem.responseCode && oldItem.time == newItem.time
        }
    }
}
