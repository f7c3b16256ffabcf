/*
 * Wraps the scoped new inquiry feature in the form's bindings factory, so the form keeps the same
 * feature across recreation until NewInquiryScopedComponent.release().
 */
package com.bratevan.net.di.main.help.newinquiry

import com.bratevan.net.di.featuresscope.help.newinquiry.NewInquiryScopedComponent
import com.bratevan.net.presentation.main.help.inquiry.BindingsFactory
import com.bratevan.net.presentation.main.help.inquiry.NewInquiryFragment

/** Fills the new inquiry form's dependencies. */
object NewInquiryUIInjector {
    fun component(fragment: NewInquiryFragment) = Component

    object Component {
        fun inject(fragment: NewInquiryFragment) {
            fragment.bindingsFactory = BindingsFactory(NewInquiryScopedComponent.feature())
        }
    }
}
