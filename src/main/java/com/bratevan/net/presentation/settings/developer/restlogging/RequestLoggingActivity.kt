/*
 * Hosts the nav_host navigation graph for the REST request history screens and makes the layout's
 * toolbar the action bar. The toolbar's navigation icon first tries to move up in the navigation
 * graph, for example from details back to the list. When there is nothing to move up to, it falls
 * back to the activity's back handling.
 */
package com.bratevan.net.presentation.settings.developer.restlogging

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.NavHostFragment
import arab.dating.app.ahlam.net.R
import com.bratevan.net.databinding.ActivityRestRequestHistoryBinding

@StabilityInferred(parameters = 0)
class RequestLoggingActivity :
    AppCompatActivity() {

    private lateinit var binding: ActivityRestRequestHistoryBinding

    private fun setupToolbar() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        val navController = navHostFragment.navController

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            // navigateUp returns false at the start destination, so the back press there leaves
            // this screen.
            if (!navController.navigateUp()) onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRestRequestHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Has to run after setContentView, because findFragmentById needs the inflated layout to
        // contain nav_host.
        setupToolbar()
    }
}
