/*
 * Runs the support inquiry form as an MVICore actor-reducer feature. The e-mail block starts from
 * the repository: it is required for members who have not paid, and confirmed for verified
 * profiles. The bootstrapper loads the subjects and re-reads the e-mail each time the global news
 * channel emits. Every reduced state passes through isComplete, so canSend is recomputed after
 * each effect. Sent and Failed are published as News besides changing status, and Show effects
 * carry navigation news.
 */
package com.bratevan.net.features.main.help.newinquiry

import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.rest.MessageServerModel
import com.badoo.mvicore.feature.ActorReducerFeature
import com.bratevan.net.data.main.help.newinquiry.InquirySubjects
import com.bratevan.net.repositories.main.help.NewInquiryRepository
import io.reactivex.Observable

/**
 * A new support inquiry: subject, phone, e-mail and the message. It can be sent once a subject
 * is chosen, the message is written and, where the e-mail is required, an e-mail is given.
 */
class NewInquiryFeature(
    repository: NewInquiryRepository,
    schedulers: SchedulersProvider
) : ActorReducerFeature<NewInquiryFeature.Wish, NewInquiryFeature.Effect, NewInquiryFeature.State, NewInquiryFeature.News>(
    initialState = State(email = State.Email(!repository.isPaidUser(), repository.getEmail(), repository.hasVerifiedProfile(), false)),
    bootstrapper = {
        // The profile's news is listened to before the subjects load, so a profile stored meanwhile
        // still updates the e-mail; it comes on the thread that stored it, wishes go on the main one.
        Observable.merge(
            repository.getGlobalNewsChannel().observeOn(schedulers.ui()).map { Wish.UpdateEmail(repository.getEmail()) },
            Observable.just(Wish.LoadSubjects)
        )
    },
    actor = { state, wish ->
        when (wish) {
            // Subjects load on the background scheduler. Any failure becomes Failed with the
            // repository's unavailable title, which sets the Error status and is also published as
            // News.Error.
            Wish.LoadSubjects -> repository.getInquiries()
                .map<Effect> { Effect.SubjectsLoaded(it as InquirySubjects) }
                .onErrorReturn { Effect.Failed(repository.getUnavailableTitle()) }
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .startWith(Effect.Loading)
            is Wish.UpdateEmail -> Observable.just(Effect.EmailUpdated(wish.address))
            is Wish.ChangeDescription -> Observable.just(Effect.DescriptionChanged(wish.text))
            is Wish.ChangePhone -> Observable.just(Effect.PhoneChanged(State.Phone(wish.code, wish.number, true)))
            is Wish.ChangeSubject -> Observable.just(
                Effect.SubjectChanged(state.subjects?.items?.firstOrNull { it.id == wish.id })
            )
            // The chooser gets the whole subject list, which is null until it has loaded.
            Wish.AskSubject -> Observable.just(Effect.Show(News.ChangeSubject(state.subjects)))
            // The phone is offered as code and number joined: code "44" and number "2071" give
            // "442071". With no phone yet, an empty string is sent.
            Wish.AskPhone -> Observable.just(Effect.Show(News.ChangePhone(state.phone?.let { it.code + it.number }.orEmpty())))
            Wish.AskEmailSettings -> Observable.just(Effect.Show(News.GoToEmailSettingsButton))
            Wish.Back -> Observable.just(Effect.Show(News.GoToBack))
            // Send is ignored unless canSend is set, and canSend guarantees a non-null subject for
            // the !! below. An empty e-mail is sent as null and a missing phone as empty strings.
            Wish.Send -> if (!state.canSend) Observable.empty() else repository.sendInquiry(
                state.subject!!.id, state.phone?.code.orEmpty(), state.phone?.number.orEmpty(),
                state.email.address.takeIf { it.isNotEmpty() }, state.description
            )
                .map<Effect> {
                    val answer = it as MessageServerModel
                    // Any alert code other than success becomes Failed with the server's own text;
                    // transport errors fall back to the unavailable title instead.
                    if (answer.alertCode == "success") Effect.Sent else Effect.Failed(answer.alertMessage)
                }
                .onErrorReturn { Effect.Failed(repository.getUnavailableTitle()) }
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .startWith(Effect.Sending)
            // After a result, Continue leaves the screen if the inquiry was sent; otherwise it
            // returns the form to Idle so it can be sent again.
            Wish.Continue -> Observable.just(
                if (state.status == State.Status.Sent) Effect.Show(News.GoToBack) else Effect.Continued
            )
        }
    },
    reducer = { state, effect ->
        when (effect) {
            // Status moves from Idle to Loading and back to Idle, from Idle to Sending and then to
            // Sent or Error, and from Error back to Idle through Continued. Because isComplete
            // requires Idle, canSend is false in every other status.
            Effect.Loading -> state.copy(status = State.Status.Loading)
            is Effect.SubjectsLoaded -> state.copy(subjects = effect.subjects, status = State.Status.Idle)
            is Effect.EmailUpdated -> state.copy(email = state.email.copy(address = effect.address))
            is Effect.DescriptionChanged -> state.copy(description = effect.text)
            is Effect.PhoneChanged -> state.copy(phone = effect.phone)
            is Effect.SubjectChanged -> state.copy(subject = effect.subject ?: state.subject)
            Effect.Sending -> state.copy(status = State.Status.Sending)
            Effect.Sent -> state.copy(status = State.Status.Sent)
            is Effect.Failed -> state.copy(status = State.Status.Error(effect.message))
            // Continued is the only way out of Error, including an error from loading subjects; it
            // does not reload the subjects.
            Effect.Continued -> state.copy(status = State.Status.Idle)
            is Effect.Show -> state
        }.let { it.copy(canSend = it.isComplete()) }
    },
    newsPublisher = { _, effect, _ ->
        when (effect) {
            is Effect.Show -> effect.news
            // Sent and Failed change status and also publish news, so the screen gets a one-off
            // signal as well as the new state.
            Effect.Sent -> News.Sent
            is Effect.Failed -> News.Error(effect.message)
            else -> null
        }
    }
) {
    // Holds the form. subject is one of the items in subjects; a ChangeSubject whose id is not
    // among them keeps the previous subject.
    data class State(
        val subjects: InquirySubjects? = null,
        val subject: InquirySubjects.Subject? = null,
        val phone: Phone? = null,
        val email: Email,
        val description: String = "",
        val canSend: Boolean = false,
        val status: Status = Status.Idle
    ) {
        /**
         * changeable is true for every phone entered through ChangePhone.
         */
        data class Phone(val code: String, val number: String?, val changeable: Boolean)

        /** required: an inquiry needs the e-mail; confirmSent: a confirmation letter went out. */
        data class Email(val required: Boolean, val address: String, val confirmed: Boolean, val confirmSent: Boolean)

        sealed class Status {
            object Idle : Status()
            object Loading : Status()
            object Sending : Status()
            object Sent : Status()
            data class Error(val message: String) : Status()
        }

        /**
         * The form is complete with a subject, a message that is not only whitespace, an e-mail
         * where one is required, and Idle status. For example, a required but empty address keeps
         * Send disabled.
         */
        fun isComplete() = subject != null && description.isNotBlank() &&
            (!email.required || email.address.isNotEmpty()) && status == Status.Idle
    }

    sealed class Wish {
        object LoadSubjects : Wish()
        data class UpdateEmail(val address: String) : Wish()
        data class ChangeDescription(val text: String) : Wish()
        data class ChangePhone(val code: String, val number: String) : Wish()
        data class ChangeSubject(val id: Int) : Wish()
        object AskSubject : Wish()
        object AskPhone : Wish()
        object AskEmailSettings : Wish()
        object Back : Wish()
        object Send : Wish()
        object Continue : Wish()
    }

    sealed class Effect {
        object Loading : Effect()
        data class SubjectsLoaded(val subjects: InquirySubjects) : Effect()
        data class EmailUpdated(val address: String) : Effect()
        data class DescriptionChanged(val text: String) : Effect()
        data class PhoneChanged(val phone: State.Phone) : Effect()
        data class SubjectChanged(val subject: InquirySubjects.Subject?) : Effect()
        object Sending : Effect()
        object Sent : Effect()
        data class Failed(val message: String) : Effect()
        object Continued : Effect()
        data class Show(val news: News) : Effect()
    }

    sealed class News {
        data class ChangeSubject(val subjects: InquirySubjects?) : News()
        data class ChangePhone(val phone: String) : News()
        object GoToEmailSettingsButton : News()
        object GoToBack : News()
        data class Error(val message: String) : News()
        object Sent : News()
    }
}
