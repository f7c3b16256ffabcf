package belrevia.core.utils.domain.models.my_profile.automobile

import org.parceler.Parcel

/**
 * A car manufacturer and its models, as the car picker lists them.
 */
@Parcel(Parcel.Serialization.BEAN)
class Manufacturer() {
    var id: Int = 0
    var title: String? = null
    var isHighlight: Boolean = false
    var models: MutableList<Model> = ArrayList()

    constructor(title: String) : this() {
        this.title = title
    }
}
