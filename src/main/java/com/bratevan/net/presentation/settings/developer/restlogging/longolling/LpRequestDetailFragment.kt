/*
 * Shows one logged long-poll request, chosen by the id in the navigation arguments, and lets the
 * user reload it or copy its text. The view model is shared with the hosting activity, so this
 * screen sees the same data as the list screen. onCreateView first shows whatever getRequest
 * returns at once, then observes getLoadedRequest so that a later loadRequest result replaces it.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.bratevan.net.presentation.settings.developer.restlogging.longolling

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import arab.dating.app.ahlam.net.R

import com.bratevan.net.databinding.FragmentLoggingRestLpRequestDetailsBinding
import com.bratevan.net.presentation.settings.developer.restlogging.RequestDetailFragmentArgs

import belrevia.core.utils.database.restlogging.LpRestRequests

class LpRequestDetailFragment : Fragment() {

    /**
     * No factory is given here, so this relies on the activity already holding the instance that
     * the list fragment created with its own factory.
     */
    private val viewModel: LpRequestLoggingViewModel by activityViewModels()
    private var binding: FragmentLoggingRestLpRequestDetailsBinding? = null
    private val navArgs: RequestDetailFragmentArgs by navArgs()

    companion object {
        private fun onLoadClick(fragment: LpRequestDetailFragment, view: View) {
            fragment.viewModel.loadRequest(fragment.navArgs.id)
        }

        // Returning false reports the long click as not consumed.
        private fun onTextLongClick(fragment: LpRequestDetailFragment, binding: FragmentLoggingRestLpRequestDetailsBinding, view: View): Boolean {
            fragment.copyToClipboard(binding.detailsText.getText().toString())
            return false
        }
    }

    fun copyToClipboard(text: String) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("request_history", text)
        val vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Gives a 50 ms vibration as feedback for the copy.
        vibrator.vibrate(50L)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, R.string.setting_developer_rest_text_in_clipboard, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View? {
        val detailsBinding = FragmentLoggingRestLpRequestDetailsBinding.inflate(layoutInflater, container, false)
        val actionBar = (requireActivity() as? AppCompatActivity)?.supportActionBar
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.back_white)
        }
        viewModel.refresh()
        // May be null when the view model has no request with this id yet; the screen then stays
        // empty until getLoadedRequest emits.
        val n = viewModel.getRequest(navArgs.id)
        if (n != null) {
            detailsBinding.setRequest(n)
        }
        detailsBinding.setClickListener { onLoadClick(this, it) }
        detailsBinding.setOnLongClickResponseBodyText { onTextLongClick(this, detailsBinding, it) }
        // Using viewLifecycleOwner stops the observer with the view, so it never writes into a
        // binding that onDestroyView has dropped.
        viewModel.getLoadedRequest().observe(viewLifecycleOwner, Observer<LpRestRequests> { detailsBinding.setRequest(it) })
        this.binding = detailsBinding
        return getBinding().getRoot()
    }

    /**
     * Throws NullPointerException while binding is null, that is before onCreateView assigns it or
     * after onDestroyView clears it.
     */
    private fun getBinding(): FragmentLoggingRestLpRequestDetailsBinding {
        return binding!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so that the fragment does not keep the destroyed view hierarchy
        // alive while it sits on the back stack.
        binding = null
    }
}
