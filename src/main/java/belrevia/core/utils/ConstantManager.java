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

    static {
        SETTING_BLOCK_IDS.put(R.string.setting_button_select_language, "language");
    }
}
