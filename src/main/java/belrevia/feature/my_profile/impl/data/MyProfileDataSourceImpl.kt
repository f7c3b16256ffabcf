/*
 * Holds the member's profile in a MutableStateFlow built from the User that UserCommand stores.
 * App news drives it: NeedUpdateMyProfileDataNews starts one server load whose user goes to
 * userCommand.onUserLoaded, UpdatedMyProfileDataNews maps the stored user into the flow again, and
 * LogoutEvent empties it. The load itself never writes the flow. Readers get the held profile,
 * else the stored user's, else one built from a default User.
 */
package belrevia.feature.my_profile.impl.data

import android.util.Log
import belrevia.core.utils.domain.models.my_profile.User
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.LogoutEvent
import belrevia.feature.app_events.api.news.NeedUpdateMyProfileDataNews
import belrevia.feature.app_events.api.news.UpdatedMyProfileDataNews
import belrevia.feature.my_profile_api.domain.MyProfileDataSource
import belrevia.feature.my_profile_api.domain.models.entity.MyProfile
import com.bratevan.net.utils.command.UserCommand
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Loads the member's profile from the server when it is asked for (NeedUpdateMyProfileDataNews)
 * and stores it in UserCommand; maps each stored record to MyProfile.
 */
class MyProfileDataSourceImpl(
    private val userCommand: UserCommand,
    private val apiService: () -> MyProfileApiService,
    globalNewsDataSource: GlobalNewsDataSource
) : MyProfileDataSource {
    /**
     * Set from the stored user when the object is built; it is null when nothing is stored yet,
     * and again after logout.
     */
    private val myProfile = MutableStateFlow(userCommand.user?.toMyProfile())
    /**
     * Keeps a single request in flight. It is set under the lock in load and cleared by doFinally
     * on the io thread, hence volatile.
     */
    @Volatile
    private var loading = false

    init {
        // Other kinds of news match no branch and are ignored.
        globalNewsDataSource.observeNews().subscribe { news ->
            when (news) {
                is NeedUpdateMyProfileDataNews -> load()
                is UpdatedMyProfileDataNews -> myProfile.value = userCommand.user?.toMyProfile()
                is LogoutEvent -> myProfile.value = null
            }
        }
    }

    /** The member's profile; while none is held, the stored member's (this is built before the member is read back). */
    private fun current(): MyProfile? = myProfile.value ?: userCommand.user?.toMyProfile()?.also { myProfile.value = it }

    /**
     * Never null: when nothing is held or stored, the profile is mapped from a default User(), and
     * that profile is not put into the flow.
     */
    override fun getMyProfile(): MyProfile = current() ?: User().toMyProfile()

    /**
     * Calls current() first, so a still-null flow is filled from the stored user before it is
     * returned; collectors then see null only when no user is stored.
     */
    override fun observeMyProfile(): Flow<MyProfile?> = myProfile.also { current() }

    @Synchronized
    private fun load() {
        // A second request while one is in flight is dropped, not queued.
        if (loading) return
        loading = true
        // A null user is ignored and errors are only logged, so the held profile stays as it was.
        apiService().getMyProfile()
            .subscribeOn(Schedulers.io())
            .doFinally { loading = false }
            .subscribe({ response ->
                response.user?.let { userCommand.onUserLoaded(it, TAG) }
            }, { error -> Log.e(TAG, "getMyProfile", error) })
    }

    /**
     * paidUser is true for every abonementStatus except "paid_close". An appDefaultScreen matching
     * no entry falls back to Search, and photos without a URL are dropped.
     */
    private fun User.toMyProfile() = MyProfile(
        memberId, name, age, isMale,
        abonementStatus != "paid_close",
        isProfileVerified,
        email,
        mainPhoto?.photo,
        balance,
        MyProfile.AppDefaultScreen.values().firstOrNull { it.value == appDefaultScreen } ?: MyProfile.AppDefaultScreen.Search,
        photos.orEmpty().mapNotNull { it.photo },
        location.regionName.orEmpty(),
        profileProgress,
        buttonMembershipFree == "free"
    )

    companion object {
        private const val TAG = "MyProfileDataSource"
    }
}
