/*
 * Built once per application context by AppService. The constructor opens or creates the database
 * file, and the one session it keeps serves all DAO access.
 */
package ns.kegend.youshenfen.core;

import android.content.Context;

import ns.kegend.youshenfen.model.dao.DaoMaster;
import ns.kegend.youshenfen.model.dao.DaoSession;

/**
 * Opens the app's SQLite database through greenDAO and holds one session on it.
 */
public class DbHelper {

    private final DaoSession mDaoSession;

    public DbHelper(Context context) {
        // DevOpenHelper recreates the tables whenever the schema version changes, which drops
        // stored rows. getWritableDb does that disk work on the calling thread.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "youshenfen.db");
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
