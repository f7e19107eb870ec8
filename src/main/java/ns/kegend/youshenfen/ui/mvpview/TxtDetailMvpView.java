/*
 * Single callback delivering a loaded Article to the text detail screen.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 文章详情页面 mvp层view
 */

public interface TxtDetailMvpView extends MvpView {
    void initDetail(Article article);
}
