/*
 * Gives callers the ActivityManagerDataSource a feature module supplies.
 */
package belrevia.feature.activity_manager.api

import belrevia.feature.activity_manager.api.domain.ActivityManagerDataSource

interface ActivityManagerFeatureApi {
    fun activityManager(): ActivityManagerDataSource
}
