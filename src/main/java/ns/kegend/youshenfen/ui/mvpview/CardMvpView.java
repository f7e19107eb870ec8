/*
 * Screen callbacks for the card list: a loading flag toggle plus delivery of fetched cards.
 */
package ns.kegend.youshenfen.ui.mvpview;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.Card;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 名片对应MvpView接口
 */

public interface CardMvpView extends MvpView {
    void initCards(List<Card> cards);
    void setRefresh(boolean refresh);
}
