/*
 * Carries one good's id, name, price and picture, which can only be read, plus maxCoin, the one
 * field callers can change.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * A good to exchange coin for; maxCoin is the user's balance, set by the app.
 */
public class Good {

    private int id;
    private String name;
    private double price;
    private String picture;
    /**
     * Stays 0, the default for a double, until setMaxCoin is called.
     */
    private double maxCoin;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getPicture() {
        return picture;
    }

    public double getMaxCoin() {
        return maxCoin;
    }

    public void setMaxCoin(double maxCoin) {
        this.maxCoin = maxCoin;
    }
}
