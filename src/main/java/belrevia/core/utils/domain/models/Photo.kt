package belrevia.core.utils.domain.models

import org.parceler.Parcel

/**
 * A member's photo as the server describes it.
 */
@Parcel(Parcel.Serialization.BEAN)
class Photo {
    var photoId: Int = 0
    /** URL of the full-size image */
    var photo: String? = null
    var thumbUrl: String? = null
}
