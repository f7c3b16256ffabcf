package belrevia.core.utils.di.general

import com.bratevan.module_injector.BaseDependencies

/**
 * Gives a feature module the dependencies registered for its class.
 */
interface HasComponentDependencies {
    fun getDependencies(cls: Class<*>): BaseDependencies
}
