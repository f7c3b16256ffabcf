/*
 * Room access to lp_rest_requests. getAll is observable and lists rows newest first. findById
 * gives null for a missing id, and clearAll wipes the long-poll log.
 */
package belrevia.core.utils.database.restlogging;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LpRestRequestsDao {
    @Insert
    long insert(LpRestRequests request);

    @Query("SELECT * FROM lp_rest_requests ORDER BY id DESC")
    LiveData<List<LpRestRequests>> getAll();

    @Query("SELECT * FROM lp_rest_requests WHERE id = :id")
    LpRestRequests findById(long id);

    @Query("DELETE FROM lp_rest_requests")
    void clearAll();
}
