/*
 * Room row for one logged long-poll call, with the same columns as the REST log but stored in its
 * own table, lp_rest_requests.
 */
package belrevia.core.utils.database.restlogging;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One long-poll request of the event stream, as RestLoggingInterceptor wrote it.
 */
@Entity(tableName = "lp_rest_requests")
public class LpRestRequests {
    /**
     * Zero on insert lets Room pick the key. Ids only grow, so sorting by id descending shows the
     * latest polls first.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    /** "service/task" of the request */
    @NonNull
    public String title;
    @NonNull
    public String url;
    @NonNull
    public String requestBody;
    public int responseCode;
    @NonNull
    public String responseBody;
    /**
     * Epoch milliseconds at which the logging interceptor recorded the answer.
     */
    public long time;

    public LpRestRequests(long id, @NonNull String title, @NonNull String url, @NonNull String requestBody, int responseCode,
            @NonNull String responseBody, long time) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.requestBody = requestBody;
        this.responseCode = responseCode;
        this.responseBody = responseBody;
        this.time = time;
    }
}
