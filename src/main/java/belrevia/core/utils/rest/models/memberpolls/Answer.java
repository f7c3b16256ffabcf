package belrevia.core.utils.rest.models.memberpolls;

/**
 * One answer of a poll; votes is the share of members who chose it, in percent.
 */
public class Answer {
    private int answerId;
    private String answerTitle;
    private int votes;
    private boolean selected;

    public int getAnswerId() {
        return answerId;
    }

    public String getAnswerTitle() {
        return answerTitle;
    }

    public int getVotes() {
        return votes;
    }

    public boolean isSelected() {
        return selected;
    }
}
