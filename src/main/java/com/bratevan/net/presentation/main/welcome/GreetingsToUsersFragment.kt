/*
 * Shows the greetings-to-users settings: a greeting bubble with a refresh button, a greetings
 * checkbox and an optional smart assistant checkbox with a how-it-works hint. All state lives in
 * the view model shared with the grandparent fragment. This fragment only renders
 * greetingsToUsersUIData and forwards clicks and check changes back to that view model. The views
 * are bound in onViewCreated before the listeners are set and before the LiveData is observed,
 * because every observer callback writes to the lateinit view fields.
 */
package com.bratevan.net.presentation.main.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import arab.dating.app.ahlam.net.R
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.presentation.common.views.IconButton
import com.vanniktech.emoji.EmojiTextView
import javax.inject.Inject

class GreetingsToUsersFragment : Fragment() {
    /**
     * This field is filled only by the inject call inside factoryProducer, so it has no value
     * until the view model is first resolved.
     */
    @Inject
    lateinit var viewModelFactory: MainWelcomeViewModelFactory

    // Shared with the grandparent fragment; dependencies are injected right before the factory is used
    private val viewModel: MainWelcomeViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() },
        factoryProducer = {
            BrateVanApplication.getComponentsManager().getMainWelcomeComponent()?.inject(this@GreetingsToUsersFragment)
            viewModelFactory
        },
    )

    lateinit var bubbleMessageText: EmojiTextView
    lateinit var contentLoadingProgressBar: ContentLoadingProgressBar
    lateinit var updatePhraseButton: IconButton
    lateinit var checkBox: AppCompatCheckBox
    lateinit var smartAssistantLabelText: AppCompatTextView
    lateinit var smartAssistantCheckbox: AppCompatCheckBox
    lateinit var smartAssistantHowItWork: AppCompatTextView
    lateinit var smartAssistantHowItWorkPopup: ComposeView


    /**
     * Maps each emission of greetingsToUsersUIData onto the views. The bubble and refresh button
     * follow isGreetingsEnabled, and the smart assistant checkbox, its label and both how-it-works
     * views follow isSmartAssistantAvailable.
     */
    private fun subscribeUI() {
        viewModel.greetingsToUsersUIData.observe(viewLifecycleOwner) {
            bubbleMessageText.visibility = if (it.isGreetingsEnabled) View.VISIBLE else View.GONE
            // While a phrase is loading, the text is cleared so the spinner is not shown next to
            // the previous phrase.
            bubbleMessageText.text = if (it.isLoading) null else it.message

            contentLoadingProgressBar.visibility = if (it.isLoading) View.VISIBLE else View.GONE

            // Taps on refresh are ignored while a phrase is loading.
            updatePhraseButton.isClickable = !it.isLoading
            updatePhraseButton.visibility = if (it.isGreetingsEnabled) View.VISIBLE else View.GONE

            smartAssistantCheckbox.visibility = if (it.isSmartAssistantAvailable) View.VISIBLE else View.GONE
            smartAssistantLabelText.visibility = if (it.isSmartAssistantAvailable) View.VISIBLE else View.GONE

            smartAssistantHowItWorkPopup.visibility = if (it.isSmartAssistantAvailable) View.VISIBLE else View.GONE
            smartAssistantHowItWork.visibility = if (it.isSmartAssistantAvailable) View.VISIBLE else View.GONE

            // Setting isChecked here fires the listeners bound in onViewCreated whenever the value
            // changes, so the view model is called back with the state it just published.
            checkBox.isChecked = it.isGreetingsEnabled
            smartAssistantCheckbox.isChecked = it.isSmartAssistantEnabled
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_main_welcome_greetings_to_user, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        checkBox = view.findViewById(R.id.checkBox)
        bubbleMessageText = view.findViewById(R.id.bubbleMessageText)
        contentLoadingProgressBar = view.findViewById(R.id.content_loading_progress_bar)

        updatePhraseButton = view.findViewById(R.id.updatePhraseButton)
        smartAssistantCheckbox = view.findViewById(R.id.smart_assistant_checkbox)
        smartAssistantLabelText = view.findViewById(R.id.smart_assistant_label_text)
        smartAssistantHowItWorkPopup = view.findViewById(R.id.smart_assistant_how_it_work_popup)
        smartAssistantHowItWork = view.findViewById(R.id.smart_assistant_how_it_work)

        super.onViewCreated(view, savedInstanceState)

        checkBox.setOnCheckedChangeListener { _, isChecked -> getMainWelcomeViewModel().onGreetingsCheckedChanged(isChecked) }
        smartAssistantCheckbox.setOnCheckedChangeListener { _, isChecked -> getMainWelcomeViewModel().onSmartAssistantCheckedChanged(isChecked) }
        updatePhraseButton.setOnClickListener { getMainWelcomeViewModel().onUpdatePhraseClicked() }
        smartAssistantHowItWork.setOnClickListener { getMainWelcomeViewModel().onSmartAssistantHowItWorkClicked() }

        // The popup reads the same LiveData through observeAsState. Before the first value
        // arrives, uiData is null and the popup receives false.
        smartAssistantHowItWorkPopup.setContent {
            val welcomeViewModel = getMainWelcomeViewModel()

            val uiData by welcomeViewModel.greetingsToUsersUIData.observeAsState()

            MainWelcomeSmartAssistantHowItWork(
                useSmartAssistantSwitched = uiData?.isSmartAssistantHowItWorkVisible ?: false,
                onCheckboxChanged = { isChecked ->
                    getMainWelcomeViewModel().onHowItWorkCheckboxChanged(isChecked)
                },
            )
        }

        // Observing with viewLifecycleOwner stops updates when the view is destroyed. It runs last
        // because the callback writes to every bound view.
        subscribeUI()
    }

    /**
     * The first read resolves the lazy delegate, which runs factoryProducer (and so the injection)
     * and takes the instance from the grandparent fragment's store.
     */
    private fun getMainWelcomeViewModel(): MainWelcomeViewModel {
        return viewModel
    }
}
