package belrevia.core.utils.presentation.common.composables

/** How a "buy subscription" button reads: a free trial offer or a paid one. */
enum class AbonementButtonType { Free, Paid }
