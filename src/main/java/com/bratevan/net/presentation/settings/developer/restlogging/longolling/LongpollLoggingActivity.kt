/*
 * Hosts a navigation graph for browsing logged long-poll requests, under a toolbar that shows an
 * up arrow. onCreate must inflate the binding before setupNavigation, which needs both
 * binding.toolbar and the nav_host fragment in the inflated layout. A click on the toolbar's
 * navigation icon first tries to pop the navigation back stack.
 */
package com.bratevan.net.presentation.settings.developer.restlogging.longolling

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import arab.dating.app.ahlam.net.R

import com.bratevan.net.databinding.ActivityLpRestRequestHistoryBinding

class LongpollLoggingActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityLpRestRequestHistoryBinding

    companion object {
        // Falls back to closing the activity when there is nothing left to navigate up to
        private fun handleNavigationClick(navController: NavController, activity: LongpollLoggingActivity, view: View) {
            if (!navController.navigateUp()) {
                activity.onBackPressed()
            }
        }
    }

    fun setupNavigation() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        val navController = navHostFragment.navController

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.toolbar.setNavigationOnClickListener {
            handleNavigationClick(navController, this, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLpRestRequestHistoryBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // Must run after setContentView, because findFragmentById only finds nav_host once the
        // layout is attached.
        setupNavigation()
    }
}
