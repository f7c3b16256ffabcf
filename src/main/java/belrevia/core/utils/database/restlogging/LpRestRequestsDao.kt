package belrevia.core.utils.database.restlogging

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface LpRestRequestsDao {
    @Insert
    fun insert(request: LpRestRequests): Long

    @Query("SELECT * FROM lp_rest_requests ORDER BY id DESC")
    fun getAll(): LiveData<List<LpRestRequests>>

    @Query("SELECT * FROM lp_rest_requests WHERE id = :id")
    fun findById(id: Long): LpRestRequests?

    @Query("DELETE FROM lp_rest_requests")
    fun clearAll()
}
