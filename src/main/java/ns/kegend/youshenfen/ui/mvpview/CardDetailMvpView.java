/*
 * Callback a presenter uses to hand a fetched card detail to its screen.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.model.pojo.CardDetail;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 名片详情页面对应mvpView接口
 */

public interface CardDetailMvpView extends MvpView {
    void initDetail(CardDetail detail);
}
