package belrevia.core.utils.domain.models.my_profile

import org.parceler.Parcel
import org.parceler.Transient

/**
 * One value of a profile parameter (ExtParam); selected is 1 for a chosen value.
 */
@Parcel(Parcel.Serialization.BEAN)
class PropertyList() {
    var id: Int = 0
    var title: String = ""
    var value: String? = null
    var selected: Int = 0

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

    constructor(other: PropertyList) : this(other.id, other.title, other.value, other.selected)
}
