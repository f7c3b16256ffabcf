package belrevia.core.utils.rest.models.memberpolls;

import org.parceler.Parcel;

/**
 * A poll as the lists show it: id, title, photo and whether the member has answered it.
 */
@Parcel
public class PollData {
    int pollId;
    String pollTitle;
    String pollPhoto;
    boolean voted;

    public int getPollId() {
        return pollId;
    }

    public String getPollTitle() {
        return pollTitle;
    }

    public String getPollPhoto() {
        return pollPhoto;
    }

    public boolean isVoted() {
        return voted;
    }
}
