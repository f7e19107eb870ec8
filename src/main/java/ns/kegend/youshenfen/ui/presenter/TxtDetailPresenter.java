/*
 * Implements the article presenter's initDetail hook by passing the article unchanged to the
 * text-and-image detail view.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.mvpview.TxtDetailMvpView;

/**
 * 图文文章详情页对应Presenter
 */
public class TxtDetailPresenter extends ArticlePresenter<TxtDetailMvpView> {

    @Override
    protected void initDetail(Article article) {
        getMvpView().initDetail(article);
    }
}
