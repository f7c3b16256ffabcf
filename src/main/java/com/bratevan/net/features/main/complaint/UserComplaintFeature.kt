/*
 * Runs a report-a-member form as an MVICore `BaseFeature`. Wishes pass unchanged to the actor,
 * which turns each into a stream of effects. The reducer folds those effects into `State`, and the
 * news publisher turns `Publish` and `Failed` effects into one-off `News`. Complaint reasons are
 * fetched on the first `ChooseComplaint` and cached in state, so later choices reuse them. Every
 * reducer step that changes the reason, text or e-mail runs `checked()`, which keeps
 * `isSendEnabled` in step. The bootstrapper re-reads the stored e-mail each time the repository's
 * global news channel emits.
 */
package com.bratevan.net.features.main.complaint

import belrevia.core.network.api.domain.models.chat.ServerAnswerError
import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.domain.models.Gender
import com.badoo.mvicore.feature.BaseFeature
import com.bratevan.net.data.main.complain.SendUserComplaintFeatureRepositoryImpl
import com.bratevan.net.data.main.complain.UserComplainDataSource.ComplaintType
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Reporting a member: the reason (from the server's list), phone, e-mail and the member's own
 * words; sending is allowed once reason, text and e-mail are there.
 */
class UserComplaintFeature(
    userId: Int,
    userInfo: State.UserInfo,
    repository: SendUserComplaintFeatureRepositoryImpl,
    schedulers: SchedulersProvider
) : BaseFeature<UserComplaintFeature.Wish, UserComplaintFeature.Wish, UserComplaintFeature.Effect, UserComplaintFeature.State, UserComplaintFeature.News>(
    initialState = State(
        userInfo = userInfo,
        phoneData = State.PhoneData("", "", !repository.isPaidUser && !repository.hasVerifiedProfile),
        emailData = State.EmailData(repository.email, false, repository.email.isNotEmpty())
    ),
    bootstrapper = { Observable.wrap(repository.suitableGlobalNewsChannel).map { Wish.ProfileChanged } },
    wishToAction = { it },
    actor = { state, wish ->
        when (wish) {
            Wish.Back -> Observable.just(Effect.Publish(News.GoToBack))
            // An empty list is treated as not fetched, so a server that returns no reasons is
            // asked again each time. The fetch path emits `Loading`, then `Types` with the
            // `ChangeComplaintsVariant` news, then `Idle`. On error those two are replaced by a
            // single `Error` news, and `Idle` still follows because `onErrorReturn` completes the
            // stream before `concatWith` runs.
            Wish.ChooseComplaint -> if (state.complaintTypes.isNotEmpty()) {
                Observable.just(Effect.Publish(News.ChangeComplaintsVariant(state.complaintTypes)))
            } else {
                @Suppress("UNCHECKED_CAST")
                (repository.complaintTypes as Single<List<ComplaintType>>).toObservable()
                    .flatMap { Observable.just(Effect.Types(it), Effect.Publish(News.ChangeComplaintsVariant(it))) }
                    .onErrorReturn { Effect.Publish(News.Error(it.text(repository))) }
                    .startWith(Effect.Status(State.Status.Loading))
                    .concatWith(Observable.just(Effect.Status(State.Status.Idle)))
                    .observeOn(schedulers.ui())
            }
            is Wish.SelectComplaint -> Observable.just(Effect.Complaint(state.complaintTypes.firstOrNull { it.id == wish.id }))
            is Wish.ChangeText -> Observable.just(Effect.Text(wish.text))
            is Wish.ChangeEmail -> Observable.just(Effect.Email(wish.email))
            // Hands the current number to the screen, using an empty string when there is no phone
            // data or no number. A later `ChangedPhone` stores whatever code and number it
            // carries.
            Wish.ClickPhone -> Observable.just(Effect.Publish(News.ChangePhone(state.phoneData?.number.orEmpty())))
            is Wish.ChangedPhone -> Observable.just(Effect.Phone(wish.code, wish.number))
            Wish.GoToEmailSettings -> Observable.just(Effect.Publish(News.GoToEmailSettingsButton))
            // Sent by the bootstrapper. It overwrites the e-mail field with the repository's
            // value, and the reducer then re-checks whether sending is enabled.
            Wish.ProfileChanged -> Observable.just(Effect.Email(repository.email))
            // Ignored while sending is disabled or a send is under way. `complaint!!` relies on
            // `isSendEnabled`, which `checked()` sets only when a complaint is chosen. An empty
            // e-mail goes to the server as null. On success the stream emits `Sending`, `Sent`,
            // the `Sent` news and `GoToBack`. On failure it emits `Sending` and then `Failed`,
            // which both sets `Status.Error` and publishes an `Error` news.
            Wish.Send -> if (!state.isSendEnabled || state.status == State.Status.Sending) Observable.empty() else {
                @Suppress("UNCHECKED_CAST")
                (repository.sendComplaint(
                    userId, state.complaint!!.id, state.phoneData?.countryCode.orEmpty(), state.phoneData?.number.orEmpty(),
                    state.emailData.email.ifEmpty { null }, state.text
                ) as Single<String>).toObservable()
                    .flatMap { Observable.just(Effect.Status(State.Status.Sent), Effect.Publish(News.Sent), Effect.Publish(News.GoToBack)) }
                    .onErrorReturn { Effect.Failed(it.text(repository)) }
                    .startWith(Effect.Status(State.Status.Sending))
                    .observeOn(schedulers.ui())
            }
        }
    },
    reducer = { state, effect ->
        when (effect) {
            is Effect.Types -> state.copy(complaintTypes = effect.types)
            is Effect.Complaint -> state.copy(complaint = effect.complaint?.let { State.Complaint(it.id, it.text) }).checked()
            is Effect.Text -> state.copy(text = effect.text).checked()
            is Effect.Email -> state.copy(emailData = state.emailData.copy(email = effect.email)).checked()
            is Effect.Phone -> state.copy(phoneData = state.phoneData?.copy(countryCode = effect.code, number = effect.number))
            is Effect.Status -> state.copy(status = effect.status)
            is Effect.Failed -> state.copy(status = State.Status.Error(effect.text))
            is Effect.Publish -> state
        }
    },
    newsPublisher = { _, effect, _ ->
        when (effect) {
            is Effect.Publish -> effect.news
            is Effect.Failed -> News.Error(effect.text)
            else -> null
        }
    }
) {
    data class State(
        val userInfo: UserInfo,
        val complaint: Complaint? = null,
        val text: String = "",
        val phoneData: PhoneData?,
        val emailData: EmailData,
        val emailSettingsMessage: String? = null,
        val isSendEnabled: Boolean = false,
        val status: Status = Status.Idle,
        val complaintTypes: List<ComplaintType> = emptyList()
    ) {
        data class UserInfo(val name: String, val age: Int, val photoPreviewUrl: String?, val statusText: String, val gender: Gender)
        data class Complaint(val id: Int, val text: String?)
        /**
         * `isVisible` starts true only when the repository reports the member as neither paid nor
         * having a verified profile. If `phoneData` is null, `Phone` effects leave it null.
         */
        data class PhoneData(val countryCode: String, val number: String?, val isVisible: Boolean)
        /**
         * `isHidden` starts true when the repository already holds a non-empty e-mail.
         */
        data class EmailData(val email: String, val isGoToEmailSettings: Boolean, val isHidden: Boolean)

        /**
         * `Idle` and `Loading` frame the reason fetch. `Sending` leads to either `Sent` or
         * `Error`, and `Error` keeps the text to show.
         */
        sealed class Status {
            object Idle : Status()
            object Loading : Status()
            object Sending : Status()
            object Sent : Status()
            data class Error(val text: String) : Status()
        }

        /**
         * Sending needs a chosen reason plus non-blank text and e-mail; the phone is optional. For
         * example, a chosen reason with text "spam" and e-mail "" gives false. Only the
         * `Complaint`, `Text` and `Email` branches call this, so `Types` and `Phone` effects keep
         * the previous flag.
         */
        fun checked() = copy(isSendEnabled = complaint != null && text.isNotBlank() && emailData.email.isNotBlank())
    }

    sealed class Wish {
        object Back : Wish()
        object ChooseComplaint : Wish()
        data class SelectComplaint(val id: Int) : Wish()
        data class ChangeText(val text: String) : Wish()
        data class ChangeEmail(val email: String) : Wish()
        object ClickPhone : Wish()
        data class ChangedPhone(val code: String, val number: String) : Wish()
        object GoToEmailSettings : Wish()
        object ProfileChanged : Wish()
        object Send : Wish()
    }

    sealed class Effect {
        data class Types(val types: List<ComplaintType>) : Effect()
        data class Complaint(val complaint: ComplaintType?) : Effect()
        data class Text(val text: String) : Effect()
        data class Email(val email: String) : Effect()
        data class Phone(val code: String, val number: String) : Effect()
        data class Status(val status: State.Status) : Effect()
        data class Failed(val text: String) : Effect()
        /**
         * Only carries news. The reducer returns the state unchanged for it.
         */
        data class Publish(val news: News) : Effect()
    }

    sealed class News {
        object GoToBack : News()
        data class Error(val message: String) : News()
        object Sent : News()
        data class ChangePhone(val phone: String) : News()
        data class ChangeComplaintsVariant(val complaints: List<ComplaintType>) : News()
        object GoToEmailSettingsButton : News()
    }
}

/**
 * Uses the server's message when the error is a `ServerAnswerError` with a non-empty message. Any
 * other throwable, or a null or empty message, falls back to the repository's unavailable title.
 */
private fun Throwable.text(repository: SendUserComplaintFeatureRepositoryImpl): String =
    (this as? ServerAnswerError)?.message?.ifEmpty { null } ?: repository.getUnavailableTitle()
