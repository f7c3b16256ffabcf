/*
 * Screen that lists app languages as checkbox rows and passes the tapped language to its
 * presenter. onCreate binds the toolbar and list views, then sets up the toolbar, adapter, layout
 * manager and divider. The adapter is attached to the list only when the presenter calls
 * showSettings. Moxy obtains the presenter through createPresenter, which injects the interactor
 * and schedulers before building it, and the presenter can end the screen through closeScreen.
 */
package com.bratevan.net.presentation.settings.changeapplocale

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import arab.dating.app.ahlam.net.R

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.adapters.SettingsCheckboxListAdapter
import com.bratevan.net.adapters.SettingsCheckboxListAdapter_
import com.bratevan.net.business.settings.changeapplocale.ChangeAppLocaleInteractor

import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase
import belrevia.core.utils.presentation.common.MvpAppCompatActivity
import belrevia.core.utils.presentation.common.recyclerview.StartEndFullDividerItemDecoration
import belrevia.core.utils.rest.models.setting.BlockSetting
import belrevia.core.utils.rest.models.setting.Setting

import javax.inject.Inject

class ChangeAppLocaleActivity : MvpAppCompatActivity(),
    ChangeAppLocaleView {

    @Inject
    lateinit var changeAppLocaleInteractor: ChangeAppLocaleInteractor

    @Inject
    lateinit var schedulersProvider: SchedulersProvider

    @InjectPresenter
    lateinit var changeAppPresenter: ChangeAppLocalePresenter

    @ProvidePresenter
    fun createPresenter(): ChangeAppLocalePresenter {
        // Injection has to happen before the constructor call, because both arguments are lateinit
        // fields. If the component is null, inject is skipped, and reading those fields throws
        // UninitializedPropertyAccessException.
        val component =
            BrateVanApplication.getComponentsManager().changeAppLocaleComponent
        component?.inject(this)
        return ChangeAppLocalePresenter(
            changeAppLocaleInteractor,
            schedulersProvider
        )
    }

    lateinit var recyclerView: RecyclerView
    lateinit var settingsCheckboxListAdapter: SettingsCheckboxListAdapter
    lateinit var toolbar: Toolbar
    lateinit var titleTextView: AppCompatTextView

    private fun setupToolbar() {
        setSupportActionBar(toolbar)

        supportActionBar?.apply {

            setHomeAsUpIndicator(R.mipmap.back_white)
            setDisplayHomeAsUpEnabled(true)
        }

        setTitle(R.string.setting_button_select_language)
    }

    /**
     * Needs toolbar and recyclerView to be bound already, so onCreate calls it only after its
     * findViewById lines. It also runs setupToolbar.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        setupToolbar()
        settingsCheckboxListAdapter = SettingsCheckboxListAdapter_.getInstance_(this)
        recyclerView.layoutManager = layoutManager
        val divider =
            StartEndFullDividerItemDecoration(this)

        recyclerView.addItemDecoration(divider)
    }

    /**
     * The items and the click listener are set before the adapter is attached, so the first layout
     * already shows the rows and responds to taps.
     */
    override fun showSettings(setting: Setting) {
        settingsCheckboxListAdapter.setItems(setting.blockSettings)
        settingsCheckboxListAdapter.setClickListener(object : ViewHolderWrapperBase.ClickListener {

            // Returning false leaves long presses unconsumed.
            override fun onItemLongClick(position: Int, v: View): Boolean {
                return false
            }

            override fun onItemClick(position: Int, v: View) {
                // The tapped row is checked and the others unchecked.
                val selectedLocale = settingsCheckboxListAdapter.getItem(position) as BlockSetting
                settingsCheckboxListAdapter.selectItem(position)
                // The presenter receives the name field of the tapped row as the locale.
                changeAppPresenter.selectLocale(selectedLocale.name)
            }
        })
        recyclerView.adapter = settingsCheckboxListAdapter
    }

    override fun closeScreen() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_app_locale)
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        titleTextView = findViewById<AppCompatTextView>(R.id.title_text_view)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        setupRecyclerView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
