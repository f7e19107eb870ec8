package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.WithdrawMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WithdrawPresenter extends BasePresenter<WithdrawMvpView> {
    public void withdraw(String account, int amount, String realName, String bank, int capital) {
        // Sends the withdrawal for the current user, GenApplication.sUid, with amount and capital
        // passed through unchanged. Only success reaches the view; failures go to the plain
        // ThrowableAction.
        Subscription subscription = AppService.getHttpApi().withdraw(GenApplication.sUid, account, amount, realName, bank, capital)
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
