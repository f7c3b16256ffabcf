/*
 * Lets the user pick where they live during the main welcome flow. Clicking the location opens
 * GeoRegionActivity_ for a result, with a title chosen by the shared view model's gender flag. The
 * returned id and label go to the view model. Its whereILiveUiData LiveData is then bound back
 * into the layout. The view model is created lazily on first access, and its factory lambda
 * injects viewModelFactory from the welcome component before returning it, so the first read of
 * viewModel in onCreateView triggers that injection.
 */
package com.bratevan.net.presentation.main.welcome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import arab.dating.app.ahlam.net.R
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.databinding.FragmentMainWelcomeWhereILiveBinding
import com.bratevan.net.ui.activities.GeoRegionActivity_
import javax.inject.Inject

class WhereILiveFragment: Fragment() {

    @Inject
    lateinit var viewModelFactory: MainWelcomeViewModelFactory

    lateinit var binding: FragmentMainWelcomeWhereILiveBinding

    // The view model is shared with the grandparent fragment
    private val viewModel: MainWelcomeViewModel by viewModels({ requireParentFragment().requireParentFragment() }) {
        // If getMainWelcomeComponent() returns null, injection is skipped and reading the lateinit
        // viewModelFactory on the next line throws.
        BrateVanApplication.getComponentsManager().getMainWelcomeComponent()?.inject(this)
        viewModelFactory
    }

    private fun openGeoRegionPicker() {
        val id: Int = if (viewModel.isMale) {
            R.string.main_welcome_titles_where_i_live_m
        } else {
            R.string.main_welcome_titles_where_i_live_f
        }
        // The result comes back to onActivityResult, which matches it by EXTRA_REQUEST_CODE.
        GeoRegionActivity_
            .intentForFragment(this)
            .withTitle(getString(id))
            .withFullMode(true)
            .startForResult(EXTRA_REQUEST_CODE)
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and binding
        // must already be inflated because renderUiData writes to it.
        viewModel.whereILiveUiData.observe(viewLifecycleOwner) {
            renderUiData(it)
        }
    }

    private fun renderUiData(data: WhereILiveUIData) {
        binding.setUiData(data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, cancelled pickers and a missing intent are ignored, and the view
        // model is not called.
        if (requestCode == EXTRA_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val location = data.extras?.let {
                // Missing keys fall back to getInt's zero and to the default given to getString,
                // so a bundle without these extras still yields a pair.
                val extraId = it.getInt("extra_location_id")
                val extraLabel = it.getString("extra_location_text", "")
                Pair(extraId, extraLabel)
            }
            if (location != null) {
                viewModel.onLocationSelected(location.first, location.second!!)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is assigned before observeViewModel, since an already-held LiveData value is
        // delivered to renderUiData right after observing starts.
        binding = FragmentMainWelcomeWhereILiveBinding.inflate(inflater, container, false)
        binding.setIsMale(viewModel.isMale)
        binding.setLocationClickListener { openGeoRegionPicker() }
        observeViewModel()
        return binding.root
    }

    companion object {
        private const val EXTRA_REQUEST_CODE = 1
    }
}
