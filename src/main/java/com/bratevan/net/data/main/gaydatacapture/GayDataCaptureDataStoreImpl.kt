/*
 * Builds two extended profile parameters, the sex role and the look target, and emits them
 * together as one list. Each subscription to getParameters runs loadParameters. That method takes
 * both parameters from userCommand and puts a "no answer" choice in front of the role's options.
 * It then sets both icons from ConstantManager, emits the list and completes.
 */
package com.bratevan.net.data.main.gaydatacapture

import arab.dating.app.ahlam.net.R

import com.bratevan.net.ContextHolder
import com.bratevan.net.utils.command.UserCommand

import belrevia.core.utils.ConstantManager
import belrevia.core.utils.domain.models.my_profile.ExtParam
import belrevia.core.utils.domain.models.my_profile.PropertyList

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class GayDataCaptureDataStoreImpl(
    private val contextHolder: ContextHolder,
    private val userCommand: UserCommand
) : GayDataCaptureDataStore {

    /**
     * Runs once per subscription. It fills a new list each time, so a list emitted
     * earlier does not change.
     */
    private fun loadParameters(e: ObservableEmitter<MutableList<ExtParam>>) {
        val parameters = mutableListOf<ExtParam>()

        // The no-answer entry is always first in the role's options. The parameter's own options
        // follow it in their given order, and if its list is null, only the no-answer entry
        // remains.
        val gayTypeParameterCopy = userCommand.getExtParamCopy("gay_sex_role").apply {
            val propertyItems = ArrayList<PropertyList>().apply {
                add(PropertyList(
                    0,
                    contextHolder.getString(R.string.profile_ext_params_values_item_no_answer),
                    "",
                    0
                ))

                // Any possible additional value should be added just after the first one
                propertyList?.let { addAll(it) }
            }
            propertyList = propertyItems

            icon = ConstantManager.extParamIcons["gay_sex_role"]
        }

        val lookGaysCopy = userCommand.getExtParamCopy("gay_look_target").apply {
            icon = ConstantManager.lookTargetIcons["gay_look_target"]
        }

        parameters.run {
            add(gayTypeParameterCopy)
            add(lookGaysCopy)
        }
        // Exactly one list is emitted, with the role before the look target. An exception thrown
        // above reaches the subscriber as onError through Observable.create.
        e.onNext(parameters)
        e.onComplete()
    }

    override fun getParameters(): Observable<MutableList<ExtParam>> {
        return Observable.create<MutableList<ExtParam>> { emitter ->
            loadParameters(emitter)
        }
    }

    companion object
}
