package com.bratevan.net.presentation.myprofile.editprofile.gayblock

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import arab.dating.app.ahlam.net.R
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.business.myprofile.editprofile.gayblock.EditGayBlockParametersInteractor
import com.bratevan.net.databinding.ActivityEditGayBlockBinding
import belrevia.core.utils.SchedulersProvider
import javax.inject.Inject

internal class EditGayBlockActivity : AppCompatActivity() {
    private lateinit var viewModel: EditGayBlockParametersViewModel

    private lateinit var binding: ActivityEditGayBlockBinding

    lateinit var editGayBlockParametersViewModelFactory: EditGayBlockParametersViewModelFactory

    @Inject
    lateinit var interactor: EditGayBlockParametersInteractor

    @Inject
    lateinit var schedulersProvider: SchedulersProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        val editGayBlockActivityComponent = BrateVanApplication.getComponentsManager()
            .getEditGayBlockComponent()
        // Injection has to run before the factory below reads interactor and schedulersProvider.
        editGayBlockActivityComponent?.inject(this)

        editGayBlockParametersViewModelFactory = EditGayBlockParametersViewModelFactory(interactor, schedulersProvider)
        // The model is created here with the factory and kept in the activity's store, so
        // fragments that ask for the activity-scoped model later get this same instance without
        // needing the factory. This comes before super.onCreate, which restores those fragments.
        viewModel = ViewModelProvider(this, editGayBlockParametersViewModelFactory).get(
            EditGayBlockParametersViewModel::class.java) // Получаем ссылку на ViewModel
        super.onCreate(savedInstanceState)
        binding = ActivityEditGayBlockBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        val navController = navHostFragment.navController
        // Each return to the list screen clears the selection and reloads, so edits made on the
        // value or date screens show in the list.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.parameters_list_fragment) {
                viewModel.resetSelection()
                viewModel.refreshParameters()
            }
        }
        // A refused save shows the server's message, any other failure the connection error.
        viewModel.saveError().observe(this) { error ->
            error ?: return@observe
            Toast.makeText(this, (error as? IllegalStateException)?.message ?: getString(R.string.error_connection), Toast.LENGTH_LONG).show()
            viewModel.saveErrorShown()
        }
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            // navigateUp returns false on the start destination, so back handling then closes the
            // activity.
            if (!navController.navigateUp()) {
                onBackPressed()
            }
        }
    }
}
