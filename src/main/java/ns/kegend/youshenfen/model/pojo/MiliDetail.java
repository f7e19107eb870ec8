/*
 * Holds one wallet record and has no setters; walletId ties the record to a Mili id, and
 * createdTime is a long timestamp.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * One wallet record: a credit or a withdrawal.
 */
public class MiliDetail {

    private int id;
    private int walletId;
    private String title;
    private double amount;
    private long createdTime;

    public int getId() {
        return id;
    }

    public int getWalletId() {
        return walletId;
    }

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
