package com.bratevan.net.data.main.welcome

/** Texts the welcome screens take from resources. */
interface MainWelcomeStringResourcesProvider {
    fun getEmptyEmailError(): String
}
