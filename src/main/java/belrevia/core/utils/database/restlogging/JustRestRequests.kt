package belrevia.core.utils.database.restlogging

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One REST request the app made, as written by RestLoggingInterceptor.
 */
@Entity(tableName = "just_rest_requests")
data class JustRestRequests(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    /** "service/task" of the request */
    val title: String,
    val url: String,
    val requestBody: String,
    val responseCode: Int,
    val responseBody: String,
    val time: Long
)
