/*
 * One Gson-filled entry of the HttpApi.getCardType list, holding an id and a display title.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * A kind of card a user can add.
 */
public class CardType {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
