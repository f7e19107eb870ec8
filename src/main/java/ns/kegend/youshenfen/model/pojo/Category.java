/*
 * One Gson-filled entry of the HttpApi.getCategories list, holding an id and a title.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * A news category, shown as a tab.
 */
public class Category {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
