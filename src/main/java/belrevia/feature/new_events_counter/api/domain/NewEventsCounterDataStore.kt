package belrevia.feature.new_events_counter.api.domain

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * The member's counters of new events (unread messages, guests, likes, gifts, daily rewards), as
 * the server last reported them; the badges of the drawer, the bottom bar and the launcher show
 * them.
 */
class NewEventsCounterDataStore {
    data class Counters(
        val messages: Int = 0,
        val guests: Int = 0,
        val likes: Int = 0,
        val gifts: Int = 0,
        val dailyRewards: Int = 0
    )

    private val counters = BehaviorRelay.createDefault(Counters())

    fun update(value: Counters) = counters.accept(value)

    fun getCounters(): Counters = counters.value!!

    fun observeCounters(): Observable<Counters> = counters

    /** Unread messages: the launcher badge. */
    fun getTotalCount(): Int = getCounters().messages

    fun clear() = counters.accept(Counters())
}
