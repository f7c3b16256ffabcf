package belrevia.core.utils.rest.models.member;

import belrevia.core.utils.rest.MessageServerModel;

/**
 * Answer to MemberProfile/RequestEmailVerification: alert_message tells where the mail went.
 */
public class VerificationEmailModel extends MessageServerModel {
}
