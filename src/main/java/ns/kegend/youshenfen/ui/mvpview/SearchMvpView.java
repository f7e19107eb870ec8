/*
 * Search screen callbacks: a refresh flag setter and delivery of the resulting Query list.
 */
package ns.kegend.youshenfen.ui.mvpview;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.Query;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 问答搜索对应mvpView接口
 */

public interface SearchMvpView extends MvpView {
    void refresh(boolean refresh);
    void initList(List<Query> list);
}
