/*
 * Pairs a wallet id with its coin balance; both fields can only be read.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * The user's wallet.
 */
public class Mili {

    private int id;
    private double coin;

    public int getId() {
        return id;
    }

    public double getCoin() {
        return coin;
    }
}
