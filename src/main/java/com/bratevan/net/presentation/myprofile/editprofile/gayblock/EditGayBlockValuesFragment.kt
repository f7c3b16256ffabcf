/*
 * Lists the values of the parameter selected in the view model scoped to the activity, the same
 * instance for every fragment of that activity that asks for it, and redraws whenever that
 * selection changes. A tap saves the value through the view model.
 */
package com.bratevan.net.presentation.myprofile.editprofile.gayblock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import arab.dating.app.ahlam.net.R

/** The values of the selected parameter; choosing one of a "single" parameter goes back to the list. */
class EditGayBlockValuesFragment : Fragment() {
    private val args: EditGayBlockValuesFragmentArgs by navArgs()

    private val viewModel: EditGayBlockParametersViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_edit_gay_block_values_fragment, container, false)
        (requireActivity() as AppCompatActivity).supportActionBar?.title = args.title
        val adapter = EditGayBlockValuesAdapter { propertyId ->
            val single = viewModel.selectedParameter().value?.type == "single"
            viewModel.selectValue(propertyId)
            if (single) findNavController().navigateUp()
        }
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        viewModel.selectedParameter().observe(viewLifecycleOwner) { parameter ->
            parameter?.let { adapter.submitList(it.propertyList) }
        }
        return view
    }
}
