package belrevia.core.utils;

import arab.dating.app.ahlam.net.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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

    /** Profile parameters of each My profile section, with the icon each row shows. */
    public static final Map<String, Integer> SEARCH_CRITERIA_PARAMS = new HashMap<>();
    public static final Map<String, Integer> GAY_LIFE_STYLE_PARAMS = new HashMap<>();
    public static final Map<String, Integer> PERSONAL_PARAMS = new HashMap<>();
    public static final Map<String, Integer> APPEARANCE_PARAMS = new HashMap<>();
    public static final Map<String, Integer> COUNTRY_PARAMS = new HashMap<>();
    public static final Map<String, Integer> HABITS_PARAMS = new HashMap<>();
    public static final Map<String, Integer> HOBBIES_PARAMS = new HashMap<>();
    public static final Map<String, Integer> EXTRA_PARAMS = new HashMap<>();
    public static final Map<String, Integer> INTERNATIONAL_PARAMS = new HashMap<>();

    /** The gay life style parameter whose answer shows the dating marker. */
    public static final String PROPERTY_GENDER = "sexual_orientation";
    public static final String PROPERTY_CATEGORIES_DATING_MARKER = "categories_dating_marker";

    /** Zodiac sign icons by the sign's value. */
    public static final Map<String, Integer> ZODIAC_SIGNS = new HashMap<>();

    /** Parameters whose editor waits for the server's answer (the others close at once). */
    public static final List<String> BLOCKING_PROPERTY_IDS = Arrays.asList("gender", "dob", "name", "height", "weight", "about_yourself");

    /** What the photo import asks Facebook for. */
    public static final String[] FACEBOOK_PERMISSIONS = {"public_profile", "user_photos"};

    /** What confirming the profile with Facebook asks for. */
    public static final String[] FB_PERMISSIONS_FOR_SIGN_UP = {"public_profile", "email"};

    /** Icon of each profile parameter, by its id (the sections' maps together). */
    public static final Map<String, Integer> extParamIcons = new HashMap<>();

    /** Icons of the look-target parameters, by their id. */
    public static final Map<String, Integer> lookTargetIcons = new HashMap<>();

    /** Icons of the social networks a profile can be confirmed with. */
    public static final Map<String, Integer> SOCIAL_NETWORK_ICONS = new HashMap<>();

    static {
        for (String id : new String[]{"look_target"}) SEARCH_CRITERIA_PARAMS.put(id, R.mipmap.ic_profile_param);
        for (String id : new String[]{"gay_sex_role", "gay_look_target", PROPERTY_GENDER, PROPERTY_CATEGORIES_DATING_MARKER}) {
            GAY_LIFE_STYLE_PARAMS.put(id, R.mipmap.ic_profile_param);
        }
        for (String id : new String[]{"gender", "dob", "name", "geo_city", "country_born", "zodiac_sign", "marital_status", "children"}) {
            PERSONAL_PARAMS.put(id, R.mipmap.ic_profile_param);
        }
        for (String id : new String[]{"height", "weight", "body_type", "eye_color"}) APPEARANCE_PARAMS.put(id, R.mipmap.ic_profile_param);
        for (String id : new String[]{"religion", "nationality"}) COUNTRY_PARAMS.put(id, R.mipmap.ic_profile_param);
        for (String id : new String[]{"smoking", "alcohol"}) HABITS_PARAMS.put(id, R.mipmap.ic_profile_param);
        for (String id : new String[]{"hobbies", "sport"}) HOBBIES_PARAMS.put(id, R.mipmap.ic_profile_param);
        for (String id : new String[]{"education", "profession", "car", "car_manufacturer", "car_model"}) EXTRA_PARAMS.put(id, R.mipmap.ic_profile_param);
        for (String id : new String[]{"languages", "agree_languages_international", "name_international"}) {
            INTERNATIONAL_PARAMS.put(id, R.mipmap.ic_profile_param);
        }
        for (String sign : new String[]{"aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra", "scorpio", "sagittarius",
                "capricorn", "aquarius", "pisces"}) {
            ZODIAC_SIGNS.put(sign, R.mipmap.ic_zodiac_sign);
        }
        for (Map<String, Integer> section : Arrays.asList(SEARCH_CRITERIA_PARAMS, GAY_LIFE_STYLE_PARAMS, PERSONAL_PARAMS,
                APPEARANCE_PARAMS, COUNTRY_PARAMS, HABITS_PARAMS, HOBBIES_PARAMS, EXTRA_PARAMS, INTERNATIONAL_PARAMS)) {
            extParamIcons.putAll(section);
        }
        lookTargetIcons.put("look_target", R.mipmap.ic_profile_param);
        lookTargetIcons.put("gay_look_target", R.mipmap.ic_profile_param);
        SOCIAL_NETWORK_ICONS.put("fb", R.mipmap.ic_fb_36dp);
        SOCIAL_NETWORK_ICONS.put("google", R.mipmap.ic_google_36dp);
        SOCIAL_NETWORK_ICONS.put("vk", R.mipmap.ic_vk_36dp);
        SOCIAL_NETWORK_ICONS.put("ok", R.mipmap.ic_ok_36dp);
        SOCIAL_NETWORK_ICONS.put("telegram", R.mipmap.ic_telegram_36dp);
        SOCIAL_NETWORK_ICONS.put("tiktok", R.mipmap.ic_tiktok_36dp);
    }
}
