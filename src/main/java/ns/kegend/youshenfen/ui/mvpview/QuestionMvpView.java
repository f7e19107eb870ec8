/*
 * Callbacks for asking a question: success, stopping progress, and receiving a question's detail
 * object.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.model.pojo.QueryDetail;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 提问 对应mvpView接口
 */

public interface QuestionMvpView extends MvpView {
    void success();
    void stopProgress();
    void initDetail(QueryDetail detail);
}
