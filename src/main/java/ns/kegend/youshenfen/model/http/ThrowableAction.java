/*
 * Serves as the onError callback of a subscription. It keeps the throwable in a field and hands
 * control to onThrowable, whose default shows the parsed message through CommonUtil.showToastTip.
 */
package ns.kegend.youshenfen.model.http;

import ns.kegend.youshenfen.util.CommonUtil;

import rx.functions.Action1;

/**
 * Error action of a request. Override onThrowable() to react; call super.onThrowable() to also
 * show the error message as a tip.
 */
public class ThrowableAction implements Action1<Throwable> {

    protected Throwable throwable;

    @Override
    public void call(Throwable throwable) {
        // Stored before onThrowable runs because overrides read this.throwable instead of taking a
        // parameter.
        this.throwable = throwable;
        onThrowable();
    }

    public void onThrowable() {
        String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
        // A null message, which a non-HTTP throwable can produce, shows nothing.
        if (msg != null) {
            CommonUtil.showToastTip(msg);
        }
    }
}
