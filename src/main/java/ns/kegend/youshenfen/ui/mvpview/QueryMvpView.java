/*
 * Callbacks for the question screen: tag text, a question list, a board made of an integer total
 * with a user list, the user's own question records, and a stop-refresh hook.
 */
package ns.kegend.youshenfen.ui.mvpview;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.Query;
import ns.kegend.youshenfen.model.pojo.QueryRecord;
import ns.kegend.youshenfen.model.pojo.SimpleUser;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 首页问答 对应MvpView接口
 */

public interface QueryMvpView extends MvpView {
    void stopRefresh();
    void initTags(String tags);
    void initList(List<Query> list);
    void initBoard(int all, List<SimpleUser> list);
    void initUserQues(List<QueryRecord> list);
}
