package com.bratevan.net.impl.presentation

import androidx.compose.ui.platform.ComposeView
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.BelreviaTheme

internal fun AppActivity.initComposeView() {
    val composeView: ComposeView = findViewById(R.id.compose_view)
    // Content runs inside BelreviaTheme, and compose_view must exist in the activity's layout.
    composeView.setContent {
        BelreviaTheme {
            initComposeViewContent(this)
        }
    }
}
