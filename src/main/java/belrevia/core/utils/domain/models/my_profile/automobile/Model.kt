/*
 * Holds one car model of a manufacturer, passed in Parceler's bean form; the title constructor
 * leaves id at 0.
 */
package belrevia.core.utils.domain.models.my_profile.automobile

import org.parceler.Parcel

/**
 * A car model of one manufacturer.
 */
@Parcel(Parcel.Serialization.BEAN)
class Model() {
    var id: Int = 0
    var title: String? = null
    var isHighlight: Boolean = false

    constructor(title: String) : this() {
        this.title = title
    }
}
