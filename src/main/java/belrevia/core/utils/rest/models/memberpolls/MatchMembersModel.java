package belrevia.core.utils.rest.models.memberpolls;

import belrevia.core.utils.domain.models.my_profile.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Members who gave the same answer to a poll as the signed-in member.
 */
public class MatchMembersModel {
    private int pollId;
    private String pollTitle;
    private String answerTitle;
    private List<User> members = new ArrayList<>();

    public int getPollId() {
        return pollId;
    }

    public String getPollTitle() {
        return pollTitle;
    }

    public String getAnswerTitle() {
        return answerTitle;
    }

    public List<User> getMembers() {
        return members;
    }
}
