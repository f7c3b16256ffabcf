package belrevia.core.utils.domain.models.my_profile

import belrevia.core.utils.domain.models.Photo
import belrevia.core.utils.domain.models.my_profile.automobile.Car

/**
 * The signed-in member's record as the server sends it (MemberProfile/GetMyProfile) and as
 * UserCommand keeps it.
 */
class User {
    var memberId: Int = 0
    var name: String = ""
    var email: String = ""
    var isMale: Boolean = false
    var age: Int = 0
    var dob: String = ""
    var dobCanChange: Int = 0
    var gender: Gender = Gender()
    var genderCanChange: List<Gender>? = null
    var look: Look = Look()
    var location: Location = Location()
    var countryBorn: List<PropertyList> = ArrayList()
    var aboutYourself: AboutYourself = AboutYourself()
    var searchPosition: Int = 0
    var searchPositionTitle: String = ""
    var mainPhoto: Photo? = null
    var photos: MutableList<Photo>? = null
    var balance: Int = 0
    var isBold: Boolean = false
    var boldInPast: Boolean = false
    var boldForHours: Int = 0
    var boldTillTimestamp: String = ""
    var invisible: Int = 0
    var invisibleTitle: String = ""
    var invisibleForHours: Int = 0
    var invisibleTillTimestamp: String = ""
    var car: Car = Car()
    var abonementStatus: String = "paid_close"
    var buttonMembershipFree: String? = null
    var trialTariff: TrialTariffModel? = null
    var height: Int? = 0
    var weight: Int? = 0
    var isProfileVerified: Boolean = false
    /** The profile shows a drawn avatar instead of own photos. */
    var isAvatar: Boolean = false
    /** How complete the profile is, in percent (the server counts the filled fields). */
    var profileProgress: Int = 0
    var profileVerifiedDetails: ProfileVerifiedDetails? = null
    var units: String = "metric"
    var appDefaultScreen: String = "search"
    var extParams: MutableList<ExtParam>? = null
    var username: String? = null
    /** 1 while the member is online */
    var online: Int = 0
    var totalPhotos: Int = 0
    /** 1 when the member is in the signed-in member's favourites */
    var favoriteStatus: Int = 0
    var agreeLanguagesInternational: ExtParam? = null
    var nameInternational: String? = null

    class Gender {
        var id: Int? = null
        var title: String = ""
    }

    /** Whom the member looks for, and where. */
    class Look {
        var gender: Gender = Gender()
        var geoId: Int = 0
        var textExplain: String = ""
    }
}
