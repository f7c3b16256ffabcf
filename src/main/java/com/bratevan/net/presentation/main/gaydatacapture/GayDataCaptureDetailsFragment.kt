/*
 * Shows the values of one selected extended parameter as a list under a title taken from the
 * navigation arguments. onCreate has to run first, because it obtains the GayDataCaptureViewModel
 * scoped to the parent fragment, so this screen reads and changes the same selection as the
 * parent. onCreateView binds the title and the back action and sends row taps to selectProperty.
 * It also starts observing the selected parameter, whose property list replaces the adapter
 * contents on each change.
 */
package com.bratevan.net.presentation.main.gaydatacapture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import arab.dating.app.ahlam.net.R
import com.bratevan.net.databinding.FragmentGayDataCaptureDetailsBinding
import com.bratevan.net.presentation.myprofile.editprofile.gayblock.EditGayBlockValuesAdapter
import com.bratevan.net.ui.views.DividerItemDecoration
import belrevia.core.utils.domain.models.my_profile.ExtParam

class GayDataCaptureDetailsFragment : Fragment() {

    private val args by navArgs<GayDataCaptureDetailsFragmentArgs>()
    lateinit var viewModel: GayDataCaptureViewModel

    private fun navigateBack() {
        requireParentFragment().findNavController().navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is shared with the parent fragment
        viewModel = ViewModelProvider(requireParentFragment()).get(
            GayDataCaptureViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentGayDataCaptureDetailsBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_gay_data_capture_details,
                container,
                false
            )
        binding.setTitle(args.title)
        binding.setOnBackClick { navigateBack() }

        val adapter = EditGayBlockValuesAdapter(EditGayBlockValuesAdapter.OnItemClick { propertyId ->
            viewModel.selectProperty(propertyId)
        })
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext())
        )
        binding.recyclerView.adapter = adapter

        observeProperties(adapter)

        return binding.root
    }


    private fun observeProperties(adapter: EditGayBlockValuesAdapter) {
        // Observing with the view lifecycle owner stops updates when the view is destroyed, and it
        // avoids stacking observers if the view is created again.
        viewModel.getSelectedExtParam().observe(viewLifecycleOwner) { property ->
            updateAdapter(adapter, property)

        }
    }

    private fun updateAdapter(adapter: EditGayBlockValuesAdapter, propertyGroup: ExtParam) {
        adapter.submitList(propertyGroup.propertyList)
        // Forces every row to rebind after the new list is submitted, so rows redraw even when the
        // submitted contents compare equal.
        adapter.notifyDataSetChanged()
    }
}
