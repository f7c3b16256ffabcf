/*
 * Lists six profile sections, each pairing its key string with the string resource of its title.
 * Because the class is sealed, a when over the categories can be exhaustive without an else
 * branch.
 */
package belrevia.feature.my_profile_impl.presentation.edit_property

import arab.dating.app.ahlam.net.R

/**
 * The profile sections edited on their own screen; key names the section.
 */
sealed class EditPropertiesCategory(val key: String, val title: Int) {
    object PersonalLayout : EditPropertiesCategory("Personal", R.string.profile_section_personal)
    object AppearanceLayout : EditPropertiesCategory("Appearance", R.string.profile_section_appearance)
    object CountryLayout : EditPropertiesCategory("Country", R.string.profile_section_country)
    object HabitsLayout : EditPropertiesCategory("Habits", R.string.profile_section_habits)
    object HobbiesLayout : EditPropertiesCategory("Hobbies", R.string.profile_section_hobbies)
    object InternationalLayout : EditPropertiesCategory("International", R.string.profile_section_international)
}
