/*
 * Shows photos full screen with a toolbar above a FullPhotoPagerView. The caller must provide the
 * URLs, start page and title through the setters before the view is created, because onCreateView
 * copies them into the toolbar and pager only once. Setter calls made after that do not reach the
 * views already built. The toolbar's back icon leaves the screen through the activity's router
 * when the activity provides one.
 */
package com.bratevan.net.presentation.main.common.photopagerview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import arab.dating.app.ahlam.net.R
import com.bratevan.net.presentation.main.MainActivityFragmentBase
import com.bratevan.net.presentation.routing.RouterProvider
import belrevia.core.utils.presentation.common.CustomToolbarView
import belrevia.core.utils.presentation.common.FragmentBackButtonListener
import belrevia.core.utils.presentation.common.doOnApplyWindowInsets

class FullScreenPhotoFragment : MainActivityFragmentBase(), FragmentBackButtonListener{

    private var toolbar: CustomToolbarView? = null
    private var photoPagerView: FullPhotoPagerView? = null
    private var photoUrls: List<String>? = null
    private var title: String? = null
    private var startPage: Int = 0
    override fun getToolbarView(): CustomToolbarView? = null

    fun setPhotoUrls(photoUrls: List<String>?) {
        this.photoUrls = photoUrls
    }

    fun setStartPage(startPage: Int) {
        this.startPage = startPage
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(
            R.layout.fragment_full_screen_photo,
            container,
            false
        )

        // The insets callback adds the system window's top inset to the toolbar's initial top
        // padding, so its content sits below the status bar.
        toolbar = root.findViewById<CustomToolbarView>(R.id.toolbar).apply {
            doOnApplyWindowInsets { view, insets, initialPadding ->
                view.updatePadding(top = initialPadding.top + insets.systemWindowInsetTop)
            }
            setNavigationIcon(ContextCompat.getDrawable(requireContext(), R.mipmap.back_white))
            setNavigationOnClickListener { onNavigationClick(it) }
            setTitle(this@FullScreenPhotoFragment.title)
        }

        // The start page is set on every creation, while the URLs are set only when present, so
        // with no URLs the pager keeps its empty list.
        photoPagerView = root.findViewById<FullPhotoPagerView>(R.id.full_photo_pager_view).apply {
            setStartPage(startPage)

            this@FullScreenPhotoFragment.photoUrls?.let {
                setPhotoUrls(it)
            }
        }

        return root
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    private fun onNavigationClick(view: View?) {
        val activity = requireActivity()
        // An activity that provides a router exits through it, and any other activity falls back
        // to its own back handling.
        if (activity is RouterProvider) {
            activity.router.exit()
        } else requireActivity().onBackPressed()
    }
}
