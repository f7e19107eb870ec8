/*
 * One element of AnswerIndex's list. The caller fills it through the setters, and Gson writes it
 * into the answer request body.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * One answer of a questionnaire: the chosen selection, or the typed text in extra.
 */
public class Answer {

    private int questionId;
    /**
     * Gson always writes the int ids, so an unset selectionId goes out as 0, while a null extra is
     * left out by Gson's default.
     */
    private int selectionId;
    private String extra;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getSelectionId() {
        return selectionId;
    }

    public void setSelectionId(int selectionId) {
        this.selectionId = selectionId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
