/*
 * Loads the profile of the user in GenApplication.sUid for the personal centre. The request runs
 * on an io thread; on the main thread the user is first stored through ModelHelper.cacheUser, then
 * only its nickname goes to the view. Errors go to ThrowableAction, leaving both the cache and the
 * view untouched.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.MineMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人中心对应Presenter
 */
public class MinePresenter extends BasePresenter<MineMvpView> {

    /**
     * Refreshes the cached user from the server and hands its nickname to the header.
     */
    public void getUserInfo() {
        Subscription subscription = AppService.getHttpApi().getUserInfo(GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The whole user is cached, not just the nickname the view receives.
                        ModelHelper.cacheUser(user);
                        getMvpView().initName(user.getNickname());
                    }
                }, new ThrowableAction());
        // Kept in the inherited composite along with other requests.
        mCompositeSubscription.add(subscription);
    }
}
