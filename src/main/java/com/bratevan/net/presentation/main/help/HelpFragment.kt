/*
 * Shows the help screen with two titled buttons, turning taps into UIEvent values dispatched
 * through the base fragment and drawing each incoming ViewModel into the two title views.
 * Dependencies are injected in onCreate before bindingsFactory wires the fragment, views are
 * looked up in onViewCreated, and the help feature scope is dropped only on final removal.
 * openNewInquiry navigates through the application-wide router.
 */
package com.bratevan.net.presentation.main.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import arab.dating.app.ahlam.net.R
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.di.featuresscope.help.HelpScopedComponent
import com.bratevan.net.di.main.help.HelpUIInjector
import belrevia.core.utils.presentation.common.CustomToolbarView
import belrevia.core.utils.presentation.common.ObservableSourceFragment
import belrevia.core.utils.presentation.common.BelreviaActivityBase
import belrevia.core.utils.presentation.common.isFinallyRemoving
import com.bratevan.net.presentation.main.Screens
import javax.inject.Inject

class HelpFragment : ObservableSourceFragment<UIEvent, ViewModel>() {

    @Inject
    lateinit var bindingsFactory: BindingsFactory

    /**
     * Watching the whole model with { it } means any change rewrites both titles; the block writes
     * to lateinit views that are assigned in onViewCreated, so it would throw if it ran before
     * then.
     */
    private val viewModelWatcher = modelWatcher<ViewModel> {
        watch({ it }) {
            qaTitleTextView.text = it.qaTitleText
            newTicketTitleTextView.text = it.newTicketTitleText
        }
    }

    override fun getModelWatcher(): ModelWatcher<ViewModel> = viewModelWatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first: bindingsFactory is lateinit, so calling setup before it is
        // assigned would throw.
        HelpUIInjector.inject(this).inject(this)
        bindingsFactory.setup(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_help, container, false)
    }

    override fun onDestroy() {
        // Release the feature scope only when the fragment is going away for good
        if (this.isFinallyRemoving()) {
            HelpScopedComponent.deleteScope()
        }
        super.onDestroy()
    }

    override lateinit var toolbarView: CustomToolbarView
    lateinit var qaTitleTextView: AppCompatTextView
    lateinit var qaButton: AppCompatButton
    lateinit var newTicketTitleTextView: AppCompatTextView
    lateinit var newTicketButton: AppCompatButton

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All views are assigned before super.onViewCreated, so anything reached through that
        // call, including the model watcher, finds the lateinit fields already set.
        toolbarView = view.findViewById(R.id.toolbar)
        qaTitleTextView = view.findViewById(R.id.go_to_website_title_text_view)
        qaButton = view.findViewById(R.id.go_to_website_button)
        newTicketTitleTextView = view.findViewById(R.id.send_message_title_text_view)
        newTicketButton = view.findViewById(R.id.send_message_button)
        super.onViewCreated(view, savedInstanceState)
        setUpClickListeners()
    }

    protected fun setUpClickListeners() {
        toggleToolbarVisibility()
        qaButton.setOnClickListener {
            dispatchEvent(UIEvent.ClickQAButton)
        }
        newTicketButton.setOnClickListener {
            dispatchEvent(UIEvent.ClickNewTicketButton)
        }
    }

    /** The toolbar shows the menu button, which opens the host's drawer. */
    private fun toggleToolbarVisibility() {
        toolbarView.setNavigationIcon(R.drawable.ic_toolbar_menu)
        // The safe cast and ?.invoke turn the tap into a no-op when the fragment is detached, the
        // host is another activity type, or no action is set.
        toolbarView.setNavigationOnClickListener { (activity as? BelreviaActivityBase)?.homeIndicatorClickAction?.invoke() }
    }

    /**
     * Reaches the router through the application singleton rather than through injection; the cast
     * throws ClassCastException if the stored component is not an AppComponent.
     */
    fun openNewInquiry() {
        (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).getRouter()
            .navigateTo(Screens.newInquiry())
    }
}
