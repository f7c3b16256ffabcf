package belrevia.feature.app_settings.api.domain.models

/** A titled group of a member's settings. */
data class SettingsBlock(val title: String, val settings: List<Setting>) {
    data class Setting(val id: String, val name: String, val description: String, val type: Type) {
        sealed class Type {
            data class Switch(val value: Boolean) : Type()
        }
    }
}
