/*
 * Shows the details of one logged REST request, picked by the id navigation argument, using the
 * view model scoped to the activity and shared with the request list. onCreateView binds the
 * request found for that id and puts its title in the toolbar. It wires the show-response button
 * to runRequest and pushes every resultText value into the layout. A long press on the response
 * text copies it to the clipboard. The binding is only held from the end of onCreateView until
 * onDestroyView.
 */
package com.bratevan.net.presentation.settings.developer.restlogging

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
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import arab.dating.app.ahlam.net.R
import com.bratevan.net.databinding.FragmentLoggingRestRequestDetailsBinding

@StabilityInferred(parameters = 0)
class RequestDetailFragment : Fragment() {

    private val argsLazy by navArgs<RequestDetailFragmentArgs>()
    private val args get() = argsLazy
    /**
     * No factory is given here, so this gets whatever instance the activity's ViewModelStore
     * already holds, such as the one RequestListFragment created with its injected factory.
     */
    private val viewModelLazy by activityViewModels<RequestLoggingViewModel>()
    private val viewModel get() = viewModelLazy
    /**
     * Assigned only at the end of onCreateView and cleared in onDestroyView, so the fragment does
     * not keep the view hierarchy once its view is destroyed.
     */
    private var binding: FragmentLoggingRestRequestDetailsBinding? = null

    /**
     * Takes both system services from the host activity, so requireActivity throws if the fragment
     * is detached. It vibrates for 50 ms, replaces the primary clip with a plain-text clip
     * labelled request_history, and then shows a short toast.
     */
    fun copyToClipboard(text: String) {
        val clipBoardManager =
            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("request_history", text)
        val vibrator =
            requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(50L)
        clipBoardManager.setPrimaryClip(clipData)
        Toast.makeText(
            context,
            R.string.setting_developer_rest_text_in_clipboard,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentLoggingRestRequestDetailsBinding.inflate(inflater, container, false)

        (requireActivity() as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.mipmap.back_white)

        // Runs before the lookup by id below.
        viewModel.prepareDetails()

        // If no request matches the id, nothing is bound and the toolbar keeps its current title.
        viewModel.findRequest(args.id)?.let {
            binding.setRequest(it)
            (requireActivity() as? AppCompatActivity)?.supportActionBar?.title = it.title
        }

        binding.setOnClickShowResponseButton {
            viewModel.runRequest(args.id)
        }

        binding.setOnLongClickResponseBodyText {
            // Copies whatever detailsText is showing at that moment, which is the last response
            // body bound by the observer below.
            copyToClipboard(binding.detailsText.text.toString())
            false
        }

        // The observer is tied to viewLifecycleOwner, so it is removed along with the view.
        // executePendingBindings applies the new body right away instead of on the next frame.
        viewModel.resultText.observe(viewLifecycleOwner) {
            binding.setResponseBody(it)
            binding.executePendingBindings()
        }


        this.binding = binding

        return this.binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
