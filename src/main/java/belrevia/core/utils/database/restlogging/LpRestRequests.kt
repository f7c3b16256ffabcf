package belrevia.core.utils.database.restlogging

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One long-poll request of the event stream, as written by RestLoggingInterceptor.
 */
@Entity(tableName = "lp_rest_requests")
data class LpRestRequests(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val url: String,
    val requestBody: String,
    val responseCode: Int,
    val responseBody: String,
    val time: Long
)
