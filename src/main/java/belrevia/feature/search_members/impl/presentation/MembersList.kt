/*
 * Renders a member list under a top bar, driven entirely by the caller's state and callbacks. The
 * list keeps no paging state: it calls onEndReached when its trailing item is composed, and the
 * caller decides whether a request is due. A progress spinner sits centred over the list, as does
 * the empty text when nothing is listed and nothing is loading.
 */
package belrevia.feature.search_members.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import belrevia.feature.search_members.impl.data.MembersListApiService.MemberItem
import coil.compose.AsyncImage

/**
 * A screen listing members (search results, who liked the member): a tap opens the profile, the
 * end of the list asks for the next page (again, when it comes back into view after a failure).
 */
@Composable
internal fun MembersListScreen(
    title: String,
    members: List<MemberItem>,
    loading: Boolean,
    emptyText: String,
    onMenuClick: () -> Unit,
    onMemberClick: (MemberItem) -> Unit,
    onEndReached: () -> Unit,
    actions: @Composable () -> Unit = {}
) {
    // actions is the caller's composable, placed in the bar's trailing slot; the menu icon has no
    // content description.
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = onMenuClick) { Icon(Icons.Filled.Menu, contentDescription = null) }
            },
            actions = { actions() }
        )
    }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            LazyColumn(Modifier.fillMaxSize().testTag("members_list")) {
                // Keying by memberId keeps each row's state with its member as pages are appended.
                // LazyColumn throws on duplicate keys, which the fragment prevents by skipping
                // members already listed.
                items(members, key = { it.memberId }) { member ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onMemberClick(member) }.padding(16.dp, 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With a null photo, the grey circle background is what shows.
                        AsyncImage(
                            model = member.photo,
                            contentDescription = null,
                            modifier = Modifier.size(56.dp).clip(CircleShape).background(Color.LightGray)
                        )
                        Spacer(Modifier.width(12.dp))
                        Column {
                            // For example, name "N" and age 27 show "N, 27".
                            Text("${member.name}, ${member.age}", style = MaterialTheme.typography.subtitle1)
                            Text(member.city, style = MaterialTheme.typography.body2)
                        }
                    }
                }
                // The trailing item is composed only when it is scrolled near the end. Its
                // LaunchedEffect, keyed on the size, runs once per list length, so an appended
                // page re-arms it, and leaving and re-entering composition runs it again. With no
                // members there is no such item, so a tap on the empty text is the only way to ask
                // again.
                if (members.isNotEmpty()) item { LaunchedEffect(members.size) { onEndReached() } }
            }
            // Over the list, so that a tap on the text reaches it and asks again, as after a failed first page.
            if (members.isEmpty() && !loading) {
                // The tap calls onEndReached, which the fragment ignores while loading or once no
                // more pages are expected.
                Text(emptyText, Modifier.align(Alignment.Center).clickable(onClick = onEndReached).padding(24.dp))
            }
            // Drawn over both the list and the empty text, for the first page and later pages
            // alike.
            if (loading) CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}
