/*
 * Deserialized settings answer whose list starts empty, so a missing field gives no blocks rather
 * than null.
 */
package belrevia.core.utils.rest.models.setting;

import belrevia.core.utils.rest.MessageServerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to MemberProfile/GetMySettings: the member's settings blocks.
 */
public class SettingsModel extends MessageServerModel {
    private List<Setting> settings = new ArrayList<>();

    public List<Setting> getSettings() {
        return settings;
    }
}
