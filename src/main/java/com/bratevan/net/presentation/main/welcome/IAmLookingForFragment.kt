/*
 * Runs the "looking for" welcome step: it starts picker activities for region, target, partner
 * role and partner target, and writes what they return into the welcome view model. Each picker
 * has its own request code, and onActivityResult sends the returned extras by that code to the
 * matching view model setter. The screen does not draw picker results directly: it redraws from
 * the view model's looking-for data through observeViewModel. The factory is injected inside
 * factoryProducer, so injection runs only on the first real access to viewModel, which
 * onCreateView makes when it reads isMale.
 */
package com.bratevan.net.presentation.main.welcome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import arab.dating.app.ahlam.net.R
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.databinding.FragmentMainWelcomeIAmLookingForBinding
import com.bratevan.net.ui.activities.GeoRegionActivity_
import com.bratevan.net.ui.activities.PropertyListActivity_
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class IAmLookingForFragment : Fragment() {

    companion object

    @Inject
    lateinit var viewModelFactory: MainWelcomeViewModelFactory

    // Shares the view model of the welcome host fragment that holds the nav host
    private val viewModel: MainWelcomeViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() },
        factoryProducer = {
            BrateVanApplication
                .getComponentsManager().getMainWelcomeComponent()?.inject(this)

            viewModelFactory
        }
    )

    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentMainWelcomeIAmLookingForBinding


    /**
     * Uses request code 1, which onActivityResult sends to setLookTarget.
     */
    private fun openLookTargetPicker() {
        PropertyListActivity_
            .intentFor(this)
            .propertyId("look_target")
            .selectType("multiple")
            .withoutSaveRequest(true)
            .startForResult(1)
    }

    /**
     * A single selection: the picker closes on the choice, while the multiple-selection pickers
     * stay open after a choice.
     */
    private fun openGaySexRolePicker() {
        PropertyListActivity_
            .intentFor(this)
            .propertyId("gay_sex_role")
            .selectType("single")
            .withoutSaveRequest(true)
            .startForResult(2)
    }

    /**
     * Uses request code 3, which onActivityResult sends to setGayLookTarget.
     */
    private fun openGayLookTargetPicker() {
        PropertyListActivity_
            .intentFor(this)
            .propertyId("gay_look_target")
            .selectType("multiple")
            .withoutSaveRequest(true)
            .startForResult(3)
    }

    /**
     * Uses request code 0, which onActivityResult sends to setLocation.
     */
    private fun openGeoRegionPicker() {
        GeoRegionActivity_
            .intentForFragment(this)
            .startForResult(0)
    }

    private fun observeViewModel() {
        // Observing with the view lifecycle owner ties the observer to the current binding, so a
        // recreated view gets a fresh observer.
        viewModel.lookingForData().observe(getViewLifecycleOwner()) { data ->
            binding.setUIData(data)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or other non-OK result leaves the view model unchanged for every picker.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Request codes match the pickers started above
        when (requestCode) {

            0 -> {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        // Bundle.getInt returns 0 when the key is missing.
                        val regionId = extras.getInt("extra_location_id")
                        // Bundle.getString with a default returns that default when the key is
                        // missing or null, so the !! below does not throw.
                        val regionTitle = extras.getString("extra_location_text", "")

                        viewModel.setLocation(regionId, regionTitle!!)
                    }
                }
            }

            1 -> {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        // The picker must put result_values in the extras, because a missing array
                        // makes this !! throw.
                        val resultValues = extras.getStringArray("result_values")!!

                        val resultTitle = extras.getString("result_title", "")
                        // An empty selection keeps whatever target was set before.
                        if (resultValues.isNotEmpty())
                            viewModel.setLookTarget(resultValues.toList(), resultTitle!!)
                    }
                }
            }

            2 -> {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        val resultValues = extras.getStringArray("result_values")!!
                        val resultTitle = extras.getString("result_title", "")
                        if (resultValues.isNotEmpty())
                            viewModel.setGaySexRole(resultValues.toList(), resultTitle!!)
                    }
                }
            }

            3 -> {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        val resultValues = extras.getStringArray("result_values")!!
                        val resultTitle = extras.getString("result_title", "")
                        if (resultValues.isNotEmpty())
                            viewModel.setGayLookTarget(resultValues.toList(), resultTitle!!)
                    }
                }
            }

        }

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = FragmentMainWelcomeIAmLookingForBinding.inflate(inflater,
            container,
            false)

        // Only the from and to bounds reach the view model; the first listener argument is
        // ignored.
        binding.setAgeChangeListener { _, from, to -> viewModel.setRange(from, to) }

        binding.apply {
            setLocationClickListener { openGeoRegionPicker() }
            setTargetClickListener { openLookTargetPicker() }
            setGayPartnerRoleClickListener { openGaySexRolePicker() }
            setGayTargetClickListener { openGayLookTargetPicker() }
        }

        // This is the first real access to viewModel, so it creates the shared instance and runs
        // the injection in factoryProducer.
        binding.setIsMale(viewModel.isMale)
        observeViewModel()

        return binding.root
    }
}
