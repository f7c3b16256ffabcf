/*
 * Keeps the profile screen's UiState in a StateFlow that the composable collects. Construction
 * starts load. Both load and like run on the io scheduler, handle the answer on the main thread
 * and replace the state with an edited copy. Their subscriptions are kept in requests and disposed
 * when the model is cleared.
 */
package com.bratevan.net.presentation.main.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.data.main.profile.ProfileApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Loads another member's profile and sends the member's like. Until the profile has loaded, the
 * screen shows what the opener already knew (initial data).
 */
class ProfileViewModel(
    private val initialData: ProfileInitialData,
    private val api: ProfileApiService
) : ViewModel() {

    sealed class Status {
        object Loading : Status()
        object Loaded : Status()
        class Error(val message: String?) : Status()
    }

    data class UiState(
        val status: Status = Status.Loading,
        val profile: ProfileApiService.MemberProfile? = null,
        val liked: Boolean = false,
        val matched: Boolean = false
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state
    private val requests = CompositeDisposable()

    init {
        load()
    }

    fun load() {
        // Status turns to Loading while profile and liked keep their values, so a reload keeps the
        // screen filled.
        _state.value = _state.value.copy(status = Status.Loading)
        requests.add(api.getMemberProfile(initialData.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val member = response.member
                // Success needs both the "success" alert code and a member. Otherwise the server's
                // alert message becomes the error; a failed call gives Error(null).
                _state.value = if (response.alert_code == "success" && member != null) {
                    // liked starts from the server's isLiked, so a like sent earlier already
                    // disables the button.
                    _state.value.copy(status = Status.Loaded, profile = member, liked = member.isLiked)
                } else {
                    _state.value.copy(status = Status.Error(response.alert_message))
                }
            }, { _state.value = _state.value.copy(status = Status.Error(null)) }))
    }

    fun like() {
        // Once liked is set, further calls do nothing.
        if (_state.value.liked) return
        requests.add(api.like(initialData.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.alert_code == "success") {
                    // A successful like records whether it made a match. A failure sets Error but
                    // keeps the loaded profile on screen.
                    _state.value = _state.value.copy(liked = true, matched = response.isMatch)
                } else {
                    _state.value = _state.value.copy(status = Status.Error(response.alert_message))
                }
            }, { _state.value = _state.value.copy(status = Status.Error(null)) }))
    }

    override fun onCleared() {
        requests.dispose()
    }

    class Factory(private val initialData: ProfileInitialData) : ViewModelProvider.Factory {
        /**
         * Builds a ProfileViewModel with the API from the application's Retrofit, whatever
         * modelClass asks for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ProfileViewModel(
            initialData, BrateVanApplication.getInstance().retrofit.create(ProfileApiService::class.java)
        ) as T
    }
}
