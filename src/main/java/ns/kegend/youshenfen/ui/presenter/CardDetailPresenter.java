/*
 * Fetches one card's detail by id on an io thread and hands it to the view on the main thread;
 * failures go to a default ThrowableAction, and the subscription is tracked in
 * mCompositeSubscription.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.CardDetail;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.CardDetailMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 名片详情页面 Presenter层
 */

public class CardDetailPresenter extends BasePresenter<CardDetailMvpView> {

    public void getCardDetail(int id) {
        Subscription subscription = AppService.getHttpApi()
                .getCardDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CardDetail>() {
                    @Override
                    public void call(CardDetail detail) {
                        getMvpView().initDetail(detail);
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }
}
