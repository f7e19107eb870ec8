/*
 * Built either by Gson from an error body or directly by HttpErrorHelper; msg may still be null.
 */
package ns.kegend.youshenfen.model.http;

/**
 * The error text of a failed request, as the server's {"msg": "..."} body carries it.
 */
public class ErrorMsg {

    private String msg;

    public ErrorMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
