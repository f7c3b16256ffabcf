package belrevia.core.utils.presentation.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.composables.BelreviaTabs

/**
 * A list screen: top bar (below topOffset pixels of status bar), tabs, pull to refresh, rows
 * loaded page by page, and the placeholder instead of rows on an error or when there are none.
 */
data class ListWrapperData(
    val topOffset: Int,
    val title: String,
    val navigationIcon: @Composable () -> Unit,
    val onNavigationClick: () -> Unit,
    /** The tabs and the index of the selected one. */
    val tabs: Pair<List<TabData>, Int>,
    val onRefresh: () -> Unit,
    /** False while a refresh runs: the spinner shows and pulling does nothing. */
    val isRefreshEnabled: Boolean,
    val onScrollToNextPortion: () -> Unit,
    /** The next page is loading: a spinner under the rows (or centred without rows). */
    val isLoadingNextPortion: Boolean,
    val placeholder: NotSuccessPlaceholderData?,
    /** Rows with the id a tap reports (a member's id; it may repeat). */
    val itemContents: List<Pair<Int, @Composable () -> Unit>>,
    val onItemClick: (Int) -> Unit,
) {
    /** A tab; labelTitle is a count shown next to the title (0 shows none). */
    data class TabData(
        val isChecked: Boolean,
        val title: String,
        val labelTitle: Int = 0,
        val onTabClick: () -> Unit,
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ListWrapper(modifier: Modifier = Modifier, data: ListWrapperData) {
    Column(modifier) {
        TopAppBar(
            modifier = Modifier.padding(top = with(LocalDensity.current) { data.topOffset.toDp() }),
            title = { Text(data.title) },
            navigationIcon = { IconButton(onClick = data.onNavigationClick) { data.navigationIcon() } },
            backgroundColor = colorResource(R.color.colorPrimary),
            contentColor = colorResource(R.color.white),
        )
        val (tabs, selected) = data.tabs
        if (tabs.isNotEmpty()) {
            BelreviaTabs(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                buttons = tabs.map { it.title to it.labelTitle },
                currentIndex = selected,
                setTabListener = { tabs[it].onTabClick() }
            )
        }
        val refresh = rememberPullRefreshState(!data.isRefreshEnabled, data.onRefresh)
        Box(Modifier.fillMaxSize().pullRefresh(refresh, data.isRefreshEnabled)) {
            val placeholder = data.placeholder
            when {
                placeholder != null -> NotSuccessPlaceholder(placeholder)
                data.itemContents.isEmpty() && data.isLoadingNextPortion ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                else -> {
                    val listState = rememberLazyListState()
                    LazyColumn(Modifier.fillMaxSize(), listState) {
                        items(data.itemContents) { (id, content) ->
                            Box(Modifier.fillMaxWidth().clickable { data.onItemClick(id) }) { content() }
                        }
                        if (data.isLoadingNextPortion) {
                            item { Box(Modifier.fillMaxWidth().padding(16.dp)) { CircularProgressIndicator(Modifier.align(Alignment.Center)) } }
                        }
                    }
                    listState.InfiniteListHandler(onLoadMore = data.onScrollToNextPortion)
                }
            }
            PullRefreshIndicator(!data.isRefreshEnabled, refresh, Modifier.align(Alignment.TopCenter))
        }
    }
}
