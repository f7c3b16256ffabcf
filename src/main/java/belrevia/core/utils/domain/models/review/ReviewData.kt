package belrevia.core.utils.domain.models.review

/**
 * The server's request to ask the member for an in-app review (event "review alert").
 */
data class ReviewData(
    val title: String? = null,
    val message: String? = null
)
