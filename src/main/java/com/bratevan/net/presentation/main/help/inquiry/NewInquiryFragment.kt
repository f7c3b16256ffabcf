/*
 * Builds the screen for writing a support inquiry: a ViewModel is rendered through an mvicore
 * ModelWatcher, and every user action becomes a UIEvent passed to dispatchEvent. onCreate
 * registers the phone-verification launcher, injects dependencies and hands the fragment to
 * BindingsFactory. onViewCreated looks up every view before calling super and then attaches
 * listeners. The public methods openPhoneVerify, openChangeEmail, showSubjectDialog,
 * showErrorDialog and navigateBack open other screens or dialogs, and their results come back into
 * the fragment as further UIEvents. The scoped DI component lives until the fragment is finally
 * removed.
 */
package com.bratevan.net.presentation.main.help.inquiry

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Layer
import arab.dating.app.ahlam.net.R
import com.badoo.mvicore.ModelWatcher
import com.bratevan.net.di.featuresscope.help.newinquiry.NewInquiryScopedComponent
import com.bratevan.net.di.main.help.newinquiry.NewInquiryUIInjector
import com.bratevan.net.presentation.common.SelectableListDialogFragment
import com.bratevan.net.presentation.common.bindText
import com.bratevan.net.ui.activities.PhoneVerifyActivity
import com.bratevan.net.ui.activities.settings.SettingsChangeEmailActivity_
import belrevia.core.utils.ConstantManager
import belrevia.core.utils.presentation.common.CustomToolbarView
import belrevia.core.utils.presentation.common.FragmentBackButtonListener
import belrevia.core.utils.presentation.common.ObservableSourceFragment
import belrevia.core.utils.presentation.common.doOnApplyWindowInsets
import belrevia.core.utils.presentation.common.hideKeyboard
import belrevia.core.utils.presentation.common.isFinallyRemoving
import belrevia.core.utils.presentation.common.onClick
import belrevia.core.utils.rest.models.setting.SettingCategoryModel

/**
 * Implements FragmentBackButtonListener so that a back press first hides the soft keyboard.
 */
class NewInquiryFragment :
    ObservableSourceFragment<UIEvent, ViewModel>(),
    belrevia.core.utils.presentation.common.FragmentBackButtonListener {
    /**
     * Filled by NewInquiryUIInjector in onCreate, which must run before bindingsFactory.setup is
     * called.
     */
    @javax.inject.Inject
    lateinit var bindingsFactory: BindingsFactory
    /**
     * These views are lateinit and assigned in onViewCreated before super runs. The watch blocks
     * below touch them, so rendering a model before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootLayout: ViewGroup
    lateinit var actionBarOverlay: View
    lateinit var customToolbarView: belrevia.core.utils.presentation.common.CustomToolbarView
    lateinit var scrollView: ScrollView
    lateinit var subjectTitleTextView: AppCompatTextView
    lateinit var phoneNumberTextView: AppCompatTextView
    lateinit var phoneNumberArrowIcon: AppCompatImageView
    lateinit var emailEditText: AppCompatEditText
    lateinit var changeWrongEmailLayer: Layer
    lateinit var changeWrongEmailTextView: AppCompatTextView
    lateinit var messageEditTextView: AppCompatEditText
    lateinit var sendInquiryButton: AppCompatButton
    lateinit var blockLayer: View
    /**
     * Assigned at the top of onCreate because registerForActivityResult has to be called before
     * the fragment reaches STARTED.
     */
    lateinit var phoneStartForResult: ActivityResultLauncher<Intent>

    /**
     * Each watch block reruns only when its selector or diff predicate reports a change, so a view
     * is not rewritten on every model emission.
     */
    private val modelWatcher: ModelWatcher<ViewModel> = ModelWatcher
        .Builder<ViewModel>()
        .run {
            watch(ViewModel::visibilities) {
                phoneNumberArrowIcon.visibility = it.changePhoneVisible
                changeWrongEmailLayer.visibility = it.goToEmailSettingsButtonVisible
                blockLayer.visibility = it.progressVisible
            }

            watch(ViewModel::sendButtonStatus) {
                sendInquiryButton.isEnabled = it.enabled
                sendInquiryButton.setText(it.text)
            }

            // Selects the whole model but compares only theme and textColorTheme. A change to any
            // other field leaves the subject title alone.
            watch(
                { it },
                { old, new -> old.theme != new.theme || old.textColorTheme != new.textColorTheme }
            ) {
                subjectTitleTextView.setText(it.theme)
                subjectTitleTextView.setTextColor(it.textColorTheme)
            }

            // Only update when the shown phone differs from the model
            watch(
                { it },
                { _, new -> phoneNumberTextView.text.toString() != new.phoneText }
            ) {
                phoneNumberTextView.text = it.phoneText
                phoneNumberTextView.setTextColor(it.phoneTextColor)
            }

            // A change in any of the four email fields rewrites hint, text, enabled state and
            // colour together. setText replaces whatever the user typed, and the field stays
            // disabled while emailRequest is true.
            watch(
                { it },
                { old, new ->
                    old.emailText != new.emailText ||
                        old.email != new.email ||
                        old.emailRequest != new.emailRequest ||
                        old.emailTextColor != new.emailTextColor
                }
            ) {
                emailEditText.hint = it.emailText
                emailEditText.setText(it.email)
                emailEditText.setEnabled(!it.emailRequest)
                emailEditText.setTextColor(it.emailTextColor)
            }

            // Avoid overwriting the text the user is typing
            watch(
                { it },
                { _, new -> messageEditTextView.text.toString() != new.descriptionText }
            ) {
                // The diff compares the model with the live text rather than with the old model.
                // After a keystroke dispatches ChangeDescriptionText("hi") and the model comes
                // back with "hi", the predicate is false, so setText is skipped. Without this
                // check the cursor would jump and the TextWatcher would fire again.
                messageEditTextView.setText(it.descriptionText)
            }

            build()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootLayout = view.findViewById(R.id.root_layout)
        actionBarOverlay = view.findViewById(R.id.action_bar_overlay)
        customToolbarView = view.findViewById(R.id.toolbar)
        scrollView = view.findViewById(R.id.scroll_container)
        subjectTitleTextView = view.findViewById(R.id.complaint_value_text_view)
        phoneNumberTextView = view.findViewById(R.id.phone_number_text_view)
        phoneNumberArrowIcon = view.findViewById(R.id.phone_number_arrow_icon)
        emailEditText = view.findViewById(R.id.email_edit_text)
        changeWrongEmailLayer = view.findViewById(R.id.change_wrong_email_layer)
        changeWrongEmailTextView = view.findViewById(R.id.change_wrong_email_text_view)
        messageEditTextView = view.findViewById(R.id.message_edit_text)
        sendInquiryButton = view.findViewById(R.id.send_button)
        blockLayer = view.findViewById(R.id.block_layer)

        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override val toolbarView: CustomToolbarView
        get() = customToolbarView

    override fun getModelWatcher(): ModelWatcher<ViewModel> = modelWatcher

    protected fun setupViews() {
        // Pads the bottom of the root by the bottom system inset and sizes the overlay to the top
        // inset. The cast requires actionBarOverlay to sit inside a RelativeLayout.
        rootLayout.doOnApplyWindowInsets { _, windowInsets, _ ->
            rootLayout.setPadding(0, 0, 0, windowInsets.systemWindowInsetBottom)
            (actionBarOverlay.layoutParams as RelativeLayout.LayoutParams).height = windowInsets.systemWindowInsetTop
        }

        customToolbarView.setNavigationOnClickListener { onBackClick(it) }
        subjectTitleTextView.setOnClickListener { onChangeSubjectClick(it) }
        phoneNumberTextView.setOnClickListener { onChangePhoneClick(it) }
        messageEditTextView.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Sends the full current text on every change, not just the changed part.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    dispatchEvent(UIEvent.ChangeDescriptionText(s.toString()))
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )

        sendInquiryButton.setOnClickListener { onSendClick(it) }
        changeWrongEmailTextView.bindText(getString(R.string.help_titles_move_to_change_email))
        // bindText and onClick are helpers from the common presentation package; this button asks
        // for the email settings screen.
        changeWrongEmailTextView.onClick {
            dispatchEvent(UIEvent.ClickGoToEmailSettingsButton)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The method reference sends every result from PhoneVerifyActivity to handlePhoneResult.
        phoneStartForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::handlePhoneResult
        )
        super.onCreate(savedInstanceState)

        // Injection happens after super.onCreate, so bindingsFactory is only usable from this
        // point on.
        NewInquiryUIInjector.component(this).inject(this)
        bindingsFactory.setup(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_new_inquiry, container, false)

    override fun onDestroy() {
        // The scoped component is released only when isFinallyRemoving() returns true; otherwise
        // it is kept across this destroy.
        if (isFinallyRemoving()) {
            NewInquiryScopedComponent.release()
        }

        super<ObservableSourceFragment>.onDestroy()
    }

    /**
     * Returns false after hiding the keyboard, so the fragment does not report the back press as
     * consumed.
     */
    override fun onBackPressed(): Boolean {
        hideKeyboard(this)
        return false
    }

    /**
     * Hands navigation to the host activity's own back handling.
     */
    fun navigateBack() {
        requireActivity().onBackPressed()
    }

    /**
     * Passes the current phone under the "phone" key and mode 1. The result arrives through
     * phoneStartForResult in handlePhoneResult.
     */
    fun openPhoneVerify(phone: String) {
        phoneStartForResult.launch(
            Intent(requireContext(), PhoneVerifyActivity::class.java)
                .putExtra("phone", phone)
                .putExtra(PhoneVerifyActivity.EXTRA_MODE, 1)
        )
    }

    /**
     * Opens email settings as a single screen. The icon is looked up in SETTING_CATEGORY_ICONS by
     * the same string resource id as the title.
     */
    fun openChangeEmail() {
        SettingsChangeEmailActivity_.builderFromFragment(this).withCategoryModel(
            SettingCategoryModel(
                R.string.setting_category_email_change,
                ConstantManager.SETTING_CATEGORY_ICONS[R.string.setting_category_email_change]
            )
        ).withSingleScreen(true).start()
    }

    /**
     * The listener is registered on the child FragmentManager under requestKey before the dialog
     * is shown, and the same key goes into InitialData, so the selection is delivered here.
     * Registering again for that key replaces the earlier listener, and passing this as owner
     * removes it when the fragment is destroyed.
     */
    fun showSubjectDialog(items: List<SelectableListDialogFragment.InitialData.Item>) {
        val requestKey = "test_key"
        getChildFragmentManager().setFragmentResultListener(requestKey, this) { resultKey, bundle ->
            onSubjectSelected(
                resultKey,
                bundle
            )
        }

        SelectableListDialogFragment
            .newInstance(
                SelectableListDialogFragment.InitialData(
                    getString(R.string.complain_titles_report_reason_field),
                    items,
                    requestKey
                )
            )
            .show(getChildFragmentManager(), "SelectableListDialogFragment")
    }

    /**
     * Only a RESULT_OK result that carries data dispatches ChangedPhone; a cancelled result is
     * ignored. A missing code or number extra becomes an empty string.
     */
    private fun handlePhoneResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activityResult.data
                ?.run {
                    dispatchEvent(
                        UIEvent.ChangedPhone(
                            getStringExtra("phone_code").orEmpty(),
                            getStringExtra("phone_number").orEmpty()
                        )
                    )
                }
        }
    }

    private fun onBackClick(view: View) {
        dispatchEvent(UIEvent.ClickBackButton)
    }

    private fun onChangeSubjectClick(view: View) {
        dispatchEvent(UIEvent.ClickChangeSubjectButton)
    }

    private fun onChangePhoneClick(view: View) {
        dispatchEvent(UIEvent.ClickChangePhoneButton)
    }

    /**
     * Hides the keyboard before sending so it does not cover the progress layer or any error
     * dialog.
     */
    private fun onSendClick(view: View) {
        hideKeyboard(this)
        dispatchEvent(UIEvent.ClickSendButton)
    }

    /**
     * Dispatches the continue event whichever button index is reported.
     */
    private fun onContinueSendingClick(dialog: DialogInterface, which: Int) {
        dispatchEvent(UIEvent.ClickSendingContinueButton)
    }

    private fun onSubjectSelected(
        resultKey: String,
        result: Bundle
    ) {
        // Reads the chosen item, casts it and parses its id. An id of "3" dispatches
        // ChangedSubject(3), while a missing entry or a non-numeric id stops the chain and
        // dispatches nothing. The cast throws if the stored value is not an Item.
        result["SelectableListDialogFragment_result"]
            ?.let { it as SelectableListDialogFragment.InitialData.Item }
            ?.id
            ?.toIntOrNull()
            ?.let { dispatchEvent(UIEvent.ChangedSubject(it)) }
    }

    /**
     * The dialog cannot be cancelled, so it can only be closed with OK, which dispatches
     * ClickSendingContinueButton.
     */
    fun showErrorDialog(message: String) {
        AlertDialog
            .Builder(ContextThemeWrapper(requireContext(), R.style.AlertDialog))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, ::onContinueSendingClick)
            .create()
            .show()
    }
}
