package belrevia.core.utils.domain.models.my_profile

import org.parceler.Parcel

/**
 * A profile parameter (height, habits, country born, ...): its values and which are chosen. type
 * says how it is edited ("single", "multiple", "multiline_text", "number_text", "date"). A
 * parameter with a single text value (singleProperty) keeps it in value, and what is sent to the
 * server in valueToServer when that differs.
 */
@Parcel(Parcel.Serialization.BEAN)
class ExtParam() {
    var propertyId: String? = null
    var title: String = ""
    var type: String? = null
    var propertyList: MutableList<PropertyList>? = null
    var icon: Int? = null
    var value: String? = null
    var valueToServer: String? = null
    var singleProperty: Boolean = false
    /** Shown but not editable. */
    var blocked: Boolean = false
    var highlight: Int? = null
    var hidden: Boolean = false
    var date: String? = null

    constructor(other: ExtParam) : this() {
        propertyId = other.propertyId
        title = other.title
        type = other.type
        propertyList = other.propertyList?.map { PropertyList(it) }?.toMutableList()
        icon = other.icon
        value = other.value
        valueToServer = other.valueToServer
        singleProperty = other.singleProperty
        blocked = other.blocked
        highlight = other.highlight
        hidden = other.hidden
        date = other.date
    }

    constructor(title: String, propertyId: String?, type: String?, value: String?, singleProperty: Boolean) : this() {
        this.title = title
        this.propertyId = propertyId
        this.type = type
        this.value = value
        this.singleProperty = singleProperty
    }

    constructor(title: String, propertyId: String?, type: String?, value: String?, valueToServer: String?, singleProperty: Boolean) :
        this(title, propertyId, type, value, singleProperty) {
        this.valueToServer = valueToServer
    }

    constructor(blocked: Boolean, title: String, propertyId: String?, type: String?, value: String?, singleProperty: Boolean) :
        this(title, propertyId, type, value, singleProperty) {
        this.blocked = blocked
    }

    constructor(title: String, propertyList: MutableList<PropertyList>?, propertyId: String?, type: String?) : this() {
        this.title = title
        this.propertyList = propertyList
        this.propertyId = propertyId
        this.type = type
    }

    /** The chosen value of a "single" parameter, or null. */
    fun getSingleSelectedValue(): PropertyList? = propertyList?.firstOrNull { it.isSelected }

    /** The chosen values' titles joined by ", ", or the text value of a single parameter. */
    fun selectedTitles(): String =
        if (singleProperty) value.orEmpty() else propertyList.orEmpty().filter { it.isSelected }.joinToString(", ") { it.title }

    /** selectedTitles, or fallback when nothing is chosen. */
    fun selectedValuesToString(fallback: String): String = selectedTitles().ifEmpty { fallback }

    /** The ids of the chosen values, as the pickers hand them back. */
    fun valuesToList(): Array<String> =
        propertyList.orEmpty().filter { it.isSelected && it.id != null && it.id != 0 }.map { it.id.toString() }.toTypedArray()

    companion object {
        fun hasSelectedValue(values: List<PropertyList>?): Boolean = values?.any { it.isSelected } == true

        /** A single-valued parameter with no value yet. */
        fun create(title: String, propertyId: String): ExtParam = ExtParam(title, propertyId, null, null, true)
    }
}
