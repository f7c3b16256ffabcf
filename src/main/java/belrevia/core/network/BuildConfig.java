package belrevia.core.network;

/**
 * Build settings of the network module.
 */
public final class BuildConfig {
    /** Debug hosts offered after the main host; none in this variant. */
    public static final java.util.List<String> DEBUG_HOSTS = java.util.Collections.emptyList();
}
