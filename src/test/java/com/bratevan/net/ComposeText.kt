@file:JvmName("ComposeText")

package com.bratevan.net

import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull

/** The texts a Compose root shows (tests read Compose screens like the View ones). */
fun composeTexts(view: View): List<String> =
    (view as? RootForTest)?.semanticsOwner?.getAllSemanticsNodes(true)
        ?.flatMap { node -> node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }
        ?: emptyList()
