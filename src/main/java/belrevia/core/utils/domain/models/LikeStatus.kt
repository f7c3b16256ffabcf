package belrevia.core.utils.domain.models

/** Whether the signed-in member liked another member, and whether the like is mutual. */
enum class LikeStatus {
    None, Like, MatchLike
}
