/*
 * Single callback that hands a loaded article to the plain-text detail screen.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 自主审核 纯文页面对应mvpView接口
 */

public interface PureTxtMvpView extends MvpView {
    void initDetail(Article article);
}
