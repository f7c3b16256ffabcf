package com.bratevan.net.presentation.main.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import arab.dating.app.ahlam.net.R
import com.github.terrakok.cicerone.Router
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.databinding.ActivityMainWelcomeBinding
import belrevia.core.utils.presentation.common.BaseFragment
import belrevia.core.utils.presentation.common.FragmentBackButtonListener
import belrevia.feature.popups.api.domain.PopupStarter
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class MainWelcomeFragment : BaseFragment(), FragmentBackButtonListener {

    @Inject
    lateinit var viewModelFactory: MainWelcomeViewModelFactory
    @Inject
    lateinit var popupStarter: PopupStarter

    @Inject
    lateinit var router: Router
    lateinit var binding: ActivityMainWelcomeBinding
    /**
     * Scoped to this fragment. Step fragments reach the same instance through two
     * requireParentFragment hops, so the nav host must stay their direct parent.
     */
    private val viewModel: MainWelcomeViewModel by viewModels(
        factoryProducer = {
            BrateVanApplication
                .getComponentsManager().getMainWelcomeComponent()?.inject(this)

            viewModelFactory
        }
    )

    private lateinit var navController: NavController

    private fun buildNavOptions(): NavOptions {
        return NavOptions.Builder()
            .b(R.anim.slide_in_right)
            .c(R.anim.slide_out_left)
            .e(R.anim.slide_in_left)
            .f(R.anim.slide_out_right)
            .a()
    }

    // Moves to the next welcome step, or finishes the welcome flow on the last one
    private fun handleBackNavigation() {
        val currentDestination = navController.E()
        when (currentDestination?.A()) {
            // Step counts run 1 of 3 at start, 2 of 3 for looking-for and 3 of 3 on the finish
            // step, each set by hand in its branch.
            R.id.whereILiveFragment -> showLookingForStep()

            R.id.iAmLookingForFragment -> showFinishStep()

            else -> {
                // Any other destination, the greetings step, ends the flow. Parameters are saved
                // before the flow is marked complete, then popups start and the router leaves.
                viewModel.saveParameters()
                viewModel.completeWelcome()
                showPopup()
                exitWelcome()
            }
        }
    }

    private fun showFinishStep() {
        navController.P(R.id.greetingsToUserFragment, null, buildNavOptions())

        binding.setTitle(
            F3(
                if (viewModel.isMale()) R.string.main_welcome_titles_welcome_message_m
                else R.string.main_welcome_titles_welcome_message_f
            )
        )

        binding.setSteps(G3(R.string.main_welcome_titles_steps, 3, 3))
        binding.nextButton.text = F3(R.string.main_welcome_buttons_finish)
    }

    private fun showLookingForStep() {
        navController.P(R.id.iAmLookingForFragment, null, buildNavOptions())

        binding.setTitle(
            F3(
                if (viewModel.useMaleLookingForTitle()) R.string.main_welcome_titles_looking_for_m
                else R.string.main_welcome_titles_looking_for_f
            )
        )

        binding.setSteps(G3(R.string.main_welcome_titles_steps, 2, 3))

        // Next stays disabled until the looking-for data is complete, and follows it while this
        // fragment's lifecycle allows.
        viewModel.lookingForData().j(this) { data ->
            binding.nextButton.isEnabled = data.isComplete()
        }

    }

    private fun showPopup() {
        popupStarter.startPopups()
    }

    fun exitWelcome() {
        router.f()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding =
            DataBindingUtil.inflate(
                inflater, R.layout.activity_main_welcome,
                container, false
            )

        // The layout must hold a NavHostFragment with id navHost; the cast throws otherwise.
        val navHostFragment = d3().l0(R.id.navHost) as NavHostFragment
        navController = navHostFragment.T5()

        binding.setViewModel(viewModel)


        binding.setOnNextClick {
            handleBackNavigation()
        }

        binding.setTitle(F3(R.string.main_welcome_titles_main))
        binding.setSteps(G3(R.string.main_welcome_titles_steps, 1, 3))

        return binding.root

    }

    /**
     * Always true, so every back press is reported as handled here.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    override fun G4() {
        super.G4()
        releaseResources()
    }
}
