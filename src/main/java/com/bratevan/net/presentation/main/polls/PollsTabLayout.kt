/*
 * Renders the two polls tabs, new and answered, with Compose and hosts them in a ComposeView.
 * PollsTabLayout holds no state and only shows currentTab and forwards taps. attachPollsTabLayout
 * sets the content inside BelreviaTheme and keeps the selected index in remembered state, starting
 * at 0.
 */
package com.bratevan.net.presentation.main.polls

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.BelreviaTheme
import belrevia.core.utils.presentation.common.composables.BelreviaTabs

@Composable
fun PollsTabLayout(
    currentTab: Int,
    onSelected: (Int) -> Unit
) {
    BelreviaTabs(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        buttons = listOf(
            stringResource(id = R.string.polls_tabs_item_new_polls) to 0,
            stringResource(id = R.string.polls_tabs_item_answered_polls) to 0,
        ),
        currentIndex = currentTab,
        setTabListener = onSelected,
    )
}

fun ComposeView.attachPollsTabLayout(onSelected: (Int) -> Unit) {
    setContent {
        BelreviaTheme {
            // Keeps the selected tab so the layout reflects the user's choice
            var currentTab by remember { mutableStateOf(0) }
            // The remembered index is updated before the caller's onSelected runs, so the tabs
            // recompose with the new selection whatever the caller does.
            PollsTabLayout(
                currentTab = currentTab,
                onSelected = {
                    currentTab = it
                    onSelected(it)
                }
            )
        }
    }
}
