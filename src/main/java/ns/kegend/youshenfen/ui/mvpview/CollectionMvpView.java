package ns.kegend.youshenfen.ui.mvpview;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 个人中心----我的收藏 对应mvpView接口
 */

public interface CollectionMvpView extends MvpView {
    /**
     * Receives one page of at most 15 articles.
     */
    void initArticle(List<Article> articles);
    /**
     * Gets false when a load begins and true when it ends.
     */
    void stopRefresh(boolean stop);
    /**
     * Called after an article is removed from the collection so the list can reload.
     */
    void refresh();
}
