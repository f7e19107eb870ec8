/*
 * Fetches an About object through the shared HTTP API and hands it to the attached view's
 * initAbout.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.About;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.AboutMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AboutPresenter extends BasePresenter<AboutMvpView> {
    public void getAbout(){
        // The request runs on an I/O thread and the result is delivered on the Android main
        // thread, so initAbout may touch views.
        Subscription s = AppService.getHttpApi().getAbout().
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new Action1<About>() {
            @Override
            public void call(About about) {
                getMvpView().initAbout(about);
            }
        },new ThrowableAction());
        // Adds the subscription to the composite inherited from BasePresenter, where it is held
        // with the presenter's other requests.
        mCompositeSubscription.add(s);
    }
}
