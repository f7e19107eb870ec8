/*
 * Holds a single string that is read through getContent; nothing in this class sets it.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * Download page, as HTML.
 */
public class Download {

    private String content;

    public String getContent() {
        return content;
    }
}
