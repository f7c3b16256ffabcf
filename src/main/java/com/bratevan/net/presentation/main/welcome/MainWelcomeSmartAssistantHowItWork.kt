package com.bratevan.net.presentation.main.welcome

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import arab.dating.app.ahlam.net.R

/**
 * The explanation of the smart assistant, while it is asked for, with the box that turns the
 * assistant on.
 */
@Composable
fun MainWelcomeSmartAssistantHowItWork(useSmartAssistantSwitched: Boolean, onCheckboxChanged: (Boolean) -> Unit) {
    if (!useSmartAssistantSwitched) return
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        MainWelcomeSmartAssistantHowItWorkLambda.content()
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = false, onCheckedChange = onCheckboxChanged)
            Text(stringResource(R.string.main_welcome_titles_smart_assistant_turn_on))
        }
    }
}
