package belrevia.core.utils.database.restlogging

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface JustRestRequestsDao {
    @Insert
    fun insert(request: JustRestRequests): Long

    @Query("SELECT * FROM just_rest_requests ORDER BY id DESC")
    fun getAll(): LiveData<List<JustRestRequests>>

    @Query("SELECT * FROM just_rest_requests WHERE id = :id")
    fun findById(id: Long): JustRestRequests?

    @Query("DELETE FROM just_rest_requests")
    fun clearAll()
}
