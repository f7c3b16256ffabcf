/*
 * Room queries on just_rest_requests. insert returns the new row id, and getAll gives a LiveData
 * that refreshes on every change. findById yields null when no row matches, and clearAll empties
 * the table.
 */
package belrevia.core.utils.database.restlogging;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface JustRestRequestsDao {
    @Insert
    long insert(JustRestRequests request);

    @Query("SELECT * FROM just_rest_requests ORDER BY id DESC")
    LiveData<List<JustRestRequests>> getAll();

    @Query("SELECT * FROM just_rest_requests WHERE id = :id")
    JustRestRequests findById(long id);

    @Query("DELETE FROM just_rest_requests")
    void clearAll();
}
