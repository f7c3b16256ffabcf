package belrevia.feature.search_criteria.api

import belrevia.core.utils.domain.models.Gender

/**
 * The member's search criteria. The filter screen and the criteria editor read the same record
 * under their own names: minAge/maxAge are ageFrom/ageTo, searchForAutocomplete/searchForId are the
 * chosen location's name and id.
 */
data class SearchCriteriaData(
    val ageFrom: Int = 18,
    val ageTo: Int = 45,
    val searchLocationType: SearchLocationType = SearchLocationType.Region,
    val selectedLocation: String = "",
    val selectedLocationId: Int = 0,
    /** The chosen location's tag (the region picker's regionNameTag). */
    val searchForAutocompleteCheckValue: String = "",
    val distance: Int = 50,
    val haveUserPhoto: Boolean? = null,
    val mediumEducation: Boolean = false,
    val childrenNotInterest: Boolean = false,
    val gayLookTarget: List<String>? = null,
    val gayLookTargetHint: List<String>? = null,
    val selectedGender: Gender? = null,
    val selectedTarget: Set<String> = emptySet(),
    val selectedTargetTexts: Set<String> = emptySet(),
    val selectedProfileTarget: Set<String> = emptySet(),
    val selectedProfileTargetTexts: Set<String> = emptySet(),
    val selectedValue: String? = null
) {
    enum class SearchLocationType { Region, Nearby }

    val minAge: Int get() = ageFrom
    val maxAge: Int get() = ageTo
    val searchForAutocomplete: String get() = selectedLocation
    val searchForId: Int get() = selectedLocationId
}
