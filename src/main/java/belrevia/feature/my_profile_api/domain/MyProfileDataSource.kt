package belrevia.feature.my_profile_api.domain

import belrevia.feature.my_profile_api.domain.models.entity.MyProfile
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in member's profile: the last one stored, and a stream of each newly stored one.
 */
interface MyProfileDataSource {
    fun getMyProfile(): MyProfile

    fun observeMyProfile(): Flow<MyProfile?>
}
