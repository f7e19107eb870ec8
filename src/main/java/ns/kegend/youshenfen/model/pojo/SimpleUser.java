/*
 * One ranking row: a phone, a nickname and a coin amount, all without setters.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * A leaderboard entry.
 */
public class SimpleUser {

    private String phone;
    private String nickname;
    private double coin;

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public double getCoin() {
        return coin;
    }
}
