/*
 * Filter screen for member search: it loads the stored search criteria through a presenter, shows
 * them in seek bars, switches and item rows, and hands the edited values back to the presenter
 * when the user confirms. onViewCreated binds every view, wires listeners, builds the dialogs and
 * toolbar, and then asks the presenter to load, whose answer arrives in bindSearchCriteria. The
 * region picker and the property list return through onActivityResult into geoId, regionNameTag,
 * selectedValues and selectedTitle, which applyFilter reads later. The switcher's start side means
 * region search and its end side means nearby search.
 */
package com.bratevan.net.ui.activities

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

import arab.dating.app.ahlam.net.R

import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.mvp.presenters.FilterSearchMemberPresenter
import com.bratevan.net.mvp.views.FilterSearchMemberView
import com.bratevan.net.presentation.main.MainActivityFragmentBase
import com.bratevan.net.ui.views.ItemFilterView
import com.bratevan.net.ui.views.RangeSeekBar
import com.bratevan.net.ui.views.SwitcherView
import com.bratevan.net.utils.helpers.UnitsHelper

import belrevia.core.utils.domain.models.my_profile.Location
import belrevia.core.utils.helpers.DialogHelper
import belrevia.core.utils.permissions.requestLocationPermission
import belrevia.core.utils.permissions.isLocationPermissionGranted
import belrevia.core.utils.presentation.common.CustomToolbarView
import belrevia.feature.search_criteria.api.SearchCriteriaData
import belrevia.feature.search_criteria.api.SearchCriteriaDataSource

import org.parceler.Parcels
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

class FilterSearchMemberFragment : MainActivityFragmentBase(), FilterSearchMemberView {

    companion object {
        /**
         * The flags are set as plain fields, not arguments. They survive recreation only because
         * onSaveInstanceState writes them and onCreate reads them back.
         */
        fun newInstance(withoutPhotoFilter: Boolean, variantMode: Boolean) = FilterSearchMemberFragment().apply {
            this.withoutPhotoFilter = withoutPhotoFilter
            this.variantMode = variantMode
        }
    }

    /**
     * Assigned in the init block from the application component, so it is already set by the time
     * createPresenter needs it.
     */
    private val searchCriteriaDataSource: SearchCriteriaDataSource
    private var withoutPhotoFilter: Boolean = false
    private var variantMode: Boolean = false
    private lateinit var progressDialog: ProgressDialog
    private lateinit var retryDialog: Dialog
    /**
     * Region id sent as searchForId; 0 when no region is known, including when the picker returns
     * a location without a geoId.
     */
    private var geoId = 0
    private lateinit var toolbar: CustomToolbarView
    private lateinit var scrollView: ScrollView
    private lateinit var contentLayout: ConstraintLayout
    private lateinit var rangeSeekBar: RangeSeekBar
    private lateinit var seekBar: RangeSeekBar
    private lateinit var distanceLayout: LinearLayout
    private lateinit var locationSelectLayout: ItemFilterView
    private lateinit var photoFilterLayout: ItemFilterView
    private lateinit var educationSelectLayout: ItemFilterView
    private lateinit var noChildrenSelectLayout: ItemFilterView
    private lateinit var gayPartnersRoleLayout: ItemFilterView
    private lateinit var switcherView: SwitcherView
    private lateinit var confirmFilterButton: AppCompatButton
    /**
     * Sent back unchanged as searchForAutocompleteCheckValue; filled from loaded criteria or from
     * the picked location.
     */
    private var regionNameTag = ""
    /**
     * Ids chosen in the property list, passed back to it as the preselection and saved as
     * gayLookTarget.
     */
    private var selectedValues: Array<String> = emptyArray()
    /**
     * Display titles joined with ", " and split on the same separator in applyFilter, so hints
     * ["A", "B"] become "A, B" and then ["A", "B"] again.
     */
    private var selectedTitle = ""

    @InjectPresenter
    lateinit var filterSearchMemberPresenter: FilterSearchMemberPresenter

    init {
        val appComponent = BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent
        searchCriteriaDataSource = appComponent.searchCriteriaFeatureApi().searchCriteriaDataSource()
    }

    /**
     * Mode is applied first, so the distance row or the location row is shown before their values
     * are filled in.
     */
    override fun bindSearchCriteria(searchCriteriaData: SearchCriteriaData) {
        when (searchCriteriaData.searchLocationType) {
            SearchCriteriaData.SearchLocationType.Nearby -> showNearbyMode()
            SearchCriteriaData.SearchLocationType.Region -> showRegionFilter()
        }
        locationSelectLayout.value = searchCriteriaData.searchForAutocomplete
        seekBar.selectedMaxValue = searchCriteriaData.distance

        // The partner role row appears only when gayLookTarget has entries; the divider under the
        // children row is then dropped so the two rows read as one group.
        if (!searchCriteriaData.gayLookTarget.isNullOrEmpty()) {
            selectedValues = searchCriteriaData.gayLookTarget!!.toTypedArray()
            selectedTitle = searchCriteriaData.gayLookTargetHint?.joinToString(", ").orEmpty()
            gayPartnersRoleLayout.visibility = View.VISIBLE
            // With no hints the joined title is empty and the row shows the not_chosen text
            // instead.
            gayPartnersRoleLayout.value = selectedTitle.ifEmpty { getString(R.string.not_chosen) }
            noChildrenSelectLayout.setTypeDividerBottom(ItemFilterView.TypeDivider.None)
        } else {
            gayPartnersRoleLayout.visibility = View.GONE
            noChildrenSelectLayout.setTypeDividerBottom(ItemFilterView.TypeDivider.Full)
        }

        // A null haveUserPhoto leaves the photo switch off.
        photoFilterLayout.getSwitchCompat().isChecked = searchCriteriaData.haveUserPhoto ?: false
        educationSelectLayout.getSwitchCompat().isChecked = searchCriteriaData.mediumEducation
        noChildrenSelectLayout.getSwitchCompat().isChecked = searchCriteriaData.childrenNotInterest
        rangeSeekBar.selectedMinValue = searchCriteriaData.minAge
        rangeSeekBar.selectedMaxValue = searchCriteriaData.maxAge
        geoId = searchCriteriaData.searchForId
        regionNameTag = searchCriteriaData.searchForAutocompleteCheckValue
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys must match those read in onCreate, or the flags fall back to false after
        // recreation.
        outState.putBoolean("withoutPhotoFilter", withoutPhotoFilter)
        outState.putBoolean("variantMode", variantMode)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null, so the values set by newInstance are kept.
        savedInstanceState?.run {
            withoutPhotoFilter = this.getBoolean("withoutPhotoFilter", false)
            variantMode = this.getBoolean("variantMode", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_filter_search_member, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        scrollView = view.findViewById(R.id.scroll_view)
        contentLayout = view.findViewById(R.id.content_layout)
        rangeSeekBar = view.findViewById(R.id.range_seek_bar)
        seekBar = view.findViewById(R.id.seek_bar)
        distanceLayout = view.findViewById(R.id.distance_layout)
        locationSelectLayout = view.findViewById(R.id.location_select_layout)
        photoFilterLayout = view.findViewById(R.id.with_photo_layout)
        educationSelectLayout = view.findViewById(R.id.education_select_layout)
        noChildrenSelectLayout = view.findViewById(R.id.no_children_select_layout)
        gayPartnersRoleLayout = view.findViewById(R.id.gay_partners_role_layout)
        switcherView = view.findViewById(R.id.switcher_view)
        confirmFilterButton = view.findViewById(R.id.confirm_filter_button)
        // toolbar has to be assigned before getToolbarView can be called, and every setup step
        // below writes into these lateinit views.
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupSeekBarFormatter()
        initDialogs()
        setupToolbar()
        // Runs last because bindSearchCriteria writes into the views and listeners set up above.
        filterSearchMemberPresenter.loadSearchCriteria()
    }

    override fun getToolbarView(): CustomToolbarView {
        return toolbar
    }

    override fun openRegionPicker() {
        // Request code 0 selects the location branch in onActivityResult; geoId preselects the
        // current region.
        GeoRegionActivity_.intentForFragment(this).withGeoId(geoId).startForResult(0)
    }

    override fun goBack() {
        getRouter()?.exit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any code other than 0 is handled as a property list result, which is started with code
        // 1.
        when (requestCode) {
            // Result of the region picker
            0 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The location is a Parceler-wrapped extra; missing extras give null and leave
                    // the current region unchanged.
                    val location = data?.extras?.getParcelable<Parcelable>("extra_location_params")?.let { Parcels.unwrap<Location>(it) }
                    location?.let { applyLocation(it) }
                }
            }

            // Result of the property list
            else -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.getStringArrayExtra("result_values")?.let { values ->
                        if (values.isNotEmpty()) {
                            // An empty array leaves the previous selection in place.
                            selectedValues = values
                        }
                    }
                    data?.getStringExtra("result_title")?.let { title ->
                        if (title.isNotEmpty()) {
                            // An empty title likewise keeps the previous title and row text.
                            selectedTitle = title
                            gayPartnersRoleLayout.value = title
                        }
                    }
                }
            }
        }
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    override fun showRetryDialog(message: String) {
        // One dialog is reused; only its title changes per error message.
        retryDialog.setTitle(message)
        retryDialog.show()
    }

    override fun hideRetryDialog() {
        retryDialog.dismiss()
    }

    @ProvidePresenter
    fun createPresenter(): FilterSearchMemberPresenter {
        // Called by the Moxy presenter mechanism, using the data source prepared in init.
        return FilterSearchMemberPresenter(searchCriteriaDataSource)
    }

    private fun setupToolbar() {
        // Without a user both checks are false, giving filter_i_find_f combined with
        // looking_for_a_man.
        val resId = if (getUserCommand()?.isMale() == true) {
            R.string.filter_i_find_m
        } else {
            R.string.filter_i_find_f
        }
        val resId2 = if (getUserCommand()?.isLookGenderFemale() == true) {
            R.string.looking_for_a_woman
        } else {
            R.string.looking_for_a_man
        }
        setupToolbar(
            getString(resId, getString(resId2)),
            R.mipmap.close_white,
            null,
            null
        )
        // Closing from the toolbar exits the router just as goBack does.
        toolbar.setNavigationOnClickListener { getRouter()?.exit() }
    }

    /**
     * Relies on the flags from newInstance or the saved state, so it must run after onCreate.
     */
    fun setupListeners() {
        if (withoutPhotoFilter) {
            photoFilterLayout.visibility = View.GONE
        }
        locationSelectLayout.setOnClickListener { filterSearchMemberPresenter.onLocationSelectClick() }
        confirmFilterButton.setOnClickListener { applyFilter() }

        if (variantMode) {
            // The switcher only becomes visible and listens when variantMode is set; applyFilter
            // still reads its isStartSelected either way.
            switcherView.visibility = View.VISIBLE
            switcherView.setOnSwitchListener(object : SwitcherView.OnSwitchListener {
                override fun onStartSelected() {
                    showRegionFilter()
                }

                override fun onEndSelected() {
                    // Choosing nearby does not change the layout here; the mode follows the
                    // permission result.
                    requestLocationPermission()
                }
            })
        }
        bindGayPartnersRoleClick()
    }

    private fun bindGayPartnersRoleClick() {
        gayPartnersRoleLayout.setOnClickListener {
            // Multiple selection with the current ids preselected; withoutSaveRequest true is
            // passed so the list returns values for this screen to save with the filter.
            PropertyListActivity_.intentFor(this)
                .propertyId("gay_look_target")
                .selectedIds(ArrayList(selectedValues.toList()))
                .selectType("multiple")
                .withoutSaveRequest(true)
                .startForResult(1)
        }
    }

    private fun showNearbyMode() {
        // Nearby mode hides the location row, so the photo row takes a full top divider; region
        // mode uses a short one under the location row.
        switcherView.isStartSelected = false
        distanceLayout.visibility = View.VISIBLE
        locationSelectLayout.visibility = View.GONE
        photoFilterLayout.setTypeDividerTop(ItemFilterView.TypeDivider.Full)
    }

    private fun showRegionFilter() {
        switcherView.isStartSelected = true
        distanceLayout.visibility = View.GONE
        locationSelectLayout.visibility = View.VISIBLE
        photoFilterLayout.setTypeDividerTop(ItemFilterView.TypeDivider.Short)
    }

    private fun requestLocationPermission() {
        val context = context
        // With no context, because the fragment is detached, nothing is requested and the layout
        // is left as is.
        if (context != null) {
            // The first lambda receives the permission answer; the trailing one runs after the
            // user returns from system settings.
            requestLocationPermission(requireActivity(), { isLocationPermitted ->
                if (isLocationPermitted) {
                    showNearbyMode()
                } else {
                    showRegionFilter()
                }
            }) {
                // Re-check after returning from the system settings screen
                val currentContext = this@FilterSearchMemberFragment.context
                // The context is read again because the fragment may have been detached while
                // settings were open.
                if (currentContext != null && isLocationPermissionGranted(currentContext)) showNearbyMode() else showRegionFilter()
            }
        }
    }

    private fun applyFilter() {
        // Switches are sent as ints: photo and children give 1 when on, education gives 2, and all
        // give 0 when off. searchNearby is the inverse of the switcher's start side.
        filterSearchMemberPresenter.saveSearchCriteria(
            haveUserPhoto = if (photoFilterLayout.getSwitchCompat().isChecked) 1 else 0,
            mediumEducation = if (educationSelectLayout.getSwitchCompat().isChecked()) 2 else 0,
            childrenNotInterest = if (noChildrenSelectLayout.getSwitchCompat().isChecked()) 1 else 0,
            age = rangeSeekBar.selectedMinValue.toInt(),
            maxAge = rangeSeekBar.selectedMaxValue.toInt(),
            distance = seekBar.selectedMaxValue.toInt(),
            searchForId = geoId,
            searchForAutocomplete = locationSelectLayout.value,
            searchForAutocompleteCheckValue = regionNameTag,
            gayLookTarget = selectedValues.toList(),
            gayLookTargetHint = if (selectedTitle.isNotEmpty()) selectedTitle.split(", ") else emptyList(),
            searchNearby = !switcherView.isStartSelected
        )
    }

    fun setupSeekBarFormatter() {
        // Distance labels use the user's units, or an empty units string when there is no user.
        seekBar.setFormatter { value ->
            UnitsHelper.formatDistance(resources, getUserCommand()?.getUnits().orEmpty(), value)
        }
    }

    private fun applyLocation(location: Location) {
        // A null geoId becomes 0, and a missing name or tag becomes an empty string.
        geoId = location.geoId?.toInt() ?: 0
        locationSelectLayout.value = location.regionName ?: ""
        regionNameTag = location.regionNameTag ?: ""
    }

    fun initDialogs() {
        progressDialog = DialogHelper.createProgressDialog(requireContext(), R.string.processing)
        // Built with an empty title because showRetryDialog sets it; the positive button calls
        // applyFilter again with whatever the views hold at that moment, and the negative one
        // tells the presenter the retry was cancelled.
        retryDialog = DialogHelper.createAlertDialog(
            requireContext(),
            "",
            R.string.common_cancel,
            R.string.retry,
            false,
            object : DialogHelper.CallbackAlertDialog {
                override fun onPositiveClick(dialog: DialogInterface) {
                    applyFilter()
                }

                override fun onNegativeClick(dialog: DialogInterface) {
                    filterSearchMemberPresenter.onCancelRetry()
                }
            })
    }

}
