package belrevia.core.utils;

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
}
