/*
 * Keeps the signed-in user on the device. cacheUser stores the id in preferences and in
 * GenApplication.sUid, then replaces the UserPersistence table's contents with one row holding the
 * user as Gson JSON; fetchUser reads that row back into a User.
 */
package ns.kegend.youshenfen.model.service;

import android.text.TextUtils;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.dao.UserPersistenceDao;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.pojo.UserPersistence;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;

public class ModelHelper {

    public static void cacheUser(User user) {
        AppService.getPreferencesHelper().saveConfig("uid", user.getId());
        GenApplication.sUid = user.getId();
        UserPersistenceDao userDao = AppService.getDbHelper().getDaoSession().getUserPersistenceDao();
        // All rows are deleted before the insert, so after cacheUser the table holds just this
        // user, which is the row fetchUser takes first.
        DeleteQuery deleteQuery = userDao.queryBuilder().buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        UserPersistence userPersistence = new UserPersistence();
        userPersistence.setId(user.getId());
        userPersistence.setUserInfo(AppService.getGson().toJson(user));
        userDao.insert(userPersistence);
    }

    public static User fetchUser() {
        UserPersistenceDao userDao = AppService.getDbHelper().getDaoSession().getUserPersistenceDao();
        Query<UserPersistence> query = userDao.queryBuilder().build();
        List<UserPersistence> users = query.list();
        // cacheUser must have run first, since get(0) throws on an empty table; a null or empty
        // name comes back as an empty string.
        User user = AppService.getGson().fromJson(users.get(0).getUserInfo(), User.class);
        if (TextUtils.isEmpty(user.getName())) user.setName("");
        return user;
    }
}
