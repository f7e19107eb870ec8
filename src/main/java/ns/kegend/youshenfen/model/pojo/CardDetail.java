/*
 * Gson fills it from the HttpApi.getCardDetail answer, and it is never parcelled. Fields the
 * server leaves out keep their defaults: null for the strings and 0 for id and deadline.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * Detail of a card: comma-joined picture URLs and, once checked, its number, deadline (ms), issuing organisation, or the rejection reason in extra.
 */
public class CardDetail {

    private int id;
    private String picUrl;
    private String cardNo;
    private long deadline;
    private String cardOrg;
    private String extra;

    public int getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCardNo() {
        return cardNo;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getCardOrg() {
        return cardOrg;
    }

    public String getExtra() {
        return extra;
    }
}
