/*
 * Lets the user pick a date for the parameter already selected in the activity-scoped view model,
 * starting from that parameter's stored timestamp. Every change on the picker goes straight to the
 * view model as epoch milliseconds, so there is no separate confirm step, while the menu's clear
 * item wipes the date and goes back to the list. The view binding exists only between onCreateView
 * and onDestroyView.
 */
package com.bratevan.net.presentation.myprofile.editprofile.gayblock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import arab.dating.app.ahlam.net.R
import com.bratevan.net.databinding.FragmentEditGayBlockDatePickerBinding
import java.util.Calendar
import java.util.Date

class EditGayBlockDatePickerFragment : Fragment() {
    private var _binding: FragmentEditGayBlockDatePickerBinding? = null

    private val args: EditGayBlockDatePickerFragmentArgs by navArgs()

    private val viewModel: EditGayBlockParametersViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding =
            FragmentEditGayBlockDatePickerBinding.inflate(inflater, container, false)

        (requireActivity() as AppCompatActivity).supportActionBar?.title = args.title
        binding.setViewModel(viewModel)

        // The list fragment calls selectParameter before navigating here; if no parameter is
        // selected, the non-null assertion throws. dateTime is read as milliseconds since the
        // epoch.
        val date = Date(viewModel.selectedParameter().value!!.dateTime)
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Calendar months are zero-based like the picker's, so they pass through unchanged.
        binding.datePicker.init(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        ) { _, year, month, day -> calendar.set(year, month, day)
            viewModel.setDate(calendar.time.time)
        }

        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_gay_block_date_picker_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.clearDate) {
            viewModel.clearDate()
            // Going up lands on the list destination, where the activity's listener resets the
            // selection and refreshes the parameters.
            requireActivity().findNavController(R.id.nav_host)
                .navigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
}
