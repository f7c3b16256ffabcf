/*
 * Lists the logged REST requests from the activity-scoped view model and lets the user clear them
 * from the options menu. The view model's factory is injected lazily, the first time the view
 * model is read. The requests LiveData feeds every emitted list into the adapter. The toolbar icon
 * and title are set in onResume, so they come back after returning from the detail screen, which
 * sets its own back icon and title.
 */
package com.bratevan.net.presentation.settings.developer.restlogging

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import arab.dating.app.ahlam.net.R
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.databinding.FragmentLoggingRestRequestsListBinding
import com.bratevan.net.ui.views.DividerItemDecoration
import belrevia.core.utils.database.restlogging.JustRestRequests

@StabilityInferred(parameters = 0)
class RequestListFragment : Fragment() {

    companion object {
        private val TAG = RequestListFragment::class.java.simpleName
    }


    /**
     * Filled by inject(this) inside the factoryProducer below. If restLoggingComponent is null, no
     * injection happens and reading this throws UninitializedPropertyAccessException.
     */
    lateinit var requestLoggingViewModelFactory: RequestLoggingViewModelFactory
    /**
     * factoryProducer runs when viewModel is first read, so injection happens just before the
     * factory is needed.
     */
    private val viewModelLazy by activityViewModels<RequestLoggingViewModel>(

            factoryProducer = {
                // Inject the factory before the shared view model is first created
                BrateVanApplication.getComponentsManager().restLoggingComponent?.inject(this)
                requestLoggingViewModelFactory
            }
    )
    private val viewModel get() = viewModelLazy


    /**
     * Each list emitted by requests, including an empty one after clearAll, is passed to the
     * adapter. The observer is bound to viewLifecycleOwner, so it stops when the view is
     * destroyed.
     */
    private fun subscribeUi(adapter: RequestsLoggingAdapter) {
        val observer = Observer<List<JustRestRequests>> { result ->
            Log.e(TAG, "subscribeUi result size ${result.size}")
            adapter.submitList(result)
        }
        viewModel.requests.observe(viewLifecycleOwner, observer)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.mipmap.close_white)
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.setting_category_developer_rest_request_history)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.rest_request_history_menu, menu)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<FragmentLoggingRestRequestsListBinding>(
                inflater,
                R.layout.fragment_logging_rest_requests_list,
                container,
                false
        )

        val adapter = RequestsLoggingAdapter()
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context))
        binding.recyclerView.adapter = adapter
        subscribeUi(adapter)
        // Without this call, onCreateOptionsMenu is never invoked and the clear-all action does
        // not appear.
        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * Returning true marks clear-all as handled. Any other item, such as the home button, goes to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_clear_all -> {
                viewModel.clearAll()
                true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }
}
