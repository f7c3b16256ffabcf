package com.bratevan.net.business.myprofile.editprofile.gayblock

import belrevia.core.utils.ConstantManager
import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.domain.models.my_profile.ExtParam
import belrevia.core.utils.rest.SettingsApi
import com.bratevan.net.utils.command.UserCommand
import belrevia.core.utils.rest.models.my_profile.UserModel
import io.reactivex.Completable
import io.reactivex.Single

/** The gay life style parameters of my profile: read from the cached profile, saved on the server. */
class EditGayBlockParametersInteractor(
    private val userCommand: UserCommand,
    private val settingsApi: SettingsApi,
    private val schedulersProvider: SchedulersProvider,
) {
    fun parameters(): List<ExtParam> =
        userCommand.getExtParamsWithDefaults()
            .filter { ConstantManager.GAY_LIFE_STYLE_PARAMS.containsKey(it.propertyId) }
            .onEach { it.icon = ConstantManager.GAY_LIFE_STYLE_PARAMS[it.propertyId] }

    /** What the server holds of each parameter whose saves still wait for an answer. */
    private val stored = mutableMapOf<String?, ExtParam>()

    /** The cached profile takes the change at once; the server's answer then replaces it, and a failure puts back what the server holds. */
    fun save(parameter: ExtParam): Completable {
        userCommand.getExtParams().firstOrNull { it.propertyId == parameter.propertyId }?.let { cached ->
            stored.getOrPut(cached.propertyId) { ExtParam(cached) }
            cached.propertyList?.forEach { value ->
                value.selected = if (parameter.propertyList.orEmpty().any { it.id == value.id && it.isSelected }) 1 else 0
            }
            cached.value = parameter.value
            cached.date = parameter.date
        }
        val request = settingsApi.saveMyParams(userCommand.user.memberId, requestParams(parameter))
        return Single.create<UserModel> { emitter ->
            val subscription = request.subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
            emitter.setCancellable { subscription.unsubscribe() }
        }
            .observeOn(schedulersProvider.ui())
            .flatMapCompletable { model ->
                if (model.alertCode == "success") {
                    stored.remove(parameter.propertyId)
                    userCommand.saveMyParams3(model.user, "EditGayBlock", javaClass)
                    Completable.complete()
                } else {
                    Completable.error(IllegalStateException(model.alertMessage))
                }
            }
            .doOnError {
                stored.remove(parameter.propertyId)?.let { old ->
                    userCommand.getExtParams().firstOrNull { it.propertyId == old.propertyId }
                        ?.apply { propertyList = old.propertyList; value = old.value; date = old.date }
                }
            }
    }

    /** "id"=value for a date, "id"=chosen value for "single", "id[i]"=each chosen value for "multiple" ("0" for none). */
    private fun requestParams(parameter: ExtParam): Map<String, String> {
        val id = parameter.propertyId ?: ""
        val chosen = parameter.valuesToList()
        return when {
            parameter.type == "date" -> mapOf(id to (parameter.date ?: ""))
            parameter.type == "multiple" && chosen.isEmpty() -> mapOf("$id[]" to "0")
            parameter.type == "multiple" -> chosen.withIndex().associate { "$id[${it.index}]" to it.value }
            else -> mapOf(id to (chosen.firstOrNull() ?: "0"))
        }
    }
}
