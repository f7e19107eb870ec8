/*
 * Callback through which a presenter delivers the fetched list of card types to the screen.
 */
package ns.kegend.youshenfen.ui.mvpview;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.CardType;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 名片类型对应mvpView接口
 */

public interface CardTypeMvpView extends MvpView {
    void initCardTypes(List<CardType> types);
}
