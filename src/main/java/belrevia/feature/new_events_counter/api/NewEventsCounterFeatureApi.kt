/*
 * Gives other modules access to the NewEventsCounterDataStore.
 */
package belrevia.feature.new_events_counter.api

import belrevia.feature.new_events_counter.api.domain.NewEventsCounterDataStore

interface NewEventsCounterFeatureApi {
    fun newEventsCounterDataStore(): NewEventsCounterDataStore
}
