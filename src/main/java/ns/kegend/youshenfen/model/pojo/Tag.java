/*
 * An id and title pair that can only be read; QueryDetail holds these as a list.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * A tag of a questionnaire or a user.
 */
public class Tag {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
