package belrevia.core.profile.api.domain.models

/** Kind of a chat message as lists show it. */
enum class MessageType { Text, Image, Voice, Delete }

/** A regular member, or the support team's account. */
enum class Role { User, Support }
