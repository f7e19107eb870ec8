/*
 * Loads the MiliDetail list for one wallet id and gives it to the view, turning the refresh
 * indicator on before the request and off when it succeeds or fails.
 */
package ns.kegend.youshenfen.ui.presenter;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.MiliDetail;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.WithDrawListMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WithDrawListPresenter extends BasePresenter<WithDrawListMvpView> {
    public void getDetail(int walletId){
        getMvpView().setRefresh(true);
        Subscription s = AppService.getHttpApi().withDrawList(walletId).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new Action1<List<MiliDetail>>() {
            @Override
            public void call(List<MiliDetail> miliDetailList) {
                // Refresh is cleared before initDetail, and both run on the main thread because
                // observeOn targets it.
                getMvpView().setRefresh(false);
                getMvpView().initDetail(miliDetailList);
            }
        },new ThrowableAction(){
            @Override
            public void onThrowable() {
                // Also clears refresh on error so the indicator does not stay on. No list is
                // passed to the view.
                getMvpView().setRefresh(false);
            }
        });
        mCompositeSubscription.add(s);
    }
}
