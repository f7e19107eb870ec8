/*
 * The JSON body that HttpApi.answer sends for one questionnaire. Gson writes userId and the
 * answers list, and leaves the list out when it is null.
 */
package ns.kegend.youshenfen.model.pojo;

import java.util.List;

/**
 * Request body of an answer: the user and all the answers.
 */
public class AnswerIndex {

    private int userId;
    private List<Answer> answers;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }
}
