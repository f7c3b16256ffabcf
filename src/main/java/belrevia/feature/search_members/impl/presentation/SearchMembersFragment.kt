/*
 * Shows a paged list of members fed by the search endpoint, where each page request sends the
 * filters stored in the fragment arguments and leaves out any filter that was never set. The
 * toolbar action opens the search-filter screen through the app router and raises filterOpened.
 * When the view is next created, that flag causes one reload, so the list is fetched again with
 * the criteria saved there. newInstance writes the arguments under the same keys that loadPage
 * reads.
 */
package belrevia.feature.search_members.impl.presentation

import android.os.Bundle
import android.view.View
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import arab.dating.app.ahlam.net.R
import belrevia.feature.search_members.impl.data.MembersListApiService.MembersPage
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.presentation.main.Screens
import io.reactivex.Single

/**
 * Search: the members who match the member's search criteria (or the filters of a search link).
 */
class SearchMembersFragment : MembersListFragment() {

    override fun title(): String = getString(R.string.drawer_search_item)

    override fun emptyText(): String = getString(R.string.search_members_empty)

    /** The filter was opened: back from it, the list loads with the saved criteria. */
    private var filterOpened = false

    @Composable
    override fun Actions() {
        // The flag is raised before navigating. If the fragment's view is created again on return,
        // onViewCreated sees the flag and reloads.
        IconButton(onClick = {
            filterOpened = true
            (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).getRouter()
                .navigateTo(Screens.filterSearchMember())
        }) {
            Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.game_of_sympathy_menu_filter))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (filterOpened) {
            // The flag is cleared before reloading, so only the first view creation after opening
            // the filter triggers a fetch.
            filterOpened = false
            reload()
        }
    }

    override fun loadPage(page: Int): Single<MembersPage> {
        // With no arguments, Bundle.EMPTY stands in and every filter below comes out null.
        val args = arguments ?: Bundle.EMPTY
        // getInt returns 0 for a missing key, so containsKey decides between the stored value and
        // null. Without it, an unset age would be sent as 0. For example, arguments {age_from=25}
        // give 25, null, null, null.
        return api.searchMembers(
            args.getInt(AGE_FROM).takeIf { args.containsKey(AGE_FROM) },
            args.getInt(AGE_TO).takeIf { args.containsKey(AGE_TO) },
            args.getInt(GEO_ID).takeIf { args.containsKey(GEO_ID) },
            args.getInt(WITH_PHOTO).takeIf { args.containsKey(WITH_PHOTO) },
            page
        )
    }

    companion object {
        private const val AGE_FROM = "age_from"
        private const val AGE_TO = "age_to"
        private const val GEO_ID = "geo_id"
        private const val WITH_PHOTO = "with_photo"

        /** Search with the filters of a link; a null filter keeps the member's own criteria. */
        fun newInstance(ageFrom: Int?, ageTo: Int?, geoId: Int?, withPhoto: Boolean?) = SearchMembersFragment().apply {
            arguments = Bundle().apply {
                ageFrom?.let { putInt(AGE_FROM, it) }
                ageTo?.let { putInt(AGE_TO, it) }
                geoId?.let { putInt(GEO_ID, it) }
                // withPhoto is stored as an int (true becomes 1, false becomes 0), and loadPage
                // passes that int on unchanged.
                withPhoto?.let { putInt(WITH_PHOTO, if (it) 1 else 0) }
            }
        }
    }
}
