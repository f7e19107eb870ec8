/*
 * Requests the list of card types with no parameters, off the main thread, and passes the result
 * straight to the view; errors fall to a default ThrowableAction.
 */
package ns.kegend.youshenfen.ui.presenter;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.CardType;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.CardTypeMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 名片类型 Presenter层
 */

public class CardTypePresenter extends BasePresenter<CardTypeMvpView> {

    public void getTypes() {
        // Each call starts a new request and adds its own subscription to mCompositeSubscription,
        // so repeated calls run side by side rather than replacing one another.
        Subscription subscription = AppService.getHttpApi()
                .getCardType()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<CardType>>() {
                    @Override
                    public void call(List<CardType> list) {
                        getMvpView().initCardTypes(list);
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }
}
