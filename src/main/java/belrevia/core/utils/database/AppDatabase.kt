package belrevia.core.utils.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import belrevia.core.utils.database.restlogging.JustRestRequests
import belrevia.core.utils.database.restlogging.JustRestRequestsDao
import belrevia.core.utils.database.restlogging.LpRestRequests
import belrevia.core.utils.database.restlogging.LpRestRequestsDao

/**
 * The app's local database: the logs of REST and long-poll requests read by the developer screens.
 */
@Database(entities = [JustRestRequests::class, LpRestRequests::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun justRestRequestsDao(): JustRestRequestsDao

    abstract fun lpRestRequestsDao(): LpRestRequestsDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database")
                    .build().also { instance = it }
            }
    }
}
