/*
 * Shows the parameters held by the activity-scoped view model and sends a tap to the editor that
 * fits the parameter's type. A tap first stores the parameter as selected in the shared model and
 * then navigates with its title, so the values and date screens work on that same selection. The
 * list is rebuilt whenever the parameters LiveData emits, and the toolbar title is set again on
 * each resume because the other screens replace it.
 */
package com.bratevan.net.presentation.myprofile.editprofile.gayblock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import arab.dating.app.ahlam.net.R
import com.bratevan.net.databinding.FragmentEditGayBlockParametersListBinding
import belrevia.core.utils.domain.models.my_profile.ExtParam

class EditGayBlockParametersListFragment : Fragment() {
    private var _binding: FragmentEditGayBlockParametersListBinding? = null

    private lateinit var viewModel: EditGayBlockParametersViewModel

    override fun onResume() {
        super.onResume()
        (requireActivity() as AppCompatActivity).supportActionBar?.title =
            getString(R.string.profile_property_gay_life_style)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No factory is passed: the activity creates this model with its factory before
        // super.onCreate, so the activity's store already holds the instance and this call returns
        // it.
        viewModel =
            ViewModelProvider(requireActivity())[EditGayBlockParametersViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentEditGayBlockParametersListBinding.inflate(inflater,
            container,
            false)
        val adapter = EditGayBlockParametersAdapter(
            object :
                EditGayBlockParametersAdapter.OnClickListener {
                override fun onClick(parameter: ExtParam) {
                    viewModel.selectParameter(parameter)
                    // Both "single" and "multiple" open the values screen; any other type is still
                    // selected but opens nothing. A null title is sent as an empty string.
                    when (parameter.type) {
                        "single" -> {
                            openValues(parameter.title ?: "")
                        }
                        "date" -> {
                            openDatePicker(parameter.title ?: "")
                        }
                        "multiple" -> {
                            openValues(parameter.title ?: "")
                        }
                    }
                }
            })
        binding.recyclerView.adapter = adapter

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed; each
        // emission replaces all items and redraws the whole list.
        viewModel.parameters().observe(viewLifecycleOwner) { parameters ->
            adapter.items.apply {
                clear()
                addAll(parameters)
            }
            adapter.notifyDataSetChanged()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun openValues(title: String) {
        NavHostFragment.findNavController(this)
            .navigate(EditGayBlockParametersListFragmentDirections.toValuesFragment(title))
    }

    private fun openDatePicker(title: String) {
        NavHostFragment.findNavController(this)
            .navigate(EditGayBlockParametersListFragmentDirections.toDatePickerFragment(title))
    }

    private val binding get() = _binding!!
}
