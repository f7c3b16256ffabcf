package com.bratevan.net.models.entities.main.profiles.memberprofile

/** A member's profile as the member screens read it. */
object Profile {
    /** A regular member, or the support team's account. */
    enum class Role { User, Support }
}
