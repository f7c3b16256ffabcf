/*
 * Keeps the three welcome steps in LiveData, each starting from the member's stored data in
 * userCommand. Setters replace a step's value with an edited copy. A greeting phrase is fetched at
 * construction and on demand. saveParameters sends all three steps in one call and then announces
 * that profile data must be reloaded. All requests share one CompositeDisposable, disposed when
 * the model is cleared.
 */
package com.bratevan.net.presentation.main.welcome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import belrevia.core.utils.SchedulersProvider
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.NeedUpdateMyProfileDataNews
import com.bratevan.net.data.main.welcome.WelcomeApiService
import com.bratevan.net.utils.command.UserCommand
import io.reactivex.disposables.CompositeDisposable

/** Step 1: where the member lives. */
data class WhereILiveUIData(val locationId: Int, val locationTitle: String) {
    /**
     * A location id of 0 means no location has been chosen.
     */
    fun isComplete() = locationId != 0
}

/** Step 2: whom, of which age and where, the member looks for. */
data class LookingForData(
    val locationId: Int,
    val locationTitle: String,
    val ageFrom: Int,
    val ageTo: Int,
    val lookTarget: List<String>,
    val lookTargetTitle: String,
    val isGay: Boolean,
    val gaySexRole: List<String> = emptyList(),
    val gaySexRoleTitle: String = "",
    val gayLookTarget: List<String> = emptyList(),
    val gayLookTargetTitle: String = ""
) {
    /**
     * && binds tighter than ||, so the two gay lists are required only when isGay is true; a
     * location and a target suffice otherwise.
     */
    fun isComplete() = locationId != 0 && lookTarget.isNotEmpty() &&
        (!isGay || gaySexRole.isNotEmpty() && gayLookTarget.isNotEmpty())
}

/** Step 3: the greeting other members get, and the smart assistant. */
data class GreetingsToUsersUIData(
    val isGreetingsEnabled: Boolean = true,
    val isLoading: Boolean = false,
    val message: String = "",
    val isSmartAssistantAvailable: Boolean = false,
    val isSmartAssistantEnabled: Boolean = false,
    val isSmartAssistantHowItWorkVisible: Boolean = false
)

/**
 * The three welcome steps of a new member; the choices are sent to the server when the member
 * finishes.
 */
class MainWelcomeViewModel(
    private val userCommand: UserCommand,
    private val api: () -> WelcomeApiService,
    private val schedulersProvider: SchedulersProvider,
    private val globalNewsDataSource: GlobalNewsDataSource
) : ViewModel() {

    val isMale: Boolean = userCommand.isMale()

    private val requests = CompositeDisposable()

    val whereILiveUiData: LiveData<WhereILiveUIData> = MutableLiveData(
        WhereILiveUIData(userCommand.getLocationGeoId(), userCommand.getRegionName2().orEmpty())
    )

    /**
     * isGay is true when the member seeks the same sex: for a man seeking men, true != false gives
     * true; for a woman seeking men, false != false gives false. Ages start at 18 to 99, and the
     * title reuses step 1's region name.
     */
    private val lookingFor = MutableLiveData(
        LookingForData(
            userCommand.getLookGeoId(), userCommand.getRegionName2().orEmpty(), 18, 99, emptyList(), "",
            isGay = userCommand.isMale() != userCommand.isLookGenderFemale()
        )
    )

    val greetingsToUsersUIData: LiveData<GreetingsToUsersUIData> = MutableLiveData(GreetingsToUsersUIData())

    /**
     * This must stay below the greetingsToUsersUIData declaration, because initialisers run in
     * order and onUpdatePhraseClicked reads that value with !!.
     */
    init {
        onUpdatePhraseClicked()
    }

    fun lookingForData(): LiveData<LookingForData> = lookingFor

    /** The "looking for" title speaks of men when the member looks for men. */
    fun useMaleLookingForTitle(): Boolean = !userCommand.isLookGenderFemale()

    /**
     * The cast works because the public LiveData was created as a MutableLiveData.
     */
    fun onLocationSelected(id: Int, text: String) {
        (whereILiveUiData as MutableLiveData).value = WhereILiveUIData(id, text)
    }

    fun setLocation(id: Int, text: String) = updateLookingFor { copy(locationId = id, locationTitle = text) }

    fun setLookTarget(values: List<String>, title: String) = updateLookingFor { copy(lookTarget = values, lookTargetTitle = title) }

    fun setGaySexRole(values: List<String>, title: String) = updateLookingFor { copy(gaySexRole = values, gaySexRoleTitle = title) }

    fun setGayLookTarget(values: List<String>, title: String) =
        updateLookingFor { copy(gayLookTarget = values, gayLookTargetTitle = title) }

    fun setRange(from: Int, to: Int) = updateLookingFor { copy(ageFrom = from, ageTo = to) }

    fun onGreetingsCheckedChanged(checked: Boolean) = updateGreetings { copy(isGreetingsEnabled = checked) }

    fun onSmartAssistantCheckedChanged(checked: Boolean) = updateGreetings { copy(isSmartAssistantEnabled = checked) }

    /**
     * Each call flips the explanation between shown and hidden.
     */
    fun onSmartAssistantHowItWorkClicked() =
        updateGreetings { copy(isSmartAssistantHowItWorkVisible = !isSmartAssistantHowItWorkVisible) }

    /** The member turns the assistant on or off from its explanation, which then closes. */
    fun onHowItWorkCheckboxChanged(checked: Boolean) =
        updateGreetings { copy(isSmartAssistantEnabled = checked, isSmartAssistantHowItWorkVisible = false) }

    fun onUpdatePhraseClicked() {
        val current = greetingsToUsersUIData.value!!
        // Taps are ignored while a fetch runs, so only one phrase request is in flight at a time.
        if (current.isLoading) return
        updateGreetings { copy(isLoading = true) }
        // Sends the current phrase, or null when there is none yet, as on the first fetch.
        requests.add(api().getGreetingPhrase(current.message.ifEmpty { null })
            .subscribeOn(schedulersProvider.background())
            .observeOn(schedulersProvider.ui())
            .subscribe({ answer ->
                updateGreetings {
                    // A null phrase keeps the previous message, while assistant availability is
                    // taken from every answer. A failure only ends loading.
                    copy(isLoading = false, message = answer.phrase ?: message, isSmartAssistantAvailable = answer.smartAssistantAvailable)
                }
            }, { updateGreetings { copy(isLoading = false) } }))
    }

    fun saveParameters() {
        // The !! hold because all three LiveData start with a value and are only ever set to
        // non-null ones.
        val place = whereILiveUiData.value!!
        val look = lookingFor.value!!
        val greetings = greetingsToUsersUIData.value!!
        // Lists go as comma-joined strings, so ["2", "5"] becomes "2,5", and switches go as 1 or
        // 0. Without observeOn the news is sent from the background scheduler, and failures get no
        // handling.
        requests.add(api().saveParameters(
            place.locationId, look.locationId, look.lookTarget.joinToString(","), look.ageFrom, look.ageTo,
            look.gaySexRole.joinToString(","), look.gayLookTarget.joinToString(","),
            if (greetings.isGreetingsEnabled) 1 else 0, greetings.message, if (greetings.isSmartAssistantEnabled) 1 else 0
        ).subscribeOn(schedulersProvider.background())
            .subscribe({ globalNewsDataSource.sendNews(NeedUpdateMyProfileDataNews(true)) }, {}))
    }

    fun completeWelcome() {
        // Neither the result nor a failure is acted on.
        requests.add(api().completeWelcome().subscribeOn(schedulersProvider.background()).subscribe({}, {}))
    }

    override fun onCleared() {
        // Disposing stops the callbacks of any save or phrase request still pending.
        requests.dispose()
    }

    private fun updateLookingFor(change: LookingForData.() -> LookingForData) {
        // LiveData allows setting value only on the main thread; the phrase callbacks reach
        // updateGreetings through the ui scheduler.
        lookingFor.value = lookingFor.value!!.change()
    }

    private fun updateGreetings(change: GreetingsToUsersUIData.() -> GreetingsToUsersUIData) {
        (greetingsToUsersUIData as MutableLiveData).value = greetingsToUsersUIData.value!!.change()
    }
}

/**
 * Calls the lambda on every create and returns its model, whatever modelClass asks for.
 */
class MainWelcomeViewModelFactory(private val create: () -> MainWelcomeViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
}
