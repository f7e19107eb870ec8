/*
 * Loads the cards of the current user, identified by GenApplication.sUid, and shows a refresh
 * indicator for as long as the request runs.
 */
package ns.kegend.youshenfen.ui.presenter;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.Card;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.CardMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 名片 Presenter层
 */

public class CardPresenter extends BasePresenter<CardMvpView> {

    public void getCards() {
        // Set before the request starts, so the indicator shows even when the request fails at
        // once; both outcomes below clear it.
        getMvpView().setRefresh(true);
        Subscription subscription = AppService.getHttpApi()
                .getCards(GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Card>>() {
                    @Override
                    public void call(List<Card> list) {
                        // The indicator is cleared before the list is handed over.
                        getMvpView().setRefresh(false);
                        getMvpView().initCards(list);
                    }
                }, new ThrowableAction() {
                    @Override
                    public void onThrowable() {
                        // The override only clears the indicator and does not run the superclass
                        // handling.
                        getMvpView().setRefresh(false);
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
