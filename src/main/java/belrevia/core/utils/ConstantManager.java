package belrevia.core.utils;

import arab.dating.app.ahlam.net.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants shared by the screens: ids of settings blocks and categories, their icons, and the
 * groups of profile parameters.
 */
public final class ConstantManager {
    private ConstantManager() {
    }

    /** Numeric constants the app may send to the server, by key (see BuildConfig.CONSTANT_KEYS). */
    public static final Map<String, Integer> CONSTANTS = new HashMap<>();

    /** Settings block id (as the server and SaveSettings name it) by the title string of its category. */
    public static final Map<Integer, String> SETTING_BLOCK_IDS = new HashMap<>();

    /** Icon of each settings category, by its title string. */
    public static final Map<Integer, Integer> SETTING_CATEGORY_ICONS = new HashMap<>();

    static {
        SETTING_BLOCK_IDS.put(R.string.setting_category_message_filter, "message_filter");
        SETTING_BLOCK_IDS.put(R.string.setting_category_notification, "push_notification");
        SETTING_BLOCK_IDS.put(R.string.setting_category_inner_notification, "inner_notification");
        SETTING_BLOCK_IDS.put(R.string.setting_category_email_notification, "email_notification");
        SETTING_BLOCK_IDS.put(R.string.setting_category_email_change, "email_change");
        SETTING_BLOCK_IDS.put(R.string.setting_button_app_default_screen, "app_default_screen");
        SETTING_BLOCK_IDS.put(R.string.setting_button_units, "units");
        SETTING_BLOCK_IDS.put(R.string.setting_button_select_language, "language");

        int[] categories = {R.string.setting_category_message_filter, R.string.setting_category_notification,
                R.string.setting_category_inner_notification, R.string.setting_category_email_notification,
                R.string.setting_category_email_change, R.string.setting_category_password_change,
                R.string.setting_category_rate_app, R.string.setting_category_member_info,
                R.string.setting_category_app_info, R.string.setting_category_exit};
        for (int category : categories) {
            SETTING_CATEGORY_ICONS.put(category, R.drawable.ic_setting_category);
        }
    }
}
