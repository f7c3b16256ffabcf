/*
 * Inflates the poll row layout into itself, looks up the image and title views once, and sets
 * full-width, wrap-content layout params. Each bindPoll call then overwrites both views from a
 * PollData, so a reused view shows only the latest poll.
 */
package com.bratevan.net.presentation.main.polls

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import arab.dating.app.ahlam.net.R
import coil.load
import belrevia.core.utils.rest.models.memberpolls.PollData

/**
 * Элемент списка опросов: фото и заголовок опроса
 *
 */
class PollItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val pollPhotoView: AppCompatImageView
    private val titleView: TextView

    init {
        inflate(context, R.layout.view_item_poll, this)
        pollPhotoView = findViewById(R.id.poll_photo_image)
        titleView = findViewById(R.id.title_poll_text)
        // Layout params are set at construction, so the row already asks for its parent's full
        // width.
        applyFullWidthLayoutParams()
    }

    private fun applyFullWidthLayoutParams() {
        layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        )
    }

    fun bindPoll(pollData: PollData) {

        // Coil loads the photo asynchronously and shows the placeholder drawable until the image
        // arrives.
        pollPhotoView.load(pollData.getPollPhoto()) {
            placeholder(R.drawable.polls_list_item_image_placeholder)
        }

        titleView.text = pollData.getPollTitle()
    }
}
