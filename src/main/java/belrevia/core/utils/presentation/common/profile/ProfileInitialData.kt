package belrevia.core.utils.presentation.common.profile

import java.io.Serializable

/** What a screen knows of a member when it opens their profile. */
data class ProfileInitialData(
    val id: Int,
    val name: String? = null,
    val age: Int? = null,
    val isMale: Boolean = false,
    val photoUrl: String? = null,
    val photos: List<String>? = null
) : Serializable
