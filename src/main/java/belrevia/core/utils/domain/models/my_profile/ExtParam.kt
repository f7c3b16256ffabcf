package belrevia.core.utils.domain.models.my_profile

import org.parceler.Parcel

/**
 * A profile parameter (height, habits, country born, ...): its values and which are chosen. type
 * says how it is edited ("single", "multi", "multiline_text", "number_text", "date").
 */
@Parcel(Parcel.Serialization.BEAN)
class ExtParam() {
    var propertyId: String = ""
    var title: String = ""
    var type: String = ""
    var propertyList: MutableList<PropertyList>? = null
    var icon: Int? = null

    constructor(other: ExtParam) : this() {
        propertyId = other.propertyId
        title = other.title
        type = other.type
        propertyList = other.propertyList?.map { PropertyList(it) }?.toMutableList()
        icon = other.icon
    }

    /** The chosen value of a "single" parameter, or null. */
    fun getSingleSelectedValue(): PropertyList? = propertyList?.firstOrNull { it.isSelected }

    companion object {
        fun hasSelectedValue(values: List<PropertyList>?): Boolean = values?.any { it.isSelected } == true
    }
}
