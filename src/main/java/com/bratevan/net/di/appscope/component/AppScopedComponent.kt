package com.bratevan.net.di.appscope.component

import com.bratevan.net.ContextHolder

/**
 * Holds the application-scoped component for as long as the process lives.
 */
class AppScopedComponent(contextHolder: ContextHolder) {
    private val component: AppComponent = DaggerAppComponent(contextHolder)

    fun getComponent(): Any = component
}
