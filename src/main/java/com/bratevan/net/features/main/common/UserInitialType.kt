package com.bratevan.net.features.main.common

import belrevia.core.utils.domain.models.Gender

/** What a member screen starts with: the member's id only, or what the opener already knew. */
sealed class UserInitialType {
    abstract val userId: Int
    abstract val uuid: String

    data class Id(override val userId: Int, override val uuid: String) : UserInitialType()

    data class Data(val userInfo: UserInfo) : UserInitialType() {
        override val userId get() = userInfo.userId
        override val uuid get() = userInfo.uuid

        data class UserInfo(
            val userId: Int,
            val uuid: String,
            val name: String,
            val age: Int,
            val gender: Gender,
            val photoUrl: String,
            val avatarUrl: String,
            val city: String
        )
    }
}
