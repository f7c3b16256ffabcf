/*
 * Lists logged long-poll requests in a RecyclerView fed by the shared view model, with a menu
 * action that clears them all. The view model's factory is injected from the application's
 * component manager the first time viewModel is read, which happens in subscribeUi during
 * onCreateView. onResume puts a close icon and the history title on the activity's action bar,
 * replacing the back icon that the detail screen sets.
 */
package com.bratevan.net.presentation.settings.developer.restlogging.longolling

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
import androidx.lifecycle.Observer

import arab.dating.app.ahlam.net.R

import com.bratevan.net.BrateVanApplication
import com.bratevan.net.databinding.FragmentLoggingRestRequestsListBinding
import com.bratevan.net.ui.views.DividerItemDecoration

import belrevia.core.utils.database.restlogging.LpRestRequests

class LpRequestListFragment : Fragment() {

    /**
     * Set only by inject() inside the viewModel initializer; if getLpRestLoggingComponent returns
     * null, it stays unset and reading it there throws UninitializedPropertyAccessException.
     */
    lateinit var lpRequestLoggingViewModelFactory: LpRequestLoggingViewModelFactory

    // Injects the factory lazily, on first access to the view model
    private val viewModel: LpRequestLoggingViewModel by activityViewModels {
        val it = BrateVanApplication.getComponentsManager().getLpRestLoggingComponent()
        if (it != null) {
            it.inject(this)
        }
        lpRequestLoggingViewModelFactory
    }

    private var binding: FragmentLoggingRestRequestsListBinding? = null

    private fun getBinding(): FragmentLoggingRestRequestsListBinding {
        return binding!!
    }

    private fun subscribeUi(adapter: LpRequestsLoggingAdapter) {
        // The observer is tied to the view's lifecycle, so a view recreated after onDestroyView
        // gets a fresh observer and does not stack a second one.
        viewModel.getRequests().observe(viewLifecycleOwner, Observer<List<LpRestRequests>> { adapter.submitList(it) })
    }

    override fun onResume() {
        super.onResume()
        val actionBar = (requireActivity() as? AppCompatActivity)?.supportActionBar
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.close_white)
            actionBar.setTitle(getString(R.string.setting_category_developer_rest_lp_request_history))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.rest_request_history_menu, menu)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View? {
        val listBinding = FragmentLoggingRestRequestsListBinding.inflate(layoutInflater, container, false)
        val logsAdapter = LpRequestsLoggingAdapter()
        listBinding.recyclerView.addItemDecoration(DividerItemDecoration(context))
        listBinding.recyclerView.setAdapter(logsAdapter)
        subscribeUi(logsAdapter)
        this.binding = listBinding
        // Without this, onCreateOptionsMenu is not called and the clear-all action never appears.
        setHasOptionsMenu(true)
        return getBinding().getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Returning true marks clear-all as handled; any other item falls through to the default
        // handling.
        return if (menuItem.getItemId() == R.id.action_clear_all) {
            viewModel.clearAll()
            true
        } else {
            super.onOptionsItemSelected(menuItem)
        }
    }
}
