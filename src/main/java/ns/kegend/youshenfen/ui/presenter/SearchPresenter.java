/*
 * Runs a paged text search for a SearchMvpView. It turns the view's refresh indicator on before
 * the request and off in both the success and the failure callbacks. The request runs on io,
 * results arrive on the main thread, and the subscription joins the BasePresenter composite.
 */
package ns.kegend.youshenfen.ui.presenter;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.Query;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.SearchMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter<SearchMvpView> {
    /**
     * Uses the same 15-item paging as the other lists: offset page*15, so page 1 asks for items
     * 15 to 29.
     */
    public void search(String key, int page) {
        getMvpView().refresh(true);
        // The search key goes to the API unchanged. On success, refresh(false) is called before
        // initList receives the results.
        Subscription subscription = AppService.getHttpApi().search(key, page*15, 15)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Query>>() {
                    @Override
                    public void call(List<Query> questions) {
                        getMvpView().refresh(false);
                        getMvpView().initList(questions);
                    }
                }, new ThrowableAction() {
                    @Override
                    public void onThrowable() {
                        getMvpView().refresh(false);
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
