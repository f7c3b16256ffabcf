package belrevia.feature.advertising.api.domain.models

/** The list an ad slot belongs to. */
enum class Placement { Contacts, Guests }
