/*
 * Turns any request failure into an ErrorMsg to show. It tries the server's error body first, then
 * falls back to a status text, a network text, or the throwable's own message, in that order.
 */
package ns.kegend.youshenfen.model.http;

import java.io.IOException;

import ns.kegend.youshenfen.core.AppService;
import retrofit2.HttpException;

public class HttpErrorHelper {

    /**
     * The server's message for an error answer, a message of its own when no answer came, else
     * the throwable's message (which may be null).
     */
    public static ErrorMsg parseMessage(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            try {
                // Reads the error body as {"msg": ...} with the shared Gson. A null body, an
                // unreadable stream or text that is not JSON throws here and is caught below.
                ErrorMsg msg = AppService.getGson().fromJson(e.response().errorBody().string(), ErrorMsg.class);
                // A body that parses to null, or that lacks msg, also falls back to the status
                // text.
                if (msg != null && msg.getMsg() != null) {
                    return msg;
                }
            } catch (Exception ignored) {
                // Not a {"msg": ...} body: fall through to the status.
            }
            // Fixed text with the status code in parentheses; a 502 without a usable body gives
            // text ending in "(502)".
            return new ErrorMsg("服务异常(" + e.code() + ")");
        }
        if (throwable instanceof IOException) {
            // An IOException means no HTTP answer arrived, so there is no status code to show.
            return new ErrorMsg("网络连接失败，请检查网络");
        }
        // Any other throwable keeps its own message, which may be null.
        return new ErrorMsg(throwable.getMessage());
    }
}
