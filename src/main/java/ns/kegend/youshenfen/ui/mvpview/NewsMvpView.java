/*
 * Screen callbacks for a news page: category titles, an article list, and a hook to end
 * refreshing.
 */
package ns.kegend.youshenfen.ui.mvpview;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.model.pojo.Category;
import ns.kegend.youshenfen.ui.base.MvpView;

public interface NewsMvpView extends MvpView {
    void stopRefresh();
    void initTitle(List<Category> list);
    void initList(List<Article> list);
}
