/*
 * A base fragment for screens hosted by AppActivity that keeps a reference to that activity while
 * attached and reports pauses to it. It also holds actions that must wait until the fragment is
 * resumed, and runs them in onResume. Subclasses supply their toolbar view, and the setupToolbar
 * family pads it for system insets and installs the navigation icon, title and side drawables. The
 * default navigation click exits through the activity's router, which is null once the activity is
 * gone or is not an AppActivity.
 */
package com.bratevan.net.presentation.main

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuInflater
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import arab.dating.app.ahlam.net.R
import com.github.terrakok.cicerone.Router
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.impl.presentation.AppActivity
import com.bratevan.net.impl.presentation.onFragmentPause
import com.bratevan.net.presentation.common.InsetsForJava
import com.bratevan.net.utils.command.UserCommand
import belrevia.core.utils.presentation.common.CustomToolbarView
import belrevia.core.utils.presentation.common.MvpAppCompatFragment
import belrevia.core.utils.presentation.common.ServiceTemporarilyUnavailableActivity

abstract class MainActivityFragmentBase : MvpAppCompatFragment() {

    fun interface DoOnAfterResume {
        fun run()
    }

    /**
     * Set only in onAttach when the host is an AppActivity and cleared in onDetach, so it is null
     * for any other host.
     */
    private var appActivity: AppActivity? = null
    private var userCommand: UserCommand = BrateVanApplication.getUserCommand()
    /**
     * Filled by runOrDeferAfterResume while isResumed() is false. Drained in G4 and discarded in q4.
     */
    private val pendingAfterResumeActions = mutableListOf<DoOnAfterResume>()

    abstract fun getToolbarView(): CustomToolbarView?


    override fun onPause() {
        super.onPause()
        appActivity?.onFragmentPause()
    }

    override fun onResume() {
        super.onResume()

        // Actions run after super.onResume, so isResumed is already true and any action that
        // defers another runs it immediately instead of adding to this list during iteration.
        if (pendingAfterResumeActions.isNotEmpty()) {
            pendingAfterResumeActions.iterator()
                .let {
                    while (it.hasNext()) {
                        it.next()
                            .run()
                        // Each action is removed only after it ran, so one that throws stays
                        // queued for the next resume.
                        it.remove()
                    }
                }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Runs now when isResumed() is true. Otherwise it waits for the next G4.
     */
    protected fun runOrDeferAfterResume(action: DoOnAfterResume) {
        if (isResumed()) {
            action.run()
        } else {
            // Queued actions keep their order and are dropped unrun if the fragment is destroyed
            // first.
            pendingAfterResumeActions.add(action)
        }
    }

    fun getUserCommand(): UserCommand = userCommand

    /**
     * basic sets up toolbar without icons and text
     */
    protected fun setupEmptyToolbar() {
        setupToolbarDrawables(
            null,
            null,
            null
        )
    }

    /**
     * basic sets up toolbar with specified text
     */
    protected fun setupToolbarTitle(title: String) {
        setupToolbarDrawables(
            title,
            null,
            null
        )
    }

    /**
     * sets up toolbar with the default navigation icon, an optional title and optional drawables
     */
    protected fun setupToolbarDrawables(
        title: String?,
        startDrawableResId: Int?,
        endDrawableResId: Int?
    ) {
        setupToolbar(
            title,
            null,
            startDrawableResId,
            endDrawableResId
        )
    }

    /**
     * a null navigation icon sets the default one with back handling, a positive one replaces it
     */
    protected fun setupToolbar(
        title: String?,
        navigation: Int?,
        start: Int?,
        end: Int?
    ) {
        // Insets are applied on every setup call, so the toolbar's top padding tracks the status
        // bar height.
        getToolbarView()?.let {
            InsetsForJava.applyInsets(it) { view, insets ->
                view.updatePadding(top = insets.top)
            }
        }

        // The let block returns Unit whenever navigation is non-null, so the elvis branch runs
        // only for null. A value of 0 or below therefore leaves the current icon and listener
        // untouched. For example, navigation = 0 changes nothing, while null installs the back
        // icon and its handler.
        navigation?.let {
            if (it > 0) {
                getToolbarView()?.setNavigationIcon(it)
            }
        } ?: getToolbarView()?.apply {
            navigationIcon = getNavigationIconDrawable()
            setNavigationOnClickListener { onNavigationIconClick() }
        }

        // Null title, start or end values skip their setter, so earlier values remain on the
        // toolbar.
        title?.let { getToolbarView()?.setTitle(it) }

        start?.let { getToolbarView()?.setStartDrawable(it) }

        end?.let { getToolbarView()?.setEndDrawable(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getActivity().let { activity ->
            if (activity is AppActivity) {
                appActivity = activity
            }
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        val menuSize = menu.size()
        for (i in 0 until menuSize) {
            val menuItem = menu.getItem(i)
            // mutate gives this icon its own state, so the tint does not spread to other users of
            // the same drawable; SRC_ATOP colors only its opaque pixels.
            menuItem.icon?.let { icon ->
                icon.mutate()
                icon.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.menu_icons_color
                    ),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
        super.onCreateOptionsMenu(
            menu,
            inflater
        )
    }

    override fun onTimeout() {
        ServiceTemporarilyUnavailableActivity.start(
            requireContext(),
            0,
            R.string.service_temporarily_unavailable,
            268435456
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingAfterResumeActions.clear()
    }

    override fun onDestroyView() {
        // Start and end drawables are reset with 0 before the view is torn down.
        getToolbarView()?.also { toolbarView ->
            toolbarView.setStartDrawable(0)
            toolbarView.setEndDrawable(0)
        }
        super.onDestroyView()
    }

    override fun onDetach() {
        appActivity = null
        super.onDetach()
    }

    /** The toolbar's default navigation icon: back. */
    protected open fun getNavigationIconDrawable(): Drawable? =
        ContextCompat.getDrawable(requireContext(), R.mipmap.back_white)

    /** The default navigation icon goes back. */
    protected open fun onNavigationIconClick() {
        getRouter()?.exit()
    }

    fun getRouter(): Router? {
        val activity: Activity? = getActivity()

        // A destroyed activity still returns an instance from getActivity, so it is checked
        // explicitly before its router is used.
        return if (activity == null || activity.isDestroyed) {
            null
        } else {
            if (activity is AppActivity) {
                activity.router
            } else {
                null
            }
        }
    }
}
