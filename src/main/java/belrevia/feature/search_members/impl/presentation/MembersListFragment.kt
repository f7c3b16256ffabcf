/*
 * Base of the member-list screens: subclasses supply the title, empty text, page loader and
 * optional bar actions, and this class owns the paging. The Compose state lives in fields, so the
 * ComposeView built in onCreateView reads it and recomposes as loadNext changes it. Every request
 * goes through loadNext, reached from onViewCreated, the end of the list, the empty text's tap and
 * reload; its guard drops calls while a page loads or once the server reports no more.
 */
package belrevia.feature.search_members.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.BelreviaTheme
import belrevia.feature.search_members.impl.data.MembersListApiService
import belrevia.feature.search_members.impl.data.MembersListApiService.MemberItem
import belrevia.feature.search_members.impl.data.MembersListApiService.MembersPage
import com.bratevan.net.BrateVanApplication
import belrevia.core.utils.presentation.common.BelreviaActivityBase
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.presentation.main.Screens
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A paged list of members from the server; a tap opens the member's profile.
 */
abstract class MembersListFragment : Fragment() {
    /**
     * A snapshot list observed by the screen; it is changed only on the main thread.
     */
    private val members = mutableStateListOf<MemberItem>()
    private val loading = mutableStateOf(false)
    private val failed = mutableStateOf(false)
    /**
     * Zero-based index of the next page to request. It advances only after a page arrives, so a
     * failed page is requested again with the same number.
     */
    private var page = 0
    private var hasMore = true
    /**
     * Cleared by reload and disposed only in onDestroy, so a request can finish while the view is
     * gone and still update the state fields.
     */
    private val disposables = CompositeDisposable()

    protected val api: MembersListApiService by lazy {
        BrateVanApplication.getInstance().retrofit.create(MembersListApiService::class.java)
    }

    abstract fun title(): String

    abstract fun emptyText(): String

    abstract fun loadPage(page: Int): Single<MembersPage>

    /** The screen's top-bar actions. */
    @Composable
    open fun Actions() = Unit

    /** Lists the members again from the first page. */
    protected fun reload() {
        // Disposing the running request keeps its answer from being appended to the fresh list and
        // advancing page. loading is then reset by hand so that loadNext's guard lets the new
        // first page through.
        disposables.clear()
        loading.value = false
        members.clear()
        page = 0
        hasMore = true
        loadNext()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                BelreviaTheme {
                    // After a failed request the empty text becomes the connection error. The menu
                    // button acts only when the host is a BelreviaActivityBase with a home action
                    // set.
                    MembersListScreen(
                        title = title(),
                        members = members,
                        loading = loading.value,
                        emptyText = if (failed.value) getString(R.string.error_connection) else emptyText(),
                        onMenuClick = { (activity as? BelreviaActivityBase)?.homeIndicatorClickAction?.invoke() },
                        onMemberClick = ::openProfile,
                        onEndReached = ::loadNext,
                        actions = { Actions() }
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fields outlive the view, so a recreated view over members already listed does not load
        // again.
        if (members.isEmpty()) loadNext()
    }

    override fun onDestroy() {
        // After dispose, unlike clear, any later add is disposed at once, so a loadNext from here
        // on never runs its request.
        disposables.dispose()
        super.onDestroy()
    }

    private fun loadNext() {
        // Clearing failed puts the screen's own empty text back while the request is retried.
        if (loading.value || !hasMore) return
        loading.value = true
        failed.value = false
        // The page is loaded on io and applied on the main thread because members and the flags
        // are Compose state. Members whose id is already listed are skipped, so overlapping pages
        // never repeat a LazyColumn key.
        disposables.add(
            loadPage(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loading.value = false }
                .subscribe({ result ->
                    members.addAll(result.members.filter { item -> members.none { it.memberId == item.memberId } })
                    // A reply with hasMore false stops further requests until reload.
                    hasMore = result.hasMore
                    // For example, after pages 0 and 1 have arrived, page is 2.
                    page++
                }, { failed.value = true })
        )
    }

    /**
     * Opens the profile through the app router, passing the row's id, name, age, gender flag and
     * photo as its starting data.
     */
    private fun openProfile(member: MemberItem) {
        (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).getRouter()
            .navigateTo(Screens.profile(ProfileInitialData(member.memberId, member.name, member.age, member.isMale, member.photo)))
    }
}
