package ns.kegend.youshenfen.model.pojo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The cached signed-in user: its id and the User as Gson JSON. The constructors and accessors are
 * those greenDAO's generator would add (without its @Generated hashes).
 */
@Entity
public class UserPersistence {

    @Id
    private long id;

    private String userInfo;

    public UserPersistence(long id, String userInfo) {
        this.id = id;
        this.userInfo = userInfo;
    }

    public UserPersistence() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
