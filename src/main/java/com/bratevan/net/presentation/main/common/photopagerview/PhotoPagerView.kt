/*
 * Wraps a ViewPager2 and a "page of pages" text indicator, inflated from view_photo_pager, into
 * one view. setItems builds a new delegation adapter on each call, keeps the current page when the
 * new list is long enough, and refreshes the indicator. Page callbacks update the indicator and
 * report settled pages and taps through the two listener interfaces. The current position is saved
 * and restored with the super state in a Bundle, but restore can only move the pager if items are
 * already set.
 */
package com.bratevan.net.presentation.main.common.photopagerview

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.viewpager2.widget.ViewPager2
import arab.dating.app.ahlam.net.R
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.presentation.main.common.delegationadapter.AdapterDelegate
import com.bratevan.net.presentation.main.common.delegationadapter.AdapterDelegatesManager
import com.bratevan.net.presentation.main.common.delegationadapter.DisplayableItem
import com.bratevan.net.presentation.main.common.delegationadapter.adapterDelegate
import belrevia.core.utils.presentation.common.dpToPx

class PhotoPagerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val pager: ViewPager2
    private val indicatorView: AppCompatTextView

    var photoPagerAdapter: PhotoPagerDelegationAdapter? = null
    var onPageChangeListener: OnPageChangeListener? = null
    var onClickListener: OnClickListener? = null

    // Gives 44dp in pixels, recomputed on each read from the current display density.
    val lineIndicatorHeight: Int
        get() = dpToPx(44f).toInt()

    init {
        isSaveEnabled = true
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        LayoutInflater.from(context).inflate(R.layout.view_photo_pager, this, true)
        val customPagerView = findViewById<ViewPager2>(R.id.view_pager).apply {
            // photoPagerAdapter is still null at this point, so the pager has no adapter until
            // setItems installs one.
            adapter = photoPagerAdapter

            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        // An offset of exactly 0 means the page rests on position rather than
                        // being partway through a swipe. This relies on photoPagerAdapter being
                        // the adapter set by setItems.
                        if (positionOffset == 0f)
                            onPageChangeListener?.onPageChanged(position, photoPagerAdapter!!.getItem(position) as DisplayableItem)

                        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }

                    override fun onPageSelected(position: Int) {
                        // Positions are zero-based, so position 0 in a list of 5 items shows page
                        // 1 of 5.
                        setIndicatorText(position + 1)

                        super.onPageSelected(position)
                    }
                }
            )
        }

        pager = customPagerView
        indicatorView = findViewById<AppCompatTextView>(R.id.indicator).apply {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        }
    }

    fun setOffscreenPageLimit(value: Int) {
        pager.offscreenPageLimit = value
    }

    fun setPageTransformer(transformer: ViewPager2.PageTransformer) {
        pager.setPageTransformer(transformer)
    }

    // A null position means 0. The call is ignored when the target is already current, when there
    // is no adapter or it is empty, or when the target is out of range. For example, with 3 items,
    // position 3 does nothing, while null on page 2 jumps to 0.
    fun setCurrentPage(position: Int?, smooth: Boolean) {
        val currentPosition = pager.currentItem
        val itemCount = pager.adapter?.itemCount?.takeIf { it > 0 }
        if (position != currentPosition && itemCount != null && (position ?: 0) < itemCount) {
            pager.setCurrentItem(position ?: 0, smooth)
        }
    }

    // Expects the Bundle built by onSaveInstanceState. If the cast or a read throws, the whole
    // state goes to super unchanged. The position is applied only if the adapter already holds
    // more items than that index, so calling setItems before restore is what lets the page come
    // back.
    override fun onRestoreInstanceState(state: Parcelable) {
        try {
            val bundle = state as Bundle
            val parcelable: Parcelable? = bundle.getParcelable(INSTANCE_STATE)
            val position = bundle.getInt(POSITION, 0)
            if ((pager.adapter?.itemCount ?: 0) > position)
                pager.setCurrentItem(position, false)

            super.onRestoreInstanceState(parcelable)
        } catch (exception: Exception) {
            super.onRestoreInstanceState(state)
        }
    }

    // isSaveEnabled in init makes the framework call this. On failure the error is logged and an
    // empty Bundle is returned, which restores as position 0 with no super state.
    override fun onSaveInstanceState(): Parcelable {
        return try {
            val parcelable: Parcelable? = super.onSaveInstanceState()
            Bundle().apply {
                putParcelable(INSTANCE_STATE, parcelable)
                putInt(POSITION, pager.currentItem)
            }
        } catch (exception: Exception) {
            BrateVanApplication.getInstance().logInitError("EmptyListPlaceholderView ${exception.message}")
            Bundle()
        }
    }

    private fun refreshIndicator() {
        setIndicatorText(pager.currentItem + 1)
        // The indicator is hidden whenever there is no adapter or it holds no items.
        indicatorView.isVisible = (photoPagerAdapter?.itemCount ?: 0) > 0
    }

    private fun setIndicatorText(page: Int) {
        indicatorView.text = context.getString(R.string.page_of_pages, page, photoPagerAdapter?.itemCount ?: 0)
    }

    // Builds the default delegate. Each page is a new PhotoPagerItemView, and bind copies the
    // item's URLs into it and reports taps with the holder's current adapter position.
    private fun getAdapterDelegate(): AdapterDelegate<DisplayableItem> {
        return adapterDelegate<PhotoPagerDelegationAdapter.ItemData, DisplayableItem>(
            viewBuilder = {
                PhotoPagerItemView(context)
            },
            viewHolderBuilder = {
                bind {
                    (itemView as PhotoPagerItemView).setItemData(PhotoPagerItemView.ItemData(item.thumbUrl, item.url))
                    itemView.setOnClickListener {
                        onClickListener?.onPageClick(bindingAdapterPosition)
                    }
                }
            }
        )
    }

    fun setItems(items: List<DisplayableItem>, vararg delegates: AdapterDelegate<out DisplayableItem>) {
        // The current page is read before the adapter is replaced, because installing a new
        // adapter resets the pager's position.
        val currentPosition = pager.currentItem

        val adapterDelegate = getAdapterDelegate()
        // The built-in photo delegate comes first, followed by any delegates the caller passes for
        // other item types.
        val adapterManager = AdapterDelegatesManager(adapterDelegate, *delegates)
        photoPagerAdapter = PhotoPagerDelegationAdapter(adapterManager, items)
        pager.adapter = photoPagerAdapter

        // The old page is kept only if it still exists. Being on index 3 and then getting 3 items
        // skips this step.
        if (currentPosition < items.size) {
            pager.setCurrentItem(currentPosition, false)
        }
        refreshIndicator()
    }

    interface OnClickListener {
        fun onPageClick(position: Int)
    }

    interface OnPageChangeListener {
        fun onPageChanged(position: Int, data: DisplayableItem)
    }

    companion object {

        /**
         * These are the Bundle keys shared by save and restore, so both must stay in sync.
         */
        private const val INSTANCE_STATE = "instanceState"
        private const val POSITION = "position"
    }
}
