/*
 * Loads a wallet's detail records for a MiliRecordMvpView. The request runs on the RxJava io
 * scheduler, its results arrive on the Android main thread, and the subscription is added to the
 * composite held by BasePresenter.
 */
package ns.kegend.youshenfen.ui.presenter;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.MiliDetail;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.MiliRecordMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MiliRecordPresenter extends BasePresenter<MiliRecordMvpView> {
    public MiliRecordPresenter() {
    }

    public void getDetail(int walletId) {
        // The refresh indicator is turned on before the request starts. Both the success and the
        // failure callbacks turn it off again, so it is cleared whichever way the request ends.
        getMvpView().setRefresh(true);
        Subscription subscription = AppService.getHttpApi().getMiliDetail(walletId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<MiliDetail>>() {
                    @Override
                    public void call(List<MiliDetail> miliDetails) {
                        getMvpView().setRefresh(false);
                        getMvpView().initDetail(miliDetails);
                    }
                }, new ThrowableAction(){
                    @Override
                    public void onThrowable() {
                        getMvpView().setRefresh(false);
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
