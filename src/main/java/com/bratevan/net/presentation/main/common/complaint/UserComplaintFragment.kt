/*
 * Shows the report form for one member and turns view input into UIEvents for the complaint
 * feature. onCreate reads InitialData from the arguments, injects, and then lets BindingsFactory
 * bind the feature. onViewCreated finds the views and hooks their listeners, and the model watcher
 * then writes each changed part of ViewModel into those views. The public methods carry out
 * one-off actions: leaving, toasts, the phone dialog, the reason picker and the e-mail settings
 * screen.
 */
package com.bratevan.net.presentation.main.common.complaint

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.presentation.common.CustomToolbarView
import belrevia.core.utils.presentation.common.FragmentBackButtonListener
import belrevia.core.utils.presentation.common.ObservableSourceFragment
import belrevia.core.utils.presentation.common.hideKeyboard
import belrevia.core.utils.presentation.common.isFinallyRemoving
import belrevia.core.utils.rest.models.setting.SettingCategoryModel
import coil.load
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.di.main.complaint.UserComplaintUIInjector
import com.bratevan.net.presentation.common.SelectableListDialogFragment
import com.bratevan.net.ui.activities.settings.SettingsChangeEmailActivity_
import java.io.Serializable
import javax.inject.Inject

/** Reporting a member: reason, phone, e-mail and what happened. */
class UserComplaintFragment : ObservableSourceFragment<UIEvent, ViewModel>(), FragmentBackButtonListener {

    /** The reported member as the screen that opened this one knew them. */
    data class InitialData(
        val memberId: Int,
        val userName: String,
        val photoUrl: String?,
        val age: Int,
        val photos: List<String>,
        val gender: Gender
    ) : Serializable

    companion object {
        fun newInstance(initialData: InitialData) = UserComplaintFragment().apply {
            // The key "initial_data" must match the one onCreate reads; InitialData is
            // Serializable so that it can travel in the Bundle.
            arguments = Bundle().apply { putSerializable("initial_data", initialData) }
        }
    }

    @Inject
    lateinit var bindingsFactory: BindingsFactory

    /**
     * Set in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var initialData: InitialData
    private lateinit var photoView: ImageView
    private lateinit var nameView: TextView
    private lateinit var statusView: TextView
    private lateinit var reasonView: TextView
    private lateinit var phoneView: TextView
    private lateinit var emailView: EditText
    private lateinit var emailSettingsView: TextView
    private lateinit var messageView: EditText
    private lateinit var sendButton: TextView
    private lateinit var progress: View

    /**
     * Each watch block runs only when its selected part differs from the previous model, so views
     * are touched only on real changes.
     */
    private val watcher = modelWatcher<ViewModel> {
        watch(ViewModel::user) {
            nameView.text = it.name
            statusView.text = it.statusText
            photoView.load(it.photoPreviewUrl) {
                // When loading fails, a placeholder that matches the member's gender is shown in
                // the photo's place.
                error(if (it.gender == Gender.Male) R.mipmap.placeholder_avatar_male else R.mipmap.placeholder_avatar_female)
            }
        }
        // Text and colour are watched as one pair, so a change to either one sets both.
        watch({ it.complaintText to it.complaintTextColor }) { (text, color) ->
            reasonView.text = text
            reasonView.setTextColor(color)
        }
        watch({ it.phoneNumber to it.phoneNumberTextColor }) { (text, color) ->
            phoneView.text = text
            phoneView.setTextColor(color)
        }
        // The field is written only when it differs, because setText would fire
        // doAfterTextChanged, dispatch ChangeEmail again and reset the cursor while the member
        // types.
        watch(ViewModel::email) { if (emailView.text.toString() != it) emailView.setText(it) }
        watch(ViewModel::isGoToEmailSettings) { emailSettingsView.visibility = if (it) View.VISIBLE else View.GONE }
        watch(ViewModel::sendButtonStatus) {
            sendButton.isEnabled = it.isEnabled
            sendButton.text = it.text
        }
        // These values are applied as they are, so they must be View visibility constants.
        watch(ViewModel::visibilities) {
            phoneView.visibility = it.phoneNumberVisibility
            emailView.visibility = it.emailVisibility
            progress.visibility = it.progressBarVisibility
        }
    }

    override fun getModelWatcher(): ModelWatcher<ViewModel> = watcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was made without newInstance, since requireArguments() fails on
        // missing arguments and the cast fails on a missing entry.
        initialData = requireArguments().getSerializable("initial_data") as InitialData
        // Injection must come first, because the next line uses the injected bindingsFactory.
        UserComplaintUIInjector.component(this).inject(this)
        bindingsFactory.setup(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_complaint, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<CustomToolbarView>(R.id.toolbar).setNavigationOnClickListener { dispatchEvent(UIEvent.ClickBackButton) }
        photoView = view.findViewById(R.id.photo_image_view)
        nameView = view.findViewById(R.id.name_text_view)
        statusView = view.findViewById(R.id.status_text_view)
        reasonView = view.findViewById(R.id.complaint_value_text_view)
        phoneView = view.findViewById(R.id.phone_number_text_view)
        emailView = view.findViewById(R.id.email_edit_text)
        emailSettingsView = view.findViewById(R.id.change_wrong_email_text_view)
        messageView = view.findViewById(R.id.message_edit_text)
        sendButton = view.findViewById(R.id.send_button)
        progress = view.findViewById(R.id.progress_bar)
        reasonView.setOnClickListener { dispatchEvent(UIEvent.ClickComplaintReason) }
        phoneView.setOnClickListener { dispatchEvent(UIEvent.ClickPhoneNumber) }
        emailSettingsView.setOnClickListener { dispatchEvent(UIEvent.ClickGoToEmailSettingsButton) }
        // Each edit dispatches the whole current text rather than a diff, so the feature always
        // holds the full latest value.
        emailView.doAfterTextChanged { dispatchEvent(UIEvent.ChangeEmail(it.toString())) }
        messageView.doAfterTextChanged { dispatchEvent(UIEvent.ChangeComplaintText(it.toString())) }
        sendButton.setOnClickListener { dispatchEvent(UIEvent.ClickSendButton) }
        // super runs last, so every lateinit view the watcher writes to is already assigned by
        // then.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves the back press unconsumed, so default handling goes on; only the
        // keyboard is closed here.
        hideKeyboard()
        return false
    }

    override fun onDestroy() {
        // The injector's component is released only when isFinallyRemoving() holds; otherwise it
        // is kept for a later onCreate.
        if (isFinallyRemoving()) UserComplaintUIInjector.release()
        super.onDestroy()
    }

    fun goBack() {
        // The keyboard is hidden before the router exits, because the focused field is about to
        // leave the screen.
        hideKeyboard()
        (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).getRouter().exit()
    }

    fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /** Asks for the phone number to be reached at. */
    fun changePhone(phone: String) {
        val input = EditText(requireContext()).apply {
            // TYPE_CLASS_PHONE brings up the phone keypad, and the field starts out holding the
            // current number.
            inputType = InputType.TYPE_CLASS_PHONE
            setText(phone)
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.complain_titles_phone_number_field)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> dispatchEvent(UIEvent.ChangedPhone("", input.text.toString().trim())) }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    fun showComplaintsVariants(items: List<SelectableListDialogFragment.InitialData.Item>) {
        val requestKey = "user_complaint_reason"
        // Registered with this fragment as lifecycle owner, so results arrive only while it is at
        // least started. Registering under the same key again replaces the previous listener.
        parentFragmentManager.setFragmentResultListener(requestKey, this) { _, bundle ->
            (bundle.getSerializable("SelectableListDialogFragment_result") as? SelectableListDialogFragment.InitialData.Item)?.let {
                dispatchEvent(UIEvent.SelectComplaint(it.id.toInt()))
            }
        }
        // The request key passed in InitialData is what routes the dialog's result to the listener
        // above.
        SelectableListDialogFragment.newInstance(
            SelectableListDialogFragment.InitialData(getString(R.string.complain_titles_report_reason_field), items, requestKey)
        ).show(parentFragmentManager, "SelectableListDialogFragment")
    }

    fun goToEmailSettings() {
        // Opens the e-mail change settings on their own, as a single screen, for the member to
        // correct the address.
        SettingsChangeEmailActivity_.builderFromFragment(this)
            .withCategoryModel(SettingCategoryModel(R.string.setting_category_email_change, null))
            .withSingleScreen(true)
            .start()
    }
}
