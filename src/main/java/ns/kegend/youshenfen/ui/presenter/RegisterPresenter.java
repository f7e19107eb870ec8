/*
 * Drives the registration screen: sendCode asks the server to text a code to the phone, and
 * register submits phone, password, that code, the inviter's phone and a nickname. Both requests
 * run on an io thread and report on the main thread, starting the view's timer or calling
 * success(); errors go to ThrowableAction and neither callback runs.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.RegisterMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 注册页对应Presenter
 */
public class RegisterPresenter extends BasePresenter<RegisterMvpView> {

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
                        // Reached only after the server accepts the send.
                        getMvpView().startTimer();
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    /**
     * invite is the inviter's phone number.
     */
    public void register(String phone, String pwd, String code, String invite, String nickname) {
        // Argument order here is phone, pwd, code, invite, nickname, which differs from resetPwd's
        // phone, code, pwd.
        Subscription subscription = AppService.getHttpApi().register(phone, pwd, code, invite, nickname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().success();
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }
}
