/*
 * Holds one value of a profile parameter, passed in Parceler's bean form; selected stores 1 for a
 * chosen value, isSelected and setSelect read and write that encoding, and ExtParam finds its
 * chosen values through isSelected.
 */
package belrevia.core.utils.domain.models.my_profile

import belrevia.core.utils.domain.models.my_profile.automobile.Car
import org.parceler.Parcel
import org.parceler.Transient

/**
 * One value of a profile parameter (ExtParam); selected is 1 for a chosen value.
 */
@Parcel(Parcel.Serialization.BEAN)
class PropertyList() {
    /**
     * ExtParam.valuesToList skips a value whose id is 0 or null.
     */
    var id: Int? = 0
    var title: String = ""
    var value: String? = null
    /**
     * Any value but 1, null included, reads as not chosen.
     */
    var selected: Int? = 0
    var isHighlight: Boolean = false
    /** The car of a "car" value. */
    @get:Transient
    var extraObject: Car? = null

    @get:Transient
    val isSelected: Boolean
        get() = selected == 1

    constructor(title: String, selected: Int) : this() {
        this.title = title
        this.selected = selected
    }

    constructor(id: Int, title: String, value: String?, selected: Int) : this() {
        this.id = id
        this.title = title
        this.value = value
        this.selected = selected
    }

    constructor(other: PropertyList) : this() {
        id = other.id
        title = other.title
        value = other.value
        selected = other.selected
        isHighlight = other.isHighlight
        // The copy keeps the same Car object as the source.
        extraObject = other.extraObject
    }

    fun setSelect(select: Boolean) {
        selected = if (select) 1 else 0
    }
}
