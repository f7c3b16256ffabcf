/*
 * Builds the Cicerone screens the router navigates to. Fragment screens go through screen(), which
 * pairs a key with a factory that runs only when the router shows the screen, so each navigation
 * gets a fresh fragment built from the arguments captured here. Activity screens build an Intent
 * from the context Cicerone passes in. Several entry points are aliases of others. The offer,
 * subscription, payment, balance and privilege entry points all resolve to the same
 * purchases-unavailable screen.
 */
package com.bratevan.net.presentation.main

import belrevia.core.utils.rest.models.memberpolls.PollData
import belrevia.core.utils.presentation.common.PurchasesUnavailableFragment
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import belrevia.core.utils.domain.models.ChatInitialData
import com.bratevan.net.presentation.main.chat.ChatFragment
import com.bratevan.net.presentation.main.common.photopagerview.FullScreenPhotoFragment
import com.bratevan.net.presentation.main.gameofsympathy.GameOfSympathyContainerFragment
import com.bratevan.net.presentation.main.gifts.GiftsFragment
import com.bratevan.net.presentation.main.guests.GuestsFragment
import com.bratevan.net.presentation.main.help.HelpFragment
import com.bratevan.net.presentation.main.help.inquiry.NewInquiryFragment
import com.bratevan.net.presentation.main.polls.PollDetailsFragment_
import com.bratevan.net.presentation.main.polls.PollsFragment_
import com.bratevan.net.presentation.main.profile.ProfileFragment
import com.bratevan.net.presentation.main.welcome.MainWelcomeFragment
import android.content.Intent
import android.net.Uri
import belrevia.core.utils.presentation.common.privilege_carousel.PrivilegeCarouselItem
import com.bratevan.net.ui.activities.ChangeAvatarActivity_
import com.github.terrakok.cicerone.androidx.ActivityScreen
import com.bratevan.net.presentation.main.common.complaint.UserComplaintFragment
import com.bratevan.net.presentation.main.dialogs.DialogsFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import belrevia.feature.liked_list.impl.presentation.LikesFragment
import belrevia.feature.my_profile_impl.presentation.edit_property.EditPropertiesCategory
import belrevia.feature.search_members.impl.presentation.SearchMembersFragment
import com.bratevan.net.ui.activities.FilterSearchMemberFragment
import com.bratevan.net.ui.activities.PermissionsFragment
import com.bratevan.net.ui.activities.PropertiesActivity_
import com.bratevan.net.ui.fragments.main.MyPhotosFragment_
import com.bratevan.net.ui.fragments.main.MyProfileFragment
import com.bratevan.net.ui.fragments.main.SettingsFragment_

/**
 * The app's screens for Cicerone's router (navigateTo, newRootScreen, ...).
 */
object Screens {
    /**
     * FragmentScreen calls the lambda each time it creates the fragment, not when screen() is
     * called. The key names the screen for the router, for example when going back to it, so every
     * profile shares the key "Profile".
     */
    private fun screen(key: String, create: () -> androidx.fragment.app.Fragment) = FragmentScreen(key) { create() }

    /** A poll's details; without pollData the next poll the member has not answered. */
    fun pollDetailsScreen(pollData: PollData?, alreadyAnswered: Boolean) = screen("PollDetails") {
        PollDetailsFragment_.builder().setPollData(pollData).setAlreadyAnswered(alreadyAnswered).build()
    }

    /** Another member's profile. */
    fun profile(initialData: ProfileInitialData) = screen("Profile") { ProfileFragment.newInstance(initialData) }

    /**
     * This is an alias of profile, with the same key and the same fragment.
     */
    fun profileScreen(initialData: ProfileInitialData) = profile(initialData)

    fun help() = screen("Help") { HelpFragment() }

    fun gifts() = screen("Gifts") { GiftsFragment() }

    fun guests() = screen("Guests") { GuestsFragment() }

    fun polls() = screen("Polls") { PollsFragment_() }

    fun newInquiry() = screen("NewInquiry") { NewInquiryFragment() }

    fun gameOfSympathy() = screen("GameOfSympathy") { GameOfSympathyContainerFragment() }

    fun chat(data: ChatInitialData) = screen("Chat") { ChatFragment.newInstance(data) }

    /** A member's photos full screen, from startWithPosition. */
    fun photoGallery(toolbarTitle: String, photoUrls: List<String>, startWithPosition: Int) = screen("PhotoGallery") {
        // The fragment is set up with setters right after construction, before the router attaches
        // it.
        FullScreenPhotoFragment().apply {
            setTitle(toolbarTitle)
            setPhotoUrls(photoUrls)
            setStartPage(startWithPosition)
        }
    }

    /** Offers (subscription, coins, premium) all open the stand-in that says purchases are unavailable. */
    fun purchasesUnavailable() = screen("PurchasesUnavailable") { PurchasesUnavailableFragment() }

    fun abonementOffer(item: PrivilegeCarouselItem) = purchasesUnavailable()

    fun coinsOffer(item: PrivilegeCarouselItem) = purchasesUnavailable()

    fun premiumOffer(fromFilter: Boolean) = purchasesUnavailable()

    fun privilegeCarousel(item: PrivilegeCarouselItem) = purchasesUnavailable()

    /** The welcome steps of a new member. */
    fun mainWelcome() = screen("MainWelcome") { MainWelcomeFragment() }

    object PollDataScreen {
        @JvmStatic
        fun pollScreen(pollData: PollData, alreadyAnswered: Boolean) = pollDetailsScreen(pollData, alreadyAnswered)

        /** The editor of one My profile section. */
        @JvmStatic
        fun forCategory(category: EditPropertiesCategory) = ActivityScreen("Properties") {
            // it is the Context Cicerone hands in. The category title is a string resource
            // resolved against that context, and the category key goes along as the "key" extra.
            Intent(it, PropertiesActivity_::class.java).putExtra("title", it.getString(category.title)).putExtra("key", category.key)
        }
    }
    /**
     * Subscription, payment, balance and the privilege screens below also share the key
     * "PurchasesUnavailable", so the router cannot tell them apart by key.
     */
    fun subscription() = purchasesUnavailable()

    fun payment() = purchasesUnavailable()

    fun privilegeCarouselScreen(item: PrivilegeCarouselItem) = purchasesUnavailable()

    fun privilegesScreen(item: PrivilegeCarouselItem) = purchasesUnavailable()

    fun balanceScreen() = purchasesUnavailable()

    fun buyAbonementScreen() = purchasesUnavailable()

    /**
     * This is an implicit intent, so the system picks the app that handles the url; Uri.parse does
     * not validate the string.
     */
    fun urlScreen(url: String) = ActivityScreen("Url") { Intent(Intent.ACTION_VIEW, Uri.parse(url)) }

    fun avatarChangeScreen() = ActivityScreen("AvatarChange") { Intent(it, ChangeAvatarActivity_::class.java) }

    /** The chat with a member known by id only (deep links, pushes). */
    fun chat(memberId: Int) = chat(ChatInitialData(memberId))

    fun dialogs() = screen("dialogs") { DialogsFragment() }

    fun userComplaint(data: UserComplaintFragment.InitialData) = screen("userComplaint") { UserComplaintFragment.newInstance(data) }

    /** Search: the members who match the search criteria, or the given filters. */
    fun searchMembers(ageFrom: Int? = null, ageTo: Int? = null, geoId: Int? = null, withPhoto: Boolean? = null) =
        screen("SearchMembers") { SearchMembersFragment.newInstance(ageFrom, ageTo, geoId, withPhoto) }

    fun likes() = screen("Likes") { LikesFragment() }

    fun settings() = screen("Settings") { SettingsFragment_() }

    /**
     * null is the fragment's initial argument here, and memberInfoScreen reuses this same screen
     * and key.
     */
    fun myProfile() = screen("MyProfile") { MyProfileFragment.newInstance(null) }

    /** Settings' "member info": the member's own profile. */
    fun memberInfoScreen() = myProfile()

    /**
     * Built through the generated FragmentBuilder_ with no arguments.
     */
    fun myPhotos() = screen("MyPhotos") { MyPhotosFragment_.FragmentBuilder_().build() }

    /**
     * This fixes resultKey to "permissions". Callers that need their own key to tell results apart
     * use permissionsScreen, which hands the key to the fragment through newInstance.
     */
    fun permissions(type: PermissionsFragment.TypePermission, permission: String, title: Int, description: Int) =
        permissionsScreen(type, permission, title, description, "permissions")

    fun permissionsScreen(type: PermissionsFragment.TypePermission, permission: String, title: Int, description: Int, resultKey: String) =
        screen("Permissions") { PermissionsFragment.newInstance(type, permission, title, description, resultKey) }

    /** The search filter (the search screen's filter button). */
    fun filterSearchMember(withoutPhotoFilter: Boolean = false, variantMode: Boolean = true) =
        screen("FilterSearchMember") { FilterSearchMemberFragment.newInstance(withoutPhotoFilter, variantMode) }
}
