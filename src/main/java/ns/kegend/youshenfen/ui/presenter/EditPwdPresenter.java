/*
 * Sends a password change for the user in GenApplication.sUid and tells the view when the server
 * accepts it. The request runs on an io thread and its result comes back on the main thread, where
 * success() may touch the view; errors go to ThrowableAction and success() is not called.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.EditPwdMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 修改密码页面对应Presenter
 */
public class EditPwdPresenter extends BasePresenter<EditPwdMvpView> {

    /**
     * Changes the current user's password; a wrong old password comes back as the server's message.
     */
    public void editPwd(String oldPwd, String newPwd) {
        // The uid is read from the static field at call time, so it has to be set before this
        // runs.
        Subscription subscription = AppService.getHttpApi().editPwd(GenApplication.sUid, oldPwd, newPwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().success();
                    }
                }, new ThrowableAction());
        // Held in the inherited mCompositeSubscription with the presenter's other requests.
        mCompositeSubscription.add(subscription);
    }
}
