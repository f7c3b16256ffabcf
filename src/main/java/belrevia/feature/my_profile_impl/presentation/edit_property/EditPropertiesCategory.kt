package belrevia.feature.my_profile_impl.presentation.edit_property

/**
 * The profile sections edited on their own screen; key names the section.
 */
sealed class EditPropertiesCategory(val key: String) {
    object PersonalLayout : EditPropertiesCategory("Personal")
    object AppearanceLayout : EditPropertiesCategory("Appearance")
    object CountryLayout : EditPropertiesCategory("Country")
    object HabitsLayout : EditPropertiesCategory("Habits")
    object HobbiesLayout : EditPropertiesCategory("Hobbies")
    object InternationalLayout : EditPropertiesCategory("International")
}
