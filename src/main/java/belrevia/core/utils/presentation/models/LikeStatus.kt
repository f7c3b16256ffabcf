package belrevia.core.utils.presentation.models

/** A like as a screen shows it: none, my like, or a mutual like. */
enum class LikeStatus { None, Like, MatchLike }
