/*
 * Shows a dialog where the user picks a network host from the stored list or types one, then saves
 * it back to the same NetworkHostDataStore. onAttach fetches the store before the view exists, so
 * it is already set when onViewCreated calls setupViews. onCreateView inflates the layout, pins
 * the dialog to the top and finds the two views. setupViews fills the field from the store. Only
 * the save button writes the typed text and closes the dialog. onStart sizes the window each time
 * the dialog becomes visible.
 */
package com.bratevan.net.ui.fragments.login

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import arab.dating.app.ahlam.net.R
import belrevia.core.network.impl.data.NetworkHostDataStore
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import belrevia.core.utils.presentation.common.ViewHelper

class ChangeDebugHostDialogFragment : AppCompatDialogFragment() {

    private lateinit var hostInputView: AppCompatAutoCompleteTextView
    lateinit var saveButton: AppCompatButton
    private var dataStore: NetworkHostDataStore? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The result of getComponent is cast to AppComponent, so any other component type throws
        // ClassCastException here.
        dataStore = (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).networkHostDataStore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every later use goes through dataStore?., so after this point those calls are skipped
        // instead of failing.
        dataStore = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_change_debug_host_dialog, container, false)
        // Back presses and outside taps cannot close the dialog, so onSaveClicked is the exit
        // path.
        dialog?.window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        dialog?.setCancelable(false)
        // Both lateinit views are assigned before the root is returned, which is before
        // onViewCreated reads them.
        return rootView.also {
            hostInputView = it.findViewById(R.id.autoCompleteTextView)
            saveButton = it.findViewById(R.id.saveButton)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // With no store or no host list, no adapter is set and the field offers no suggestions.
        dataStore?.hosts?.let { hostList ->
            hostInputView.setAdapter(
                ArrayAdapter<String>(
                    requireContext(),
                    android.R.layout.simple_dropdown_item_1line,
                    hostList
                )
            )
        }
        // A null current host gives an empty field.
        hostInputView.setText(dataStore?.currentHost)
        saveButton.setOnClickListener { onSaveClicked(it) }
    }

    private fun onSaveClicked(view: View) {
        // Whatever was typed is stored, including an empty string; dismiss runs either way.
        hostInputView.text?.toString()?.let { dataStore?.setHost(it) }
        dismiss()
    }

    override fun onStart() {
        // The window takes 95% of the screen width, so 1080 px becomes 1026 px, and its height
        // wraps its content.
        dialog?.window?.setLayout((ViewHelper.getScreenWidth(requireContext()) * 0.95f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        super.onStart()
    }
}
