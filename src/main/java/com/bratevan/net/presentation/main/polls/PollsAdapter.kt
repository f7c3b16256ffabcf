/*
 * Shows PollData rows through ListAdapter, which compares each submitted list with the old one
 * using DIFF and updates only the rows that changed. Each row is a PollItemView, and tapping it
 * passes that row's poll to onPollClick.
 */
package com.bratevan.net.presentation.main.polls

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import belrevia.core.utils.rest.models.memberpolls.PollData

/**
 * Rows of a polls list; a tap opens the poll.
 */
class PollsAdapter(private val onPollClick: OnPollClick) :
    ListAdapter<PollData, PollsAdapter.Holder>(DIFF) {

    fun interface OnPollClick {
        fun onClick(poll: PollData)
    }

    class Holder(val view: PollItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(PollItemView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val poll = getItem(position)
        holder.view.bindPoll(poll)
        /**
         * The listener is set again on every bind, so a reused holder reports the poll it now
         * shows, not an earlier one.
         */
        holder.view.setOnClickListener { onPollClick.onClick(poll) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PollData>() {
            override fun areItemsTheSame(oldItem: PollData, newItem: PollData) = oldItem.pollId == newItem.pollId
            // Only title and photo are compared: when both match, the row is not rebound, even if
            // other fields differ.
            override fun areContentsTheSame(oldItem: PollData, newItem: PollData) =
                oldItem.pollTitle == newItem.pollTitle && oldItem.pollPhoto == newItem.pollPhoto
        }
    }
}
