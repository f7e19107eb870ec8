/*
 * Two callbacks MiliPresenter uses: one receives the Mili summary, the other the goods list, each
 * from its own request.
 */
package ns.kegend.youshenfen.ui.mvpview;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.Good;
import ns.kegend.youshenfen.model.pojo.Mili;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 商城 对应mvpView接口
 */

public interface MiliMvpView extends MvpView {
    void initMili(Mili mili);
    void initGoods(List<Good> list);
}
