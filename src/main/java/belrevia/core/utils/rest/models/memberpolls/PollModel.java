package belrevia.core.utils.rest.models.memberpolls;

import java.util.ArrayList;
import java.util.List;

/**
 * A poll with its answers, as the details screen shows it.
 */
public class PollModel {
    private PollData pollData;
    private List<Answer> answers = new ArrayList<>();
    private boolean userAnswered;

    public PollData getPollData() {
        return pollData;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public boolean isUserAnswered() {
        return userAnswered;
    }
}
