/*
 * Loads one page of the current user's downline users filtered by type, turning the view's refresh
 * indicator on before the request and off after either outcome. The subscription is tracked in
 * mCompositeSubscription.
 */
package ns.kegend.youshenfen.ui.presenter;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.DownMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 下线 Presenter
 */

public class DownPresenter extends BasePresenter<DownMvpView> {

    /**
     * 获取下线列表
     * @param type 下线类型
     * @param page 请求数据的页码
     */
    public void getDown(int type, int page) {
        getMvpView().setRefresh(true);
        // Offset is page * 15 with a fixed size of 15, so page 0 covers items 0 to 14 and page 1
        // covers items 15 to 29.
        Subscription subscription = AppService.getHttpApi()
                .getDown(GenApplication.sUid, type, page * 15, 15)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<User>>() {
                    @Override
                    public void call(List<User> list) {
                        // Here the list is delivered before the indicator is cleared.
                        getMvpView().initDownLine(list);
                        getMvpView().setRefresh(false);
                    }
                }, new ThrowableAction() {
                    @Override
                    public void onThrowable() {
                        // The override skips the superclass handling and only clears the
                        // indicator.
                        getMvpView().setRefresh(false);
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
