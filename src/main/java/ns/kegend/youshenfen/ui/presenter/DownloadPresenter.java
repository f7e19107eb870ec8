/*
 * Fetches a Download object through the shared HTTP API and passes it to the attached view's
 * initDownload.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.Download;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.DownloadMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadPresenter extends BasePresenter<DownloadMvpView> {
    public void getDownload(){
        // The call runs on an I/O thread and the result arrives on the Android main thread. Errors
        // go to a plain ThrowableAction, so the view is not called on failure.
        Subscription s = AppService.getHttpApi().getDownload().
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new Action1<Download>() {
            @Override
            public void call(Download download) {
                getMvpView().initDownload(download);
            }
        },new ThrowableAction());
        mCompositeSubscription.add(s);
    }
}
