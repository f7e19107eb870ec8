/*
 * Callback through which a loaded article object is handed to the gallery screen.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 文章详情页对应mvp层view
 */

public interface GalleryMvpView extends MvpView {
    void initDetail(Article article);
}
