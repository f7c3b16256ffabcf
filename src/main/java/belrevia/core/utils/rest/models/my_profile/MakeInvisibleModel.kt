package belrevia.core.utils.rest.models.my_profile

import belrevia.core.utils.domain.models.my_profile.User

/**
 * Answer to the invisible-mode purchase: the new balance and the member's invisibility fields.
 */
class MakeInvisibleModel {
    var balance: Int = 0
    var user: User = User()
}
