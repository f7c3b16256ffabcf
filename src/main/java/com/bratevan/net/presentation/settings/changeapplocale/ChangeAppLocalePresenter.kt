package com.bratevan.net.presentation.settings.changeapplocale

import android.util.Log
import belrevia.core.utils.SchedulersProvider
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.bratevan.net.business.settings.changeapplocale.ChangeAppLocaleInteractor
import io.reactivex.disposables.CompositeDisposable

/**
 * Shows the app's languages with the current one checked; a selected language is applied and the
 * screen closes.
 */
@InjectViewState
class ChangeAppLocalePresenter(
    private val interactor: ChangeAppLocaleInteractor,
    private val schedulersProvider: SchedulersProvider
) : MvpPresenter<ChangeAppLocaleView>() {

    private val disposables = CompositeDisposable()

    override fun onFirstViewAttach() {
        disposables.add(
            interactor.getSettings()
                .subscribeOn(schedulersProvider.background())
                .observeOn(schedulersProvider.ui())
                .subscribe({ viewState.showSettings(it) }, { Log.e(TAG, "buildSettings", it) })
        )
    }

    // Runs on the main thread: the app's context and the subscription title are replaced there.
    fun selectLocale(locale: String) {
        disposables.add(
            interactor.changeLocale(locale)
                .subscribeOn(schedulersProvider.ui())
                .subscribe({ viewState.closeScreen() }, { Log.e(TAG, "changeLocale", it) })
        )
    }

    override fun onDestroy() {
        disposables.dispose()
    }

    private companion object {
        const val TAG = "ChangeAppLocale"
    }
}
