// Hand-written: this is what greenDAO 3.2.2's Gradle generator would write for UserPersistence
// (the generator is a Gradle plugin and cannot run in this Maven build); keep it in step with the entity.
package ns.kegend.youshenfen.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ns.kegend.youshenfen.model.pojo.UserPersistence;

/** 
 * DAO for table "USER_PERSISTENCE".
*/
public class UserPersistenceDao extends AbstractDao<UserPersistence, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_PERSISTENCE";

    /**
     * Properties of entity UserPersistence.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals must equal the column positions: Id is 0, the "_id" primary key read at
         * offset+0, and UserInfo is 1, read at offset+1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserInfo = new Property(1, String.class, "userInfo", false, "USER_INFO");
    }


    public UserPersistenceDao(DaoConfig config) {
        super(config);
    }
    
    public UserPersistenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PERSISTENCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_INFO\" TEXT);"); // 1: userInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PERSISTENCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPersistence entity) {
        // Cleared first because the statement is reused from one entity to the next. Without this,
        // a null userInfo would leave the previous entity's text bound at index 2 instead of NULL.
        stmt.clearBindings();
        // The primitive id is always bound, so SQLite never assigns one; an entity with id 0 is
        // stored under _id 0.
        stmt.bindLong(1, entity.getId());
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(2, userInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPersistence entity) {
        // Binds exactly as the DatabaseStatement overload above does, for the raw Android
        // statement path; the two must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(2, userInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the first column of the row slice that starts at offset. offset is non-zero when
        // this entity's columns do not open the cursor row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserPersistence readEntity(Cursor cursor, int offset) {
        // Builds a new entity and maps a NULL USER_INFO to null explicitly, without relying on
        // what getString returns for NULL.
        UserPersistence entity = new UserPersistence( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userInfo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserPersistence entity, int offset) {
        // Overwrites an existing instance in place, so every holder of that object sees the
        // reloaded values.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserPersistence entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY it aliases SQLite's rowid, so rowId equals the bound
        // id. For example, inserting id 7 gives rowId 7, and the entity keeps 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserPersistence entity) {
        if(entity != null) {
            // Boxes the primitive id, so a non-null entity never has a null key; only a null
            // entity yields null.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserPersistence entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and refresh work on these rows.
        return true;
    }
    
}
