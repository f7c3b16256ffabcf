package com.bratevan.net.business.settings.changeapplocale

import belrevia.core.utils.rest.models.setting.Setting
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.repositories.changeapplocale.ChangeAppLocaleRepository
import io.reactivex.Completable
import io.reactivex.Single

class ChangeAppLocaleInteractor(private val repository: ChangeAppLocaleRepository) {

    fun getSettings(): Single<Setting> = Single.fromCallable { repository.buildSettings() }

    /**
     * Stores the language, gives the app's context the new locale, then renames the notification
     * channels in it.
     */
    fun changeLocale(locale: String): Completable = Completable.fromAction {
        repository.changeLocale(locale)
        BrateVanApplication.getInstance().refreshContextAndSubscriptions()
        repository.updateNotificationChannels()
    }
}
