package belrevia.core.app_variants;

/**
 * Класс, хранящий в себе различные переменные окружения для сборки (не BuildConfig из оригинального android)
 */
public final class BuildConfig {

    public static final String[] SUPPORTED_LOCALES = new String[]{"ar", "en"};

    /**
     * включени ли дебаг в данном варианте окружения
     */
    public static final Boolean DEBUG_ENABLED = Boolean.FALSE;
    /**
     * Использовать ли дебаг режим
     */
    public static final Boolean DEFAULT_DEBUG_ENABLED = DEBUG_ENABLED;

    /** The app follows the member's language choice rather than one fixed language. */
    public static final boolean forceLanguage = false;

    public static final String[] AVAILABLE_LANGUAGES = SUPPORTED_LOCALES;
}
