/*
 * Plugs the likes list into MembersListFragment, which does the paging, loading and profile
 * opening. This subclass only supplies the title, the empty text and a page loader that calls
 * getLikes.
 */
package belrevia.feature.liked_list.impl.presentation

import arab.dating.app.ahlam.net.R
import belrevia.feature.search_members.impl.data.MembersListApiService.MembersPage
import belrevia.feature.search_members.impl.presentation.MembersListFragment
import io.reactivex.Single

/**
 * Likes ("sympathies"): the members who liked the member.
 */
class LikesFragment : MembersListFragment() {

    override fun title(): String = getString(R.string.drawer_like_me_f_item)

    override fun emptyText(): String = getString(R.string.likes_empty)

    override fun loadPage(page: Int): Single<MembersPage> = api.getLikes(page)
}
