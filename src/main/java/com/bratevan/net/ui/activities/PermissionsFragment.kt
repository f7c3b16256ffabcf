/*
 * Runs a permission screen and reports a boolean result to the router under resultKey, then
 * closes. newInstance fills the request fields, onCreate restores them after recreation, and
 * onViewCreated binds the views before setupFragment branches on typePermission. The geo and
 * notify types share two warning rows, while the other type drives a third row for a single
 * runtime permission using caller-supplied title and description ids. Each row's allow button
 * starts a request whose callbacks re-run the matching check. Once the check passes, or on back,
 * the result is sent and exit is posted to the main looper.
 */
package com.bratevan.net.ui.activities

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import arab.dating.app.ahlam.net.R
import com.facebook.FacebookSdk
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.data.permissions.PermissionsDataStoreImpl
import com.bratevan.net.di.appscope.component.DaggerAppComponent
import com.bratevan.net.presentation.main.MainActivityFragmentBase
import com.bratevan.net.repositories.permissions.PermissionsRepository
import com.bratevan.net.ui.views.PermissionWarningItemView
import belrevia.core.app_preferences.api.domain.PersistentAppPreferencesDataSource
import belrevia.core.utils.permissions.isLocationPermissionGranted
import belrevia.core.utils.permissions.isNotificationPermissionGranted
import belrevia.core.utils.permissions.requestLocationPermission
import belrevia.core.utils.permissions.requestNotificationPermission
import belrevia.core.utils.permissions.requestPermission
import belrevia.core.utils.presentation.common.CustomToolbarView
import belrevia.core.utils.services.NewGeoLocationService
import java.util.Date
import com.bratevan.net.utils.helpers.KeyboardHelper

class PermissionsFragment : MainActivityFragmentBase() {

    private lateinit var persistentAppPreferencesDataSource: PersistentAppPreferencesDataSource
    private lateinit var rootLayout: LinearLayout
    private lateinit var toolbar: CustomToolbarView
    private lateinit var permissionWarningGeo: PermissionWarningItemView
    private lateinit var permissionWarningNotify: PermissionWarningItemView
    private lateinit var permissionWarningOther: PermissionWarningItemView
    /**
     * Stays null unless set by newInstance or restored from state, and in that case setupFragment
     * closes the screen without sending a result.
     */
    var typePermission: TypePermission? = null
    var idTitle: Int = 0
    var idDescription: Int = 0
    /**
     * Read only on the type_other path; for geo and notify it keeps its empty default.
     */
    var permission: String = ""
    /**
     * Key passed to every sendResult call, so the caller learns the outcome only under this key.
     */
    var resultKey: String = ""
    private lateinit var permissionsRepository: PermissionsRepository

    override fun getToolbarView(): CustomToolbarView? = toolbar

    /**
     * type_geo and type_notify both refresh the geo and notify rows; type_other uses only the
     * third row.
     */
    enum class TypePermission {
        type_geo, type_notify, type_other
    }

    private fun setupToolbar() {
        setupToolbar(getString(R.string.permissions_title), R.mipmap.close_white, null, null)
        // Closing through the toolbar goes through the same result logic as a back press.
        toolbar.setNavigationOnClickListener { onBackClicked() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The value was written with putSerializable in onSaveInstanceState; a missing key
            // leaves typePermission unchanged.
            savedInstanceState.getSerializable("typePermission")?.let {
                typePermission = it as TypePermission
            }
            // These defaults match the field initialisers, so a missing key behaves like a fresh
            // instance.
            permission = savedInstanceState.getString("permission", "")
            idTitle = savedInstanceState.getInt("idTitle", 0)
            idDescription = savedInstanceState.getInt("idDescription", 0)
            resultKey = savedInstanceState.getString("resultKey", "")
        }
        // A component of any other type than DaggerAppComponent makes this cast throw a
        // ClassCastException.
        persistentAppPreferencesDataSource =
            (BrateVanApplication.getInstance().appScopedComponent.getComponent() as DaggerAppComponent)
                .persistentAppPreferences
    }

    private fun requestGeoPermission() {
        // The first callback acts on the boolean it receives, while the second rechecks the actual
        // grant. That recheck is skipped when the fragment has no context.
        requestLocationPermission(
            requireActivity(),
            { res: Boolean ->
                if (res) {
                    // The location service is started with the FacebookSdk application context
                    // rather than the fragment's context.
                    NewGeoLocationService.start(FacebookSdk.getApplicationContext())
                    refreshWarnings()
                }
            },
            {
                context?.let { ctx ->
                    if (isLocationPermissionGranted(ctx)) {
                        NewGeoLocationService.start(FacebookSdk.getApplicationContext())
                        refreshWarnings()
                    }
                }
            }
        )
    }

    private fun requestNotifyPermission() {
        requestNotificationPermission(
            requireActivity(),
            { res: Boolean ->
                if (res) {
                    refreshWarnings()
                }
            },
            {
                context?.let { ctx ->
                    if (isNotificationPermissionGranted(ctx)) {
                        refreshWarnings()
                    }
                }
            }
        )
    }

    private fun requestOtherPermission() {
        // Requests whatever permission string the caller supplied; an empty string is passed
        // through unchanged.
        requestPermission(
            requireActivity(),
            permission,
            { res: Boolean ->
                if (res) {
                    checkOtherPermission()
                }
            },
            {
                context?.let { ctx ->
                    if (ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED) {
                        checkOtherPermission()
                    }
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootLayout = view.findViewById(R.id.root_layout)
        toolbar = view.findViewById(R.id.toolbar)
        permissionWarningGeo = view.findViewById(R.id.permission_warning_geo)
        permissionWarningNotify = view.findViewById(R.id.permission_warning_notify)
        permissionWarningOther = view.findViewById(R.id.permission_warning_other)
        // The views are assigned first, so getToolbarView returns the bound toolbar instead of
        // throwing on an unset lateinit if it is reached from here.
        super.onViewCreated(view, savedInstanceState)
        setupFragment()
    }

    fun onBackClicked() {
        // For geo and notify, the result depends on the current row visibility. For type_other, a
        // back press always reports false without checking the grant again.
        if (typePermission == TypePermission.type_geo || typePermission == TypePermission.type_notify) {
            checkPermissionsAndFinish(true)
        } else {
            getRouter()?.sendResult(resultKey, false)
            // Posted to the main looper so that exit() runs after the current call has returned.
            Handler(Looper.getMainLooper()).post { getRouter()?.exit() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("typePermission", typePermission)
        outState.putString("permission", permission)
        outState.putInt("idTitle", idTitle)
        outState.putInt("idDescription", idDescription)
        outState.putString("resultKey", resultKey)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the system permission dialog.
        KeyboardHelper.hide(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_permissions, container, false)
    }

    fun setupFragment() {
        // Created before the null check on every view creation, so refreshWarnings always sees a
        // repository for the current view.
        permissionsRepository = PermissionsRepository(PermissionsDataStoreImpl(FacebookSdk.getApplicationContext()))
        if (typePermission == null) {
            Handler(Looper.getMainLooper()).post { getRouter()?.exit() }
            return
        }
        // Set for every type, although the geo row is shown only by refreshWarnings.
        permissionWarningGeo.setDescription(R.string.permission_geo_description)
        setupToolbar()
        showWarningsForType()
    }

    private fun showWarningsForType() {
        when (typePermission) {
            TypePermission.type_geo, TypePermission.type_notify -> {
                // Stores the current epoch milliseconds as the last request time, and only for geo
                // and notify.
                persistentAppPreferencesDataSource.saveLastPermissionsRequestTime(Date().time)
                refreshWarnings()
            }
            TypePermission.type_other -> checkOtherPermission()
            else -> {}
        }
    }

    private fun refreshWarnings() {
        // Without a context the geo row keeps its previous visibility, yet the notify row is still
        // updated and the visibilities are then checked.
        context?.let {
            // geo
            if (!isLocationPermissionGranted(it)) {
                permissionWarningGeo.setVisibility(View.VISIBLE)
                permissionWarningGeo.setOnClickAllowButton { requestGeoPermission() }
            } else {
                permissionWarningGeo.setVisibility(View.GONE)
            }
        }

        // notify
        if (!permissionsRepository.isNotificationsEnabled()) {
            permissionWarningNotify.setVisibility(View.VISIBLE)
            permissionWarningNotify.setOnClickAllowButton { requestNotifyPermission() }
        } else {
            permissionWarningNotify.setVisibility(View.GONE)
        }
        // With finish false, the screen closes only when both rows are GONE; otherwise it stays
        // open.
        checkPermissionsAndFinish(false)
    }

    private fun checkOtherPermission() {
        // requireContext throws if the fragment is detached. A granted permission sends true and
        // closes; a missing one shows the row instead.
        if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionWarningOther.setTitleAndDescription(idTitle, idDescription)
            permissionWarningOther.setOnClickAllowButton { requestOtherPermission() }
            permissionWarningOther.setVisibility(View.VISIBLE)
        } else {
            getRouter()?.sendResult(resultKey, true)
            Handler(Looper.getMainLooper()).post { getRouter()?.exit() }
        }
    }

    // Closes the screen when everything is granted; otherwise only when asked to, reporting whether the requested permission is granted
    private fun checkPermissionsAndFinish(finish: Boolean) {
        // Because && binds tighter than ||, the middle branch tests two grouped conditions.
        // Example: type_geo with the geo row GONE, the notify row VISIBLE and finish true fails
        // the first branch and matches the second, so it sends true. type_notify with the notify
        // row VISIBLE and finish true reaches the last branch and sends false. With finish false
        // and any row visible, nothing happens.
        if (permissionWarningGeo.visibility == View.GONE && permissionWarningNotify.visibility == View.GONE) {
            getRouter()?.sendResult(resultKey, true)
            Handler(Looper.getMainLooper()).post { getRouter()?.exit() }
        } else if (finish && permissionWarningGeo.visibility == View.GONE && typePermission == TypePermission.type_geo ||
            finish && permissionWarningNotify.visibility == View.GONE && typePermission == TypePermission.type_notify
        ) {
            getRouter()?.sendResult(resultKey, true)
            Handler(Looper.getMainLooper()).post { getRouter()?.exit() }
        } else if (finish) {
            getRouter()?.sendResult(resultKey, false)
            Handler(Looper.getMainLooper()).post { getRouter()?.exit() }
        }
    }

    companion object {
        /**
         * Fills public fields directly instead of fragment arguments, so after recreation only the
         * values saved in onSaveInstanceState survive.
         */
        fun newInstance(
            typePermission: TypePermission,
            permission: String,
            idTitle: Int,
            idDescription: Int,
            resultKey: String
        ): PermissionsFragment {
            val permissionsFragment = PermissionsFragment()
            permissionsFragment.typePermission = typePermission
            permissionsFragment.permission = permission
            permissionsFragment.idTitle = idTitle
            permissionsFragment.idDescription = idDescription
            permissionsFragment.resultKey = resultKey
            return permissionsFragment
        }
    }
}
