/*
 * Gson fills it from the HttpApi.getAbout answer; content is null when the server leaves it out.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * About page text.
 */
public class About {

    private String content;

    public String getContent() {
        return content;
    }
}
