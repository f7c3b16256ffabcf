package belrevia.core.utils.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import belrevia.core.utils.database.restlogging.JustRestRequests;
import belrevia.core.utils.database.restlogging.JustRestRequestsDao;
import belrevia.core.utils.database.restlogging.LpRestRequests;
import belrevia.core.utils.database.restlogging.LpRestRequestsDao;

/**
 * The app's local database: the logs of REST and long-poll requests read by the developer screens.
 */
@Database(entities = {JustRestRequests.class, LpRestRequests.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract JustRestRequestsDao justRestRequestsDao();

    public abstract LpRestRequestsDao lpRestRequestsDao();

    public static final Holder Companion = new Holder();

    public static final class Holder {
        private volatile AppDatabase instance;

        private Holder() {
        }

        public synchronized AppDatabase getInstance(Context context) {
            if (instance == null) {
                instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
            }
            return instance;
        }
    }
}
