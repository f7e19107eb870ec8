/*
 * Holds a question's title, type and choices, and all of them can only be read.
 */
package ns.kegend.youshenfen.model.pojo;

import java.util.List;

/**
 * A question: type 0 single choice, 1 multiple choice, 2 text.
 */
public class Question {

    private int id;
    private String title;
    private int type;
    /**
     * Each Selection keeps the user's answer state, so the answers are recorded on these objects.
     */
    private List<Selection> selections;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<Selection> getSelections() {
        return selections;
    }
}
