package belrevia.core.utils.domain.models.my_profile

import org.parceler.Parcel

/**
 * Where the member lives: the geo region's id and name.
 */
@Parcel(Parcel.Serialization.BEAN)
class Location {
    var geoId: Int? = 0
    var regionName: String? = null
    var regionNameTag: String? = null
}
