/*
 * Runs once per process before the other components. It stores the application context that
 * AppService builds its helpers on, then restores the signed-in uid from preferences.
 */
package ns.kegend.youshenfen.core;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the app context and the signed-in user's id (0 = not signed in).
 */
public class GenApplication extends Application {

    public static int sUid;

    public static int sScreenWidth;

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: getPreferencesHelper below builds its helper from getContext(), and
        // that stays null until this line has run.
        sContext = getApplicationContext();
        sUid = AppService.getPreferencesHelper().getConfig("uid", 0);
    }

    /**
     * Drops what the signed-in session cached: the stored user rows.
     */
    public static void clear() {
        // Touches only the database; sUid and the saved "uid" preference keep their values.
        AppService.getDbHelper().getDaoSession().getUserPersistenceDao().deleteAll();
    }

    public static Context getContext() {
        return sContext;
    }
}
