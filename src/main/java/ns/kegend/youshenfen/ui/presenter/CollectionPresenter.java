/*
 * Pages through the current user's collected articles and removes an article from the collection;
 * a removal shows a toast and then asks the view to refresh. Both requests run on an io thread,
 * report on the main thread, and add their subscriptions to mCompositeSubscription.
 */
package ns.kegend.youshenfen.ui.presenter;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.CollectionMvpView;
import ns.kegend.youshenfen.util.CommonUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人中心 我的收藏 Presenter
 */

public class CollectionPresenter extends BasePresenter<CollectionMvpView> {

    /**
     * Pages hold 15 items and page is zero-based, so page 2 requests offset 30 with limit 15.
     */
    public void getCollection(int page) {
        getMvpView().stopRefresh(false);
        Subscription subscription = AppService.getHttpApi()
                .getCollections(GenApplication.sUid, page * 15, 15)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Article>>() {
                    @Override
                    public void call(List<Article> list) {
                        // The indicator is stopped before the articles are handed over.
                        getMvpView().stopRefresh(true);
                        getMvpView().initArticle(list);
                    }
                }, new ThrowableAction() {
                    @Override
                    public void onThrowable() {
                        // The default ThrowableAction handling runs first, then the indicator is
                        // stopped, so a failed load never leaves it spinning.
                        super.onThrowable();
                        getMvpView().stopRefresh(true);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void disCollect(int articleId) {
        // Reuses the collect endpoint with 0 as its third argument for this article and the
        // current user.
        Subscription subscription = AppService.getHttpApi()
                .collectArticle(articleId, GenApplication.sUid, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        CommonUtil.showToastTip("取消收藏成功");
                        // The refresh is only requested after a successful removal; on error the
                        // default ThrowableAction runs and the view is not refreshed.
                        getMvpView().refresh();
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }
}
