/*
 * Implements the article presenter's initDetail hook by passing the article unchanged to the
 * plain-text view.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.mvpview.PureTxtMvpView;

/**
 * 纯文文章详情页对应Presenter
 */
public class PureTxtPresenter extends ArticlePresenter<PureTxtMvpView> {

    @Override
    protected void initDetail(Article article) {
        getMvpView().initDetail(article);
    }
}
