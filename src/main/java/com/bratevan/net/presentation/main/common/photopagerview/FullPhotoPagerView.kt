/*
 * Hosts a Compose horizontal pager inside a classic FrameLayout so that XML layouts and fragments
 * can show photos full screen on a black background, with a "page of pages" label at the bottom.
 * The URL list and start page live in Compose state that ContentPager reads, so setPhotoUrls
 * triggers recomposition and the page count follows the list size. The start page is consumed only
 * when the pager state is first remembered, so it must be set before the view is first composed.
 */
package com.bratevan.net.presentation.main.common.photopagerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.composables.ImagePreview

@OptIn(ExperimentalFoundationApi::class)
class FullPhotoPagerView
/**
 * JvmOverloads generates the one-, two- and three-argument constructors that the view system uses
 * when the view is built from code or inflated from XML.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):
    FrameLayout(context, attrs, defStyleAttr)
{
    // Held as Compose state so that ContentPager recomposes when setPhotoUrls replaces the list.
    private val photoUrls: MutableState<List<String>> = mutableStateOf(emptyList())
    private var pageIndex: MutableState<Int> = mutableIntStateOf(0)

    // Property initializers run in declaration order before the init block, so this view already
    // exists when init adds it. setContent only registers the content, which is composed once the
    // view is attached to a window.
    private val composeView: ComposeView = ComposeView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setContent {
            ContentPager()
        }
    }

    init {
        // attrs is null only for instances built from code, and those fill their parent by
        // default, while inflated instances keep the params from their layout.
        if (attrs == null) {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

        addView(composeView)
    }

    fun setPhotoUrls(photoUrlList: List<String>) {
        photoUrls.value = photoUrlList
    }

    // rememberPagerState reads initialPage only once, so calling this after the pager has composed
    // does not move it.
    fun setStartPage(value: Int) {
        pageIndex.value = value
    }

    @Composable
    @OptIn(ExperimentalFoundationApi::class)
    fun ContentPager() {
        // pageCount is a lambda so the pager re-reads the current list size rather than the size
        // captured when the state was created.
        val state = rememberPagerState(
            initialPage = pageIndex.value,
            pageCount = { photoUrls.value.size }
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.Black)
        ) {
            // The pager only requests pages below pageCount, which equals the list size, so each
            // page's index falls inside the current URL list.
            HorizontalPager(
                state = state,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                ImagePreview(
                    modifier = Modifier.fillMaxSize(),
                    url = {
                        photoUrls.value[page]
                    }
                )
            }

            // currentPage is zero-based, so adding one gives the position shown to the user, and
            // the first of five photos reads as 1 of 5.
            Indicator(
                modifier = Modifier.align(Alignment.BottomCenter),
                totalPages = state.pageCount,
                currentPage = state.currentPage + 1
            )
        }
    }

    @Composable
    private fun Indicator(
        modifier: Modifier,
        totalPages: Int,
        currentPage: Int
    ) {
        Text(
            text = stringResource(R.string.page_of_pages, currentPage, totalPages),
            modifier = modifier
                .padding(16.dp)
                .background(
                    color = colorResource(R.color.text_color_black_25),
                    shape = RoundedCornerShape(50)
                )
                .padding(horizontal = 12.dp, vertical = 2.dp),
            style = TextStyle(
                textDirection = TextDirection.Ltr,
                fontSize = 14.sp,
                color = Color.White
            )
        )
    }

    // Click listeners passed to this view are dropped, because this override stores nothing.
    override fun setOnClickListener(listener: View.OnClickListener?) {
    }
}
