/*
 * Two independent requests feed the view: getMili fetches the current user's Mili data and
 * getGoods fetches the goods list. Each runs on an io thread, delivers on the main thread, sends
 * errors to a default ThrowableAction, and adds its subscription to mCompositeSubscription.
 */
package ns.kegend.youshenfen.ui.presenter;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.Good;
import ns.kegend.youshenfen.model.pojo.Mili;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.MiliMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 商城 Presenter
 */

public class MiliPresenter extends BasePresenter<MiliMvpView> {

    /**
     * Keyed by GenApplication.sUid, unlike getGoods, which sends no arguments.
     */
    public void getMili() {
        Subscription subscription = AppService.getHttpApi().
                getMili(GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Mili>() {
                    @Override
                    public void call(Mili mili) {
                        getMvpView().initMili(mili);
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    /**
     * Neither call waits for the other, so the view may receive initGoods before initMili when
     * both are started together.
     */
    public void getGoods() {
        Subscription subscription = AppService.getHttpApi()
                .getGoods()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Good>>() {
                    @Override
                    public void call(List<Good> list) {
                        getMvpView().initGoods(list);
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }
}
