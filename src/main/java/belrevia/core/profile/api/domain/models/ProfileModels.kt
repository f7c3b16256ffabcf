package belrevia.core.profile.api.domain.models

/** Kind of a chat message as lists show it. */
enum class MessageType { Text, Image, Voice, Delete }

/** A regular member, or the support team's account. */
enum class Role { User, Support }

/** Whether the subscription offer is a free trial or paid. */
enum class SubscriptionButtonOption { Free, Paid }
