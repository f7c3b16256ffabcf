/*
 * Draws the chat screen's app bar from a ChatTopBarData snapshot and reports taps back to the
 * caller through eventReceiver as ChatTopBarEvent values. The title slot shows the partner's name,
 * a status line and a tappable avatar, and the navigation slot shows a back button. The only state
 * kept here is remembered click lambdas and one interaction source, so every visible change comes
 * from the caller passing a new chatTopBarData.
 */
package com.bratevan.net.presentation.main.chat.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R

@Composable
internal fun ChatTopBar(
    chatTopBarData: ChatTopBarData,
    eventReceiver: (ChatTopBarEvent) -> Unit,
) {
    TopAppBar(
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
            ) {
                Spacer(modifier = Modifier.width(4.dp))
                // The 1f weight gives this column all the width left after the fixed spacers and
                // the 48dp avatar, so a long title is cut with an ellipsis instead of pushing the
                // avatar off the bar.
                Column(
                    modifier = Modifier
                        .weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(1.dp),
                        text = chatTopBarData.title,
                        fontSize = 15.sp,
                        lineHeight = 22.sp,
                        textAlign = TextAlign.Start,
                        color = Color.Black,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The typing line takes the place of the whole status row, so while isTyping
                    // is true neither the online dot nor onlineStatus is shown.
                    if (chatTopBarData.isTyping) {
                        // This when is used as a value with no else branch, so it must cover every
                        // Gender subtype, and a new subtype will not compile until it gets its own
                        // typing string here.
                        val typingStringResId = when (chatTopBarData.partnerGendet) {
                            is ChatTopBarData.Gender.Male -> R.string.messages_is_typing_m
                            is ChatTopBarData.Gender.Female -> R.string.messages_is_typing_f
                        }
                        Text(
                            modifier = Modifier
                                .wrapContentWidth()
                                .padding(1.dp),
                            text = stringResource(id = typingStringResId),
                            fontSize = 11.sp,
                            color = Color.Black,
                        )
                    } else {
                        Row(
                            modifier = Modifier,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The dot and its 2dp gap appear only when online, while the
                            // onlineStatus text below is shown in both cases.
                            if (chatTopBarData.isOnline) {
                                // Online status dot
                                Box(
                                    modifier = Modifier
                                        .size(8.dp)
                                        .background(Color(0xFF42DD41), CircleShape),
                                )
                                Spacer(modifier = Modifier.width(2.dp))
                            }
                            Text(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .padding(1.dp),
                                text = chatTopBarData.onlineStatus,
                                fontSize = 11.sp,
                                color = Color.Black,
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.width(16.dp))
                // Remembering the source keeps one instance across recompositions, and indication
                // = null below means the avatar tap shows no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                // Keyed on eventReceiver, so the lambda is rebuilt only when the receiver itself
                // changes and clickable keeps a stable onClick otherwise.
                val avatarClickAction = remember(eventReceiver) {
                    { eventReceiver(ChatTopBarEvent.AvatarClick) }
                }
                // isMale is true only for Gender.Male, so any other gender gives false, and the
                // avatar's isPremium flag is fed from isVerified.
                CircleAvatar(
                    modifier = Modifier
                        .width(48.dp)
                        .height(48.dp)
                        .clickable(
                            indication = null,
                            interactionSource = interactionSource,
                            onClick = avatarClickAction
                        ),
                    avatarUrl = chatTopBarData.avatarUri,
                    isMale = (chatTopBarData.partnerGendet == ChatTopBarData.Gender.Male),
                    isPremium = chatTopBarData.isVerified
                )
                // The trailing 8dp gap keeps the avatar off the bar's end edge.
                Spacer(modifier = Modifier.width(8.dp))
            }
        },
        navigationIcon = {
            val backClickAction = remember(eventReceiver) { { eventReceiver(ChatTopBarEvent.BackClick) } }
            IconButton(onClick = backClickAction) {
                // Tapping this icon sends ChatTopBarEvent.BackClick through the IconButton's
                // onClick.
                ChatTopBarIcon()
            }
        },
        backgroundColor = colorResource(R.color.colorPrimary),
        contentColor = Color.Black,
        elevation = 12.dp,
    )
}
