/*
 * Draws the profile screen from ProfileViewModel's state. Until the profile arrives, the name,
 * age, sex and photos fall back to the opener's ProfileInitialData. Photos sit in a view-based
 * PhotoPagerView hosted through AndroidView. Photo taps and the back arrow go to the app router,
 * while the gift dialog and the bold dialog go through the owning fragment. Every new state
 * recomposes the screen.
 */
package com.bratevan.net.presentation.main.profile

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.ContextHolder
import com.bratevan.net.data.main.profile.ProfileApiService
import com.bratevan.net.data.main.profile.ProfileStringResourcesProviderImpl
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.presentation.main.common.delegationadapter.DisplayableItem
import com.bratevan.net.presentation.main.common.photopagerview.PhotoPagerView
import com.bratevan.net.presentation.main.profile.views.pager.PhotoStubWithOverlayView
import com.bratevan.net.presentation.main.profile.views.pager.PhotoWithOverlayView
import com.bratevan.net.presentation.main.profile.views.pager.RandomGiftGivingView
import com.bratevan.net.ui.fragments.main.SendGiftDialogFragment

/**
 * Another member's profile: photos (the last page offers a gift), name and place, the
 * parameters, and the like and gift buttons.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileFragmentContentRoot(owner: ProfileFragment, initialData: ProfileInitialData) {
    // With the fragment as store owner, viewModel reuses the model already kept there, so the
    // factory, and its initialData, is used only the first time.
    val model: ProfileViewModel = viewModel(viewModelStoreOwner = owner, factory = ProfileViewModel.Factory(initialData))
    val state by model.state.collectAsState()
    val profile = state.profile
    val name = profile?.name ?: initialData.name
    val age = profile?.age ?: initialData.age
    // Each step falls through only on null. With no profile, photos null and photoUrl "a.jpg", the
    // list is [a.jpg]; with photoUrl also null it is empty and the pager shows a stub. A loaded
    // profile with an empty photo list also gives an empty list.
    val photos = profile?.photos ?: initialData.photos ?: listOfNotNull(initialData.photoUrl)
    // Shared by the pager's gift page and the gift button; it needs only the initial id and
    // fallback values, so it works before loading.
    val openGiftDialog = {
        owner.showGiftDialog(SendGiftDialogFragment.Data(initialData.id, name, profile?.isMale ?: initialData.isMale, photos))
    }

    Column(Modifier.fillMaxSize().background(colorResource(R.color.background_color))) {
        // The title joins name and age through a string resource; the back arrow leaves through
        // the router, not the fragment.
        TopAppBar(
            title = { Text(stringResource(R.string.join_string_integer_comma, name, age)) },
            navigationIcon = {
                IconButton(onClick = { closeProfile() }) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
            }
        )
        Column(Modifier.verticalScroll(rememberScrollState())) {
            // factory creates the pager once. update runs after that and again when a value it
            // reads changes, each time replacing all pages through setItems. aspectRatio(1f) makes
            // the pager square.
            AndroidView(
                modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                factory = { context -> PhotoPagerView(context) },
                update = { pager -> pager.showPages(photos, profile?.randomGift, openGiftDialog) { openPhotos("$name, $age", photos, it) } }
            )
            Column(Modifier.padding(16.dp)) {
                // City and the online word are joined by " · ", and either is dropped when
                // missing; before loading both are absent, so the line is empty.
                Text(
                    text = listOfNotNull(
                        profile?.city,
                        stringResource(R.string.profile_titles_online).takeIf { profile?.isOnline == true }
                    ).joinToString(" · "),
                    color = colorResource(R.color.text_medium_contrast)
                )
                // Comparing to true makes a missing profile count as not bold.
                if (profile?.isBold == true) {
                    Text(
                        stringResource(R.string.common_titles_member_is_bold),
                        modifier = Modifier.clickable { owner.showBoldMemberDialog() },
                        color = colorResource(R.color.colorPrimary)
                    )
                }
                profile?.aboutMe?.takeIf { it.isNotEmpty() }?.let { Text(it, Modifier.padding(top = 8.dp)) }
                profile?.let { member -> ProfileProperties(member) }
                // Only Error shows text here: the server's message or, when it has none (as after
                // a network failure), a generic unavailable string.
                when (val status = state.status) {
                    is ProfileViewModel.Status.Error -> Text(
                        status.message ?: stringResource(R.string.service_temporarily_unavailable_title),
                        Modifier.padding(top = 8.dp), color = colorResource(R.color.colorBadgeCounter)
                    )
                    else -> Unit
                }
                // matched becomes true only after a successful like whose response reports a
                // match.
                if (state.matched) {
                    Text(stringResource(R.string.profile_titles_match, name), Modifier.padding(top = 8.dp).testTag("profile_match"))
                }
                Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The button is disabled before the profile loads and once liked is true,
                    // whether that came from the loaded profile or from a like sent here.
                    Button(
                        onClick = { model.like() },
                        enabled = !state.liked && profile != null,
                        modifier = Modifier.weight(1f).testTag("profile_like")
                    ) {
                        Text(stringResource(if (state.liked) R.string.profile_buttons_liked else R.string.profile_buttons_like))
                    }
                    // Always enabled, because openGiftDialog needs only values the opener already
                    // supplied.
                    Button(onClick = openGiftDialog, modifier = Modifier.weight(1f).testTag("profile_gift")) {
                        Text(stringResource(R.string.messages_send_gift_button_title))
                    }
                }
            }
        }
    }
}

@Composable
private fun ProfileProperties(member: ProfileApiService.MemberProfile) {
    // Row titles come from the profile string provider wrapped around the current context.
    val titles = ProfileStringResourcesProviderImpl(ContextHolder(LocalContext.current))
    // listOfNotNull drops each row whose value is missing. Gender is always shown, height and
    // weight only above 0, and country and acquaintance only when non-empty, so there are one to
    // five rows.
    val rows = listOfNotNull(
        titles.genderTitle to stringResource(if (member.isMale) R.string.gender_male else R.string.gender_female),
        member.height.takeIf { it > 0 }?.let { titles.heightTitle to stringResource(R.string.profile_values_height, it) },
        member.weight.takeIf { it > 0 }?.let { titles.weightTitle to stringResource(R.string.profile_values_weight, it) },
        member.countryBorn?.takeIf { it.isNotEmpty() }?.let { titles.countryBornTitle to it },
        member.acquaintance?.takeIf { it.isNotEmpty() }?.let { titles.acquaintanceTitle to it },
    )
    rows.forEach { (title, value) ->
        Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
            Text(title, Modifier.weight(1f), color = colorResource(R.color.text_medium_contrast))
            Text(value, Modifier.weight(1f), color = colorResource(R.color.text_high_contrast))
        }
    }
}

/** Photos, or a stub page when there are none; the gift page comes last. */
private fun PhotoPagerView.showPages(photos: List<String>, gift: ProfileApiService.Gift?, onGiftClick: () -> Unit, onPhotoClick: (Int) -> Unit) {
    // Pages in order: every photo, or one stub page when there are none, then the gift page if a
    // gift exists. Three photos and a gift give four pages, with the gift at position 3.
    val items = ArrayList<DisplayableItem>()
    if (photos.isEmpty()) items.add(PhotoStubWithOverlayView.ItemData()) else photos.forEach { items.add(PhotoWithOverlayView.ItemData(null, it)) }
    gift?.let { items.add(RandomGiftGivingView.ItemData(it.giftId, it.imageUrl)) }
    setItems(
        items,
        PhotoWithOverlayView.getAdapterDelegate(context, object : PhotoWithOverlayView.OnClickListener {
            // Photo pages come first, so the adapter position equals the photo's index and becomes
            // the gallery's start position.
            override fun onItemClick(adapterPosition: Int) = onPhotoClick(adapterPosition)
        }),
        PhotoStubWithOverlayView.getAdapterDelegate(context),
        RandomGiftGivingView.getAdapterDelegate(context, View.OnClickListener { onGiftClick() }, 0 to 0)
    )
}

/**
 * Reaches the router through the application's component and opens the gallery with the title, the
 * whole list and the tapped index.
 */
private fun openPhotos(title: String, photos: List<String>, position: Int) {
    (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).getRouter()
        .navigateTo(com.bratevan.net.presentation.main.Screens.photoGallery(title, photos, position))
}

private fun closeProfile() {
    (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).getRouter().exit()
}
