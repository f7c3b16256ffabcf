package belrevia.core.utils.presentation.common.profile

import java.io.Serializable

/**
 * What is known of a member before their profile is loaded: the profile screen shows it at once.
 */
data class ProfileInitialData @JvmOverloads constructor(
    val id: Int = 0,
    val name: String = "",
    val age: Int = 0,
    val isMale: Boolean = false,
    val photoUrl: String? = null,
    val photos: List<String>? = null
) : Serializable
