/*
 * Draws the body of the conversations screen from the ViewModel state. When state.error is null,
 * it shows a lazy list of contacts, each followed by a divider and, where state.ads has an entry
 * for that index, an ad block. A centered spinner appears while loading is Centered. A non-null
 * error replaces all of this with NotSuccessPlaceholder. Clicks, long clicks and badge taps go
 * back through the given DialogsFragment, and remembered local state tracks the highlighted row.
 */
package com.bratevan.net.presentation.main.dialogs

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.ContactItem
import belrevia.core.utils.presentation.common.NotSuccessPlaceholder
import belrevia.feature.advertising.impl.presentation.AdvertisingUIData
import belrevia.feature.advertising.impl.presentation.ListAd

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun DialogsFragmentScreenContent(
    state: State<ViewModel>,
    listState: LazyListState,
    fragment: DialogsFragment,
) {

    val notSuccessPlaceholderData = state.value.error

    when (notSuccessPlaceholderData) {
        null -> {
            val haptic = LocalHapticFeedback.current

            // Despite its name, this holds the row index set on click, not a contact id, and every
            // row compares against it to decide isHighlight.
            var highlightedContactId: Int? by remember { mutableStateOf(null) }
            // Nothing in this function reassigns these two values, so every row receives 0f for
            // both divider heights.
            var dividerHighlightTopOffsetDp: Float by remember { mutableStateOf(0f) }
            var dividerTransparentCentralHeightDp: Float by remember { mutableStateOf(0f) }

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            // Clears the highlight while the list is being scrolled
                            awaitPointerEventScope {
                                // The loop checks scrolling on every pointer event until the
                                // pointerInput coroutine is cancelled. For example, a drag that
                                // scrolls the list sets highlightedContactId to null on the next
                                // event.
                                while (true) {
                                    awaitPointerEvent()
                                    if (listState.isScrollInProgress) {
                                        highlightedContactId = null
                                    }
                                }
                            }
                        }
                ) {
                    // index is the contact's position in state.contacts and keys three things: the
                    // highlight, the ad lookup and the ad block position.
                    itemsIndexed(state.value.contacts) { index, contactItem ->
                        ContactItem(
                            data = contactItem,
                            modifier = Modifier.combinedClickable(
                                onLongClick = {
                                    fragment.dispatchEvent(UIEvent.LongClickContact(contactItem.id))
                                    if (highlightedContactId != null) {
                                        // The haptic fires only if a row was already highlighted
                                        // when the long press ends, for example after an earlier
                                        // tap set highlightedContactId.
                                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    }
                                },
                                onClick = {
                                    highlightedContactId = index
                                    fragment.openChat(contactItem.chatInitialData)
                                },
                            ),
                            onPremiumBadgeClicked = {
                                fragment.showBoldMemberDialog()
                            },
                            isHighlight = highlightedContactId == index,
                            dividerContentHeight = dividerHighlightTopOffsetDp,
                            dividerTransparentHeight = dividerTransparentCentralHeightDp,
                        )

                        Divider(
                            modifier = Modifier.height(0.5.dp),
                            color = colorResource(id = R.color.color_divider_dark),
                        )

                        // An ad appears after a contact only when ads has an entry for its index.
                        // blockIndex is the position in regularAds of the pair whose first equals
                        // index. For example, with regularAds [(3,a),(8,b)] and index 8,
                        // blockIndex is 1. It is -1 with no match and null when regularAds is
                        // null.
                        state.value.ads
                            ?.get(index)
                            ?.let { advertisingUIData: AdvertisingUIData ->
                                val blockIndex = state.value.regularAds
                                    ?.indexOfFirst { it.first == index }

                                // Remembered per list item. It becomes true once the ad measures
                                // with a height above 0, so an ad that lays out at height 0 gets
                                // no trailing divider.
                                var adIsNotNull by remember { mutableStateOf(false) }

                                ListAd(
                                    adBlockIndex = blockIndex,
                                    uiData = advertisingUIData,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .onSizeChanged { adIsNotNull = it.height > 0 },
                                    router = { fragment.promoRouter },
                                )

                                if (adIsNotNull) {
                                    Divider(
                                        modifier = Modifier.height(0.5.dp),
                                        color = colorResource(id = R.color.color_divider_dark),
                                    )
                                }
                            }
                    }
                }

                // The Box centers the spinner over the list, so the list stays visible and
                // scrollable while loading is Centered.
                if (state.value.loading is ViewModel.Loading.Centered) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = colorResource(id = R.color.button_colorPrimary),
                        strokeWidth = 4.dp,
                    )
                }
            }
        }
        else -> NotSuccessPlaceholder(
            data = notSuccessPlaceholderData,
            modifier = Modifier,
        )
    }
}
