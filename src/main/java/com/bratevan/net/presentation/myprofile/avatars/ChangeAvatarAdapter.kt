/*
 * Shows the avatar picker's photos as a list that ListAdapter diffs on each submitted list:
 * onCreateViewHolder builds one full-width AvatarListItemView per row, onBindViewHolder hands that
 * view its Photo and the one shared click callback, and PhotoDiff decides which rows move or
 * redraw.
 */
package com.bratevan.net.presentation.myprofile.avatars

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import belrevia.core.utils.domain.models.Photo

/**
 * The avatar picker's grid: one AvatarListItemView per photo.
 */
class ChangeAvatarAdapter(private val onClickItem: OnClickItem) :
    ListAdapter<Photo, ChangeAvatarAdapter.ViewHolder>(PhotoDiff) {

    fun interface OnClickItem {
        fun onItemClick(item: Photo)
    }

    class ViewHolder(val view: AvatarListItemView) : RecyclerView.ViewHolder(view)

    /**
     * Every row has the same type 0, so any recycled holder can show any photo.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = AvatarListItemView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.bind(getItem(position), onClickItem)
    }

    /**
     * Rows match by photoId, and a matched row redraws only when selected or thumbUrl differs, so
     * a change to any other Photo field alone leaves the shown row as it was.
     */
    private object PhotoDiff : DiffUtil.ItemCallback<Photo>() {
        override fun areItemsTheSame(oldItem: Photo, newItem: Photo) = oldItem.photoId == newItem.photoId

        override fun areContentsTheSame(oldItem: Photo, newItem: Photo) =
            oldItem.selected == newItem.selected && oldItem.thumbUrl == newItem.thumbUrl
    }
}
