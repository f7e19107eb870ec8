/*
 * Links a userId to a questionnaireId, with the time the record was made; nothing in this class
 * can change them.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * A questionnaire the user has answered.
 */
public class QueryRecord {

    private int id;
    private int userId;
    private int questionnaireId;
    private long createdTime;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getQuestionnaireId() {
        return questionnaireId;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
