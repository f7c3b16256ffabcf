/*
 * Shows a screen asking the user to update the app, with a "later" button that can be hidden.
 * newInstance sets whether skipping is allowed. onSaveInstanceState saves that flag, and
 * onViewCreated and onViewStateRestored read it back, because a recreated fragment starts with the
 * default of true. Update clicks go to onUpdateClick, and skip clicks go back through the
 * activity.
 */
package com.bratevan.net.presentation.updateapp

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import arab.dating.app.ahlam.net.R

import belrevia.core.utils.presentation.openLink
import com.bratevan.net.presentation.common.views.IconButton
import belrevia.core.utils.presentation.common.MainFragmentBase

class UpdateAppFragment : MainFragmentBase() {

    private lateinit var skipButton: AppCompatButton
    private lateinit var updateButton: IconButton

    /**
     * Kept only in this field, not in fragment arguments, so the saved-state bundle is the only
     * thing that restores it after recreation.
     */
    private var showLaterButton = true

    companion object {
        fun newInstance(allowSkip: Boolean): UpdateAppFragment {
            val fragment = UpdateAppFragment()
            fragment.showLaterButton = allowSkip
            return fragment
        }

        private fun onSkipClick(fragment: UpdateAppFragment, view: View) {
            // Leaves the screen through the activity's normal back handling.
            fragment.requireActivity().onBackPressed()
        }

        // Opens the store app, or the store web page when no store app is installed
        private fun onUpdateClick(fragment: UpdateAppFragment, view: View) {
            // Both the store URI and the web fallback are built from the running app's own package
            // name.
            val packageName = fragment.requireContext().getPackageName()
            try {
                fragment.startActivity(Intent("android.intent.action.VIEW", Uri.parse("market://details?id=$packageName")))
            } catch (exception: ActivityNotFoundException) {
                openLink(fragment.requireContext(), "https://play.google.com/store/apps/details?id=$packageName")
            }
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putBoolean("EXTRA_SHOW_LATER_BUTTON", showLaterButton)
        super.onSaveInstanceState(bundle)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // On recreation, the saved value replaces the default of true before visibility is set at
        // the end of this method.
        if (bundle != null && bundle.containsKey("EXTRA_SHOW_LATER_BUTTON")) {
            showLaterButton = bundle.getBoolean("EXTRA_SHOW_LATER_BUTTON")
        }
        skipButton = view.findViewById<AppCompatButton>(R.id.update_later_button)
        updateButton = view.findViewById<IconButton>(R.id.update_now_button)
        skipButton.setOnClickListener { onSkipClick(this, it) }
        updateButton.setOnClickListener { onUpdateClick(this, it) }
        // 0 is View.VISIBLE, so a true flag shows the button and a false flag removes it from the
        // layout.
        skipButton.setVisibility(if (showLaterButton) 0 else View.GONE)
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        // This runs after onViewCreated, so updating the flag here does not change the visibility
        // that onViewCreated has already applied.
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_SHOW_LATER_BUTTON")) {
                showLaterButton = bundle.getBoolean("EXTRA_SHOW_LATER_BUTTON")
            }
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View? {
        return layoutInflater.inflate(R.layout.activity_update_app, container, false)
    }
}
