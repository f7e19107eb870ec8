/*
 * Sums up one questionnaire for a list row: its title, coin reward, deadline, and progress counted
 * against total. Every field except accessible can only be read.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * A questionnaire in a list. tags is comma-joined; accessible (0 not eligible, 1 open, 2 answered) is set by the app.
 */
public class Query {

    private int id;
    private String title;
    private int coin;
    private long deadLine;
    private int progress;
    private int total;
    private String tags;
    /**
     * Only 0, 1 and 2 have a meaning. Because the int default is 0, a Query that never went
     * through setAccessible reads as not eligible.
     */
    private int accessible;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCoin() {
        return coin;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public String getTags() {
        return tags;
    }

    public int getAccessible() {
        return accessible;
    }

    public void setAccessible(int accessible) {
        this.accessible = accessible;
    }
}
