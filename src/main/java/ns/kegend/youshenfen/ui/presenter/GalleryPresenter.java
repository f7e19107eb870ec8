/*
 * Implements the article presenter's initDetail hook by passing the article unchanged to the
 * gallery view.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.mvpview.GalleryMvpView;

/**
 * 图集文章详情页对应Presenter
 */
public class GalleryPresenter extends ArticlePresenter<GalleryMvpView> {

    @Override
    protected void initDetail(Article article) {
        getMvpView().initDetail(article);
    }
}
