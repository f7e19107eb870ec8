/*
 * Drives the forgot-password screen in two steps: sendCode asks the server to send a code to a
 * phone, then resetPwd sends that phone, the code and the new password. Each request runs on an io
 * thread and answers on the main thread, starting the view's timer or reporting success. Failures
 * go to ThrowableAction, and then neither view callback fires.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.ForgetPwdMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 忘记密码页面对应Presenter
 */
public class ForgetPwdPresenter extends BasePresenter<ForgetPwdMvpView> {

    /**
     * Asks the server to send a verification code; the countdown starts only once it is sent.
     */
    public void sendCode(String phone) {
        Subscription subscription = AppService.getHttpApi().sendCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().startTimer();
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    /**
     * Sets a new password for the phone, checked against the code sent to it.
     */
    public void resetPwd(String phone, String code, String pwd) {
        // The API takes phone, code, then password; register takes password before code, so mind
        // the order when editing either.
        Subscription subscription = AppService.getHttpApi().resetPwd(phone, code, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().success();
                    }
                }, new ThrowableAction());
        // Registered with mCompositeSubscription so it is held with the presenter's other
        // requests.
        mCompositeSubscription.add(subscription);
    }
}
