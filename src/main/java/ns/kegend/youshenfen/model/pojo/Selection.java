/*
 * Holds a choice's id and title, plus two answer fields, select and extra, which are the only
 * fields with setters.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * A choice of a question; select and extra (typed text) are set by the app.
 */
public class Selection {

    private int id;
    private String title;
    /**
     * Stays false until setSelect(true) is called, so an untouched choice counts as unselected.
     */
    private boolean select;
    private String extra;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
