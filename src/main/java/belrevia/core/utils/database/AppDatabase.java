/*
 * Room database with two request-log tables, each with its DAO, at schema version 1 and with no
 * schema export. Callers get it through Companion.getInstance, which builds the "app_database"
 * file once and reuses it while the application context stays the same.
 */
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
        private Context builtFor;

        private Holder() {
        }

        /** One database per application instance. */
        public synchronized AppDatabase getInstance(Context context) {
            // Keying on the application context means that passing an activity neither holds that
            // activity nor creates a second database.
            Context application = context.getApplicationContext();
            // The contexts are compared by reference, so only a different application object
            // causes a rebuild.
            if (instance == null || builtFor != application) {
                // Room opens the underlying file on the first query, not at build.
                instance = Room.databaseBuilder(application, AppDatabase.class, "app_database").build();
                builtFor = application;
            }
            return instance;
        }
    }
}
