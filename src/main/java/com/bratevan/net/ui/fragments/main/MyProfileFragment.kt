/*
 * Shows the current user's own profile screen. onCreateView looks up the views and wires the click
 * listeners, then calls setupViews, which calls bindProfile to fill everything from the user
 * command. Taps either navigate through the router or go to MyProfilePresenter. The presenter
 * calls back through the MyProfileView methods here to refresh parts of the control panel or open
 * dialogs. An optional StartFlag given to newInstance is acted on once by the first bindProfile.
 * The scroll offset saved in onPause is reapplied after the view is rebuilt and on each rebind;
 * onRefresh reruns bindProfile after a short delay.
 */
package com.bratevan.net.ui.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import arab.dating.app.ahlam.net.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.adapters.LoopPhotoAdapter
import com.bratevan.net.adapters.LoopPhotoAdapter_
import com.bratevan.net.mvp.presenters.MyProfilePresenter
import com.bratevan.net.mvp.views.MyProfileView
import com.bratevan.net.presentation.main.MainActivityFragmentBase
import com.bratevan.net.presentation.main.Screens
import com.bratevan.net.presentation.myprofile.confirmsocialnetwork.ConfirmSocialNetworkDialogFragment_
import com.bratevan.net.ui.activities.FullScreenImageGalleryActivity_
import com.bratevan.net.ui.activities.settings.SettingsChangeEmailActivity_
import com.bratevan.net.ui.fragments.main.invisiblememberdialog.InvisibleMemberDialogFragment_
import com.bratevan.net.ui.views.MyProfileControlView
import com.bratevan.net.ui.views.ParallaxImagePagerItemView
import com.bratevan.net.ui.views.ParamsProfileView
import com.bratevan.net.ui.views.PhotoCarouselView
import com.bratevan.net.ui.views.VerificationProfileView
import com.bratevan.net.utils.command.UserCommand
import com.bratevan.net.utils.helpers.ProfileActivityHelper
import com.bratevan.net.utils.helpers.ProfileActivityHelper_
import belrevia.core.utils.ConstantManager
import belrevia.core.utils.helpers.DialogHelper
import belrevia.core.utils.presentation.common.CustomToolbarView
import belrevia.core.utils.presentation.common.ViewHelper
import belrevia.core.utils.rest.models.setting.SettingCategoryModel
import belrevia.feature.highlight_profile.impl.presentation.BoldMemberDialogFragment
import belrevia.feature.top_member.impl.presentation.BounceDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bratevan.net.repositories.myprofile.MyProfileRepository

class MyProfileFragment : MainActivityFragmentBase(), MyProfileView {
    /**
     * The presenter is assigned by the MVP library before the view is used, using the instance
     * returned by createPresenter; the overridden view methods further down are its callbacks into
     * this fragment.
     */
    @InjectPresenter
    lateinit var myProfilePresenter: MyProfilePresenter

    /**
     * Obtained in onCreate from the host activity and bound to this fragment by init(this, true)
     * in bindProfile; getZodiacSign and openSearchCriteria are only called after that point.
     */
    private lateinit var profileActivityHelper: ProfileActivityHelper

    /**
     * A single adapter is kept for the fragment's lifetime; each bindProfile that has photos
     * replaces its photo list and event listener and reattaches it to the carousel.
     */
    private lateinit var loopPhotoAdapter: LoopPhotoAdapter

    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var customToolbar: CustomToolbarView
    private lateinit var mainContent: CoordinatorLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var photoCarouselView: PhotoCarouselView
    private lateinit var gradientImage: ImageView
    private lateinit var photoCounterText: TextView
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var avatarImage: ImageView
    private lateinit var myProfileControlView: MyProfileControlView
    lateinit var horoscopeText: TextView
    private lateinit var locationText: TextView
    lateinit var verificationLayout: VerificationProfileView
    lateinit var aboutYourselfLayout: ParamsProfileView
    lateinit var searchCriteriaLayout: ParamsProfileView
    lateinit var gayLifeStyleLayout: ParamsProfileView
    lateinit var personalLayout: ParamsProfileView
    lateinit var appearanceLayout: ParamsProfileView
    lateinit var countryLayout: ParamsProfileView
    lateinit var habitsLayout: ParamsProfileView
    lateinit var hobbiesLayout: ParamsProfileView
    lateinit var extraLayout: ParamsProfileView
    lateinit var internationalLayout: ParamsProfileView
    /**
     * Set only by newInstance and cleared by applyStartFlag after it is read, so its action fires
     * on the first bindProfile and not again on later refreshes.
     */
    private var startFlag: StartFlag? = null
    /**
     * Vertical scroll offset in pixels, saved in onPause and applied in bindProfile and
     * onViewStateRestored; 0 means the top and also skips the delayed smooth restore.
     */
    private var scrollPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both helpers are assigned before super.onCreate, so they already exist when the base
        // class runs; requireActivity throws IllegalStateException if the fragment is not
        // attached.
        profileActivityHelper = ProfileActivityHelper_.getInstance_(requireActivity())
        loopPhotoAdapter = LoopPhotoAdapter_.getInstance_(requireActivity())
        super.onCreate(savedInstanceState)
    }

    /**
     * Every lateinit view field must be assigned here before setupViews runs, because setupViews
     * and bindProfile dereference them; inflating with attachToRoot false leaves attaching to the
     * fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_my_profile, container, false)
        customToolbar = view.findViewById(R.id.toolbar)
        mainContent = view.findViewById(R.id.main_content)
        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar)
        appBarLayout = view.findViewById(R.id.appbar)
        photoCarouselView = view.findViewById(R.id.photo_carousel_view)
        gradientImage = view.findViewById(R.id.gradient)
        photoCounterText = view.findViewById(R.id.photo_counter_text)
        nestedScrollView = view.findViewById(R.id.nested_scroll_view)
        avatarImage = view.findViewById(R.id.avatar_image)
        myProfileControlView = view.findViewById(R.id.my_profile_control_view)
        horoscopeText = view.findViewById(R.id.horoscope_text)
        locationText = view.findViewById(R.id.location_text)
        verificationLayout = view.findViewById(R.id.verification_layout)
        aboutYourselfLayout = view.findViewById(R.id.about_yourself_layout)
        searchCriteriaLayout = view.findViewById(R.id.search_criteria_layout)
        gayLifeStyleLayout = view.findViewById(R.id.gay_life_style_layout)
        personalLayout = view.findViewById(R.id.personal_layout)
        appearanceLayout = view.findViewById(R.id.appearance_layout)
        countryLayout = view.findViewById(R.id.country_layout)
        habitsLayout = view.findViewById(R.id.habits_layout)
        hobbiesLayout = view.findViewById(R.id.hobbies_layout)
        extraLayout = view.findViewById(R.id.extra_layout)
        internationalLayout = view.findViewById(R.id.international_layout)

        // Each control has a button and a background view that share one click listener
        val balanceButton = view.findViewById<View>(R.id.balance_button)
        val balanceBackground = view.findViewById<View>(R.id.view_back_balance)
        val balanceListener = View.OnClickListener { onBalanceClick() }
        balanceButton.setOnClickListener(balanceListener)
        balanceBackground.setOnClickListener(balanceListener)

        val buyAbonementButton = view.findViewById<View>(R.id.buy_abonement_button)
        val subscriptionBackground = view.findViewById<View>(R.id.view_back_subscription)
        // The button is passed in so that onBuyAbonementClick can ignore taps, including taps on
        // the background view, while the button itself is not visible.
        val buyAbonementListener = View.OnClickListener { onBuyAbonementClick(buyAbonementButton) }
        buyAbonementButton.setOnClickListener(buyAbonementListener)
        subscriptionBackground.setOnClickListener(buyAbonementListener)

        val searchPositionButton = view.findViewById<View>(R.id.search_position_button)
        val searchPositionBackground = view.findViewById<View>(R.id.view_back_search_position)
        val searchPositionListener = View.OnClickListener { onSearchPositionClick() }
        searchPositionButton.setOnClickListener(searchPositionListener)
        searchPositionBackground.setOnClickListener(searchPositionListener)

        val memberBoldButton = view.findViewById<View>(R.id.member_bold_button)
        val memberBoldBackground = view.findViewById<View>(R.id.view_back_member_bold)
        val memberBoldListener = View.OnClickListener { onMemberBoldClick() }
        memberBoldButton.setOnClickListener(memberBoldListener)
        memberBoldBackground.setOnClickListener(memberBoldListener)

        val memberInvisibleButton = view.findViewById<View>(R.id.member_invisible_button)
        val memberInvisibleBackground = view.findViewById<View>(R.id.view_back_member_invisible)
        val memberInvisibleListener = View.OnClickListener { onMemberInvisibleClick() }
        memberInvisibleButton.setOnClickListener(memberInvisibleListener)
        memberInvisibleBackground.setOnClickListener(memberInvisibleListener)

        val avatarChangeImage = view.findViewById<View>(R.id.avatar_change_image)
        // Opens the same screen as the upload-photo action of the verification panel.
        avatarChangeImage.setOnClickListener { openAvatarChangeScreen() }

        setupViews()
        return view
    }

    /**
     * Runs on first setup and again from onRefresh. When getUserCommand() returns null, the
     * user-specific fields are skipped, but the helper init, zodiac, abonement, coins, start flag
     * and scroll steps still run.
     */
    private fun bindProfile() {
        val user = getUserCommand()
        // A null user or null photo list becomes an empty list, and then the carousel and gradient
        // are left as they were from any earlier bind.
        val photos = user?.photos.orEmpty()
        if (user != null) {
            // Pushes status, balance, search position and its title, bold and invisible in one
            // call; the separate update* callbacks later refresh these one at a time.
            myProfileControlView.updateStatus(user.isAbonementActive, user.balance, user.searchPosition, user.getSearchPositionTitle(), user.isBold, user.isInvisible)
            verificationLayout.bindDetails(user.getProfileVerifiedDetails(), true)
            locationText.text = user.getRegionName2()
            locationText.visibility = View.VISIBLE
            avatarImage.setImageResource(if (user.isMale) R.mipmap.ava_man_big else R.mipmap.ava_woman_big)
        }
        // Must run before getZodiacSign below, which reads from the helper after it is bound to
        // this fragment.
        profileActivityHelper.init(this, true)
        updateMemberBold()
        val zs = profileActivityHelper.getZodiacSign()
        if (zs != null) {
            horoscopeText.text = zs.title
            // The zodiac sign's drawable id goes on the start side; zeros leave the other three
            // sides empty.
            horoscopeText.setCompoundDrawablesRelativeWithIntrinsicBounds(zs.signId, 0, 0, 0)
        }
        if (!photos.isEmpty()) {
            loopPhotoAdapter.setEventListener(object : ParallaxImagePagerItemView.OnEventItemView {
                    override fun onItemClick(position: Int) {
                        // The tapped carousel position is passed on as the gallery's starting
                        // index.
                        openFullScreenGallery(position)
                    }
                })
            loopPhotoAdapter.setPhotos(photos)
            photoCarouselView.setLoopPhotoAdapter(loopPhotoAdapter)
            gradientImage.visibility = View.VISIBLE
        }
        // updateAbonement and updateCoins read BrateVanApplication.getUserCommand() directly
        // rather than getUserCommand(), so they do not depend on the null check above.
        updateAbonement()
        updateCoins()
        // Runs after the views are filled, so any dialog or screen opened by the flag appears over
        // a populated profile.
        applyStartFlag()
        // Applied last, after content that can change the scroll height has been bound, so the
        // saved offset is measured against the new content.
        nestedScrollView.setScrollY(scrollPosition)
    }

    private fun setupViews() {
        val user = getUserCommand()
        if (user != null) {
            // The title is built from the join_string_integer_comma resource with the user's name
            // and age; it is left unset when there is no user.
            setupToolbarTitle(getString(R.string.join_string_integer_comma, user.name, user.age))
        }
        // A start drawable of 0 shows no icon, so the verified badge appears only when
        // isProfileVerified() is true.
        customToolbar.setStartDrawable(if (BrateVanApplication.getUserCommand().isProfileVerified()) R.mipmap.ic_verified_24dp else 0)
        verificationLayout.visibility = View.VISIBLE
        verificationLayout.setOnClickVerificationListener(object : VerificationProfileView.OnClickVerificationListener {
                override fun onUploadPhotoClick() {
                    getRouter()?.navigateTo(Screens.avatarChangeScreen())
                }

                override fun onPhoneLinkClick(url: String?) {
                    myProfilePresenter.onPhoneLinkClick(url)
                }

                override fun onConfirmEmailClick() {
                    myProfilePresenter.onConfirmEmailClick()
                }

                override fun onConfirmProfileClick() {
                    myProfilePresenter.onConfirmProfileClick()
                }
            })
        // Set before bindProfile, while the view is still being created, so the first layout pass
        // already uses the computed app bar height.
        updateAppBarHeight()
        bindProfile()
        onViewsReady()
    }

    override fun getToolbarView(): CustomToolbarView {
        return customToolbar
    }

    private fun openBalanceScreen() {
        getRouter()?.navigateTo(Screens.balanceScreen())
    }

    private fun onBalanceClick() {
        openBalanceScreen()
    }

    private fun onBuyAbonementClick(buyAbonementButton: View) {
        // Taps on the subscription background only navigate while the buy button is visible.
        if (buyAbonementButton.visibility == View.VISIBLE) {
            getRouter()?.navigateTo(Screens.buyAbonementScreen())
        }
    }

    private fun onSearchPositionClick() {
        myProfilePresenter.onSearchPositionClick()
    }

    private fun onMemberBoldClick() {
        myProfilePresenter.onMemberBoldClick()
    }

    private fun onMemberInvisibleClick() {
        myProfilePresenter.onMemberInvisibleClick()
    }

    private fun openAvatarChangeScreen() {
        getRouter()?.navigateTo(Screens.avatarChangeScreen())
    }

    /**
     * Sends the user's full photo list plus the tapped index to the gallery activity with request
     * code 1; nothing happens when there is no user.
     */
    private fun openFullScreenGallery(i: Int) {
        val user: UserCommand? = getUserCommand()
        if (user != null) {
            FullScreenImageGalleryActivity_.intentForContext(activity)
                .withDataPhotos(user.getPhotos())
                .withCurrentPosition(i)
                .startForResult(1)
        }
    }

    private fun updateAppBarHeight() {
        appBarLayout.layoutParams.height = ViewHelper.getAppBarHeight(requireContext())
    }

    /**
     * Maps each flag to the action a tap would trigger: Bold, Bounce and Incognito call the same
     * presenter methods as the control buttons, and SearchCriteria opens search criteria through
     * the helper. A null flag does nothing, and the flag is cleared in every case.
     */
    private fun applyStartFlag() {
        val flag = startFlag
        if (flag == StartFlag.Bold) {
            myProfilePresenter.onMemberBoldClick()
        } else if (flag == StartFlag.Bounce) {
            myProfilePresenter.onSearchPositionClick()
        } else if (flag == StartFlag.Incognito) {
            myProfilePresenter.onMemberInvisibleClick()
        } else if (flag == StartFlag.SearchCriteria) {
            profileActivityHelper.openSearchCriteria()
        }
        startFlag = null
    }

    private fun restoreScrollPosition() {
        // Keeps the current horizontal offset and animates only the vertical position back to
        // scrollPosition.
        nestedScrollView.smoothScrollTo(nestedScrollView.getScrollX(), scrollPosition)
    }

    override fun onViewsReady() {
    }

    override fun onPause() {
        // Remember where the profile was scrolled to, so it can be restored later
        scrollPosition = nestedScrollView.getScrollY()
        super.onPause()
    }

    override fun updateAbonement() {
        myProfileControlView.setAbonement(BrateVanApplication.getUserCommand().isAbonementActive())
    }

    /**
     * A missing user is shown as not bold; updateMemberInvisible below applies the same rule to
     * invisibility.
     */
    override fun updateMemberBold() {
        val user = getUserCommand()
        myProfileControlView.setMemberBold(user != null && user.isBold)
    }

    override fun updateMemberInvisible() {
        val user = getUserCommand()
        myProfileControlView.setMemberInvisible(user != null && user.isInvisible)
    }

    override fun updateSearchPosition() {
        val user = getUserCommand()
        // Without a user the previously shown search position is left unchanged.
        if (user != null) {
            myProfileControlView.setSearchPosition(user.searchPosition, user.getSearchPositionTitle())
        }
    }

    override fun updateCoins() {
        myProfileControlView.setCoins(BrateVanApplication.getUserCommand().getBalance())
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun showMessage(message: String) {
    }

    override fun showMessageDialog(message: String) {
        DialogHelper.createAlertDialog(requireContext(), null, message, null).show()
    }

    /**
     * Shown only while an activity is attached and not finishing. The tag passed to show names the
     * dialog in the parent fragment manager, and the other dialog methods below follow the same
     * guard.
     */
    override fun showBounceDialog() {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            BounceDialogFragment().show(parentFragmentManager, "BounceDialogFragment")
        }
    }

    override fun showBoldDialog() {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            BoldMemberDialogFragment().show(parentFragmentManager, "BoldMemberDialogFragment_")
        }
    }

    override fun showInvisibleMemberDialog() {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            InvisibleMemberDialogFragment_().show(parentFragmentManager, "InvisibleMemberDialogFragment_")
        }
    }

    override fun openUrl(url: String) {
        getRouter()?.navigateTo(Screens.urlScreen(url))
    }

    override fun showConfirmSocialNetworkDialog() {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            ConfirmSocialNetworkDialogFragment_().show(parentFragmentManager, "ConfirmSocialNetworkDialogFragment_")
        }
    }

    override fun openChangeEmail() {
        // Opens the change-email settings as a single screen. Its icon is looked up in
        // SETTING_CATEGORY_ICONS by the same string resource id and cast to Int?, so a missing
        // entry passes null.
        SettingsChangeEmailActivity_.builderFromFragment(this)
            .withCategoryModel(
                SettingCategoryModel(
                    R.string.setting_category_email_change,
                    ConstantManager.SETTING_CATEGORY_ICONS.get(R.string.setting_category_email_change) as Int?
                )
            )
            .withSingleScreen(true)
            .start()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The restore is posted 30 ms later so that it runs after the restored view has been laid
        // out; a zero offset needs no scroll.
        if (scrollPosition > 0) {
            nestedScrollView.postDelayed({ restoreScrollPosition() }, 30L)
        }
    }

    override fun onRefresh() {
        // The coroutine waits 200 ms off the main thread and then rebinds on Main. Being in the
        // fragment's lifecycleScope, it is cancelled if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(200L)
            withContext(Dispatchers.Main) { bindProfile() }
        }
    }

    fun runAfterResume() {
        // Opening search criteria is handed to runOrDeferAfterResume from the base class rather
        // than called directly.
        runOrDeferAfterResume(object : MainActivityFragmentBase.DoOnAfterResume {
                override fun run() {
                    profileActivityHelper
                        .openSearchCriteria()
                }
            })
    }

    /**
     * Four singleton cases naming an action to perform automatically on first bind; applyStartFlag
     * holds the mapping.
     */
    sealed class StartFlag {
        data object SearchCriteria : StartFlag()

        data object Bold : StartFlag()

        data object Bounce : StartFlag()

        data object Incognito : StartFlag()
    }

    @ProvidePresenter
    fun createPresenter(): MyProfilePresenter {
        return MyProfilePresenter(MyProfileRepository(BrateVanApplication.getInstance().globalNewsDataSource))
    }

    companion object {
        /**
         * Stores the flag in a field on the new instance. Null means the profile opens with no
         * automatic action.
         */
        fun newInstance(startFlag: StartFlag?): MyProfileFragment {
            val fragment = MyProfileFragment()
            fragment.startFlag = startFlag
            return fragment
        }
    }
}
