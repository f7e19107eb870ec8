/*
 * Carries a whole questionnaire: its text, publisher, reward, type, times and read count, plus its
 * tags and questions as lists of objects. Every field has a getter and no setter.
 */
package ns.kegend.youshenfen.model.pojo;

import java.util.List;

/**
 * A questionnaire with its questions. accessible: 2 answered, 0 not eligible, else 1; available: 2 expired, 0 closed, else 1.
 */
public class QueryDetail {

    private int id;
    private String title;
    private String content;
    private String publisher;
    private int coin;
    private int type;
    private long createdTime;
    private long deadLine;
    private int readNum;
    /**
     * Here the tags are a List of Tag objects, unlike the comma-joined String that Query uses.
     */
    private List<Tag> tags;
    /**
     * Each Question holds its own Selection list, so this one object carries the whole answer
     * form.
     */
    private List<Question> questions;
    private int accessible;
    private int available;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublisher() {
        return publisher;
    }

    public int getCoin() {
        return coin;
    }

    public int getType() {
        return type;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public int getReadNum() {
        return readNum;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public int getAccessible() {
        return accessible;
    }

    public int getAvailable() {
        return available;
    }
}
