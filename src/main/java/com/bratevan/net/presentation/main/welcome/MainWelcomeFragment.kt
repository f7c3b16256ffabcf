/*
 * Hosts the three-step welcome flow. A nav host inside it switches between the where-I-live,
 * looking-for and greetings steps, while this fragment owns the header title, the step counter and
 * the next button. Each press of next reads the current destination and either moves forward with
 * slide animations and a new header, or, past the last step, saves the parameters, completes the
 * welcome, starts popups and exits through the router. The view model is scoped to this fragment,
 * and the step fragments reach the same instance by going up two parent levels.
 */
package com.bratevan.net.presentation.main.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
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
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .setPopEnterAnim(R.anim.slide_in_left)
            .setPopExitAnim(R.anim.slide_out_right)
            .build()
    }

    // Moves to the next welcome step, or finishes the welcome flow on the last one
    private fun handleBackNavigation() {
        val currentDestination = navController.currentDestination
        // A null destination also falls into the else branch, so it finishes the flow instead of
        // navigating.
        when (currentDestination?.id) {
            R.id.whereILiveFragment -> showLookingForStep()

            R.id.iAmLookingForFragment -> showFinishStep()

            else -> {
                // Parameters are saved before the welcome is marked complete and before the router
                // exits.
                viewModel.saveParameters()
                viewModel.completeWelcome()
                showPopup()
                exitWelcome()
            }
        }
    }

    private fun showFinishStep() {
        navController.navigate(R.id.greetingsToUserFragment, null, buildNavOptions())
        showFinishHeader()
    }

    private fun showFinishHeader() {

        binding.setTitle(
            getString(
                if (viewModel.isMale) R.string.main_welcome_titles_welcome_message_m
                else R.string.main_welcome_titles_welcome_message_f
            )
        )

        // Formats the counter with step 3 of 3; the looking-for header uses 2 of 3 and the first
        // step uses 1 of 3.
        binding.setStep(getString(R.string.main_welcome_titles_steps, 3, 3))
        binding.nextButton.text = getString(R.string.main_welcome_buttons_finish)
    }

    private fun showLookingForStep() {
        navController.navigate(R.id.iAmLookingForFragment, null, buildNavOptions())
        showLookingForHeader()
    }

    private fun showLookingForHeader() {

        // Chooses the title by useMaleLookingForTitle, not by isMale as the finish header does.
        binding.setTitle(
            getString(
                if (viewModel.useMaleLookingForTitle()) R.string.main_welcome_titles_looking_for_m
                else R.string.main_welcome_titles_looking_for_f
            )
        )

        binding.setStep(getString(R.string.main_welcome_titles_steps, 2, 3))

        // Next stays disabled until the looking-for data reports isComplete, and it follows each
        // later change while this fragment's lifecycle is active.
        viewModel.lookingForData().observe(this) { data ->
            binding.nextButton.isEnabled = data.isComplete()
        }

    }

    private fun showPopup() {
        popupStarter.startPopups()
    }

    fun exitWelcome() {
        router.exit()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding =
            ActivityMainWelcomeBinding.inflate(
                inflater,
                container, false
            )

        // The nav host is a child fragment of this one, which is why the step fragments reach this
        // view model through two parent hops.
        val navHostFragment = getChildFragmentManager().findFragmentById(R.id.navHost) as NavHostFragment
        navController = navHostFragment.navController

        binding.setViewModel(viewModel)


        binding.setNextButtonClickListener {
            handleBackNavigation()
        }

        // Restores the header that matches whichever step the nav controller already shows, so a
        // recreated view keeps the right title and counter; the else branch covers the first step
        // and a null destination.
        when (navController.currentDestination?.id) {
            R.id.iAmLookingForFragment -> showLookingForHeader()

            R.id.greetingsToUserFragment -> showFinishHeader()

            else -> {
                binding.setTitle(getString(R.string.main_welcome_titles_main))
                binding.setStep(getString(R.string.main_welcome_titles_steps, 1, 3))
            }
        }

        return binding.root

    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        releaseResources()
    }
}
