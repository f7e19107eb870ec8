/*
 * Fetches the news categories and pages of articles for a NewsMvpView. Each call builds one HTTP
 * observable from AppService, subscribes on the io scheduler and delivers on the main thread. It
 * then stores the subscription in the BasePresenter composite. The two calls do not depend on each
 * other, and the category id for articles comes from the caller.
 */
package ns.kegend.youshenfen.ui.presenter;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.model.pojo.Category;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.NewsMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewsPresenter extends BasePresenter<NewsMvpView> {
    public NewsPresenter() {
    }

    /**
     * The categories go straight to initTitle. On failure only the plain ThrowableAction runs, so
     * the view gets no callback at all.
     */
    public void getTitles() {
        Subscription subscription = AppService.getHttpApi().getCategories()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Category>>() {
                    @Override
                    public void call(List<Category> titles) {
                        getMvpView().initTitle(titles);
                    }
                }, new ThrowableAction());

        mCompositeSubscription.add(subscription);

    }

    /**
     * page is zero-based. The request asks for 15 items starting at offset page*15, so page 2
     * asks for items 30 to 44.
     */
    public void getArticle(int id, final int page) {
        // Unlike getTitles, a failure here calls stopRefresh on the view. A success hands the list
        // to initList and does not call stopRefresh itself.
        Subscription subscription = AppService.getHttpApi().getArticleList(id, page*15, 15)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Article>>() {
                    @Override
                    public void call(List<Article> articles) {
                        getMvpView().initList(articles);
                    }
                }, new ThrowableAction(){
                    @Override
                    public void onThrowable() {
                        getMvpView().stopRefresh();
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
