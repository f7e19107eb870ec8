/*
 * An item of HttpApi.commentList and the answer of createComment. It carries the author's nickname
 * and avatar itself, so a list row needs no separate user lookup. Fields the server leaves out
 * stay null or 0.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * A comment on an article.
 */
public class Comment {

    private int id;
    private int userId;
    private int articleId;
    private String nickname;
    private String avatar;
    private String content;
    private long createdTime;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
