package belrevia.core.utils.rest.models.my_profile;

import belrevia.core.utils.domain.models.my_profile.User;
import belrevia.core.utils.rest.MessageServerModel;

/**
 * Answer to a change of the member's profile, with the member's record after it.
 */
public class UserModel extends MessageServerModel {
    private User user;

    public User getUser() {
        return user;
    }
}
