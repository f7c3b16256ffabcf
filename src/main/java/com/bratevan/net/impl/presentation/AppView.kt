package com.bratevan.net.impl.presentation

import belrevia.core.utils.domain.models.Gender
import com.arkivanov.mvikotlin.core.view.MviView

/**
 * The main host's view: the drawer, the bottom bar and the launcher badge.
 */
interface AppView : MviView<AppView.Model, Event> {

    /**
     * The first sixteen fields in the order StateToModel passes them, then the ones AppViewImpl
     * also reads.
     */
    data class Model(
        val userGeneralScreen: UserGeneralScreen,
        val gender: Gender,
        val avatarUrls: List<String>,
        val name: String,
        val hasUnreadMessages: Boolean,
        val messagesCount: Int,
        val subscriptionTryCounter: Int,
        val balance: Int,
        val isBuyAbonementVisible: Boolean,
        val buyAbonementText: String,
        val transactionsButtonRedDotVisibility: Boolean,
        val getCoinsButtonVisibility: Boolean,
        val getCoinsButtonText: String,
        val getCoinsButtonDescription: String,
        val premiumLink: String?,
        val chatDeletions: Int,
        val isVerified: Boolean,
        val city: String,
        val progress: Int,
        val shortcutBadgeCount: Int,
        val guestsCount: Int,
        val dailyRewardsCount: Int,
        val sympathyCount: Int,
        val giftsCount: Int
    ) {
        /** The member's start screen, which also picks the drawer variant. */
        enum class UserGeneralScreen { GameOfSympathy, SearchMembers }
    }
}
