/*
 * Both values have only getters, so a caller cannot change a token it already holds.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * Upload token; an uploaded file is found at domain + "/" + key.
 */
public class QnToken {

    private String domain;
    private String token;

    public String getDomain() {
        return domain;
    }

    public String getToken() {
        return token;
    }
}
