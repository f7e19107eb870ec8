/*
 * Logs in with phone and password, caches the returned user through ModelHelper, then tells the
 * view it succeeded; failures go to a default ThrowableAction.
 */
package ns.kegend.youshenfen.ui.presenter;

import android.os.Build;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.LoginMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 登录页面对应Presenter
 */

public class LoginPresenter extends BasePresenter<LoginMvpView> {

    public void login(String phone, String pwd) {
        Subscription subscription = AppService.getHttpApi()
                .login(phone, pwd, 101, Build.MODEL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The user is cached before the view is notified, so success only follows
                        // a stored user.
                        ModelHelper.cacheUser(user);
                        getMvpView().success();
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }
}
