/*
 * Sends the three article requests through AppService.getHttpApi with the current
 * GenApplication.sUid. The requests run on the io scheduler and deliver results on the main
 * thread. Every subscription joins mCompositeSubscription, so detaching the view cancels requests
 * still in flight and initDetail is never called after that. Errors from all three requests go to
 * ThrowableAction.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.base.MvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Detail, like and collect requests shared by the three article pages; each subclass hands the
 * loaded article to its own view.
 */
public abstract class ArticlePresenter<V extends MvpView> extends BasePresenter<V> {

    /**
     * Loads the article with the current user's favour, collection and share URL.
     */
    public void getDetail(int articleId) {
        // sUid is 0 when nobody is logged in. It is read at call time, not when the presenter was
        // created.
        Subscription subscription = AppService.getHttpApi().getArticleDetail(articleId, GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Article>() {
                    @Override
                    public void call(Article article) {
                        initDetail(article);
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    /**
     * favour: 0 none, 1 like, 2 dislike. The page has already switched its icons.
     */
    public void like(int articleId, int favour) {
        // Success is ignored, since the page's icons already show the new state.
        Subscription subscription = AppService.getHttpApi().favour(articleId, GenApplication.sUid, favour)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Actions.empty(), new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    /**
     * collection: 1 collects, 0 removes from the collection.
     */
    public void collect(int articleId, int collection) {
        // Same pattern as like: the request is sent without waiting, and only errors are handled.
        Subscription subscription = AppService.getHttpApi().collectArticle(articleId, GenApplication.sUid, collection)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Actions.empty(), new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    /**
     * Passes the loaded article to the page's initDetail.
     */
    protected abstract void initDetail(Article article);
}
